package com.calderen.model.pushnotifs

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.core.app.TaskStackBuilder
import com.calderen.R
import com.calderen.activity.DirectMessageActivity
import com.calderen.core.api.main.model.Image
import com.calderen.core.api.main.model.Person
import com.calderen.util.SessionManager

abstract class BaseMessageNotification(bundle: Map<String, String>) : BaseUserNotification(bundle) {

    override val category: String =  "msg"
    protected open fun addExtraToBroadcast(intent: Intent) {
        // A zero or negative count adds no extra at all.
        if (newChatsCount > 0) intent.putExtra("chats_count", newChatsCount)
    }


    override fun getContentIntent(context: Context): PendingIntent? {
        // The chat partner is built from payload fields; displayName is only set when sent.
        val person = Person(username)
        if (displayName != null) person.displayName = displayName
        person.id = userId
        person.image = Image(imageUrl)
        val intent = DirectMessageActivity.createChatIntent(context, person)
        intent.putExtra("notification_id", notificationId)
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntent(intent)
        // The root of the back stack opens the inbox
        stackBuilder.getIntent(0)!!.putExtra("show_inbox", true)
        // With request code 0 and FLAG_UPDATE_CURRENT, a later notification with a matching intent
        // replaces the extras of an earlier one.
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    override fun getSummaryTitle(context: Context, count: Int): String {
        return context.getString(R.string.txt_notification_group_chats_summary_title, count)
    }


    override fun sendBroadcast(context: Context) {
        val pushType = pushType
        val intent = Intent()
        intent.action = "com.calderen.UPDATE_INTENT"
        intent.putExtra("push_type", pushType)
            .putExtra("notification_id", notificationId)
        addExtraToBroadcast(intent)
        val person = Person(username)
        person.id = userId
        person.image = Image(imageUrl)
        // The cast selects the Parcelable overload of putExtra.
        intent.putExtra("user", person as Parcelable)
        // Transaction notifications leave the stored inbox unread count untouched.
        if (this !is TransactionNotification) SessionManager.saveInboxUnreadCountToPreferences(context, newChatsCount)
        context.sendBroadcast(intent)
    }
}
