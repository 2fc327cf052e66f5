/*
 * Builds the create, members and join screen ViewModels, each given the same CommunityRepo.
 */
package com.calderen.viewmodel.communities.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calderen.community.viewmodel.CommunityMembersViewModel
import com.calderen.community.viewmodel.CreateCommunityViewModel
import com.calderen.community.viewmodel.JoinViewModel
import com.calderen.core.repository.communities.CommunityRepo

class CommunityScreensFactory(private val repository: CommunityRepo): ViewModelProvider.Factory{

        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {

            // Classes are matched exactly. A ViewModel not listed here throws "Not Found" when it
            // is created, so each new screen needs its own branch.
            return when (modelClass) {
                CreateCommunityViewModel::class.java -> CreateCommunityViewModel(repository)
                CommunityMembersViewModel::class.java -> CommunityMembersViewModel(repository)
                JoinViewModel::class.java -> JoinViewModel(repository)
                else -> throw IllegalStateException("Not Found")
            } as T
        }

}
