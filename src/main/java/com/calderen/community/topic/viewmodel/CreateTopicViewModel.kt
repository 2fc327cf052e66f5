/*
 * Builds the screen state for creating a topic in one community. setCommunityId feeds communityId,
 * and switchMap turns it into the community LiveData from CommunityRepo. createTopic packs its
 * inputs into CreateTopicParams, and switchMap hands those to TopicRepo.createTopic.
 * setCommunityId must run before createTopic, because communityId.value!! throws while no id is
 * set. Both results load only while they are observed.
 */
package com.calderen.community.topic.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.communities.model.Topic
import com.calderen.core.repository.communities.CommunityRepo
import com.calderen.core.repository.communities.TopicRepo
import com.calderen.core.util.Resource

class CreateTopicViewModel(
    private val communityRepo: CommunityRepo,
    private val topicRepo: TopicRepo
) : TopicContentViewModel(topicRepo) {

    private val createRequest = MutableLiveData<CreateTopicParams>()

    /**
     * Each new CreateTopicParams replaces the previous repository call, so observers see only the
     * latest request's Resource.
     */
    val createResult: LiveData<Resource<Topic>> =
        Transformations.switchMap(createRequest) { params ->
            topicRepo.createTopic(
                params.communityId,
                params.name,
                params.label,
                params.url
            )
        }

    private val communityId = MutableLiveData<Int>()
    val community: LiveData<Community> = Transformations.switchMap(communityId) {
        return@switchMap communityRepo.getCommunity(it)
    }

    fun createTopic(name: String, coverImageId: String?, contentId: String?) {
        // postValue delivers on the main thread later, so two calls made before delivery leave
        // only the last params.
        createRequest.postValue(
            CreateTopicParams(
                communityId.value!!,
                name,
                coverImageId,
                contentId
            )
        )
    }

    fun setCommunityId(id: Int?) {
        id?.let {
            // Setting a MutableLiveData emits even for an equal value, so skipping an equal id
            // keeps the community from being fetched again; a null id is ignored.
            if (it != communityId.value) communityId.value = it
        }
    }

    class CreateTopicParams(
        val communityId: Int,
        name: String,
        coverImageId: String?,
        contentId: String?
    ) : ContentKey(name, coverImageId, contentId) {

        /**
         * Two params are equal when they share communityId and also pass ContentKey's own equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null) return false
            other as CreateTopicParams
            return communityId == other.communityId && super.equals(other)
        }

        override fun hashCode(): Int {
            return communityId.hashCode() + super.hashCode()
        }
    }

    class CreateTopicViewModelFactory(
        private val communityRepo: CommunityRepo,
        private val topicRepo: TopicRepo
    ) : ViewModelProvider.NewInstanceFactory() {
        @SuppressWarnings("unchecked")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CreateTopicViewModel(communityRepo, topicRepo) as T
        }
    }
}
