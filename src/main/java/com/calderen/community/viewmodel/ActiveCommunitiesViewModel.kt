/*
 * Supplies the active-communities listing to the shared feed view model by returning the
 * repository's paged feed each time a refresh is triggered.
 */
package com.calderen.community.viewmodel

import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.main.model.PagedFeed
import com.calderen.core.repository.communities.CommunitiesRepo

class ActiveCommunitiesViewModel(private val repo: CommunitiesRepo) : CommunityFeedViewModel() {
  override fun loadFeed(): PagedFeed<Community> {
    return repo.listActiveCommunities()
  }
}
