/*
 * Keeps one topic's chat messages in step between a websocket channel and the local database, and
 * publishes them as LiveData. joinTopic sends a join frame. When the reply with the same ref
 * arrives, observeReply posts JOINED, and the observer set up in init asks for the first page;
 * that reply is written to the database and then read back into topicMessages. Outgoing text and
 * images are stored locally at once and held in pendingMessages until the server echoes them or an
 * error reply marks them failed. Socket callbacks, the disk executor and the main thread all touch
 * the mutable fields, and the pendingMessages lock also guards sentMessageRefs.
 */
package com.calderen.core.repository.communities

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.calderen.core.AppExecutors
import com.calderen.core.TopicSocketState
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.BunzApi
import com.calderen.core.api.communities.model.Content
import com.calderen.core.api.communities.model.TopicMessage
import com.calderen.core.api.main.model.Image
import com.calderen.core.api.main.model.Pagination
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.api.main.response.BaseResponse
import com.calderen.core.api.websocket.BunzWebSocketClient
import com.calderen.core.api.websocket.WebSocketClient
import com.calderen.core.api.websocket.model.BaseChannelResponse
import com.calderen.core.api.websocket.model.Channel
import com.calderen.core.api.websocket.model.CloseChannelResponse
import com.calderen.core.api.websocket.model.NewChannelMessageResponse
import com.calderen.core.api.websocket.model.ReplyChannelResponse
import com.calderen.core.api.websocket.model.SyncTokenChannelResponse
import com.calderen.core.api.websocket.model.TopicAutoSubscribeChannelResponse
import com.calderen.core.api.websocket.model.TopicImageMessageRequest
import com.calderen.core.api.websocket.model.TopicMessageRequest
import com.calderen.core.api.websocket.model.TopicMessagesResponse
import com.calderen.core.db.AppDatabase
import com.calderen.core.db.dao.TopicDao
import com.calderen.core.db.dao.TopicMessageDao
import com.calderen.core.model.ImagePickerTile
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.Resource
import com.calderen.core.util.TimeUtils
import com.calderen.core.util.trimText
import com.google.gson.Gson
import com.google.gson.JsonDeserializer
import com.tinder.scarlet.Message
import com.tinder.scarlet.Stream
import com.tinder.scarlet.websocket.WebSocketEvent

import java.util.UUID

import org.threeten.bp.LocalDateTime

/**
 * One instance is shared through getInstance, so its topic fields describe whichever topic was
 * joined or listed last.
 */
class TopicMessageRepo(val executor: AppExecutors, val database: AppDatabase, webSocketClient: WebSocketClient) {
    private val topicDao: TopicDao = database.topicDao()
    private val topicMessageDao: TopicMessageDao = database.topicMessageDao()
    private lateinit var socketClient: BunzWebSocketClient

    /**
     * Parses reply bodies. It is lenient, and it has its own adapters for Image and LocalDateTime
     * so those fields survive the socket payload format.
     */
    private val gson = Gson().newBuilder()
            .setLenient()
            .registerTypeAdapter(Image::class.java, JsonDeserializer { json, _, _ ->
                val jsonObject = json.asJsonObject
                val image = BunzApi.getGson().fromJson(jsonObject, Image::class.java)
                // If the shared API Gson leaves the image id empty, the raw "id" is read as a
                // string, because addMessage matches echoed image messages by content.image.id.
                if (image.id == null) {
                    image.id = jsonObject.get("id")?.asString
                }
                return@JsonDeserializer image
            })
            .registerTypeAdapter(LocalDateTime::class.java, JsonDeserializer { json, _, _ ->
                TimeUtils.parseISODateTime(json.asJsonPrimitive.asString)
            })
            .setPrettyPrinting()
            .create()

    /**
     * Each update adds a DAO LiveData as a source and removes it on the first emission. The value
     * is therefore a one-time database snapshot, not a live query.
     */
    val topicMessages by lazy { MediatorLiveData<Resource<List<TopicMessage>>>() }
    /**
     * Set to null only when a message from someone else is stored, so observers get a pulse rather
     * than data.
     */
    val receivedNewMessage by lazy { MutableLiveData<Unit>() }
    private val socketStateLiveData by lazy { MutableLiveData<TopicSocketState>() }
    private val syncToken by lazy { MutableLiveData<String>() }
    private val acceptInput by lazy { MutableLiveData<Boolean>() }

