/*
 * Base class for topic feed screens. Subclasses provide feed, and the switchMaps expose the
 * current PagedFeed's list, states and count, switching whenever feed emits.
 */
package com.calderen.community.topic.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.api.main.model.PagedFeed

abstract class TopicFeedViewModel : ViewModel() {
    abstract val feed: LiveData<PagedFeed<Topic>>

    /**
     * These are lazy because feed is abstract. A subclass's backing property is still null while
     * this base constructor runs.
     */
    val topics by lazy { feed.switchMap { it.pagedList } }
    val networkState by lazy { feed.switchMap { it.networkState } }
    val refreshState by lazy { feed.switchMap { it.refreshState } }
    val totalCount by lazy { Transformations.switchMap(feed) { it.totalCount } }

    /**
     * This does nothing when feed has no value yet or its refresh is null.
     */
    open fun refresh() {
        feed.value?.refresh?.invoke()
    }
}
