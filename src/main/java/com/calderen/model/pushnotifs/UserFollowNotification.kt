/*
 * Produces the texts for a follow push, which sits in its own follow group under the social
 * category. It uses one string for the single notification, another for its line in the group
 * summary, and a count-based summary title.
 */
package com.calderen.model.pushnotifs

import android.content.Context
import com.calderen.R

class UserFollowNotification(bundle: Map<String, String>) : BaseUserNotification(bundle) {
    override val pushType: Int = TYPE_USER_FOLLOW

    override val group: Int = GROUP_USER_FOLLOW

    override val category: String = "social"

    override fun getBody(context: Context): String {
        return context.getString(R.string.txt_user_start_following, displayName, username)
    }

    override fun getSummaryBody(context: Context): String {
        return context.getString(
            R.string.txt_notification_group_user_follow_summary_body,
            displayName,
            username
        )
    }

    override fun getSummaryTitle(context: Context, count: Int): String {
        return context.getString(R.string.txt_notification_group_user_follow_summary_title, count)
    }
}