    /**
     * The counter behind makeRef. Every outgoing frame takes the next value.
     */
    private var socketRefNo: Int = 0

    private var topicId: Int = 0
    /**
     * Set when a join or list frame could not be sent or the connection dropped while joined. On
     * the next OPENED event, joinTopic is retried for the current topicId.
     */
    private var joinTopicPending: Boolean = false
    /**
     * Ref of the join frame still awaiting its reply. 0 means none is awaited.
     */
    private var joinTopicRefNo: Int = 0
    /**
     * Stops requestMessages from sending a second first-page request while one is in flight. It is
     * cleared when the reply is stored, on error replies and on connection loss.
     */
    private var isListing: Boolean = false
    private var totalEntries: Int = 0
    var currentUser: SimplePerson? = null
    /**
     * Stays null until the first messages reply in this session. Being null also decides whether
     * that reply sends a mark-as-read.
     */
    private var pagination: Pagination? = null

    /**
     * Outgoing messages stored locally but not yet confirmed or failed. The same monitor also
     * guards sentMessageRefs.
     */
    private val pendingMessages = ArrayList<TopicMessage>()
    /**
     * Maps the ref of a text send to the local message id, so that an error reply carrying that
     * ref can find the message. Only sendMessage adds entries.
     */
    private val sentMessageRefs = HashMap<Int, Int>()

    init {
        // The socket streams are wired before the state observer, so events from the start of the
        // connection already update socketStateLiveData.
        setWebSocketClient(webSocketClient)
        // The forever observer is never removed. Every transition to JOINED with a topic set
        // triggers a first-page request.
        socketStateLiveData.observeForever { socketState: TopicSocketState ->
            if (socketState == TopicSocketState.JOINED && topicId > 0) requestMessages(topicId)
        }
    }

    /**
     * Synchronized because refs are made from socket callbacks as well as the main thread. The
     * count wraps modulo Integer.MAX_VALUE: 5 gives "6", and Integer.MAX_VALUE - 1 gives "0".
     */
    @Synchronized
    private fun makeRef(): String {
        socketRefNo = (socketRefNo + 1) % Integer.MAX_VALUE
        return socketRefNo.toString()
    }

    /**
     * Runs on the disk executor. In one transaction it first drops the matching pending local copy
     * if this is a confirmed own message, then upserts the message. After that it publishes a
     * fresh snapshot on the main thread.
     */
    private fun addMessage(message: TopicMessage, isReceivedOrSentSuccessfully: Boolean) {
        executor.diskIO().execute {
            database.runInTransaction {
                // The isNotEmpty check is a lock-free shortcut, and the search itself runs under
                // the pendingMessages lock. Unconfirmed writes (false) never remove pending
                // entries.
                if (message.source == TopicMessage.Source.SENT && isReceivedOrSentSuccessfully && pendingMessages.isNotEmpty()) synchronized(pendingMessages) {
                    val pendingIterator = pendingMessages.iterator()
                    iterator@ while (pendingIterator.hasNext()) {
                        val pendingMessage = pendingIterator.next()
                        when {
                            pendingMessage.type != message.type -> continue@iterator
                            pendingMessage.isText() -> {
                                // A text echo is matched only by identical text and sentDate, so
                                // the server must return both unchanged.
                                if (pendingMessage.text == message.text && pendingMessage.sentDate == message.sentDate) {
                                    pendingIterator.remove()
                                    topicMessageDao.deleteMessage(pendingMessage)
                                    // The ref entry pointing at the confirmed message is dropped,
                                    // so a later error reply with that ref is ignored by
                                    // markPendingMessageAsFail.
                                    val i = sentMessageRefs.iterator()
                                    while (i.hasNext()) {
                                        if (i.next().value == pendingMessage.id) {
                                            i.remove()
                                            break
                                        }
                                    }
                                    break@iterator
                                }
                            }
                            pendingMessage.isMedia() -> {
                                // imageId is set in sendImage, and it is compared as a string with
                                // the server's image id.
                                if (pendingMessage.imageId.toString() == message.content?.image?.id) {
                                    pendingIterator.remove()
                                    topicMessageDao.deleteMessage(pendingMessage)
                                    break@iterator
                                }
                            }
                        }
                    }
                }
                // The upsert happens whether or not a pending copy matched, so unconfirmed local
                // messages are stored too.
                topicMessageDao.upsertMessage(message)
            }
            val messageLiveData = topicMessageDao.getMessagesForTopic(topicId)
            executor.mainThread().execute {
                // totalEntries counts only confirmed or received messages, while the published
                // count is simply the snapshot size.
                topicMessages.addSource(messageLiveData) { value: List<TopicMessage> ->
                    topicMessages.removeSource(messageLiveData)
                    topicMessages.value = Resource.success(value, value.size)
                    if (message.source == TopicMessage.Source.RECEIVED) receivedNewMessage.value = null
                    if (isReceivedOrSentSuccessfully) totalEntries++
                }
            }
        }
    }

