/*
 * Supplies the subscribed topics feed for TopicFeedViewModel. Nothing loads until refresh is first
 * called. Each refresh emits Unit on refreshTrigger, and map then calls listSubscribedTopics again
 * and publishes the returned PagedFeed.
 */
package com.calderen.community.topic.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.main.model.PagedFeed
import com.calderen.core.repository.communities.TopicsRepo

class TopicsListViewModel(
    private val topicsRepo: TopicsRepo
) : TopicFeedViewModel() {

    private val refreshTrigger = MutableLiveData<Unit>()

    override val feed: LiveData<PagedFeed<Topic>> =
        Transformations.map(refreshTrigger) { topicsRepo.listSubscribedTopics() }

    override fun refresh() {
        // Setting Unit every time still emits, so each repeated refresh reloads the feed.
        refreshTrigger.value = Unit
    }

    class TopicsListViewModelFactory(
        private val topicsRepo: TopicsRepo
    ) : ViewModelProvider.NewInstanceFactory() {
        @SuppressWarnings("unchecked")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TopicsListViewModel(topicsRepo) as T
        }
    }
}
