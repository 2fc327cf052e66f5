/*
 * Supplies the paged topic feed for one community and rebuilds it each time the sort changes. The
 * feed is a map over the sort LiveData, so every new sort value asks topicsRepo for a new
 * PagedFeed for the stored community. The base class then unwraps that PagedFeed into topics and
 * states. setCommunity must come before any sort setter. Storing a different community later does
 * not rebuild the feed until a sort is set again.
 */
package com.calderen.community.topic.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.main.model.PagedFeed
import com.calderen.core.model.TopicSortType
import com.calderen.core.repository.communities.TopicsRepo

class CommunityTopicsViewModel(private val topicsRepo: TopicsRepo) : TopicFeedViewModel() {

    val sortType: LiveData<TopicSortType> get() = _sortType

    private val _community = MutableLiveData<Community?>()
    private val _sortType = MutableLiveData<TopicSortType>()

    /**
     * The lambda runs only when a sort value is set. It reads the community with !!, so calling
     * setActiveSort before setCommunity throws while the feed is observed.
     */
    private val topicFeed = _sortType.map { topicsRepo.listCommunityTopics(_community.value!!, it) }

    val community: Community?
        get() = _community.value

    override val feed: LiveData<PagedFeed<Topic>>
        get() = topicFeed

    fun setCommunity(community: Community) {
        // The first community set starts the feed with the default sort
        val trigger = _community.value == null
        this._community.value = community

        if (trigger) {
            _sortType.value = TopicSortType.NewTopics
        }
    }

    fun setActiveSort() {
        _sortType.value = TopicSortType.ActiveTopics
    }

    fun setNewSort() {
        _sortType.value = TopicSortType.NewTopics
    }

    /**
     * Unlike the other sorts, MyTopics carries the user id, so each call gives a new sort value
     * and a new feed.
     */
    fun setMySort(userId: String) {
        _sortType.value = TopicSortType.MyTopics(userId)
    }

    class CommunityTopicsViewModelFactory(
        private val topicsRepo: TopicsRepo
    ): ViewModelProvider.NewInstanceFactory() {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CommunityTopicsViewModel(topicsRepo) as T
        }
    }

}
