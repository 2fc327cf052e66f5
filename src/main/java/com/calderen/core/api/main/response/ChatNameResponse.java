/*
 * Server response that carries one chat name string.
 */
package com.calderen.core.api.main.response;

public class ChatNameResponse extends BaseResponse {

    private String name;

    public String getName() {
        return name;
    }
}