    /**
     * A ref of -1 means the reply had none. A ref with no sentMessageRefs entry (image sends,
     * resends, already confirmed texts) makes the method return from inside the lock without
     * changing anything.
     */
    private fun markPendingMessageAsFail(messageRef: Int, errorCode: Int) {
        if (messageRef == -1) return
        var failedMessage: TopicMessage? = null
        synchronized(pendingMessages) {
            val messageId = sentMessageRefs[messageRef] ?: return
            val pendingIterator = pendingMessages.iterator()
            while (pendingIterator.hasNext()) {
                val pendingMessage = pendingIterator.next()
                if (pendingMessage.id == messageId) {
                    failedMessage = pendingMessage
                    pendingIterator.remove()
                    break
                }
            }
        }
        if (failedMessage != null) {
            // State 2 is the value every failure path in this class writes.
            failedMessage.state = 2
            // The disk-thread lambda captures this val rather than the nullable var.
            val failedMsg = failedMessage
            executor.diskIO().execute {
                database.runInTransaction { topicMessageDao.upsertMessage(failedMsg) }
                executor.mainThread().execute {
                    val messageLiveData = topicMessageDao.getMessagesForTopic(topicId)
                    topicMessages.addSource(messageLiveData) { messages: List<TopicMessage> ->
                        topicMessages.removeSource(messageLiveData)
                        val totalEntriesCount = messages.size
                        // The count shown is never below the server total. For example, 15 stored
                        // rows with pagination.totalEntries 42 gives 42.
                        val totalEntriesToBeDisplayed = maxOf(totalEntriesCount, pagination?.totalEntries ?: 0)
                        // A non-zero code turns the snapshot into an apiError carrying the
                        // translated message. Code 0 publishes it as a plain success.
                        topicMessages.value = if (errorCode != 0) {
                            val errorMessage = ErrorMessageManager.getErrorMessage(errorCode)
                            Resource.apiError(errorMessage, messages, totalEntriesToBeDisplayed)
                        } else {
                            Resource.success(messages, totalEntriesToBeDisplayed)
                        }
                    }
                }
            }
        }
    }

    private fun observeAutoSubscribeMessage(response: TopicAutoSubscribeChannelResponse) {
        val newTopic = response.newTopic
        if (newTopic != null) {
            // Only the database is updated here, and no LiveData of this class changes.
            executor.diskIO().execute { database.runInTransaction { topicDao.upsertTopic(newTopic) } }
        }
    }

    private fun observeNewMessage(response: NewChannelMessageResponse) {
        val message = response.message ?: return
        // A message counts as sent when its sender id equals the current user's. Either way
        // addMessage gets true, because a pushed message is always server-confirmed.
        val isReceivedOrSentSuccessfully = message.sender!!.id == currentUser?.id
        message.source = if (isReceivedOrSentSuccessfully) TopicMessage.Source.SENT else TopicMessage.Source.RECEIVED
        // A topicId of 0 in the payload is replaced by the currently joined topic.
        if (message.topicId == 0) message.topicId = topicId
        // Each pushed message is marked as read immediately, using a fresh ref.
        socketClient.sendMessage(Channel.markAsReadChannel(topicId, makeRef(), message.id))
        addMessage(message, true)
    }

