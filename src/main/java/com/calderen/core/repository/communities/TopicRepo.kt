/*
 * Keeps topic data in the local Room database in step with the community backend, issuing Retrofit
 * calls and handing results to the UI as LiveData, usually wrapped in Resource. Most operations
 * follow the same path: validate input, build a JSON body, enqueue a call, then on success write
 * the returned topic or message on the disk executor inside a transaction while setting success,
 * apiError or error on the returned LiveData. Reads go the other way: getTopic returns the DAO's
 * LiveData at once and refreshes the row from the network in the background when it is missing or
 * stale. The toggle methods also change flags on the Topic object the caller passes in, so that
 * object is state shared with the UI.
 */
package com.calderen.core.repository.communities

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.calderen.core.AppExecutors
import com.calderen.core.api.BunzApi
import com.calderen.core.api.communities.BunzCommunityClient
import com.calderen.core.api.communities.TopicValidator
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.communities.model.TopicMessage
import com.calderen.core.api.communities.response.TopicMessageResponse
import com.calderen.core.api.communities.response.TopicResponse
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.api.main.response.SimpleUsersResponse
import com.calderen.core.db.AppDatabase
import com.calderen.core.db.dao.CommunityDao
import com.calderen.core.db.dao.TopicDao
import com.calderen.core.db.dao.TopicMessageDao
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.Resource
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Obtained through getInstance, which builds one shared instance from the app executors, database
 * and API clients, so every caller works with the same DAOs.
 */
