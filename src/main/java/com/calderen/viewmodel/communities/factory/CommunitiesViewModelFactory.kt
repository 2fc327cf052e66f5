/*
 * Builds the community-list ViewModels, all sharing one CommunitiesRepo, and picks which one by
 * exact class.
 */
package com.calderen.viewmodel.communities.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calderen.community.viewmodel.ActiveCommunitiesViewModel
import com.calderen.community.viewmodel.MyCommunitiesViewModel
import com.calderen.community.viewmodel.MyCommunitiesViewModel2
import com.calderen.community.viewmodel.SuggestedCommunitiesViewModel
import com.calderen.core.repository.communities.CommunitiesRepo

class CommunitiesViewModelFactory(private val repository: CommunitiesRepo): ViewModelProvider.Factory {
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // when compares Class objects for equality, so a subclass or an unlisted ViewModel reaches
        // else and throws IllegalStateException. The unchecked cast to T holds because each branch
        // builds exactly the class requested.
        return when (modelClass) {
            ActiveCommunitiesViewModel::class.java -> ActiveCommunitiesViewModel(repository)
            MyCommunitiesViewModel::class.java -> MyCommunitiesViewModel(repository)
            SuggestedCommunitiesViewModel::class.java -> SuggestedCommunitiesViewModel(repository)
            MyCommunitiesViewModel2::class.java -> MyCommunitiesViewModel2(repository)
            else -> throw IllegalStateException("Not Found")
        } as T
    }
}
