/*
 * Community list that records the feed's my-communities section as the analytics source before
 * opening a community through the parent adapter.
 */
package com.calderen.feed.communities

import android.content.Context
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.communities.model.Community

class MyCommunitiesAdapter : CommunityAdapter() {

    override fun openCommunity(context: Context, community: Community) {
        Stats.setSource(StatSource.FEED_MY_COMMUNITIES)
        super.openCommunity(context, community)
    }
}
