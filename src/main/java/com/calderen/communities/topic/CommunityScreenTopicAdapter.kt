/*
 * Shows a community's topics in the base rows, but a topic tap marks the community-screen stat
 * source and passes the topic id to the view model, while community taps keep the base behaviour.
 */
package com.calderen.communities.topic

import android.content.Context
import com.calderen.community.viewmodel.CommunityViewModel2
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.communities.model.Topic

class CommunityScreenTopicAdapter(context: Context, private val viewModel: CommunityViewModel2) : BaseTopicAdapter(context) {

    override fun openTopic(context: Context, topic: Topic) {
        Stats.setSource(StatSource.SCREEN_COMMUNITY)
        viewModel.openTopic(topic.id)
    }
}
