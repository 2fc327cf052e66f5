/*
 * Loads item feeds (the home feed by location, category and filtered searches, collections and
 * trending items) from the API and keeps items and feed entries in the local database using the
 * disk executor. Home and search pages merge native ads from a shared AdLoader with ads the server
 * already placed, all wrapped as FeedContent. When a page arrives before any native ad, it is
 * parked in lastResponse and finished later by the ad callbacks, which post to
 * lastItemsNetworkState. Paged methods return a KeyPagedFeed that pairs a Resource stream of
 * content with an AdPageData stream carrying the next cursors. Feature flags observed from
 * AuthUserRepo decide whether home and search pages request native ads, and the like, delete and
 * add operations update both the server and the local tables.
 */
package com.calderen.core.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.calderen.core.AppExecutors
import com.calderen.core.analytics.Stats
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.AdPageData
import com.calderen.core.api.main.model.FeedContent
import com.calderen.core.api.main.model.Item
import com.calderen.core.api.main.model.KeyPagedFeed
import com.calderen.core.api.main.model.search.SearchFilters
import com.calderen.core.api.main.response.AdsItemsResponse
import com.calderen.core.api.main.response.ApiResponse
import com.calderen.core.api.main.response.BaseResponse
import com.calderen.core.api.main.response.CollectionResponse
import com.calderen.core.api.main.response.FeatureFlagsResponse
import com.calderen.core.api.main.response.ItemsResponse
import com.calderen.core.db.AppDatabase
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.Resource
import com.calderen.core.util.network.NetworkBoundResource
import com.calderen.core.util.network.NetworkState
import com.calderen.core.util.network.RateLimiter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * adBuilder is not kept as a field; init uses it only to register the ad callbacks and build
 * adLoader.
 */
