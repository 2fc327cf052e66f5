/*
 * Shares an item or plain text into a topic message. setItem or setText fill in what to share, and
 * share builds a ShareRequest. shareResult switches that request to TopicRepo.sendMessage and
 * first logs a share analytics event when an item is set. This work runs only while shareResult is
 * observed, and an item wins over text when both exist.
 */
package com.calderen.community.topic.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.calderen.BunzApplication
import com.calderen.core.analytics.StatType
import com.calderen.core.analytics.events.PostShareEvent
import com.calderen.core.api.main.model.Item
import com.calderen.core.repository.communities.TopicRepo
import com.calderen.core.util.Resource
import com.calderen.core.util.network.Status

class TopicShareViewModel(private val topicRepo: TopicRepo) : ViewModel() {

    private val analytics by lazy {
        BunzApplication.getInstance().communityAnalytics
    }

    private val shareRequest = MutableLiveData<ShareRequest>()

    private val item = MutableLiveData<Item>()
    private val text = MutableLiveData<String>()

    val shareResult: LiveData<Resource<Int>> = Transformations.switchMap(shareRequest) {
        if (item.value != null) {
            analytics.track(PostShareEvent(item.value!!.id, StatType.TOPIC.value))
        }
        // The last argument tells the repository whether an item is being shared.
        topicRepo.sendMessage(it.id, it.page, it.text, item.value != null)
    }

    fun setItem(item: Item) {
        this.item.value = item
    }

    fun setText(text: String) {
        this.text.value = text
    }

    fun share(id: Int, page: Int) {
        // Skip a repeated request for the same page while it is still loading
        if (shareRequest.value?.page == page &&
            shareResult.value?.status == Status.LOADING) {
            return
        }
        // Without an item, text must be set, or the !! throws.
        val url = if (item.value != null) item.value!!.shareUrl else text.value!!
        shareRequest.value = ShareRequest(id, page, url)
    }

    class ShareRequest(val id: Int, val page: Int, val text: String) {

        /**
         * Requests match when id, page and text are all equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null) return false
            other as ShareRequest
            return id == other.id && page == other.page && text == other.text
        }
    }

    class TopicShareViewModelFactory(
        private val topicRepo: TopicRepo
    ) : ViewModelProvider.NewInstanceFactory() {
        @SuppressWarnings("unchecked")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TopicShareViewModel(topicRepo) as T
        }
    }
}
