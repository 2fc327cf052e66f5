/*
 * Gives the base feed view model its data by overriding loadFeed to return the repo's
 * listMyCommunities paged feed.
 */
package com.calderen.community.viewmodel

import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.main.model.PagedFeed
import com.calderen.core.repository.communities.CommunitiesRepo

/**
 * Loads the feed of the current user's communities
 */
class MyCommunitiesViewModel(
    private val repo: CommunitiesRepo
) : CommunityFeedViewModel() {

    override fun loadFeed(): PagedFeed<Community> = repo.listMyCommunities()
}
