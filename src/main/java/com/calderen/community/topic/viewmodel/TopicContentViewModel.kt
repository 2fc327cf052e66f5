/*
 * Holds content built from a URL for topic screens, plus a key type compared by its fields.
 * loadContentFromUrl runs in viewModelScope, so the call is cancelled when the ViewModel is
 * cleared. clearContent sets the content back to null.
 */
package com.calderen.community.topic.viewmodel

import androidx.core.util.ObjectsCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calderen.core.api.communities.model.Content
import com.calderen.core.repository.communities.TopicRepo
import kotlinx.coroutines.launch

abstract class TopicContentViewModel(private val topicRepo: TopicRepo) : ViewModel() {

    open class ContentKey(val name:String, val label: String?, val url: String?) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null) return false
            other as ContentKey
            // Keys that differ only in url are unequal but hash alike. The equals/hashCode
            // contract allows this, since equal keys still hash the same.
            return name == other.name && label == other.label && url == other.url
        }

        // Only name and label take part in the hash
        override fun hashCode(): Int {
            return ObjectsCompat.hash(name, label)
        }
    }

    private val _content = MutableLiveData<Content?>()
    val content: LiveData<Content?>
        get() = _content


    fun loadContentFromUrl(url: String) {
        viewModelScope.launch {
             // When data is null, the content already shown stays in place and is not cleared.
             topicRepo.createContentFromUrl(url).data?.let {
                 _content.value = it
             }
        }
    }

    fun clearContent() {
        _content.value = null
    }
}
