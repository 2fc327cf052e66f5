/*
 * Holds the title, description and image typed into a community form and derives validity streams
 * from each. The title also drives a repository availability check. Setters push values into the
 * input LiveData, and observers of the derived streams react. The nested draft decides
 * completeness differently for create and edit.
 */
package com.calderen.community.viewmodel

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.calderen.core.api.communities.CommunityValidator
import com.calderen.core.repository.communities.CommunityRepo
import com.calderen.core.util.AbsentLiveData
import com.calderen.core.util.Resource

open class CommunityFormViewModel : ViewModel {

  protected val titleInput = MutableLiveData<String>()
  protected val descriptionInput = MutableLiveData<String>()
  protected val imageInput = MutableLiveData<String>()
  protected val draft = MutableLiveData<CommunityDraft>()

  private val repository: CommunityRepo

  val title: String?
    get() = titleInput.value

  val description: String?
    get() = descriptionInput.value

  val isTitleValid: LiveData<Boolean> = Transformations.map(titleInput) { CommunityValidator.isTitleLengthValid(it) }
  val isDescriptionValid: LiveData<Boolean> = Transformations.map(descriptionInput) { CommunityValidator.isDescLengthValid(it) }
  /**
   * TextUtils.isEmpty treats both null and "" as empty, so only a non-empty image string counts as
   * valid.
   */
  val isImageValid: LiveData<Boolean> = Transformations.map(imageInput) { !TextUtils.isEmpty(it) }

  /**
   * Titles failing the length check below yield AbsentLiveData and skip the repository. For
   * example, "ab" is never queried, while "abc" is sent to checkAvailableTitle. This check is
   * separate from CommunityValidator's used by isTitleValid.
   */
  val titleAvailable: LiveData<Resource<Boolean>> = Transformations.switchMap(titleInput) {
    if (isTitleLengthInvalid(it)) {
      AbsentLiveData.create()
    } else {
      repository.checkAvailableTitle(it)
    }
  }

  constructor(repo: CommunityRepo) {
    this.repository = repo
  }

  fun setTitle(title: String) {
    titleInput.value = title
  }

  fun setDescription(desc: String) {
    descriptionInput.value = desc
  }

  fun setImage(image: String?) {
    imageInput.value = image
  }

  /**
   * The bounds are inclusive: lengths 3 and 32 pass, while 2 and 33 are invalid. Subclasses may
   * override this rule.
   */
  protected open fun isTitleLengthInvalid(title: String): Boolean {
    return title.length < 3 || title.length > 32
  }

  // When [isEdit] is set, the image is not required.
  class CommunityDraft(val title: String, val desc: String, val imageId: String?, private val isEdit: Boolean) {

    /**
     * Without isEdit, a null image makes the draft incomplete, but an empty image string still
     * counts.
     */
    val isComplete: Boolean
      get() = if (isEdit) {
        // When editing, imageId is not checked at all.
        title.isNotEmpty() && desc.isNotEmpty()
      } else {
        title.isNotEmpty() && desc.isNotEmpty() && imageId != null
      }
  }
}