    /**
     * Replies are handled in a fixed order: errors first, then message lists, then the join
     * acknowledgement. A reply with no body or no "topic" in its topic name is dropped.
     */
    private fun observeReply(reply: ReplyChannelResponse) {
        if (!reply.topic.contains("topic")) return
        val body = reply.responseBody ?: return
        if (!reply.isSuccess) {
            val errorCode = reply.errorCode ?: 0
            markPendingMessageAsFail(reply.ref?.toInt() ?: -1, errorCode)
            isListing = false
            // Only deactivation codes disable input. Other errors leave acceptInput as it was.
            if (errorCode == BaseResponse.ERROR_CODE_COMMUNITY_DEACTIVATED || errorCode == BaseResponse.ERROR_CODE_TOPIC_DEACTIVATED) {
                acceptInput.postValue(false)
            }
            return
        }
        if (body.has("messages")) {
            // received messages
            val response = gson.fromJson(body, TopicMessagesResponse::class.java)
            // A body without a messages list still releases the listing guard.
            val messages = response.messages ?: run { isListing = false; return }
            val newPagination = response.pagination
            if (newPagination != null) {
                // A mark-as-read is sent for the first element only on the first page of a
                // session. Later pages and refreshes with pagination already set skip it.
                if (pagination == null && messages.isNotEmpty()) socketClient.sendMessage(Channel.markAsReadChannel(topicId, makeRef(), messages[0].id))
                // Every list reply, including loadNextPage replies, replaces pagination and
                // totalEntries.
                totalEntries = newPagination.totalEntries
                pagination = newPagination
            }
            executor.diskIO().execute {
                database.runInTransaction {
                    // The stored topic's comment count follows the server total from pagination.
                    pagination?.let { p ->
                        topicDao.getTopic(topicId)?.let { topic ->
                            topic.setCommentsCount(p.totalEntries)
                            topicDao.upsertTopic(topic)
                        }
                    }
                    val finalMessages = ArrayList<TopicMessage>(messages.size).apply {
                        messages.forEach {
                            it.topicId = topicId
                            it.state = 0
                            // Here sender is compared by whole SimplePerson equality, not by id as
                            // in observeNewMessage.
                            it.source = if (it.sender == currentUser) TopicMessage.Source.SENT else TopicMessage.Source.RECEIVED
                            add(it)
                        }
                    }
                    // Before page 1 is stored, rows are dropped through deleteSentTopicMessages so
                    // the fresh first page replaces them. Later pages are only upserted.
                    if (pagination?.pageNumber == 1) {
                        topicMessageDao.deleteSentTopicMessages(topicId)
                    }
                    topicMessageDao.upsertMessages(finalMessages)
                }
                executor.mainThread().execute {
                    val messageLiveData = topicMessageDao.getMessagesForTopic(topicId)
                    topicMessages.addSource(messageLiveData) { messageList: List<TopicMessage> ->
                        topicMessages.removeSource(messageLiveData)
                        val totalEntriesCount = messageList.size
                        val totalEntriesToBeDisplayed = maxOf(totalEntriesCount, pagination?.totalEntries ?: 0)
                        topicMessages.value = Resource.success(messageList, totalEntriesToBeDisplayed)
                        // The guard is released only after the snapshot is published, so a new
                        // first-page request cannot overlap the write.
                        isListing = false
                    }
                }
            }
            return
        }
        // A reply whose ref equals the stored join ref posts JOINED. That fires the init observer,
        // which requests the first page.
        if (joinTopicRefNo == reply.ref?.toInt()) {
            socketStateLiveData.postValue(TopicSocketState.JOINED)
            acceptInput.postValue(true)
            joinTopicRefNo = 0
        }
    }

    /**
     * Returns, without removing it, the pending media message whose image url is the tile's uri
     * string, or null when none matches. The tile must have an imageUri.
     */
    private fun removeTempImage(tile: ImagePickerTile): TopicMessage? {
        if (pendingMessages.isNotEmpty()) synchronized(pendingMessages) {
            for (message in pendingMessages) {
                if (message.isMedia() && message.content!!.image?.url == tile.imageUri!!.toString()) {
                    return message
                }
            }
        }
        return null
    }

    /**
     * The page size follows the size of the current list. Fewer than 20 or no data gives 20, 35
     * gives 35, and 250 is capped at 100. The request is always for page 1.
     */
    private fun requestMessages(topicId: Int) {
        if (isListing) return
        isListing = true
        val pageSize = topicMessages.value?.data?.size?.run {
            if (this < PAGE_SIZE) PAGE_SIZE else Math.min(this, MAX_PAGE_SIZE)
        } ?: PAGE_SIZE
        val channel = Channel.listMessages(topicId, makeRef(), 1, pageSize)
        val isSuccess = socketClient.listMessages(channel)
        // If the frame could not be sent, the join is retried on reconnect, and a JOINED reply
        // comes back here.
        if (!isSuccess) {
            joinTopicPending = true
            isListing = false
        }
    }

