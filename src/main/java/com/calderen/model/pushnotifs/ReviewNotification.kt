/*
 * Builds the text for a review push: the message type picks one of two push types, and that choice
 * then selects which string resource both the expanded body and the group summary line use. The
 * group summary title carries only the count.
 */
package com.calderen.model.pushnotifs

import android.content.Context
import com.calderen.R

class ReviewNotification(bundle: Map<String, String>) : BaseMessageNotification(bundle) {
    /**
     * Only the exact value "personRating" gives TYPE_REVIEW; any other msgType, or none at all,
     * falls to the with-comments type.
     */
    override val pushType: Int = if (msgType == "personRating") {
        TYPE_REVIEW
    } else {
        TYPE_REVIEW_WITH_COMMENTS
    }

    override val group: Int = GROUP_REVIEWS

    override fun getBody(context: Context): String {
        return if (pushType == TYPE_REVIEW) context.getString(
            R.string.txt_review_received,
            displayName,
            username
        ) else context.getString(
            R.string.txt_review_with_comment_received,
            displayName,
            username
        )
    }

    override fun getSummaryBody(context: Context): String {
        return if (pushType == TYPE_REVIEW) context.getString(
            R.string.txt_review_received,
            displayName,
            username
        ) else context.getString(
            R.string.txt_review_with_comment_received,
            displayName,
            username
        )
    }

    override fun getSummaryTitle(context: Context, count: Int): String {
        return context.getString(R.string.txt_notification_group_reviews_summary_title, count)
    }
}
