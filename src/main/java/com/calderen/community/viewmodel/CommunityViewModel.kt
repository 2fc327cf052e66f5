/*
 * Exposes a single community, looked up by id, through a view model built by its own factory,
 * which carries the repository and id into construction.
 */
package com.calderen.community.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.calderen.core.api.communities.model.Community
import com.calderen.core.repository.communities.CommunityRepo

class CommunityViewModel(communityRepo: CommunityRepo, communityId: Int) : ViewModel() {

  /**
   * The lookup runs once in the constructor, so each instance stays bound to the id it was created
   * with.
   */
  val community: LiveData<Community> = communityRepo.getCommunity(communityId)

  @Suppress("UNCHECKED_CAST")
  class CommunityViewModelFactory(private val repo: CommunityRepo, private val communityId: Int) : ViewModelProvider.NewInstanceFactory() {
    // The factory ignores modelClass and always builds a CommunityViewModel, which is why the
    // unchecked cast is suppressed.
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return CommunityViewModel(repo, communityId) as T
    }
  }
}
