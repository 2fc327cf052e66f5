/*
 * Drives the editing of one existing topic whose community and topic ids are fixed at
 * construction. community and topic are loaded once from the repositories. editDraft compares each
 * draft with the pending edit, or with the loaded topic when none is pending, and stores either
 * the new ContentKey or null in editProps. editResult switches on editProps: a key issues
 * TopicRepo.editTopic, and null gives an empty AbsentLiveData.
 */
package com.calderen.community.topic.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.calderen.core.api.communities.model.Topic
import com.calderen.core.repository.communities.CommunityRepo
import com.calderen.core.repository.communities.TopicRepo
import com.calderen.core.util.AbsentLiveData
import com.calderen.core.util.Resource

class EditTopicViewModel(
    communityRepo: CommunityRepo,
    private val topicRepo: TopicRepo,
    private val communityId: Int,
    private val topicId: Int
) : TopicContentViewModel(topicRepo) {

    val community = communityRepo.getCommunity(communityId)

    val topic = topicRepo.getTopic(communityId, topicId)

    private val editProps = MutableLiveData<ContentKey?>()

    fun editDraft(name: String, coverImageId: String?, contentId: String?) {
        // If topic has no value yet, the baseline is an empty name with null ids. For example,
        // with a loaded topic named "Fish" that has no cover or content, editDraft("Fish", null,
        // null) leaves editProps null.
        val value = editProps.value
            ?: ContentKey(topic.value?.name ?: "",
                topic.value?.coverImage?.id,
                topic.value?.content?.id)

        val newKey = ContentKey(name, coverImageId, contentId)

        // An unchanged draft clears the pending edit
        if (value == newKey) {
            editProps.value = null
        } else {
            editProps.value = newKey
        }
    }

    val editResult: LiveData<Resource<Topic>> = Transformations.switchMap(editProps) {
        return@switchMap if (it == null) AbsentLiveData.create()
        else topicRepo.editTopic(
            communityId,
            topicId,
            it.name,
            it.label,
            it.url
        )
    }

    class EditTopicViewModelFactory(
        private val communityRepo: CommunityRepo,
        private val topicRepo: TopicRepo,
        private val communityId: Int,
        private val topicId: Int
    ) : ViewModelProvider.NewInstanceFactory() {
        @SuppressWarnings("unchecked")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return EditTopicViewModel(
                communityRepo, topicRepo,
                communityId, topicId
            ) as T
        }
    }
}
