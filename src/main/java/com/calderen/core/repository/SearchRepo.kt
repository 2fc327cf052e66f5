/*
 * Serves the search screens. Three autocomplete methods each enqueue one Retrofit call and post a
 * Resource-wrapped suggestion list into a new LiveData. Recent queries are read straight from
 * SearchQueryDao, and they are written or deleted on the disk IO executor. Three paged searches
 * build a LivePagedList from a data source factory, with fetching done on the network executor.
 * Their loading state, refresh state and total count follow whichever data source the factory
 * currently publishes. One shared repository is created lazily by getInstance.
 */
package com.calderen.core.repository

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.calderen.core.AppExecutors
import com.calderen.core.api.BunzApi
import com.calderen.core.api.communities.BunzCommunityClient
import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.communities.response.CommunitiesResponse
import com.calderen.core.api.datasource.communities.SearchCommunityDataSoureFactory
import com.calderen.core.api.datasource.communities.SearchTopicDataSourceFactory
import com.calderen.core.api.datasource.SearchUserDataSourceFactory
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.PagedFeed
import com.calderen.core.api.main.model.SearchAutocomplete
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.api.main.model.search.SearchQuery
import com.calderen.core.api.main.response.ItemAutoCompleteResponse
import com.calderen.core.api.main.response.SimpleUsersResponse
import com.calderen.core.db.AppDatabase
import com.calderen.core.db.dao.SearchQueryDao
import com.calderen.core.model.SearchMeta
import com.calderen.core.model.SearchType
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.Resource

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Apart from dao, the class keeps no state between calls. Each method either returns a new
 * LiveData or PagedFeed, or schedules background work and returns at once, so callers see results
 * only by observing what is returned.
 */
class SearchRepo(private val executor: AppExecutors, private val database: AppDatabase, private val bunzClient: BunzClient, private val bunzCommunityClient: BunzCommunityClient) {
    /**
     * Fetched once at construction and shared by every read and write below.
     */
    private val dao: SearchQueryDao = database.recentQueryDao()

    /**
     * The call is asynchronous, so the LiveData returned here has no value yet; the callback fills
     * it later. postValue is used because it may be called from any thread.
     */
    fun autocompleteCommunityQueries(query: String): LiveData<Resource<List<SearchAutocomplete>>> {
        val data = MutableLiveData<Resource<List<SearchAutocomplete>>>()

        bunzCommunityClient.autocompleteCommunity(query).enqueue(object : Callback<CommunitiesResponse> {
            override fun onResponse(call: Call<CommunitiesResponse>, response: Response<CommunitiesResponse>) {
                // A null body, which Retrofit returns for any non-2xx response, is posted as an
                // error so observers of this LiveData still get a value for this query.
                val res = response.body()
                if (res == null) data.postValue(Resource.error(response.message(), null))
                res?.let {
                    // A body with isSuccess false is still a 2xx reply. Its error code is turned
                    // into a user-facing message and posted as apiError rather than error.
                    if(res.isSuccess) {
                        // Capacity is preset to the number of communities, so for example 7
                        // communities give 7 suggestions with no regrowth.
                        val suggestions = ArrayList<SearchAutocomplete>(it.communities.size)
                        it.communities.forEach {
                            val suggestion = SearchAutocomplete(it.title, SearchType.Community)
                            // The first slot of SearchMeta carries the whole Community and the
                            // person slot is left null, so a picked suggestion can open that
                            // community directly.
                            suggestion.meta = SearchMeta(it, null)
                            suggestions.add(suggestion)
                        }
                        data.postValue(Resource.success(suggestions))
                    } else{
                        data.postValue(Resource.apiError(ErrorMessageManager.getErrorMessage(it.error)))
                    }
                }
            }

            override fun onFailure(call: Call<CommunitiesResponse>, t: Throwable) {
                // A throwable without a message is posted with an empty string as its text.
                data.postValue(Resource.error(t.message?:"", null))
            }

        })
        return data
    }

    fun autocompletePostQueries(query: String):LiveData<Resource<List<SearchAutocomplete>>> {
        val res = MutableLiveData<Resource<List<SearchAutocomplete>>>()
        bunzClient.autocompleteItems(query).enqueue(object : Callback<ItemAutoCompleteResponse> {
            override fun onResponse(call: Call<ItemAutoCompleteResponse>, response: Response<ItemAutoCompleteResponse>) {
                // A null body posts nothing here, so a non-2xx reply leaves the returned LiveData
                // without a value.
                response.body()?.let {
                    if(it.isSuccess)
                       // map returns the same suggestion objects the server sent, each retagged in
                       // place as Post, instead of building new ones.
                       res.postValue(Resource.success(it.suggestions.map { search -> search.type = SearchType.Post; search }))
                    else
                        res.postValue(Resource.apiError(ErrorMessageManager.getErrorMessage(it.error)))
                }
            }

            override fun onFailure(call: Call<ItemAutoCompleteResponse>, t: Throwable) {
                res.postValue(Resource.error(t.message?:"", null))
            }

        })


        return res
    }

