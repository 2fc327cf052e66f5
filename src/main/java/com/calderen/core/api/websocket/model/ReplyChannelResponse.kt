/*
 * Reply envelope whose payload holds status, reason and optional response JSON; each getter
 * returns null when there is no payload. isSuccess and isError compare the status with the base OK
 * and ERROR constants, so any other status makes both false.
 */
package com.calderen.core.api.websocket.model

import com.google.gson.JsonObject

class ReplyChannelResponse(
        private val payload: ChannelStatus? = null
) : BaseChannelResponse() {

    val isError: Boolean
        get() = ERROR == responseStatus

    val isSuccess: Boolean
        get() = OK == responseStatus

    // null without a payload, 0 when the payload carries no response body
    val errorCode: Int?
        get() = payload?.let {
            val response = it.response
            // A body without an "error" key also yields null here.
            if (response == null) 0 else response["error"]?.asInt
        }

    val reason: String?
        get() = payload?.reason

    val responseBody: JsonObject?
        get() = payload?.response

    val responseStatus: String?
        get() = payload?.status

    class ChannelStatus {
        val reason: String? = null
        val status: String? = null
        val response: JsonObject? = null
    }
}
