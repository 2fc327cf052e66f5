/*
 * Result of decoding a QR code: the person it points to, an amount and a cookie string.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Person;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class DecodedQrCodeResponse extends BaseResponse {

    /**
     * Filled from the JSON key _person.
     */
    @SerializedName("_person")
    private Person user;

    /**
     * A BigInteger, so amounts of any size are kept whole.
     */
    private BigInteger amount;

    private String cookie;

    public BigInteger getAmount() {
        return amount;
    }

    public String getCookie() {
        return cookie;
    }

    public Person getUser() {
        return user;
    }

}
