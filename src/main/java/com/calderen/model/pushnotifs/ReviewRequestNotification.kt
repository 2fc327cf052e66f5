/*
 * Models a review-request push whose message type decides between a received request and an
 * accepted one. The request id is read from the payload and passed on in the broadcast intent.
 * Body and summary both format the display name and username into the string that matches the
 * type.
 */
package com.calderen.model.pushnotifs

import android.content.Context
import android.content.Intent
import com.calderen.R

class ReviewRequestNotification(bundle: Map<String, String>) : BaseMessageNotification(bundle) {

    private val ratingRequestId: String

    override val pushType: Int

    override val group: Int
        get() = GROUP_REVIEWS

    init {
        // A missing "_ratingReq" becomes an empty string, so "request_id" is still put on the
        // broadcast.
        this.ratingRequestId = bundle["_ratingReq"] ?: ""
        // Anything other than "ratingRequest", including no type at all, counts as an accepted
        // request.
        this.pushType = if (msgType == "ratingRequest") TYPE_REVIEW_REQUEST else TYPE_REVIEW_REQUEST_ACCEPTED
    }

    override fun addExtraToBroadcast(intent: Intent) {
        super.addExtraToBroadcast(intent)
        ratingRequestId?.let { intent.putExtra("request_id", it) }
    }

    override fun getBody(context: Context): String {
        return if (pushType == TYPE_REVIEW_REQUEST) context.getString(
            R.string.txt_review_request_received,
            displayName,
            username
        ) else context.getString(R.string.txt_review_request_accepted, displayName, username)
    }

    override fun getSummaryBody(context: Context): String {
        return if (pushType == TYPE_REVIEW_REQUEST) context.getString(
            R.string.txt_review_request_received,
            displayName,
            username
        ) else context.getString(R.string.txt_review_request_accepted, displayName, username)
    }

    override fun getSummaryTitle(context: Context, count: Int): String {
        return context.getString(R.string.txt_notification_group_reviews_summary_title, count)
    }
}
