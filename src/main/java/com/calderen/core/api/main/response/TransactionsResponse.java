/*
 * Carries a page of transactions and a cursor string. This class returns the cursor exactly as
 * received.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Transaction;

import java.util.ArrayList;

public class TransactionsResponse extends BaseResponse {
    private ArrayList<Transaction> transactions;
    private String cursor;

    public String getCursor() {
        return cursor;
    }

    public ArrayList<Transaction> getTransactions() {
        return transactions;
    }
}
