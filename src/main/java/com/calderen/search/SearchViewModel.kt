/*
 * Drives a search screen from two LiveData inputs: the typed query and the current search type.
 * Autocomplete results follow the query and pick a repository by the type read at that moment. The
 * list of recent queries follows the type alone. The save, delete and source methods send each
 * action to the repository call for the active type, and a nested factory builds the model from
 * its two repositories. Set a type before searching, because a query emitted with no type falls
 * back to post autocomplete and saveQuery then stores nothing.
 */
package com.calderen.search

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calderen.core.analytics.StatType
import com.calderen.core.analytics.Stats
import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.main.model.SearchAutocomplete
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.api.main.model.search.SearchQuery
import com.calderen.core.api.main.model.search.SearchSource
import com.calderen.core.model.SearchType
import com.calderen.core.repository.ISORepo
import com.calderen.core.repository.SearchRepo
import com.calderen.core.util.AbsentLiveData
import com.calderen.core.util.Resource

class SearchViewModel(private val searchRepo: SearchRepo, private val isoRepo: ISORepo) : ViewModel() {

    private val query = MutableLiveData<String>()
    private val searchType = MutableLiveData<SearchType>()
    val autocompleteResults: LiveData<Resource<List<SearchAutocomplete>>>
    val recentQueries: LiveData<List<SearchQuery>>


    init {
        // searchType is only read here, not observed, so changing the type does not refresh
        // autocomplete until the query is set again.
        autocompleteResults = Transformations.switchMap<String, Resource<List<SearchAutocomplete>>>(query) { query ->
            if (TextUtils.isEmpty(query))
                return@switchMap AbsentLiveData.create()

            when (searchType.value) {
                SearchType.Community -> return@switchMap searchRepo.autocompleteCommunityQueries(query)
                SearchType.ISO -> return@switchMap isoRepo.getAutocompleteISOsLiveData(query)
                SearchType.User -> return@switchMap searchRepo.autocompleteUsers(query)
                else -> return@switchMap searchRepo.autocompletePostQueries(query)
            }
        }
        recentQueries = Transformations.switchMap(searchType) { type ->
            if (type == SearchType.Post) return@switchMap searchRepo.getPostRecentQueries()
            if (type == SearchType.ISO) return@switchMap searchRepo.getISORecentQueries()
            if (type == SearchType.User) return@switchMap searchRepo.getUserRecentQueries()
            if (type == SearchType.Topic) return@switchMap searchRepo.getTopicRecentQueries()

            // Community and any type not matched above show community recent queries.
            return@switchMap searchRepo.getCommunityRecentQueries()
        }
    }

    fun search(queryParam: String) {
        // An empty string is ignored here, so only clearQuery can reset the query to empty.
        if (queryParam.length == 0)
            return

        query.value = queryParam
    }

    fun clearQuery() {
        query.value = ""
    }

    fun deleteRecentQuery(searchQuery: SearchQuery) {
        // Community is the default stat, used for community entries and any type not matched
        // below; for example, a Topic entry records StatType.TOPIC.
        var statType = StatType.COMMUNITY
        val type = searchQuery.type

        if (type == SearchType.ISO) {
            statType = StatType.ISO
        } else if (type == SearchType.Post) {
            statType = StatType.POST
        } else if (type == SearchType.User) {
            statType = StatType.USER
        } else if (type == SearchType.Topic) {
            statType = StatType.TOPIC
        }

        // The stat is recorded before the delete is requested.
        Stats.onPrevSearchDelete(statType)

        searchRepo.deleteQuery(searchQuery)
    }

    fun saveCommunityQuery(community: Community?) {
        searchRepo.insertCommunityQuery(community)
    }

    fun saveQuery(queryParam: String) {
        // With no type set, or a type not matched below, nothing is saved.
        val st = searchType.value
        if (st == SearchType.Post)
            searchRepo.insertPostQuery(queryParam)
        else if (st == SearchType.ISO)
            searchRepo.insertISOQuery(queryParam)
        else if (st == SearchType.User)
            searchRepo.insertUserQuery(queryParam)
        else if (st == SearchType.Topic)
            searchRepo.insertTopicQuery(queryParam)
        else if (st == SearchType.Community)
            searchRepo.insertCommunityQuery(queryParam)
    }

    fun savePlainQuery(queryParam: String?) {
        // Unlike saveQuery, this saves anything that is not Topic or ISO as a post query,
        // including User, Community or no type.
        if (searchType.value == SearchType.Topic)
            searchRepo.insertTopicQuery(queryParam)
        else if (searchType.value == SearchType.ISO)
            searchRepo.insertISOQuery(queryParam)
        else
            searchRepo.insertPostQuery(queryParam)
    }

    fun saveUserQuery(simplePerson: SimplePerson?) {
        searchRepo.insertUserQuery(simplePerson)
    }

    fun setSearchSource(source: SearchSource) {
        // Each named source maps to one type, and every other source selects User; for example,
        // SearchSourceTrades gives Post.
        searchType.value = if (source == SearchSource.SearchSourceCommunities)
            SearchType.Community
        else if (source == SearchSource.SearchSourceISOs)
            SearchType.ISO
        else if (source == SearchSource.SearchSourceTopics)
            SearchType.Topic
        else if (source == SearchSource.SearchSourceTrades)
            SearchType.Post
        else
            SearchType.User
    }

    fun setSearchType(type: SearchType) {
        searchType.value = type
    }


    class SearchViewModelFactory(
        private val searchRepo: SearchRepo,
        private val isoRepo: ISORepo
    ) :
        ViewModelProvider.NewInstanceFactory() {

        /**
         * Ignores modelClass and always returns a SearchViewModel, so it must only be asked for
         * that class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SearchViewModel(searchRepo, isoRepo) as T
        }
    }
}
