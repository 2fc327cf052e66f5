/*
 * Drives the home screen's feed of topics and the user's community list, each from its own Unit
 * signal. Setting refreshSignal makes switchMap fetch the communities again. Setting
 * communitySignal maps to a new PagedFeed from listFeedTopics. Neither source emits until its
 * signal has been set once.
 */
package com.calderen.community.topic.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.main.model.PagedFeed
import com.calderen.core.repository.communities.CommunitiesRepo
import com.calderen.core.repository.communities.TopicsRepo

class HomeTopicsViewModel(
    private val communitiesRepo: CommunitiesRepo,
    private val topicsRepo: TopicsRepo
) : TopicFeedViewModel() {
    private val communitySignal = MutableLiveData<Unit>()
    private val refreshSignal = MutableLiveData<Unit>()

    val communities = refreshSignal.switchMap { communitiesRepo.listMyCommunitiesBoundResource() }

    /**
     * This is map rather than switchMap because each signal yields a PagedFeed object, and the
     * base class's switchMaps unwrap it.
     */
    private val topicFeed = communitySignal.map { topicsRepo.listFeedTopics() }

    override val feed: LiveData<PagedFeed<Topic>>
        get() = topicFeed

    /**
     * super.refresh reloads the existing topic feed, if there is one, without firing
     * communitySignal. The next line refetches the communities.
     */
    override fun refresh() {
        super.refresh()
        refreshSignal.value = Unit
    }

    fun refreshCommunities() {
        refreshSignal.value = Unit
    }

    fun refreshTopics() {
        communitySignal.value = Unit
    }

    class HomeTopicsViewModelFactory(
        private val communitiesRepo: CommunitiesRepo,
        private val topicsRepo: TopicsRepo
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return HomeTopicsViewModel(communitiesRepo, topicsRepo) as T
        }
    }
}
