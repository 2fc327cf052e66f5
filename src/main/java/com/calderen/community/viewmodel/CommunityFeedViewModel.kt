/*
 * Turns a refresh signal into a new paged feed from the subclass's loadFeed and exposes that
 * feed's list, network state and refresh state. Each exposed stream switches to whichever feed is
 * current. Nothing loads until refresh() is called and one of these streams is observed.
 */
package com.calderen.community.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.main.model.PagedFeed

abstract class CommunityFeedViewModel : ViewModel() {
  private val refreshTrigger = MutableLiveData<Unit>()
  private val feed: LiveData<PagedFeed<Community>> = Transformations.map(refreshTrigger) { loadFeed() }

  /**
   * The lazy switchMap streams all derive from the same feed, so a new loadFeed result moves every
   * observer over together.
   */
  val pagedList by lazy { Transformations.switchMap(feed) { it.pagedList } }

  val networkState by lazy { Transformations.switchMap(feed) { it.networkState } }

  val refreshState by lazy { Transformations.switchMap(feed) { it.refreshState } }

  fun refresh() {
    refreshTrigger.value = Unit
  }

  /**
   * This re-runs the current feed's own refresh rather than building a new one. It does nothing
   * before the first refresh() has produced an observed feed.
   */
  fun invokeRefresh() {
    feed.value?.refresh?.invoke()
  }

  abstract fun loadFeed(): PagedFeed<Community>

}
