/*
 * Creates a community from a submitted form: submit builds a CommunityDraft, and assigning it to
 * draft makes createResult either report a missing image, stay absent, or call the repo's
 * createCommunity.
 */
package com.calderen.community.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.calderen.core.api.communities.model.Community
import com.calderen.core.repository.communities.CommunityRepo
import com.calderen.core.util.AbsentLiveData
import com.calderen.core.util.Resource

class CreateCommunityViewModel(
    private val repo: CommunityRepo
) : CommunityFormViewModel(repo) {

    /**
     * An incomplete form with no image id emits an error at once, and an incomplete form that has
     * an image stays absent. A complete form is sent with its image id asserted non-null.
     */
    val createResult: LiveData<Resource<Community>> = Transformations.switchMap(draft) { form ->
        if (!form.isComplete) {
            if (form.imageId.isNullOrEmpty()) {
                MutableLiveData<Resource<Community>>().apply {
                    value = Resource.error("Image has not been uploaded", null)
                }
            } else {
                AbsentLiveData.create()
            }
        } else {
            repo.createCommunity(form.title, form.desc, form.imageId!!)
        }
    }

    /**
     * Title and description must be set, or the non-null assertions throw.
     */
    fun submit() {
        val draft = CommunityDraft(
            title = title!!,
            desc = description!!,
            imageId = imageInput.value,
            isEdit = false
        )
        this.draft.value = draft
    }
}