    /**
     * Writes LiveData with setValue, so it must run on the main thread. pendingMessages itself is
     * left for the caller.
     */
    private fun resetState() {
        isListing = false
        topicId = 0
        totalEntries = 0
        topicMessages.value = Resource.success(null)
        pagination = null
        synchronized(pendingMessages) { sentMessageRefs.clear() }
        acceptInput.value = false
    }

    private fun setWebSocketClient(webSocketClient: WebSocketClient) {
        // The wrapper must already hold a client, because the !! throws otherwise.
        socketClient = webSocketClient.webSocketClient!!
        // These callbacks update state with postValue, because they can run off the main thread.
        socketClient.observeSocketEvent().start(object : Stream.Observer<WebSocketEvent> {
            override fun onComplete() {
                socketStateLiveData.postValue(TopicSocketState.CLOSED)
                acceptInput.postValue(false)
                syncToken.postValue(null)
            }

            override fun onError(throwable: Throwable) {
                socketStateLiveData.postValue(TopicSocketState.CLOSED)
                acceptInput.postValue(false)
                syncToken.postValue(null)
            }

            override fun onNext(data: WebSocketEvent) {
                when (data) {
                    is WebSocketEvent.OnConnectionOpened<*> -> {
                        socketStateLiveData.postValue(TopicSocketState.OPENED)
                        Log.d("SOCKET", "OPENED")
                        // A join that failed or was lost earlier is resent as soon as the socket
                        // opens, if a topic is set.
                        if (joinTopicPending && topicId != 0) joinTopic(topicId)
                    }
                    is WebSocketEvent.OnConnectionClosed -> {
                        Log.d("SOCKET", "CLOSED")
                        // A rejoin is scheduled only if the last applied state was JOINED. A
                        // postValue not yet delivered to the main thread is not seen here.
                        if (TopicSocketState.JOINED == socketStateLiveData.value) {
                            joinTopicPending = true
                        }
                        // Both a close and a failure ask the shared auth repository to reconnect.
                        // The resulting OPENED event then drives the rejoin.
                        AuthUserRepo.getInstance().forceReconnect()
                        socketStateLiveData.postValue(TopicSocketState.CLOSED)
                        acceptInput.postValue(false)
                        syncToken.postValue(null)
                        isListing = false
                    }
                    is WebSocketEvent.OnConnectionFailed -> {
                        Log.d("SOCKET", "FAILED")
                        socketStateLiveData.postValue(TopicSocketState.CLOSED)
                        acceptInput.postValue(false)
                        syncToken.postValue(null)
                        joinTopicPending = true
                        isListing = false
                        AuthUserRepo.getInstance().forceReconnect()
                    }
                    is WebSocketEvent.OnMessageReceived -> {
                        val message = data.message
                        if (message is Message.Text) {
                            Log.d("MESSAGE", message.value)
                        }
                    }
                    else -> {}
                }
            }
        })
        // Parsed channel frames are dispatched by type. A channel close only posts DISCONNECTED
        // and leaves topic fields untouched.
        socketClient.observeChannels().start(object : Stream.Observer<BaseChannelResponse> {
            override fun onComplete() {}

            override fun onError(throwable: Throwable) {}

            override fun onNext(data: BaseChannelResponse) {
                when (data) {
                    is SyncTokenChannelResponse -> syncToken.postValue(data.syncToken)
                    is ReplyChannelResponse -> observeReply(data)
                    is CloseChannelResponse -> socketStateLiveData.postValue(TopicSocketState.DISCONNECTED)
                    is NewChannelMessageResponse -> observeNewMessage(data)
                    is TopicAutoSubscribeChannelResponse -> observeAutoSubscribeMessage(data)
                }
            }
        })
    }

