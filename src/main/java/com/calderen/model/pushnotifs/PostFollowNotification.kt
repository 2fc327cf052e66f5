/*
 * Words a post-follow push with the follower's display name and username, and gathers such
 * notifications in their own post-follow group under a count-based summary title; the tap action
 * is inherited.
 */
package com.calderen.model.pushnotifs

import android.content.Context
import com.calderen.R

class PostFollowNotification(bundle: Map<String, String>) : BasePostNotification(bundle) {
    override fun getBody(context: Context): String? {
        return context.getString(R.string.txt_follow_post_item_notification, displayName, username)
    }

    override val pushType: Int
        get() {
            return TYPE_POST_FOLLOW
        }
    override val category: String?
        get() {
            return "social"
        }
    override val group: Int
        get() {
            return GROUP_POST_FOLLOW
        }

    override fun getSummaryTitle(context: Context, count: Int): String {
        return context.getString(R.string.txt_notification_group_post_follow_summary_title, count)
    }

    override fun getSummaryBody(context: Context): String? {
        // Each line of the grouped summary names one follower, while the title carries the count.
        return context.getString(R.string.txt_notification_group_post_follow_item_summary_body, displayName, username)
    }
}
