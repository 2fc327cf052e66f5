package com.calderen.model.pushnotifs

import android.content.Context
import com.calderen.R

/**
 * Like on a post, grouped under GROUP_LIKES.
 */
class PostLikeNotification(bundle: Map<String, String>) : BasePostNotification(bundle) {
    override fun getBody(context: Context): String? {
        return context.getString(R.string.txt_post_like_received, displayName, username)
    }

    /**
     * Every post like push ("itemLike") is of the likes type, which the post screens listen for.
     */
    override val pushType: Int = TYPE_LIKES

    override val group: Int
        get() {
            return GROUP_LIKES
        }

    override fun getSummaryTitle(context: Context, count: Int): String {
        return context.getString(R.string.txt_notification_group_likes_summary_title, count)
    }
}
