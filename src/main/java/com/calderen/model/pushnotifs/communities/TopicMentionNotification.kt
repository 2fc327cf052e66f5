/*
 * For a mention push, opens the community screen at the mentioned topic through a task stack whose
 * entry at index 1 is flagged to show communities. The push is grouped and typed like topic
 * messages and carries the message id from the payload.
 */
package com.calderen.model.pushnotifs.communities

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.TaskStackBuilder
import com.calderen.activity.communities.CommunityActivity

class TopicMentionNotification(bundle: Map<String, String>) :
    BaseCommunityNotification(bundle) {

    var messageId = bundle["messageId"] ?: ""

    override val group: Int = GROUP_TOPICS

    override val pushType: Int = TYPE_TOPIC_MESSAGE

    override val category: String = "social"

    override fun getContentIntent(context: Context): PendingIntent {
        val intent = CommunityActivity.newIntent(context, communityId, topicId)
        intent.putExtra("notification_id", notificationId)
        val taskBuilder = TaskStackBuilder.create(context)
        taskBuilder.addNextIntentWithParentStack(intent)
        taskBuilder.editIntentAt(1)?.putExtra("show_communities", true)
        // For an Int notificationId, hashCode() returns the value itself, so the request code
        // matches that of the other community pushes. The !! throws if getPendingIntent returns
        // null.
        return taskBuilder.getPendingIntent(notificationId.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT)!!
    }
}