    /**
     * Shows a picked image at once as a local media message whose url is the tile uri, with random
     * client and image ids. sendImage later finds it by that url.
     */
    fun addTempImage(imageTile: ImagePickerTile, topicId: Int) {
        val user = currentUser!!
        val date = LocalDateTime.now()
        val message = TopicMessage(topicId, user, null, "media", date)
        message.clientId = UUID.randomUUID().toString()

        val image = Image(imageTile.imageUri!!.toString(), imageTile.width, imageTile.height)
        image.id = UUID.randomUUID().toString()
        image.bytes = 135135

        message.content = Content(image)
        // It is written as unconfirmed before joining the pending list, so addMessage's matching
        // cannot touch it.
        addMessage(message, false)
        synchronized(pendingMessages) { pendingMessages.add(message) }
    }

    fun clearMessages() {
        // Only the database is cleared. topicMessages and pendingMessages keep their current
        // values.
        executor.diskIO().execute { database.runInTransaction { topicMessageDao.clearAll() } }
    }

    /**
     * Drops the message from the pending list and the database, then publishes a new snapshot.
     */
    fun deleteMessage(message: TopicMessage) {
        synchronized(pendingMessages) { pendingMessages.remove(message) }
        executor.diskIO().execute {
            database.runInTransaction {
                topicMessageDao.deleteMessage(message)
            }
            val messageLiveData = topicMessageDao.getMessagesForTopic(topicId)
            executor.mainThread().execute {
                topicMessages.addSource(messageLiveData) { messages: List<TopicMessage> ->
                    topicMessages.removeSource(messageLiveData)
                    topicMessages.value = Resource.success(messages, messageLiveData.value?.size ?: 0)
                }
            }
        }
    }

    fun getInputAcceptState(): LiveData<Boolean> {
        return acceptInput
    }

    /**
     * The DAO's LiveData is returned directly, without going through topicMessages.
     */
    fun getMessage(id: Int): LiveData<TopicMessage> {
        return topicMessageDao.getMessage(id)
    }

    fun getSocketState(): LiveData<TopicSocketState> {
        return socketStateLiveData
    }

    /**
     * True while the last reply's page is below the total page count. For example, page 2 of 3 is
     * true, page 3 of 3 is false, and no pagination is false.
     */
    fun hasNextPage(): Boolean {
        pagination?.let {
            if (it.pageNumber < it.totalPages) return true
        }
        return false
    }

    /**
     * The join ref is recorded even when the frame is not sent. A retry on reconnect makes a new
     * ref and overwrites it.
     */
    fun joinTopic(topicId: Int) {
        if (topicId != this.topicId) {
            this.topicId = topicId
        }
        val ref = makeRef()
        val channel = Channel.joinChannel(topicId, ref)
        // The join ref is kept so observeReply can recognise the join reply.
        joinTopicRefNo = ref.toInt()
        val topicJoined = socketClient.joinTopic(channel)
        if (!topicJoined) {
            joinTopicPending = true
        }
    }

    /**
     * Must run on the main thread, since it sets LiveData values directly. The leave frame is sent
     * before resetState zeroes topicId.
     */
    fun leaveTopic(topicId: Int) {
        val channel = Channel.leaveChannel(topicId, makeRef())
        socketClient.leaveTopic(channel)
        socketStateLiveData.value = TopicSocketState.DISCONNECTED
        resetState()
        // Messages still pending when leaving are stored with the failure state and forgotten, so
        // they can later be resent by hand.
        if (pendingMessages.isNotEmpty()) {
            val finalMessages = ArrayList<TopicMessage>(pendingMessages.size)
            synchronized(pendingMessages) {
                pendingMessages.forEach { message ->
                    message.state = 2
                    finalMessages.add(message)
                }
                pendingMessages.clear()
            }
            executor.diskIO().execute {
                database.runInTransaction {
                    topicMessageDao.upsertMessages(finalMessages)
                }
            }
        }
    }

    /**
     * Publishes loading, then the cached rows from one snapshot. The server is asked only if
     * already JOINED; otherwise the JOINED observer asks once the join completes.
     */
    fun listMessages(topicId: Int) {
        this.topicId = topicId
        topicMessages.value = Resource.loading(null)
        val messageLiveData = topicMessageDao.getMessagesForTopic(topicId)
        topicMessages.addSource(messageLiveData) { messages: List<TopicMessage> ->
            topicMessages.removeSource(messageLiveData)
            topicMessages.value = Resource.success(messages, messages.size)
            if (TopicSocketState.JOINED == socketStateLiveData.value) requestMessages(topicId)
        }
    }

