/*
 * Server response that carries a list of Message objects; it is null if the key is absent.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Message;

import java.util.ArrayList;

public class MessagesResponse extends BaseResponse {

    private ArrayList<Message> messages;

    public ArrayList<Message> getMessages() {
        return messages;
    }
}
