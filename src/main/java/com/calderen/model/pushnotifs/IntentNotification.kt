/*
 * Carries a push whose "intent" JSON holds a link; when "followIntent" is set the tap opens that
 * link through DeeplinkUtils, otherwise it opens the notifications screen, with the notification
 * id attached either way.
 */
package com.calderen.model.pushnotifs

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.TaskStackBuilder
import com.calderen.activity.NotificationsActivity
import com.calderen.core.api.main.model.IntentActivity
import com.calderen.util.DeeplinkUtils
import com.google.gson.Gson

class IntentNotification(bundle: Map<String, String>) : PushNotification(bundle) {
    private val followIntent: Boolean
    private val intent: IntentActivity.Intent?

    init {
        // True only when the key is present and its value is "true" in any letter case; an absent
        // key or any other value gives false.
        this.followIntent = bundle["followIntent"] != null && bundle["followIntent"]!!.toBoolean()
        // Gson returns null here when the "intent" key is missing.
        this.intent = Gson().fromJson(bundle["intent"], IntentActivity.Intent::class.java)
    }

    override val pushType: Int
        get() {
            return TYPE_INTENT_NOTIFICATION
        }
    override val category: String?
        get() {
            return "recommendation"
        }
    override val group: Int
        get() {
            return GROUP_GENERIC
        }

    override fun getContentIntent(context: Context): PendingIntent? {
        val notifIntent: Intent?
        val stackBuilder = TaskStackBuilder.create(context)
        if (followIntent) {
            notifIntent = DeeplinkUtils.getLaunchIntent(context, Uri.parse(this.intent!!.link), true)
            notifIntent?.putExtra(EXTRA_NOTIF_ID, notificationId)
        } else {
            notifIntent = Intent(context, NotificationsActivity::class.java)
            notifIntent.putExtra(EXTRA_NOTIF_ID, notificationId)
        }

        // If the link yields no launch intent, no PendingIntent is returned and the notification
        // has no tap action.
        if (notifIntent != null) {
            stackBuilder.addNextIntentWithParentStack(notifIntent)
        } else {
            return null
        }
        // Request code 0 is shared by every notification of this kind, so with FLAG_UPDATE_CURRENT
        // matching intents reuse one PendingIntent and the latest notification id overwrites the
        // earlier one.
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
