/*
 * Builds a daily follow-update notification whose text depends on the "people" count from the
 * push, and whose tap opens the notifications screen.
 */
package com.calderen.model.pushnotifs

import android.app.PendingIntent
import android.content.Context
import com.calderen.R
import com.calderen.activity.NotificationsActivity

class DailyPostUpdateNotification(bundle: Map<String, String>) : BaseUserNotification(bundle) {
    private val peopleCount: Int

    init {
        // A missing "people" key counts as 0; a non-numeric value makes parseInt throw while the
        // notification is constructed.
        peopleCount = Integer.parseInt(bundle["people"] ?: "0")
    }

    override fun getBody(context: Context): String? {
        // Exactly two people uses the two-user wording; otherwise peopleCount - 1 is shown as the
        // number of others, so 5 becomes 4 and a missing count becomes -1.
        return if (peopleCount == 2) {
            context.getString(R.string.txt_follow_daily_update_two_users, displayName, username)
        } else {
            context.getString(R.string.txt_follow_daily_update, displayName, username, peopleCount - 1)
        }
    }

    override val pushType: Int
        get() {
            return TYPE_FOLLOW_DAILY_UPDATE
        }
    override val category: String?
        get() {
            return "status"
        }
    override val group: Int
        get() {
            return GROUP_GENERIC
        }

    override fun getSummaryBody(context: Context): String? {
        return if (peopleCount == 2) {
            context.getString(R.string.txt_follow_daily_update_two_users, displayName, username)
        } else {
            context.getString(R.string.txt_follow_daily_update, displayName, username, peopleCount - 1)
        }
    }

    override fun getContentIntent(context: Context): PendingIntent {
        val intent = NotificationsActivity.createIntent(context, true)
        // notificationId is the request code, so each notification keeps its own PendingIntent.
        return PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
