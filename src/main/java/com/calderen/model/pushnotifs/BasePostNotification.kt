package com.calderen.model.pushnotifs

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import com.calderen.activity.PostViewActivity
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.main.model.Item
import com.calderen.util.SessionManager

abstract class BasePostNotification(bundle: Map<String, String>) : BaseUserNotification(bundle) {

    val postId: String? = bundle["_item"]

    /**
     * A missing item name becomes an empty string, never null.
     */
    val postName: String = bundle["itemName"] ?: ""

    protected val postOwnerId: String? = bundle["_owner"]

    protected val activityId: String? = bundle["_activity"]


    override fun getContentIntent(context: Context): PendingIntent? {
        // Without a post id there is nothing to open, so the notification gets no tap action.
        if (postId == null) return null
        val item = Item(postId)
        val user = AuthUserRepo.getInstance().getCurrentUser(context)
        // The current user is set as owner unless the post is known to belong to someone else
        if (user != null) {
            if (postOwnerId != null) {
                // Owner stays unset when the post names a different owner.
                if (user.id == postOwnerId) item.owner = user
            } else {
                item.owner = user
            }
        }
        val intent = PostViewActivity.createIntent(context, item)
        intent.putExtra("notification_id", notificationId)
        intent.putExtra("activity_id", activityId)
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntent(intent)
        // The request code is taken from the post id, so each post keeps its own intent; with
        // FLAG_UPDATE_CURRENT a later intent for the same post overwrites earlier extras.
        return stackBuilder.getPendingIntent(postId.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT)
    }


    override fun sendBroadcast(context: Context) {
        val pushType = pushType
        val intent = Intent()
        intent.action = "com.calderen.UPDATE_INTENT"
        intent.putExtra("push_type", pushType)
            .putExtra("notification_id", notificationId)
        // Item id and count are sent together, only when the payload names a post.
        if (postId != null) {
            intent.putExtra("item_id", postId)
            intent.putExtra("notification_count", newNotificationsCount)
        }
        if (activityId != null) intent.putExtra("activity_id", activityId)
        // Post like notifications do not change the stored unread notification count.
        if (this !is PostLikeNotification) SessionManager.saveNotifUnreadCountToPreferences(context, newNotificationsCount)
        context.sendBroadcast(intent)
    }
}