    /**
     * Suggestions show the username and carry the SimplePerson in the second SearchMeta slot,
     * mirroring how communities use the first slot.
     */
    fun autocompleteUsers(text: String): LiveData<Resource<List<SearchAutocomplete>>> {
        val res = MutableLiveData<Resource<List<SearchAutocomplete>>>()
        bunzClient.autoCompleteUsers(text).enqueue(object: Callback<SimpleUsersResponse> {
            override fun onFailure(call: Call<SimpleUsersResponse>, t: Throwable) {
                res.postValue(Resource.error(t.message?:"", null))
            }

            override fun onResponse(call: Call<SimpleUsersResponse>, response: Response<SimpleUsersResponse>) {
                response.body()?.let {
                    if(it.isSuccess){
                        val autoCompleteSuggestions = mutableListOf<SearchAutocomplete>()
                        for(user in it.users){
                            val suggestion = SearchAutocomplete(user.username, SearchType.User)
                            suggestion.meta = SearchMeta(null, user)
                            autoCompleteSuggestions.add(suggestion)
                        }
                        res.postValue(Resource.success(autoCompleteSuggestions))
                    } else{
                        res.postValue(Resource.apiError(ErrorMessageManager.getErrorMessage(it.error)))
                    }
                }
            }
        })

        return res
    }

    /**
     * Runs outside a transaction on the disk IO executor, and the caller gets no completion
     * signal.
     */
    fun clearQueries() {
        executor.diskIO().execute {
            dao.clearAll()
        }
    }

    fun deleteQuery(query: SearchQuery) {
        executor.diskIO().execute {
            database.runInTransaction{
                dao.deleteQuery(query)
            }
        }
    }

    /**
     * The DAO's LiveData is handed back unchanged. This layer adds no filtering, copying or thread
     * switch.
     */
    fun getCommunityRecentQueries(): LiveData<List<SearchQuery>> {
        return dao.communityQueries
    }

    fun getISORecentQueries(): LiveData<List<SearchQuery>> {
        return dao.iSOQueries
    }

    fun getPostRecentQueries(): LiveData<List<SearchQuery>> {
        return dao.postQueries
    }

    fun getTopicRecentQueries(): LiveData<List<SearchQuery>> {
        return dao.topicQueries
    }

    fun getUserRecentQueries(): LiveData<List<SearchQuery>> {
        return dao.userQueries
    }

    /**
     * A null community is dropped before any background work is scheduled.
     */
    fun insertCommunityQuery(community: Community?) {
        if (community == null) return
        executor.diskIO().execute {
            database.runInTransaction {
                dao.insertCommunityQuery(community)
            }
        }
    }

    /**
     * Only null is rejected, so an empty string is still stored as an ISO query. insertPostQuery
     * and insertTopicQuery drop such a string.
     */
    fun insertISOQuery(text: String?) {
        text?.let {
            executor.diskIO().execute {
                database.runInTransaction {
                    dao.insertQuery(SearchQuery(it, SearchType.ISO))
                }
            }
        }

    }

    fun insertPostQuery(text: String?) {
        if (text.isNullOrEmpty()) return
        // The SearchQuery is built on the caller's thread and captured by the lambda that runs
        // later on the disk executor.
        val searchQuery = SearchQuery(text, SearchType.Post)
        executor.diskIO().execute {
            database.runInTransaction {
                dao.insertQuery(searchQuery)
            }
        }
    }

    fun insertTopicQuery(text: String?) {
        if (text.isNullOrEmpty()) return
        val searchQuery = SearchQuery(text, SearchType.Topic)
        executor.diskIO().execute {
            database.runInTransaction {
                dao.insertQuery(searchQuery)
            }
        }
    }

    fun insertUserQuery(person: SimplePerson?) {
        if (person == null) return
        executor.diskIO().execute {
            database.runInTransaction {
                dao.insertUserQuery(person)
            }
        }
    }

