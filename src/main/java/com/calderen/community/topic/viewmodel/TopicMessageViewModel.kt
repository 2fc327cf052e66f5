/*
 * Acts on one topic message that is loaded by id through TopicMessageRepo at construction. Resend
 * and delete both pass the message's current value to the repository, and both do nothing while
 * that value is still null.
 */
package com.calderen.community.topic.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.calderen.core.repository.communities.TopicMessageRepo

class TopicMessageViewModel(
    private val messageRepo: TopicMessageRepo,
    messageId: Int
) : ViewModel() {

    private val message = messageRepo.getMessage(messageId)

    fun resendMessage() {
        message.value?.let {
            messageRepo.resendMessage(it)
        }
    }

    fun deleteMessage() {
        message.value?.let {
            messageRepo.deleteMessage(it)
        }
    }

    class TopicMessageViewModelFactory(
        private val messageRepo: TopicMessageRepo,
        private val messageId: Int
    ) : ViewModelProvider.NewInstanceFactory() {

        @SuppressWarnings("unchecked")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Every call returns a new view model for the stored message id, whatever modelClass
            // is.
            return TopicMessageViewModel(messageRepo, messageId) as T
        }
    }
}
