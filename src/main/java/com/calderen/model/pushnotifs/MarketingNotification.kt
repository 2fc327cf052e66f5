/*
 * Builds a marketing notification whose tap follows the deep link in the push's "intent" JSON,
 * wrapped in its parent stack, or else opens the main screen.
 */
package com.calderen.model.pushnotifs

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.core.app.TaskStackBuilder
import com.calderen.core.api.main.model.IntentActivity
import com.calderen.feature.main.MainActivity
import com.calderen.util.DeeplinkUtils
import com.google.gson.Gson

class MarketingNotification(bundle: Map<String, String>) : PushNotification(bundle) {
    /**
     * Null when the "intent" key is missing, in which case the tap simply opens MainActivity.
     */
    private val deeplinkIntent: IntentActivity.Intent?

    init {
        this.deeplinkIntent = Gson().fromJson(bundle["intent"], IntentActivity.Intent::class.java)
    }

    override val pushType: Int
        get() {
            return TYPE_MARKETING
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
        val contentIntent: Intent
        if (deeplinkIntent == null) {
            contentIntent = Intent(context, MainActivity::class.java)
        } else {
            val intentLink = deeplinkIntent.link
            // An empty or null link skips DeeplinkUtils entirely and is treated like a link with
            // no launch intent.
            val launchIntent = if (TextUtils.isEmpty(intentLink)) null
                else DeeplinkUtils.getLaunchIntent(context, Uri.parse(intentLink), true)
            if (launchIntent != null) {
                // The deeplink path returns its own stacked PendingIntent and never reaches the
                // shared code below. A link with no launch intent falls back to MainActivity.
                contentIntent = launchIntent
                contentIntent.putExtra(EXTRA_NOTIF_ID, notificationId)
                val stackBuilder = TaskStackBuilder.create(context)
                stackBuilder.addNextIntentWithParentStack(contentIntent)
                // Request code 0 is shared by all deep-linked marketing notifications, so with
                // FLAG_UPDATE_CURRENT a later one with the same target intent replaces the extras
                // of an earlier one.
                return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
            } else {
                contentIntent = Intent(context, MainActivity::class.java)
            }
        }

        contentIntent.putExtra(EXTRA_NOTIF_ID, notificationId)
        // The fallback path uses notificationId as the request code, so each fallback notification
        // keeps its own PendingIntent.
        return PendingIntent.getActivity(context, notificationId, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
