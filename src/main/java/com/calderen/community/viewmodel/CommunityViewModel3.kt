/*
 * Loads one community by id and derives whether the user has joined it. The nested factory builds
 * this class or CommunityViewModel2 from the same repository and id.
 */
package com.calderen.community.viewmodel

import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calderen.core.repository.communities.CommunityRepo

class CommunityViewModel3(communityRepo: CommunityRepo, communityId: Int): ViewModel() {

    val community = communityRepo.getCommunity(communityId)

    /**
     * A null community maps to true, so isJoined reports joined while the community is missing.
     */
    val isJoined = Transformations.map(community) {
        it?.isJoined ?: true
    }


    class CommunityViewModelFactory(private val repository: CommunityRepo,
                                    private val communityId: Int)
        : ViewModelProvider.NewInstanceFactory() {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {

            // Any other requested class throws IllegalStateException.
            return when (modelClass) {
                CommunityViewModel3::class.java -> {
                    CommunityViewModel3(repository, communityId)
                }
                CommunityViewModel2::class.java -> CommunityViewModel2(repository,communityId)
                else -> throw IllegalStateException("Not Found")
            } as T
        }
    }
}
