/*
 * Renders a chat message push in the chats group: text messages show their content, and other
 * messages show a fixed image-received string.
 */
package com.calderen.model.pushnotifs

import android.content.Context
import com.calderen.R

class ChatNotification(bundle: Map<String, String>) : BaseMessageNotification(bundle) {

    // Text messages are type 0, any other message (an image) is type 1
    override val pushType = if ("textMsg" == msgType) TYPE_TEXT_MSG else TYPE_IMG_MSG

    override val category: String
        get() {
       return "msg"
    }

    override val group: Int
        get() {
        return GROUP_CHATS
    }


    override fun getBody(context: Context): String {
        return if (pushType == TYPE_TEXT_MSG) content else context.getString(R.string.txt_image_message_received)
    }

    override fun getTitle(context: Context): String {
        // The title format receives displayName and username as its two arguments.
        return context.getString(R.string.txt_title_message_received, displayName, username)
    }

    override fun getSummaryTitle(context: Context, count: Int): String {
        return context.getString(R.string.txt_notification_group_chats_summary_title, count)
    }

    /**
     * The collapsed summary body reuses the same text as a single notification.
     */
    override fun getSummaryBody(context: Context): String {
        return getBody(context)
    }
}
