/*
 * Builds the tap action for a new-topic push. It opens the community screen at the given topic
 * with its declared parent screens beneath it in the back stack, and it flags the stack entry at
 * index 1 to show communities.
 */
package com.calderen.model.pushnotifs.communities

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.TaskStackBuilder
import com.calderen.activity.communities.CommunityActivity

class NewTopicNotification(bundle: Map<String, String>) :
    BaseCommunityNotification(bundle) {

    override val group: Int = GROUP_COMMUNITIES

    override val pushType: Int = TYPE_NEW_TOPIC

    override val category: String = "social"

    override fun getContentIntent(context: Context): PendingIntent {
        val intent = CommunityActivity.newIntent(context, communityId, topicId)
        intent.putExtra("notification_id", notificationId)
        val taskBuilder = TaskStackBuilder.create(context)
        taskBuilder.addNextIntentWithParentStack(intent)
        // editIntentAt returns null when the stack has no entry at index 1, and the safe call then
        // skips the extra.
        taskBuilder.editIntentAt(1)?.putExtra("show_communities", true)
        // The request code is the notificationId, as used by other notifications.
        return taskBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT)!!
    }
}
