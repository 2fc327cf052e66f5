/*
 * Searches the user's communities and keeps track of a selection. Each query, null included, maps
 * to a new repository result, and switchMap follows that result's pagedList. pagedCommunities
 * stays empty until setSearchQuery or clearSearch is first called. The selection does not depend
 * on the search.
 */
package com.calderen.community.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.calderen.core.api.communities.model.Community
import com.calderen.core.repository.communities.CommunitiesRepo

class MyCommunitiesViewModel2 constructor(private val repository: CommunitiesRepo): ViewModel() {

    private val _selectedCommunity = MutableLiveData<Community?>()

    private val searchQuery = MutableLiveData<String?>()

    private val communities = Transformations.map(searchQuery) {
        repository.listMyCommunitiesWithSearch(it)
    }

    val pagedCommunities = communities.switchMap { it.pagedList }

    val selectedCommunity: LiveData<Community?>
        get() = _selectedCommunity

    fun setSearchQuery(query: String?) {
        searchQuery.value = query
    }

    fun clearSearch() {
        searchQuery.value = null
    }

    fun selectCommunity(community: Community) {
        _selectedCommunity.value = community
    }
}
