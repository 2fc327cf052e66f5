/*
 * Lists topics in feed-style rows and sets the stat source before each topic or community is
 * opened. The source is search when the adapter was built with a SearchResultActivity context, and
 * subscribed topics otherwise.
 */
package com.calderen.communities.topic

import android.content.Context
import com.calderen.R
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.communities.model.Topic
import com.calderen.feature.searchresult.SearchResultActivity

class SearchTopicAdapter(context: Context) : BaseTopicAdapter(context) {

    /**
     * Fixed at construction, so an adapter built with any other context always reports subscribed
     * topics.
     */
    private val fromSearch = context is SearchResultActivity

    override fun openCommunity(context: Context, topic: Topic) {
        Stats.setSource(if (fromSearch) StatSource.FEED_TOPIC_SEARCH else StatSource.FEED_SUBSCRIBED_TOPICS)
        super.openCommunity(context, topic)
    }

    override fun openTopic(context: Context, topic: Topic) {
        Stats.setSource(if (fromSearch) StatSource.FEED_TOPIC_SEARCH else StatSource.FEED_SUBSCRIBED_TOPICS)
        super.openTopic(context, topic)
    }

    override fun getFallbackViewType(position: Int) = R.layout.item_topic_feed
}