    fun loadNextPage(topicId: Int) {
        if (pagination == null) return
        if (!hasNextPage()) return
        // Later pages always ask for PAGE_SIZE and do not set isListing. Their reply is stored by
        // observeReply without the page-1 delete.
        val channel = Channel.listMessages(topicId, makeRef(), pagination!!.pageNumber + 1, PAGE_SIZE)
        socketClient.listMessages(channel)
    }

    fun refreshMessages(topicId: Int) {
        // Clearing pagination makes the next list reply count as a session's first page again,
        // including its mark-as-read.
        pagination = null
        listMessages(topicId)
    }

    /**
     * Sends the stored message again by its type. A frame that cannot be sent leaves everything
     * unchanged; a sent one is stored with state 1 and put back in pendingMessages.
     */
    fun resendMessage(message: TopicMessage) {
        val channel = if (message.isText()) {
            val request = TopicMessageRequest(message)
            Channel.sendMessage(topicId, makeRef(), request)
        } else {
            val request = TopicImageMessageRequest(message)
            Channel.sendImage(topicId, makeRef(), request)
        }
        // No sentMessageRefs entry is made here, so markPendingMessageAsFail ignores an error
        // reply to this ref.
        val sent = socketClient.sendMessage(channel)
        if (!sent) return
        executor.diskIO().execute {
            database.runInTransaction {
                message.state = 1
                topicMessageDao.updateMessage(message)
            }
            val messageLiveData = topicMessageDao.getMessagesForTopic(topicId)
            executor.mainThread().execute {
                topicMessages.addSource(messageLiveData) { messages: List<TopicMessage> ->
                    topicMessages.removeSource(messageLiveData)
                    topicMessages.value = Resource.success(messages, messageLiveData.value?.size ?: 0)
                }
            }
        }
        synchronized(pendingMessages) {
            if (!pendingMessages.contains(message)) {
                pendingMessages.add(message)
            }
        }
    }

    /**
     * Returns false without sending when no temporary image matches the tile. Setting imageId lets
     * addMessage recognise the server's echo of this image.
     */
    fun sendImage(imageTile: ImagePickerTile, imageId: Int, topicId: Int): Boolean {
        val message = removeTempImage(imageTile) ?: return false
        message.imageId = imageId
        val request = TopicImageMessageRequest(imageId, message)
        val channel = Channel.sendImage(topicId, makeRef(), request)
        val sent = socketClient.sendMessage(channel)
        if (sent) {
            executor.diskIO().execute { database.runInTransaction { topicMessageDao.updateMessage(message) } }
        } else {
            // A frame that could not be sent leaves the message in pendingMessages, now stored
            // with the failure state.
            message.state = 2
            addMessage(message, false)
        }
        return sent
    }

    /**
     * Stores the trimmed text locally whether or not the frame went out. Only a sent frame is
     * tracked as pending; an unsent one is stored at once with the failure state.
     */
    fun sendMessage(text: String, topicId: Int): Boolean {
        val user = currentUser!!
        val message = TopicMessage(topicId, user, text.trimText(), "text", LocalDateTime.now()).apply {
            clientId = UUID.randomUUID().toString()
        }
        val request = TopicMessageRequest(message)
        val ref = makeRef()
        val channel = Channel.sendMessage(topicId, ref, request)
        val sent = socketClient.sendMessage(channel)
        if (sent) {
            // ref is the ref made for this send, so an error reply with that ref
            // can find the local message.
            synchronized(pendingMessages) {
                sentMessageRefs[ref.toInt()] = message.id
                pendingMessages.add(message)
            }
        } else {
            message.state = 2
        }
        addMessage(message, false)
        return sent
    }

    companion object {
        /**
         * PAGE_SIZE is both the default first-page size and the next-page size. MAX_PAGE_SIZE caps
         * the first page requested after the list has grown.
         */
        private var instance: TopicMessageRepo? = null
        private const val PAGE_SIZE = 20
        private const val MAX_PAGE_SIZE = 100

        @JvmStatic
        fun getInstance(context: Context): TopicMessageRepo {
            // Locking on the class makes concurrent first calls build only one repository.
            synchronized(TopicMessageRepo::class.java) {
                if (instance == null) {
                    instance = TopicMessageRepo(AppExecutors.getInstance(), AppDatabase.getAppDatabase(context), WebSocketClient.getInstance(context))
                }
                return instance!!
            }
        }
    }
}