class TopicRepo(private val executor: AppExecutors,
                private val database: AppDatabase,
                private val bunzClient: BunzClient,
                private val bunzCommunityClient: BunzCommunityClient) {

    /**
     * DAOs are taken once from the database; each write below also goes through
     * database.runInTransaction so that paired updates, such as a community count plus a topic
     * row, commit together.
     */
    private val communityDao: CommunityDao = database.communityDao()
    private val topicDao: TopicDao = database.topicDao()
    private val topicMessageDao: TopicMessageDao = database.topicMessageDao()

    /**
     * Background refresh used by getTopic; it has no return value and reports nothing, and the
     * only visible result is the DAO LiveData changing once the upsert lands.
     */
    private fun fetchNewTopic(communityId: Int, topicId: Int){
        bunzCommunityClient.getTopic(communityId, topicId).enqueue(object : Callback<TopicResponse> {
            // Network failures are dropped, so a missing topic stays missing and a stale one stays
            // stale until getTopic is called again.
            override fun onFailure(call: Call<TopicResponse>, t: Throwable) {
            }
            override fun onResponse(call: Call<TopicResponse>, response: Response<TopicResponse>) {
                if(response.isSuccessful) {
                    response.body()?.let { responseBody ->
                        if (responseBody.isSuccess) {
                            executor.diskIO().execute {
                                database.runInTransaction {
                                    // Stamping lastFetched with the current time is what
                                    // getTopic's staleness check reads later; without it a
                                    // refreshed row would look old and be fetched again.
                                    responseBody.topic.apply { lastFetched = System.currentTimeMillis() }.also {
                                        topicDao.upsertTopic(it)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Emits the matched users only when the server reports success; on any failure the LiveData
     * never gets a value.
     */
    fun autocompleteUsers(text: String): LiveData<List<SimplePerson>>{
        val liveData = MutableLiveData<List<SimplePerson>>()
        bunzClient.autoCompleteUsers(text).enqueue(object: Callback<SimpleUsersResponse>{
            override fun onFailure(call: Call<SimpleUsersResponse>, t: Throwable) {
            }
            override fun onResponse(call: Call<SimpleUsersResponse>, response: Response<SimpleUsersResponse>) {
                response.body()?.apply {
                    if(isSuccess){
                        liveData.value = users
                    }
                }
            }
        })
        return liveData
    }

    /**
     * Runs the suspending createContent call on the IO dispatcher and returns a Resource directly
     * instead of LiveData, so callers await it from a coroutine.
     */
    suspend fun createContentFromUrl(url: String) = withContext(Dispatchers.IO){
        // The request body is shaped as {"content": {"url": url}}.
        val body = JsonObject()
        val content = JsonObject()
        content.addProperty("url", url)
        body.add("content", content)
        val response = bunzCommunityClient.createContent(body)
        if(response.isSuccessful){
            response.body()?.run {
                if(isSuccess){
                    Resource.success(this.content)
                }else{
                    val errorMessage = ErrorMessageManager.getErrorMessage(this.error)
                    Resource.apiError(errorMessage, null)
                }
            } ?: Resource.error("unknown", null)
        }else{
            val errorMessage = ErrorMessageManager.getErrorMessage(response.errorBody())
            Resource.error(errorMessage, null)
        }
    }

    /**
     * Validation happens before any network work, so a bad name costs no request.
     */
    fun createTopic(communityId: Int, name: String, coverPhotoId: String?, contentId: String?): LiveData<Resource<Topic>>{
        val liveData = MutableLiveData<Resource<Topic>>()
        if (!TopicValidator.isTitleLengthValid(name)) {
            // isTitleLengthValid has already failed, so the name is either too short or too long;
            // isTitleShort picks which message to show.
            val errorMessage = if (TopicValidator.isTitleShort(name)) "Name is too short!" else "Name is too long!"
            // Set synchronously before the LiveData is returned; LiveData keeps its last value, so
            // an observer attached afterwards still receives this error.
            liveData.value = Resource.apiError(errorMessage)
            return liveData
        }
        liveData.postValue(Resource.loading(null))
        val body = JsonObject()
        val topic = JsonObject()
        topic.addProperty("name", name)
        // Only one of the two ids is sent: coverPhotoId wins when both are given, and neither is
        // sent when both are null.
        if(coverPhotoId != null){
            topic.addProperty("coverPhotoId", coverPhotoId)
        }else if(contentId != null){
            topic.addProperty("contentId", contentId)
        }
        body.add("topic", topic)
        bunzCommunityClient.createTopic(communityId, body).enqueue(object: Callback<TopicResponse>{
            override fun onFailure(call: Call<TopicResponse>, t: Throwable) {
                liveData.value = Resource.error(t.message ?: "", null)
            }
            override fun onResponse(call: Call<TopicResponse>, response: Response<TopicResponse>) {
                if(response.isSuccessful){
                    response.body()?.apply {
                        if(isSuccess){
                            // The created topic is flagged as a feed item before it is stored and
                            // returned.
                            val newTopic = this.topic.apply { feedItem = true }
                            executor.diskIO().execute {
                                database.runInTransaction {
                                    // The community's topicCount goes up only when that community
                                    // is already cached; otherwise only the topic row is inserted.
                                    communityDao.getCommunity(communityId)?.apply { topicCount += 1 }?.also {
                                        communityDao.upsertCommunity(it)
                                    }
                                    topicDao.insertTopic(newTopic)
                                }
                            }
                            // Success is published right away, without waiting for the disk write
                            // queued above.
                            liveData.value = Resource.success(newTopic)
                        }else{
                            val errorMessage = ErrorMessageManager.getErrorMessage(error)
                            liveData.value = Resource.apiError(errorMessage, null)
                        }
                    }
                }else{
                    val errorMessage = ErrorMessageManager.getErrorMessage(response.errorBody())
                    liveData.value = Resource.error(errorMessage, null)
                }
            }
        })
        return liveData
    }

    /**
     * Mirrors createTopic: on success the cached community's topicCount goes down by one and the
     * topic row is removed by id in the same transaction.
     */
    fun deleteTopic(communityId: Int, topicId: Int): LiveData<Resource<Topic>>{
        val liveData = MutableLiveData<Resource<Topic>>()
        liveData.value = Resource.loading(null)
        bunzCommunityClient.deleteTopic(communityId, topicId).enqueue(object: Callback<TopicResponse>{
            override fun onFailure(call: Call<TopicResponse>, t: Throwable) {
                liveData.value = Resource.error(t.message ?: "", null)
            }
            override fun onResponse(call: Call<TopicResponse>, response: Response<TopicResponse>) {
                if(response.isSuccessful){
                    response.body()?.apply {
                        if(isSuccess){
                            // The UI is told about success before the local delete runs, so the
                            // DAO's LiveData may still show the topic for a moment.
                            liveData.value = Resource.success(topic)
                            executor.diskIO().execute {
                                database.runInTransaction {
                                    communityDao.getCommunity(communityId)?.apply { topicCount -= 1 }?.also {
                                        communityDao.upsertCommunity(it)
                                    }
                                    topicDao.deleteTopic(topicId)
                                }
                            }
                        }else{
                            val errorMessage = ErrorMessageManager.getErrorMessage(error)
                            liveData.value = Resource.apiError(errorMessage, null)
                        }
                    }
                }else{
                    val errorMessage = ErrorMessageManager.getErrorMessage(response.errorBody())
                    liveData.value = Resource.error(errorMessage, null)
                }
            }
        })
        return liveData
    }

    /**
     * Uses the same name check and field precedence as createTopic; in addition, an empty string
     * asks the server to clear that field.
     */
    fun editTopic(communityId: Int, topicId: Int, name: String, coverPhotoId: String?, contentId: String?): LiveData<Resource<Topic>>{
        val liveData = MutableLiveData<Resource<Topic>>()
        if (!TopicValidator.isTitleLengthValid(name)) {
            val errorMessage = if (TopicValidator.isTitleShort(name)) "Name is too short!" else "Name is too long!"
            liveData.value = Resource.apiError(errorMessage)
            return liveData
        }
        liveData.postValue(Resource.loading(null))
        val body = JsonObject()
        val topic = JsonObject()
        topic.addProperty("name", name)
        if(coverPhotoId != null){
            // An empty coverPhotoId stores a JSON null for "coverPhotoId", while a non-empty one
            // is sent as given.
            if(coverPhotoId.isEmpty()) {
                // JsonObject.addProperty has overloads for String, Number, Boolean and Character,
                // so a bare null would be ambiguous; the cast selects the String overload.
                topic.addProperty("coverPhotoId", null as? String)
            }else{
                topic.addProperty("coverPhotoId", coverPhotoId)
            }
        }else if(contentId != null){
            if(contentId.isEmpty()) {
                topic.addProperty("contentId", null as? String)
            }else{
                topic.addProperty("contentId", contentId)
            }
        }
        body.add("topic", topic)
        bunzCommunityClient.editTopic(communityId, topicId, body).enqueue(object: Callback<TopicResponse>{
            override fun onFailure(call: Call<TopicResponse>, t: Throwable) {
                liveData.value = Resource.error(t.message ?: "", null)
            }
            override fun onResponse(call: Call<TopicResponse>, response: Response<TopicResponse>) {
                if(response.isSuccessful){
                    response.body()?.apply {
                        if(isSuccess){
                            // The server's copy of the topic replaces the cached row, so fields
                            // the server changed beyond name and cover are picked up too.
                            val newTopic = this.topic
                            executor.diskIO().execute {
                                database.runInTransaction {
                                    topicDao.upsertTopic(newTopic)
                                }
                            }
                            liveData.value = Resource.success(newTopic)
                        }else{
                            val errorMessage = ErrorMessageManager.getErrorMessage(error)
                            liveData.value = Resource.apiError(errorMessage, null)
                        }
                    }
                }else{
                    val errorMessage = ErrorMessageManager.getErrorMessage(response.errorBody())
                    liveData.value = Resource.error(errorMessage, null)
                }
            }
        })
        return liveData
    }

    /**
     * The check runs on the disk executor because the DAO read must stay off the main thread; the
     * LiveData is returned at once and updates after any refresh.
     */
    fun getTopic(communityId: Int, topicId: Int): LiveData<Topic> {
        executor.diskIO().execute {
            database.runInTransaction {
                val localVersion = topicDao.getTopic(topicId)
                if (localVersion == null) {
                    fetchNewTopic(communityId, topicId)
                }else{
                    val lastFetched = LocalDateTime.ofInstant(Instant.ofEpochMilli(localVersion.lastFetched), ZoneId.systemDefault())
                    // HOURS.between counts whole hours and truncates, so "> 1" means at least two
                    // full hours: a row fetched 1h59m ago gives 1 and is kept, while one fetched
                    // 2h ago gives 2 and is refetched.
                    val between = ChronoUnit.HOURS.between(lastFetched, LocalDateTime.now())
                    if(between > 1){
                        fetchNewTopic(communityId, topicId)
                    }
                }
            }
        }
        return topicDao.getTopicLive(topicId)
    }

    /**
     * Every emitted Resource carries topicId as its data, including loading and error states, so a
     * caller watching several topics can tell which send the state belongs to.
     */
    fun sendMessage(communityId: Int, topicId: Int, text: String, asItem: Boolean): LiveData<Resource<Int>>{
        val liveData = MutableLiveData<Resource<Int>>()
        liveData.value = Resource.loading(topicId)
        // A single callback serves both endpoints below, because item posts and plain messages
        // return the same response type and are stored the same way.
        val callback = object: Callback<TopicMessageResponse> {
                override fun onFailure(call: Call<TopicMessageResponse>, t: Throwable) {
                    liveData.value = Resource.error(t.message ?: "", topicId)
                }
                override fun onResponse(call: Call<TopicMessageResponse>, response: Response<TopicMessageResponse>) {
                    if (response.isSuccessful) {
                        response.body()?.apply {
                            if (isSuccess) {
                                message.apply {
                                    // The returned message is given the local topicId and marked
                                    // SENT before insertion, so it is stored under this topic with
                                    // that source.
                                    this.topicId = topicId
                                    source = TopicMessage.Source.SENT
                                }.also {
                                    executor.diskIO().execute {
                                        database.runInTransaction {
                                            topicMessageDao.insertMessage(it)
                                        }
                                    }
                                }
                                liveData.value = Resource.success(topicId)
                            } else {
                                val errorMessage = ErrorMessageManager.getErrorMessage(error)
                                liveData.value = Resource.apiError(errorMessage, topicId)
                            }
                        }
                    } else {
                        response.errorBody()?.also {
                            val errorMessage = ErrorMessageManager.getErrorMessage(it)
                            liveData.value = Resource.apiError(errorMessage, topicId)
                        }
                    }
                }
            }
        val body = JsonObject()
        val message = JsonObject()
        message.addProperty("text", text)
        body.add("message", message)
        // asItem chooses between the item endpoint and the plain message endpoint; the request
        // body is the same for both.
        if(asItem){
            bunzCommunityClient.sendItemToTopic(communityId, topicId, body).enqueue(callback)
        }else{
            bunzCommunityClient.sendMessageToTopic(communityId, topicId, body).enqueue(callback)
        }
        return liveData
    }

    /**
     * Optimistic toggle: the caller's Topic is flipped at once and the matching like or unlike
     * call is sent based on the state before the flip.
     */
    fun toggleTopicLike(topic: Topic): LiveData<Resource<Topic>>{
        val liveData = MediatorLiveData<Resource<Topic>>()
        val isLiked = topic.isLiked
        // optimistic update
        topic.isLiked = !isLiked
        // Loading carries the already-flipped topic so the UI can show the new state before the
        // server answers.
        liveData.postValue(Resource.loading(topic))
        val callback = object :Callback<TopicResponse>{
            override fun onResponse(call: Call<TopicResponse>,response: Response<TopicResponse>) {
                if (response.isSuccessful) {
                    response.body()?.let { responseBody ->
                        if (responseBody.isSuccess) {
                            // The caller's communityId is copied onto the server's topic before it
                            // is stored, so the stored row always carries that value.
                            responseBody.topic.apply { communityId = topic.communityId }.also {
                                executor.diskIO().execute {
                                    database.runInTransaction {
                                        topicDao.upsertTopic(it)
                                    }
                                }
                                liveData.value = Resource.success(it)
                            }
                        }else{
                            // revert update
                            topic.apply {
                                this.isLiked = isLiked
                                // isLiked goes back to its value before the call, and the count
                                // moves one step toward that state: a topic that was liked with a
                                // count of 4 ends at 5, one that was not liked ends at 3.
                                setLikesCount(if(isLiked) getLikesCount().plus(1) else getLikesCount().minus(1))
                            }
                            val errorMessage = ErrorMessageManager.getErrorMessage(responseBody.error)
                            // The reverted topic is sent with the apiError so observers can render
                            // the restored state.
                            liveData.value = Resource.apiError(errorMessage, topic)
                        }
                    }
                }else{
                    val errorMessage = ErrorMessageManager.getErrorMessage(response.errorBody())
                    liveData.value = Resource.error(errorMessage, null)
                }
            }
            override fun onFailure(call: Call<TopicResponse>, t: Throwable) {
                // revert update
                topic.apply {
                    this.isLiked = isLiked
                    setLikesCount(if(isLiked) getLikesCount().plus(1) else getLikesCount().minus(1))
                }
                liveData.value = Resource.error(t.message ?: "", topic)
            }
        }
        // isLiked is the value captured before the optimistic flip, so a liked topic is unliked
        // and an unliked one is liked.
        if(isLiked){
            bunzCommunityClient.unlikeTopic(topic.communityId, topic.id).enqueue(callback)
        }else{
            bunzCommunityClient.likeTopic(topic.communityId, topic.id).enqueue(callback)
        }
        return liveData
    }

    /**
     * Loading carries the requested new state (the inverse of the current flag); errors carry the
     * original state so the UI can fall back to it.
     */
    fun toggleTopicNotifications(topic: Topic): LiveData<Resource<Boolean>> {
        val liveData = MutableLiveData<Resource<Boolean>>()
        val isNotificationEnabled = topic.isNotificationEnabled
        liveData.value = Resource.loading(!isNotificationEnabled)
        val callback = object: Callback<TopicResponse>{
            override fun onResponse(call: Call<TopicResponse>, response: Response<TopicResponse>) {
                if (response.isSuccessful) {
                    response.body()?.apply {
                        if (isSuccess) {
                            val newTopic = this.topic
                            executor.diskIO().execute {
                                database.runInTransaction {
                                    topicDao.upsertTopic(newTopic)
                                }
                                // postValue is used here because this line runs on the disk
                                // executor thread, after the upsert has been queued in the same
                                // task; the success value comes from the server's topic, not from
                                // the request.
                                liveData.postValue(Resource.success(newTopic.isNotificationEnabled))
                            }
                        }else {
                            // The caller's Topic is set back to the value captured before the
                            // call.
                            topic.isNotificationEnabled = isNotificationEnabled
                            val errorMessage = ErrorMessageManager.getErrorMessage(error)
                            liveData.value = Resource.apiError(errorMessage, isNotificationEnabled)
                        }
                    }
                }else{
                    val errorMessage = ErrorMessageManager.getErrorMessage(response.errorBody())
                    liveData.value = Resource.error(errorMessage, isNotificationEnabled)
                }
            }
            override fun onFailure(call: Call<TopicResponse>, t: Throwable) {
                topic.isNotificationEnabled = isNotificationEnabled
                liveData.value = Resource.error(t.message ?: "", isNotificationEnabled)
            }
        }
        // The current flag decides the direction: enabled leads to the disable call, disabled to
        // the enable call.
        if(isNotificationEnabled){
            bunzCommunityClient.disableTopicNotifications(topic.communityId, topic.id).enqueue(callback)
        }else{
            bunzCommunityClient.enableTopicNotifications(topic.communityId, topic.id).enqueue(callback)
        }
        return liveData
    }

    /**
     * Same flow as toggleTopicNotifications, applied to the subscription flag and the subscribe
     * and unsubscribe endpoints.
     */
    fun toggleTopicSubscription(topic: Topic): LiveData<Resource<Boolean>>{
        val liveData = MutableLiveData<Resource<Boolean>>()
        val isSubscribed = topic.isSubscribed
        liveData.value = Resource.loading(!isSubscribed)
        val callback = object :Callback<TopicResponse>{
            override fun onResponse(call: Call<TopicResponse>, response: Response<TopicResponse>) {
                if (response.isSuccessful) {
                    response.body()?.apply {
                        if (isSuccess) {
                            val newTopic = this.topic
                            executor.diskIO().execute {
                                database.runInTransaction {
                                    topicDao.upsertTopic(newTopic)
                                }
                                // Posted from the disk executor once the upsert task runs; the
                                // value reflects the server's isSubscribed.
                                liveData.postValue(Resource.success(newTopic.isSubscribed))
                            }
                        }else {
                            topic.isSubscribed = isSubscribed
                            val errorMessage = ErrorMessageManager.getErrorMessage(error)
                            liveData.value = Resource.apiError(errorMessage, isSubscribed)
                        }
                    }
                }else{
                    val errorMessage = ErrorMessageManager.getErrorMessage(response.errorBody())
                    liveData.value = Resource.error(errorMessage, isSubscribed)
                }
            }
            override fun onFailure(call: Call<TopicResponse>, t: Throwable) {
                // The caller's Topic is set back to its subscription state from before the call.
                topic.isSubscribed = isSubscribed
                liveData.value = Resource.error(t.message ?: "", isSubscribed)
            }
        }
        if(isSubscribed){
            bunzCommunityClient.unsubscribeTopic(topic.communityId, topic.id).enqueue(callback)
        }else{
            bunzCommunityClient.subscribeTopic(topic.communityId, topic.id).enqueue(callback)
        }
        return liveData
    }

    /**
     * Removes only the local row, with no network call; the backend delete is the deleteTopic
     * overload that takes ids.
     */
    fun deleteTopic(topic: Topic){
        executor.diskIO().execute {
            database.runInTransaction { topicDao.deleteTopic(topic) }
        }
    }

    companion object {
        // For Singleton instantiation
        private var instance: TopicRepo? = null

        const val PAGE_SIZE = 10

        /**
         * Every call takes the class lock, so concurrent first calls cannot build two instances;
         * the context is only used to open the database.
         */
        fun getInstance(context: Context): TopicRepo {
            synchronized(TopicRepo::class.java) {
                if (instance == null) {
                    val executors = AppExecutors.getInstance()
                    val database = AppDatabase.getAppDatabase(context)
                    val bunzClient = BunzApi.getBunzClient()
                    val bunzCommunityClient = BunzApi.getBunzCommunityClient()
                    instance = TopicRepo(executors, database, bunzClient, bunzCommunityClient)
                }
                // By this point instance has been set, either earlier or just above, so the cast
                // cannot fail.
                return instance as TopicRepo
            }
        }
    }

}
