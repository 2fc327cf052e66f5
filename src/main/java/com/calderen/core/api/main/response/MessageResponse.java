/*
 * Server response that wraps a single Message.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Message;

public class MessageResponse extends BaseResponse {

    private Message message;

    public Message getMessage() {
        return message;
    }
}
