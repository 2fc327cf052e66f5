/*
 * Carries one wallet read by Gson from the reply.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Wallet;

public class WalletResponse extends BaseResponse {

    private Wallet wallet;

    public Wallet getWallet() {
        return wallet;
    }
}
