/*
 * Carries one transaction, which Gson reads from the JSON key "_transaction" rather than from a
 * key matching the field name.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Transaction;
import com.google.gson.annotations.SerializedName;

public class TransactionResponse extends BaseResponse {

    @SerializedName("_transaction")
    private Transaction transaction;

    public Transaction getTransaction() {
        return transaction;
    }
}