    /**
     * Pages hold 10 items. With placeholders off, the list contains only loaded items and grows as
     * later pages arrive.
     */
    fun searchCommunities(query: String): PagedFeed<Community> {
        val factory = SearchCommunityDataSoureFactory(bunzCommunityClient, query, executor)
        val pagedListConfig = PagedList.Config.Builder()
                .setPageSize(10)
                .setEnablePlaceholders(false)
                .build()

        // Page fetches run on the network executor, not on the thread that observes the list.
        val pagedList = LivePagedListBuilder(factory, pagedListConfig)
                .setFetchExecutor(executor.networkIO())
                .build()

        // switchMap re-subscribes whenever the factory publishes a new data source, so state from
        // a source created after refresh still reaches observers. refresh invalidates the current
        // source, and the paged list then asks the factory for a new one. refresh and retry do
        // nothing while no source exists yet.
        var feed = PagedFeed<Community>(
                pagedList = pagedList,
                networkState = Transformations.switchMap(factory.sourceLiveData) { it.networkState },
                refreshState = Transformations.switchMap(factory.sourceLiveData!!) { it.initialLoad},
                refresh = { factory.sourceLiveData.value?.invalidate()},
                retry = { factory.sourceLiveData.value?.retry() })


        // Set after construction and follows the current source in the same way as the other state
        // streams.
        feed.totalCount = Transformations.switchMap(factory.sourceLiveData!!){ ds -> ds.totalCount}
        return feed
    }


    /**
     * Same wiring as searchCommunities, also with pages of 10, but the factory yields Topic items.
     */
    fun searchTopics(query: String): PagedFeed<Topic> {
        val factory = SearchTopicDataSourceFactory(bunzCommunityClient, query, executor)
        val pagedListConfig = PagedList.Config.Builder()
                .setPageSize(10)
                .setEnablePlaceholders(false)
                .build()

        val pagedList = LivePagedListBuilder(factory, pagedListConfig)
                .setFetchExecutor(executor.networkIO())
                .build()

        var feed = PagedFeed<Topic>(
                pagedList = pagedList,
                networkState = Transformations.switchMap(factory.sourceLiveData) { it.networkState },
                refreshState = Transformations.switchMap(factory.sourceLiveData!!) { it.initialLoad},
                refresh = { factory.sourceLiveData.value?.invalidate()},
                retry = { factory.sourceLiveData.value?.retry() })


        feed.totalCount = Transformations.switchMap(factory.sourceLiveData!!){ ds -> ds.totalCount}
        return feed
    }

    /**
     * Uses the main client rather than the community client, with pages of 20 instead of 10.
     */
    fun searchUsers(query: String): PagedFeed<SimplePerson> {
        val factory = SearchUserDataSourceFactory(bunzClient, query, executor)
        val pagedListConfig = PagedList.Config.Builder()
                .setPageSize(20)
                .setEnablePlaceholders(false)
                .build()

        val pagedList = LivePagedListBuilder(factory, pagedListConfig)
                .setFetchExecutor(executor.networkIO())
                .build()

        var feed = PagedFeed<SimplePerson>(
                pagedList = pagedList,
                networkState = Transformations.switchMap(factory.sourceLiveData) { it.networkState },
                refreshState = Transformations.switchMap(factory.sourceLiveData!!) { it.initialLoad},
                refresh = { factory.sourceLiveData.value?.invalidate()},
                retry = { factory.sourceLiveData.value?.retry() })


        feed.totalCount = Transformations.switchMap(factory.sourceLiveData!!){ ds -> ds.totalCount}
        return feed
    }

    /**
     * The given SearchQuery is passed unchanged to the DAO inside a transaction.
     */
    fun updateQuery(query: SearchQuery) {
        executor.diskIO().execute {
            database.runInTransaction {
                dao.updateQuery(query)
            }
        }
    }


    /**
     * This overload stores raw text rather than a SimplePerson. Null is ignored, but an empty
     * string is passed through.
     */
    fun insertUserQuery(text: String?) {
        text?.let {
            executor.diskIO().execute {
                database.runInTransaction{
                    dao.insertUserQuery(it)
                }
            }
        }
    }

    /**
     * This is the text counterpart of insertCommunityQuery(Community?), with the same null-only
     * check as insertUserQuery(String?).
     */
    fun insertCommunityQuery(text: String?) {
        text?.let {
            executor.diskIO().execute {
                database.runInTransaction {
                    dao.insertCommunityQuery(it)
                }
            }
        }
    }



    companion object {

        /**
         * Read and written only inside the class-level synchronized block in getInstance.
         */
        private var instance: SearchRepo? = null

        /**
         * Only the first call's context is used to open the database; contexts passed in later
         * calls are ignored once instance is set.
         */
        fun getInstance(context: Context): SearchRepo {
            return synchronized(SearchRepo::class.java) {
                if (instance == null) {
                    instance = SearchRepo(
                            AppExecutors.getInstance(),
                            AppDatabase.getAppDatabase(context),
                            BunzApi.getBunzClient(),
                            BunzApi.getBunzCommunityClient()
                    )
                }
                // The assertion holds because instance was either non-null already or assigned
                // just above, while the same lock was held.
                instance!!
            }

        }
    }
}
