/*
 * Connects a topic chat screen to TopicMessageRepo, which holds the socket state, input state,
 * message list and new-message signal that this view model only re-exposes. setTopicId has to run
 * first. Sending, adding images, loading, joining and leaving all read topicId.value!! and throw a
 * NullPointerException while it is unset. setCurrentUser writes straight into the shared
 * repository.
 */
package com.calderen.community.topic.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.calderen.BunzApplication
import com.calderen.core.TopicSocketState
import com.calderen.core.analytics.events.community.TopicLoadMoreEvent
import com.calderen.core.api.communities.model.TopicMessage
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.model.ImagePickerTile
import com.calderen.core.repository.communities.TopicMessageRepo
import com.calderen.core.util.Resource

class TopicMessagesViewModel(
    private val messageRepo: TopicMessageRepo
) : ViewModel() {

    private val topicId by lazy { MutableLiveData<Int>() }

    private val socketState = messageRepo.getSocketState()

    val inputAccepted = messageRepo.getInputAcceptState()

    fun setTopicId(id: Int) {
        topicId.value = id
    }

    fun setCurrentUser(user: SimplePerson?) {
        messageRepo.currentUser = user
    }

    fun sendMessage(text: String): Boolean {
        return messageRepo.sendMessage(text, topicId.value!!)
    }

    fun addImage(image: ImagePickerTile) {
        messageRepo.addTempImage(image, topicId.value!!)
    }

    fun sendImage(image: ImagePickerTile, msgsToSkip: Int): Boolean {
        return messageRepo.sendImage(image, msgsToSkip, topicId.value!!)
    }

    val receivedNewMessage = messageRepo.receivedNewMessage

    /**
     * The list is the repository's single LiveData and is not filtered by topicId.
     */
    fun getMessages(): LiveData<Resource<List<TopicMessage>>> = messageRepo.topicMessages

    fun loadNextPage() {
        // Without an id, paging is skipped quietly; with one, the load-more analytics event is
        // tracked before the page is requested.
        topicId.value?.let {
            BunzApplication.getInstance().communityAnalytics.track(TopicLoadMoreEvent(it))
            messageRepo.loadNextPage(it)
        }
    }

    fun loadMessages() {
        messageRepo.listMessages(topicId.value!!)
    }

    fun joinTopic() {
        // A repeat join is skipped only when the socket state already reads JOINED; any other
        // state, including null, joins again.
        if (socketState.value == TopicSocketState.JOINED) return

        messageRepo.joinTopic(topicId.value!!)
    }

    fun leaveTopic() {
        messageRepo.leaveTopic(topicId.value!!)
    }

    class TopicMessagesViewModelFactory(
        private val messageRepo: TopicMessageRepo
    ) : ViewModelProvider.NewInstanceFactory() {

        @SuppressWarnings("unchecked")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TopicMessagesViewModel(messageRepo) as T
        }
    }
}
