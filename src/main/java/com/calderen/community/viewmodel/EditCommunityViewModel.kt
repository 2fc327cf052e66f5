/*
 * Edits an existing community. The community is loaded by id, and each submitted draft becomes a
 * repo editCommunity call that sends only the title and description that differ from the loaded
 * values. The loaded community must be present before a complete draft is submitted, because
 * editResult asserts it. Title validation also rejects a title equal to the stored one.
 */
package com.calderen.community.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calderen.core.api.communities.model.Community
import com.calderen.core.repository.communities.CommunityRepo
import com.calderen.core.util.AbsentLiveData
import com.calderen.core.util.Resource

class EditCommunityViewModel(
    private val repo: CommunityRepo,
    communityId: Int
) : CommunityFormViewModel(repo) {

    val community = repo.getCommunity(communityId)

    val editResult: LiveData<Resource<Community>> = Transformations.switchMap(draft) { form ->
        if (!form.isComplete) return@switchMap AbsentLiveData.create<Resource<Community>>()

        // Throws if the community has not loaded yet.
        val community = this.community.value!!

        // Only changed fields are sent, trimmed
        val newTitle = if (community.title == form.title) null else form.title.trim()
        val newDesc = if (community.description == form.desc) null else form.desc.trim()

        // The comparison uses untrimmed text. For example, stored "Bikes" against form "Bikes "
        // counts as changed and sends "Bikes", while equal fields go as null. The image id is
        // passed as given.
        repo.editCommunity(
            communityId,
            newTitle,
            newDesc,
            form.imageId
        )
    }

    /**
     * An unchanged title is reported as invalid, along with the base length rules.
     */
    override fun isTitleLengthInvalid(title: String): Boolean = super.isTitleLengthInvalid(title) ||
            (title == community.value?.title)

    /**
     * Title and description must be set before calling this. isEdit marks the draft as an edit.
     */
    fun submit() {
        val draft = CommunityDraft(
            title = title!!,
            desc = description!!,
            imageId = imageInput.value,
            isEdit = true
        )
        this.draft.value = draft
    }

    /**
     * Ignores the requested class and always builds an EditCommunityViewModel with the given repo
     * and id.
     */
    class Factory(
        private val repo: CommunityRepo,
        private val communityId: Int
    ) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return EditCommunityViewModel(repo, communityId) as T
        }
    }
}
