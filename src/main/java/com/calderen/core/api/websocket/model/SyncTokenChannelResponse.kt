/*
 * Sync-token envelope whose syncToken getter reads the token from its nested payload object.
 */
package com.calderen.core.api.websocket.model

class SyncTokenChannelResponse(
        private val payload: SyncToken? = null
) : BaseChannelResponse() {

    val syncToken: String?
        get() = payload!!.syncToken

    inner class SyncToken {
        val syncToken: String? = null
    }
}