class ItemRepo(
    internal val executor: AppExecutors,
    internal val database: AppDatabase,
    internal val bunzClient: BunzClient,
    adBuilder: AdLoader.Builder
) {

    /**
     * Native ads for the current page. Each getItems call and each ad-enabled createCall clears
     * this list, the loaded-ad callback fills it, and the feed builders read it.
     */
    private val nativeAds = mutableListOf<NativeAd>()

    /**
     * A successful page held back because no native ad had arrived yet. getItems sets it to null
     * on failure or on an API error.
     */
    private var lastResponse: AdsItemsResponse? = null
    /**
     * The stream that generateFeedContentWithNativeAds posts to. Each getItems call and each
     * ad-enabled createCall replaces it, so ad-merged results go to the most recent of those
     * requests.
     */
    private var lastItemsNetworkState: MutableLiveData<Resource<List<FeedContent>>>? = null

    /**
     * These ad flags start as true and are overwritten by every setFeatureFlags call. Requests
     * made before the first flags arrive therefore use true.
     */
    private var homeFeedAd = true
    private var homeFeedTwoAds = true
    private var searchResultsAd = true

    private var adLoader: AdLoader? = null

    internal val itemDao = database.itemDao()

    /**
     * Rate limiter with a one-minute window, keyed by the coordinate array. listTrendingItems
     * checks it and resets the key for those coordinates when a fetch fails.
     */
    internal val trendingLimit = RateLimiter<DoubleArray>(1, TimeUnit.MINUTES)

    init {
        // Native ads arrive one at a time. While it.isLoading() is true, each ad is only collected. After
        // that, a parked response, if any, is turned into the feed with the collected ads.
        adBuilder.forNativeAd(NativeAd.OnNativeAdLoadedListener { ad ->
            nativeAds.add(ad)
            adLoader?.let {
                if (it.isLoading()) {
                    return@OnNativeAdLoadedListener
                }
            }

            // If no page is parked yet, the ad simply stays in nativeAds until generateFeedContent
            // reads it.
            lastResponse?.let {
                generateFeedContentWithNativeAds(it)
            }
        })

        adBuilder.withAdListener(object : AdListener() {
            // A failed ad load still releases any parked page, using whatever native ads have
            // already arrived, possibly none.
            override fun onAdFailedToLoad(adError: LoadAdError) {
                lastResponse?.let {
                    generateFeedContentWithNativeAds(it)
                }
            }
        })

        // This is assigned only after both callbacks are registered, and the callbacks read it
        // through adLoader?.let. If an ad callback runs while this is still null, the it.isLoading() check
        // is skipped.
        adLoader = adBuilder.build()

        val authUserRepo = AuthUserRepo.getInstance()
        // observeForever keeps this observer for the whole life of the repository, and each
        // non-null emission resets all three ad flags.
        authUserRepo.observeFeatureFlags().observeForever(object : Observer<FeatureFlagsResponse?> {
            override fun onChanged(data: FeatureFlagsResponse?) {
                data?.let { setFeatureFlags(it) }
            }
        })
    }


    /**
     * Runs a search request and turns a successful body into FeedContent. With showAd set, it also
     * starts a native-ad load and may park the page until an ad arrives. A properties object with
     * "query" = "bike" gets an ad request keyworded "bike".
     */
    private fun createCall(
        properties: JsonObject, networkLiveData: MutableLiveData<Resource<List<FeedContent>>>,
        pageDataLive: MutableLiveData<AdPageData>, showAd: Boolean = false
    ) {

        if (showAd) {
            lastItemsNetworkState = networkLiveData

            // The list is cleared even when the loader is busy, so ads from a load that is still
            // running end up in this page's list.
            nativeAds.clear()
            adLoader?.let {
                if (it.isLoading()) {
                    return@let
                }

                val request = run {
                    if (properties.has("query")) {
                        val builder = AdRequest.Builder()
                        builder.addKeyword(properties["query"].asString)
                        builder.build()
                    } else AdRequest.Builder().build()
                }

                // Search always requests up to two native ads; homeFeedTwoAds plays no part here.
                adLoader?.loadAds(request, 2)
            }
        }

        bunzClient.searchItems(properties).enqueue(object : Callback<AdsItemsResponse> {

            override fun onResponse(
                call: Call<AdsItemsResponse>,
                response: Response<AdsItemsResponse>
            ) {

                // A non-2xx response posts nothing, so the caller's stream keeps whatever value it
                // last held.
                if (!response.isSuccessful) return

                response.body()?.let { body ->
                    if (body.isSuccess) {
                        pageDataLive.postValue(
                            AdPageData(
                                body.count,
                                body.cursor,
                                body.adCursor,
                                body.isMore
                            )
                        )

                        // With showAd false, the page is delivered at once, with server ads but no
                        // native ads. With showAd true and no ad yet, delivery waits for an ad
                        // callback.
                        if (showAd && nativeAds.isEmpty()) {
                            lastResponse = body
                        } else {
                            val list = generateFeedContent(body, showAd)
                            networkLiveData.postValue(Resource.success(list))
                        }
                    } else {
                        val msg = ErrorMessageManager.getErrorMessage(body.error)
                        networkLiveData.setValue(Resource.apiError(msg))
                    }
                }
            }

            override fun onFailure(call: Call<AdsItemsResponse>, t: Throwable) {
                networkLiveData.value = Resource.error(t.message ?: "", null)
            }
        })
    }

    /**
     * Builds the page in a fixed order: items first, then native ads at fixed positions, then
     * server ads at their own ad.position indices. Later inserts shift earlier ones. Example: with
     * 20 items, a native ad at index 10 and a server ad at position 5, the native ad moves to
     * index 11. Each ad.position must be at most the list size at the time of its insert.
     */
    private fun generateFeedContent(response: AdsItemsResponse, generateAds: Boolean = false): List<FeedContent> {
        val feedContentList = ArrayList<FeedContent>()
        val items = response.items
        items.forEach { item ->
            feedContentList.add(FeedContent(item))
        }

        // An empty page gets no ads of either kind, and the empty list is still cached and
        // returned.
        if (items.isNotEmpty()) {
            val ads = response.ads
            if (generateAds) {
                generateNativeAdContents(feedContentList, ads.isEmpty())
            }
            ads.forEach { ad ->
                val adFeedContent = FeedContent(ad)
                feedContentList.add(ad.position, adFeedContent)
            }
        }

        // The cache write runs in the background, and the list is returned without waiting for it.
        // The stored feed entries include the ad entries.
        executor.diskIO().execute {
            database.runInTransaction {
                itemDao.insertPosts(items)
                itemDao.insertFeedContents(feedContentList)
            }
        }

        return feedContentList
    }

    /**
     * Builds the page the same way as generateFeedContent with native ads enabled. It runs from
     * the ad callbacks and posts the result instead of returning it.
     */
    private fun generateFeedContentWithNativeAds(response: AdsItemsResponse) {
        val feedContentList = ArrayList<FeedContent>()
        val items = response.items
        items.forEach { item ->
            feedContentList.add(FeedContent(item))
        }

        if (items.isNotEmpty()) {
            val ads = response.ads
            generateNativeAdContents(feedContentList, ads.isEmpty())
            ads.forEach { ad ->
                val adFeedContent = FeedContent(ad)
                feedContentList.add(ad.position, adFeedContent)
            }
        }

        executor.diskIO().execute {
            database.runInTransaction {
                itemDao.insertPosts(items)
                itemDao.insertFeedContents(feedContentList)
            }
        }


        // If a newer request has replaced lastItemsNetworkState since this page was parked, the
        // page is posted to that newer request's stream.
        lastItemsNetworkState?.postValue(Resource.success(feedContentList))
    }

    // Only one native ad is placed when the response already carries feed ads
    private fun generateNativeAdContents(
        feedContentList: ArrayList<FeedContent>,
        feedAdsEmpty: Boolean
    ) {
        // Example with two native ads and 20 items: with no server ads they go to indices 10 and
        // 16; with server ads present only the first is placed, at 10. With 8 items, size 8 is
        // below 10, so the first ad is appended at index 8. Size 9 is below 16, so the second ad
        // is appended too.
        var pos = AD_POS_FIRST
        nativeAds.forEach { ad ->
            val adFeedContent = FeedContent(ad)
            if (feedContentList.size >= pos) {
                feedContentList.add(pos, adFeedContent)
            } else {
                feedContentList.add(adFeedContent)
            }

            if (!feedAdsEmpty) {
                return
            }
            pos = AD_POS_SECOND
        }
    }

    /**
     * Always stores the item. It adds a feed entry only when getPostFeedContent finds none, or
     * when that entry's item has the same placeId as the new item.
     */
    fun addItemToDb(item: Item) {
        executor.diskIO().execute {
            database.runInTransaction {
                itemDao.insertPost(item)
                val postFeedContent = itemDao.getPostFeedContent()
                if (postFeedContent == null) {
                    itemDao.insertFeedContent(FeedContent(item))
                } else {
                    val postItem = postFeedContent.item
                    if (postItem != null && postItem.placeId == item.placeId) {
                        itemDao.insertFeedContent(FeedContent(item))
                    }
                }
            }
        }
    }

    fun clearFeedContents() {
        executor.diskIO().execute {
            database.runInTransaction {
                itemDao.clearFeedContents()
            }
        }
    }

    fun clearTrendingItems() {
        executor.diskIO().execute {
            database.runInTransaction {
                itemDao.clearTrendingPosts()
            }
        }
    }

    /**
     * Reports an empty error message when liveItem holds no item. The delete stat is recorded
     * before the request is sent, so it is counted even when the delete fails.
     */
    fun deleteItem(liveItem: MutableLiveData<Item>): LiveData<NetworkState> {
        val result = MutableLiveData<NetworkState>()

        val item = liveItem.value
        if (item == null) {
            result.postValue(NetworkState.error(""))
            return result
        }

        Stats.onPostDelete(item.id)

        val properties = JsonObject()
        properties.addProperty("_id", item.id)

        bunzClient.deletePost(properties).enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {

                // A missing body, as on a non-2xx response, posts nothing, and result never
                // receives a value.
                response.body()?.let { body ->
                    if (body.isSuccess) {
                        executor.diskIO().execute {
                            database.runInTransaction {
                                itemDao.deletePost(item)
                                itemDao.deleteFeedContent(FeedContent(item))
                                // LOADED is posted only after the local post and its feed entry
                                // have been removed, inside the transaction.
                                result.postValue(NetworkState.LOADED)
                            }
                        }
                    } else {
                        val msg = ErrorMessageManager.getErrorMessage(body.error)
                        result.setValue(NetworkState.apiError(msg))
                    }
                }

            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                // A cancelled call reports nothing.
                if (!call.isCanceled) {
                    result.setValue(NetworkState.error(t.message))
                }
            }
        })

        return result
    }


    /**
     * Collection pages use no cache and no ads. The ad cursor in AdPageData is always null, and
     * "more" comes from hasMore().
     */
    fun getCollectionItems(
        id: String,
        cursor: String?
    ): KeyPagedFeed<FeedContent> {

        val networkLiveData = MutableLiveData<Resource<List<FeedContent>>>()
        networkLiveData.postValue(Resource.loading(null))

        val pageDataLive = MutableLiveData<AdPageData>()

        bunzClient.getCollection(id, PAGE_SIZE, cursor)
            .enqueue(object : Callback<CollectionResponse> {
                override fun onFailure(call: Call<CollectionResponse>, t: Throwable) {
                    networkLiveData.setValue(Resource.error(t.message ?: "", null))
                }

                override fun onResponse(
                    call: Call<CollectionResponse>,
                    response: Response<CollectionResponse>
                ) {
                    // A non-2xx response leaves the stream at loading.
                    if (!response.isSuccessful) return

                    response.body()?.let {
                        if (it.isSuccess) {
                            val adPageData =
                                AdPageData(it.count, it.cursor, null, it.hasMore())
                            pageDataLive.postValue(adPageData)

                            val feedContentList = it.items.map { item -> FeedContent(item) }
                            networkLiveData.postValue(
                                Resource.success(feedContentList)
                            )
                        } else {
                            val msg = ErrorMessageManager.getErrorMessage(it.error)
                            networkLiveData.setValue(Resource.apiError(msg))
                        }
                    }
                }
            })

        return KeyPagedFeed(networkLiveData, pageDataLive)
    }

    /**
     * coords must hold at least two values; the first two are sent as strings. Example: [43.6,
     * -79.4] becomes ["43.6", "-79.4"].
     */
    fun getItems(
        coords: DoubleArray,
        distanceKM: Int,
        prevCursor: String?,
        prevAdCursor: String?
    ): KeyPagedFeed<FeedContent> {

        val properties = JsonObject()

        val coordsProp = JsonArray()
        coordsProp.add(coords[0].toString())
        coordsProp.add(coords[1].toString())
        properties.add("coords", coordsProp)

        properties.addProperty("distanceKM", distanceKM)

        properties.addProperty("limit", PAGE_SIZE)

        prevCursor?.let {
            properties.addProperty("cursor", it)
        }

        prevAdCursor?.let {
            properties.addProperty("adCursor", it)
        }

        // The list is cleared even when the loader is busy, so ads from the earlier load count
        // toward this page.
        nativeAds.clear()
        adLoader?.let {
            // Ads are requested only when it.isLoading() is false and the home feed flag is on: two ads
            // when homeFeedTwoAds is set, otherwise one.
            if (!it.isLoading() && homeFeedAd) {
                val numberOfAds = if (homeFeedTwoAds)
                    2
                else
                    1

                val request = AdRequest.Builder().build()
                adLoader?.loadAds(request, numberOfAds)
            }
        }

        val networkLiveData = MutableLiveData<Resource<List<FeedContent>>>()
        lastItemsNetworkState = networkLiveData
        networkLiveData.postValue(Resource.loading(null))


        // Only the first page, where prevCursor is null, sets up a read of the cached feed; later
        // pages skip it.
        prevCursor ?: run {
            val resultAndNewSearch = MediatorLiveData<List<FeedContent>>()
            val dbSource = itemDao.getFeedContents()
            resultAndNewSearch.addSource(dbSource, object : Observer<List<FeedContent>> {
                override fun onChanged(cachedFeed: List<FeedContent>) {
                    // The source is removed on its first emission, so at most one cached snapshot
                    // is considered.
                    resultAndNewSearch.removeSource(dbSource)
                    if (cachedFeed.isNotEmpty()) {
                        networkLiveData.postValue(Resource.success(cachedFeed))
                    }
                }
            })

        }

        val pageDataLive = MutableLiveData<AdPageData>()

        bunzClient.getItems(properties).enqueue(object : Callback<AdsItemsResponse> {

            override fun onFailure(call: Call<AdsItemsResponse>, t: Throwable) {
                // Dropping the parked page keeps a later ad callback from delivering an older
                // response.
                lastResponse = null
                networkLiveData.setValue(Resource.error(t.message ?: "", null))
            }

            override fun onResponse(
                call: Call<AdsItemsResponse>,
                response: Response<AdsItemsResponse>
            ) {
                if (!response.isSuccessful) return

                response.body()?.let { body ->
                    if (body.isSuccess) {
                        val adPageData =
                            AdPageData(body.count, body.cursor, body.adCursor, body.isMore)
                        // meta is set only for home feed pages.
                        adPageData.meta = body.meta
                        pageDataLive.postValue(adPageData)

                        // Parking depends on homeFeedAd, not on whether ads were actually
                        // requested. If it.isLoading() was true, the page waits for ad callbacks.
                        if (homeFeedAd && nativeAds.isEmpty()) {
                            lastResponse = body
                        } else {
                            // Native ads are merged here even when homeFeedAd is false, if an
                            // earlier load has already put ads into nativeAds.
                            val feedContentList = generateFeedContent(body, true)
                            networkLiveData.postValue(
                                Resource.success(feedContentList)
                            )
                        }
                    } else {
                        lastResponse = null
                        val msg = ErrorMessageManager.getErrorMessage(body.error)
                        networkLiveData.setValue(Resource.apiError(msg))
                    }
                }
            }
        })

        return KeyPagedFeed(networkLiveData, pageDataLive)
    }

    /**
     * The value is filled in asynchronously from the disk executor, so callers must observe it.
     */
    fun getNewPostContent(id: String): LiveData<FeedContent> {
        val resultLiveData = MutableLiveData<FeedContent>()

        executor.diskIO().execute {
            database.runInTransaction {
                val feedContent = itemDao.getFeedContent(id)
                resultLiveData.postValue(feedContent)
            }
        }

        return resultLiveData
    }

    fun listTrendingItems(coords: DoubleArray): LiveData<Resource<List<Item>>> {
        return object : NetworkBoundResource<List<Item>, ItemsResponse>(executor) {

            /**
             * Replaces the whole trending table, clearing it before inserting, so rows from an
             * earlier location do not remain.
             */
            override fun saveCallResult(result: ItemsResponse) {
                itemDao.clearTrendingPosts()
                val items = result.items
                val trendingItems = ArrayList<Item>(items.size)
                // indexInResponse keeps the server's order; for example, the third item gets 2.
                items.forEachIndexed { index, item ->
                    item.indexInResponse = index
                    item.isTrending = true
                    trendingItems.add(item)
                }

                itemDao.insertTrendingPosts(trendingItems)
            }

            override fun shouldFetch(data: List<Item>?): Boolean {
                // Is cached data null or empty OR has it been a while since the last successful check?
                return data === null || data.isEmpty() || trendingLimit.shouldFetch(coords)
            }

            override fun loadFromDb(): LiveData<List<Item>> {
                return itemDao.getTrendingPosts()
            }

            override fun createCall(): LiveData<ApiResponse<ItemsResponse>> {
                val properties = JsonObject()

                val coordsProp = JsonArray()
                coordsProp.add(coords[0].toString())
                coordsProp.add(coords[1].toString())
                properties.add("coords", coordsProp)

                // Trending asks for 40 items, not PAGE_SIZE.
                properties.addProperty("limit", 40)

                return bunzClient.getTrendingItems(properties)
            }

            override fun onFetchFailed() {
                // Resetting the key lets the next call for these coordinates fetch again without
                // waiting a minute.
                trendingLimit.reset(coords)
            }

        }.asLiveData()
    }

    /**
     * Category search calls createCall without showAd, so it gets server ads but never native ads.
     * It does not touch lastItemsNetworkState.
     */
    fun searchCategoryItems(
        categoryKey: String, coords: DoubleArray, distanceKM: Int, prevCursor: String?,
        prevAdCursor: String?
    ): KeyPagedFeed<FeedContent> {

        val properties = JsonObject()

        properties.addProperty("categoryKey", categoryKey)

        val coordsProp = JsonArray()
        coordsProp.add(coords[0].toString())
        coordsProp.add(coords[1].toString())
        properties.add("coords", coordsProp)

        properties.addProperty("distanceKM", distanceKM)

        properties.addProperty("limit", PAGE_SIZE)

        prevCursor?.let {
            properties.addProperty("cursor", it)
        }
        prevAdCursor?.let {
            properties.addProperty("adCursor", it)
        }

        val networkLiveData = MutableLiveData<Resource<List<FeedContent>>>()
        networkLiveData.postValue(Resource.loading(null))

        // Unlike getItems, this cache read is set up on every page, including pages with a cursor.
        val resultAndNewSearch = MediatorLiveData<List<FeedContent>>()
        val dbSource = itemDao.getFeedContentsByCategory(categoryKey)
        resultAndNewSearch.addSource(dbSource, object : Observer<List<FeedContent>> {
            override fun onChanged(cachedFeed: List<FeedContent>) {
                resultAndNewSearch.removeSource(dbSource)
                if (cachedFeed.isNotEmpty()) {
                    networkLiveData.postValue(Resource.success(cachedFeed))
                }
            }
        })

        val pageDataLive = MutableLiveData<AdPageData>()

        createCall(properties, networkLiveData, pageDataLive)
        return KeyPagedFeed(networkLiveData, pageDataLive)
    }


    /**
     * searchResultsAd is read when the call is made, so a flag change affects only later searches.
     */
    fun searchItems(
        searchFilters: SearchFilters, prevCursor: String?,
        prevAdCursor: String?
    ): KeyPagedFeed<FeedContent> {

        val properties = searchFilters.createApiProperties()
        properties.addProperty("limit", PAGE_SIZE)
        prevCursor?.let {
            properties.addProperty("cursor", it)
        }

        prevAdCursor?.let {
            properties.addProperty("adCursor", it)
        }

        val networkLiveData = MutableLiveData<Resource<List<FeedContent>>>()
        networkLiveData.postValue(Resource.loading(null))
        val pageDataLive = MutableLiveData<AdPageData>()
        createCall(properties, networkLiveData, pageDataLive, searchResultsAd)
        return KeyPagedFeed(networkLiveData, pageDataLive)
    }

    /**
     * homeFeedOneAd decides whether the home feed requests ads at all; homeFeedTwoAd only sets the
     * count, two instead of one, when ads are on.
     */
    fun setFeatureFlags(flags: FeatureFlagsResponse) {
        homeFeedAd = flags.features.homeFeedOneAd
        homeFeedTwoAds = flags.features.homeFeedTwoAd
        searchResultsAd = flags.features.searchResultsAd
    }


    /**
     * Changes the like optimistically before the request. Example: a liked item with 5 likes shows
     * as unliked with 4; if the request fails it returns to liked with 5.
     */
    fun toggleLike(liveItem: MutableLiveData<Item>): LiveData<NetworkState> {
        val result = MutableLiveData<NetworkState>()

        val item = liveItem.value
        if (item == null) {
            result.postValue(NetworkState.error(""))
            return result
        }

        val prevStatus = item.isLiked
        item.isLiked = !prevStatus
        if (prevStatus) {
            item.likesCount = item.likesCount.dec()
        } else {
            item.likesCount = item.likesCount.inc()
        }
        liveItem.postValue(item)

        val processResponse = object : Callback<BaseResponse> {
            // Undoes the optimistic like/unlike applied before the request
            private fun revertChange() {
                item.isLiked = !item.isLiked
                if (prevStatus) {
                    item.likesCount = item.likesCount.inc()
                } else {
                    item.likesCount = item.likesCount.dec()
                }
                liveItem.postValue(item)
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {

                // A null body, as on a non-2xx response, is treated as a failure, and the message
                // comes from the HTTP status.
                if (response.body() == null) {
                    revertChange()
                    result.setValue(NetworkState.error(response.message()))
                    return
                }

                response.body()?.let { body ->
                    if (body.isSuccess) {
                        // isLiked already holds the new state, so the stat matches the action that
                        // was sent.
                        if (item.isLiked) {
                            Stats.onPostLike(item.id)
                        } else {
                            Stats.onPostUnlike(item.id)
                        }

                        executor.diskIO().execute {
                            database.runInTransaction {
                                itemDao.upsertPost(item)
                                itemDao.updateItemContent(item)
                            }
                        }
                        // LOADED is posted without waiting for the local write to finish.
                        result.postValue(NetworkState.LOADED)
                    } else {
                        revertChange()

                        val msg = ErrorMessageManager.getErrorMessage(body.error)
                        result.setValue(NetworkState.apiError(msg))
                    }
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                revertChange()

                result.setValue(NetworkState.error(t.message))
            }
        }

        val properties = JsonObject()
        properties.addProperty("_id", item.id)

        // The endpoint follows the state before the toggle: an item that was liked is sent to
        // unlike.
        if (prevStatus == true) {
            bunzClient.unlikePost(properties).enqueue(processResponse)
        } else
            bunzClient.likePost(properties).enqueue(processResponse)


        return result
    }

    /**
     * Makes the same two writes as a successful like toggle.
     */
    fun updateItemInDb(item: Item) {
        executor.diskIO().execute {
            database.runInTransaction {
                itemDao.upsertPost(item)
                itemDao.updateItemContent(item)
            }
        }
    }


    companion object {
        const val PAGE_SIZE = 20 // number of items requested per page
        /**
         * Target indices for the first and second native ads in a page; generateNativeAdContents
         * explains how they are used.
         */
        private const val AD_POS_FIRST = 10
        private const val AD_POS_SECOND = 16

        private var instance: ItemRepo? = null

        /**
         * A new AdLoader.Builder is made on every call but used only on the first. Later calls
         * ignore context and adMobFeedUnitId and return the existing instance.
         */
        fun getInstance(context: Context, adMobFeedUnitId: String): ItemRepo {
            synchronized(ItemRepo::class.java) {
                val adBuilder = AdLoader.Builder(context, adMobFeedUnitId)
                if (instance == null) {
                    instance = ItemRepo(
                        AppExecutors.getInstance(),
                        AppDatabase.getAppDatabase(context),
                        BunzApi.getBunzClient(),
                        adBuilder
                    )
                }
                return instance!!
            }
        }
    }
}
