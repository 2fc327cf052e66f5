/*
 * Exposes one topic, loaded through TopicRepo for a fixed community and topic id, and turns user
 * actions into repository calls. Each action writes Unit into its own private MutableLiveData. A
 * switchMap on that trigger then starts the matching repo call, so results reach the UI only
 * through the exposed LiveData it observes. The loaded topic is the shared state, and the toggle
 * calls read its current value.
 */
package com.calderen.community.topic.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.main.model.SimplePerson
import com.calderen.core.repository.communities.TopicRepo

class TopicViewModel(
    private val topicRepo: TopicRepo,
    private val communityId: Int,
    private val topicId: Int
) : ViewModel() {

    val topic: LiveData<Topic> = topicRepo.getTopic(communityId, topicId)


    val creator = Transformations.map(topic, CreatorMapper)


    private val subscriptionToggle = MutableLiveData<Unit>()

    /**
     * switchMap only runs the repo call while this result has an active observer. Each new Unit
     * written to the trigger starts a fresh request and drops the previous one.
     */
    val subscriptionResult = Transformations.switchMap(subscriptionToggle) {
        topicRepo.toggleTopicSubscription(topic.value!!)
    }


    private val notificationToggle = MutableLiveData<Unit>()

    val notificationResult = Transformations.switchMap(notificationToggle) {
        topicRepo.toggleTopicNotifications(topic.value!!)
    }


    private val likeToggle = MutableLiveData<Unit>()

    init {
        Transformations.switchMap(likeToggle) {
            topicRepo.toggleTopicLike(topic.value!!)
        }
    }

    private val deleteTrigger = MutableLiveData<Unit>()

    val deleteResult = Transformations.switchMap(deleteTrigger) {
        topicRepo.deleteTopic(communityId, topicId)
    }


    private val searchQuery = MutableLiveData<String>()

    val autocompleteUsers = Transformations.switchMap(searchQuery) {
        topicRepo.autocompleteUsers(it)
    }

    /**
     * Equal text is ignored, so repeating the same query does not start another autocomplete
     * request.
     */
    fun setSearchQuery(text: String) {
        if (searchQuery.value == text) return
        searchQuery.value = text
    }


    fun deleteTopic() {
        deleteTrigger.value = Unit
    }


    fun getSearchQuery() = searchQuery.value

    /**
     * Returns early until the topic has loaded, which keeps the topic.value!! read in the
     * switchMap from running on null.
     */
    fun toggleNotifications() {
        if (topic.value == null) return
        notificationToggle.value = Unit
    }

    fun toggleSubscription() {
        if (topic.value == null) return
        subscriptionToggle.value = Unit
    }


    private object CreatorMapper : Function<Topic, SimplePerson?> {
        override fun apply(topic: Topic?) = topic?.creator
    }


    class TopicViewModelFactory(
        private val repo: TopicRepo,
        private val communityId: Int,
        private val topicId: Int
    ) : ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return TopicViewModel(repo, communityId, topicId) as T
        }

    }
}
