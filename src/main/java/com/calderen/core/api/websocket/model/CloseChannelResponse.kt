/*
 * Typed close envelope that adds nothing to the base envelope fields.
 */
package com.calderen.core.api.websocket.model

class CloseChannelResponse : BaseChannelResponse()
