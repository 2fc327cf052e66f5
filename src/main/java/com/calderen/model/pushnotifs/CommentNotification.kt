/*
 * Turns a comment, image-comment or mention push into notification text, a grouped summary and a
 * tap target that opens the post's comment list. pushType maps the message id to one of those
 * three types. The body, summary title and content intent each compare postOwnerId with the
 * signed-in user from AuthUserRepo. When the owner is known but differs from the current user, or
 * nobody is signed in, comments and image comments are worded as activity on someone else's post,
 * and the current user is not set as the item's owner.
 */
package com.calderen.model.pushnotifs

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.core.app.TaskStackBuilder
import com.calderen.R
import com.calderen.activity.CommentListActivity
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.main.model.Item

class CommentNotification(bundle: Map<String, String>) : BasePostNotification(bundle) {
    override fun getBody(context: Context): String? {
        val pushType = pushType
        return when (pushType) {
            TYPE_COMMENT -> {
                // The ownership check runs only when the push names an owner; with no postOwnerId
                // the normal comment wording is used.
                if (postOwnerId != null) {
                    val user = AuthUserRepo.getInstance().getCurrentUser(context)
                    if (user == null || user.id != postOwnerId) {
                        // This returns from getBody directly, and the other-post wording takes no
                        // content argument, so the comment text itself is not shown.
                        return context.getString(R.string.txt_comment_received_on_others_post, displayName, username)
                    }
                }
                context.getString(R.string.txt_comment_received, displayName, username, content)
            }
            TYPE_MENTION -> context.getString(R.string.txt_mention_received, displayName, username, content)
            TYPE_IMG_COMMENT -> {
                if (postOwnerId != null) {
                    val user = AuthUserRepo.getInstance().getCurrentUser(context)
                    if (user == null || user.id != postOwnerId) {
                        return context.getString(R.string.txt_comment_received_on_others_post, displayName, username)
                    }
                }
                context.getString(R.string.txt_image_comment_received, displayName, username)
            }
            else -> context.getString(R.string.txt_comment_received, displayName, username, content)
        }
    }

    override val pushType: Int
        get() {
            // Any unrecognised or missing message id falls back to TYPE_COMMENT, so this getter
            // never yields -1.
            return when (msgType) {
                "textComment" -> TYPE_COMMENT
                "imageComment" -> TYPE_IMG_COMMENT
                "itemMention" -> TYPE_MENTION
                else -> TYPE_COMMENT
            }
        }

    override val category: String?
        get() {
            return "msg"
        }
    override val group: Int
        get() {
            return GROUP_POSTS
        }

    override fun getSummaryTitle(context: Context, count: Int): String {
        val pushType = pushType
        // Mentions get their own summary title before the ownership check, so a mention on another
        // user's post is still counted as a mention.
        if (pushType == TYPE_MENTION) {
            return context.getString(R.string.txt_notification_group_mentions_summary_title, count)
        }
        if (postOwnerId != null) {
            val user = AuthUserRepo.getInstance().getCurrentUser(context)
            if (user == null || user.id != postOwnerId) {
                return context.getString(R.string.txt_notification_group_comments_others_summary_title, count)
            }
        }
        return context.getString(R.string.txt_notification_group_comments_summary_title, count)
    }

    override fun getSummaryBody(context: Context): String? {
        // Unlike getBody, summary lines skip the ownership check and use the message-received
        // wording for plain comments.
        val pushType = pushType
        return when (pushType) {
            TYPE_COMMENT -> context.getString(R.string.txt_message_received, displayName, username, content)
            TYPE_MENTION -> context.getString(R.string.txt_mention_received, displayName, username, content)
            TYPE_IMG_COMMENT -> context.getString(R.string.txt_image_comment_received, displayName, username)
            else -> context.getString(R.string.txt_message_received, displayName, username, content)
        }
    }

    override fun getContentIntent(context: Context): PendingIntent? {
        // Without a post id there is nothing to open, so the notification gets no tap action.
        if (postId == null) {
            return null
        }
        val commentIntent = Intent(context, CommentListActivity::class.java)
        val item = Item(postId)
        val user = AuthUserRepo.getInstance().getCurrentUser(context)
        // The current user becomes the item's owner when the push names no owner or names this
        // user; for someone else's post no owner is assigned here.
        if (user != null) {
            if (postOwnerId != null) {
                if (user.id == postOwnerId) {
                    item.owner = user
                }
            } else {
                item.owner = user
            }
        }
        commentIntent.putExtra("extra_comment_item", item as Parcelable)
        commentIntent.putExtra(EXTRA_NOTIF_ID, notificationId)
        commentIntent.putExtra(EXTRA_ACTIVITY_ID, activityId)

        // addNextIntentWithParentStack puts the comment screen's declared parent activities ahead
        // of it, so Back from the comment list goes to those screens instead of leaving the app.
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntentWithParentStack(commentIntent)

        // Index 2 is an intent placed before the comment screen in the built stack; it is given
        // the same item under "extra_item" plus the same notification and activity ids.
        val postIntent = stackBuilder.getIntent(2)!!

        postIntent.putExtra("extra_item", item as Parcelable)
                .putExtra(EXTRA_NOTIF_ID, notificationId)
                .putExtra(EXTRA_ACTIVITY_ID, activityId)

        // The post id's hash is the request code, so with FLAG_UPDATE_CURRENT notifications for
        // the same post share one PendingIntent and carry the newest extras.
        return stackBuilder.getPendingIntent(
                postId.hashCode(),
                PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
