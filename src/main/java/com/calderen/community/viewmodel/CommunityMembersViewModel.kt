/*
 * Loads a paged member list for one community chosen through setCommunityId and exposes its list
 * and status streams. Each new id maps to a fresh feed from listMembers. The switchMap streams
 * then follow that latest feed, so observers move with it automatically.
 */
package com.calderen.community.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList

import com.calderen.core.api.main.model.PagedFeed
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.repository.communities.CommunityRepo
import com.calderen.core.util.network.NetworkState

class CommunityMembersViewModel(private val communityRepo: CommunityRepo) : ViewModel() {
  private val communityId = MutableLiveData<Int>()
  /**
   * The map runs only while observed, so setting the id alone does not call the repository.
   */
  private val members: LiveData<PagedFeed<SimplePerson>> = Transformations.map(communityId) { communityRepo.listMembers(it) }


  val pagedList: LiveData<PagedList<SimplePerson>> = Transformations.switchMap(members) { it.pagedList }
  /**
   * The total count is kept private and has no public accessor here.
   */
  private val totalCount: LiveData<Int> = Transformations.switchMap(members) { it.totalCount }
  val networkState: LiveData<NetworkState> = Transformations.switchMap(members) { it.networkState }
  val refreshState: LiveData<NetworkState> = Transformations.switchMap(members) { it.refreshState }

  fun refresh() {
    // Until an id is set and the feed is observed, members.value is null and this call does
    // nothing.
    members.value?.refresh?.invoke()
  }

  fun setCommunityId(id: Int) {
    communityId.value = id
  }

}
