/*
 * Reads the title, image URL, community id and topic id shared by community pushes, defaulting
 * absent ids to 0 and absent text to empty.
 */
package com.calderen.model.pushnotifs.communities

import android.content.Context
import com.calderen.model.pushnotifs.PushNotification

abstract class BaseCommunityNotification(bundle: Map<String, String>) : PushNotification(bundle) {

    var title: String = bundle["title"] ?: ""

    var imageUrl: String = bundle["imageUrl"] ?: ""

    /**
     * A non-numeric id makes toInt throw while the object is built.
     */
    var communityId: Int = bundle["communityId"]?.toInt() ?: 0

    var topicId: Int = bundle["topicId"]?.toInt() ?: 0

    override fun getTitle(context: Context): String {
        return if (title.isNotEmpty()) title else super.getTitle(context)
    }

}
