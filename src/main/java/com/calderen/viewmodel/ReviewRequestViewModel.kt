/*
 * Drives a review-request exchange with one person, funnelling push notifications, repository
 * loads, request sending, acceptance and review submission into one resultState LiveData of
 * integer states or errors. Public calls only set trigger LiveData fields; MediatorLiveData
 * sources wired in init react to them, start one-shot repository calls, and drop each such source
 * once it leaves LOADING. The request must be loaded first: acceptReview and submitReview need a
 * loaded requestId, and sendReviewRequest needs loadRatingRequest to have set the user id. The
 * raters list, refreshed on each successful load, tells submitReview whether this user already
 * rated.
 */
package com.calderen.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.model.Person
import com.calderen.core.api.main.model.ReviewRequestInfo
import com.calderen.core.repository.ReviewRepo
import com.calderen.core.util.Resource
import com.calderen.core.util.network.Status
import com.calderen.model.pushnotifs.PushNotification

class ReviewRequestViewModel(dmUser: Person, pushType: LiveData<Int>) : ViewModel() {

    /**
     * Chooses the branch in the requestTrigger source: true sends a new request, false accepts the
     * loaded one.
     */
    private var isSendingRequest = false
    private val user = dmUser
    private val reviewRepo = ReviewRepo.getInstance()
    private val requestTrigger = MutableLiveData<String>()
    private val userIdTrigger = MutableLiveData<String>()
    private val submitInput = MutableLiveData<ReviewSubmission>()
    private val reviewRequest = MediatorLiveData<Resource<ReviewRequestInfo>>()
    /**
     * Ids of people who rated; replaced on each successful load and grown by review pushes.
     */
    private var raters = ArrayList<String>()

    val submitResult: LiveData<Resource<Int>> = Transformations.switchMap(submitInput) {
        reviewRepo.submitReview(it.alreadyRated, it.requestId, it.rating, it.comment)
    }

    val resultState = MediatorLiveData<Resource<Int>>()

    init {
        pushType.observeForever {
            when {
                it == PushNotification.TYPE_REVIEW_REQUEST -> {
                    resultState.value = Resource.success(0)
                    loadRatingRequest()
                }
                it == PushNotification.TYPE_REVIEW_REQUEST_ACCEPTED -> resultState.value =
                    Resource.success(2)
                it == PushNotification.TYPE_REVIEW || it == PushNotification.TYPE_REVIEW_WITH_COMMENTS -> {
                    // Adds user.id, so a later submitReview marks the submission as already rated.
                    raters.add(user.id)
                    // Example: if resultState holds state 6, a review push yields 3; any other
                    // value, or none, yields 5.
                    if (resultState.value?.data != 6) {
                        resultState.value = Resource.success(5)
                    } else {
                        resultState.value = Resource.success(3)
                    }
                }
            }
        }
        reviewRequest.addSource(userIdTrigger) {
            val rateRequestSource = reviewRepo.getRatingRequest(it)
            // Each user-id change adds a fresh repository source; it is removed after its first
            // non-LOADING result so the request is read once.
            reviewRequest.addSource(rateRequestSource) { details ->
                if (details.status != Status.LOADING) {
                    reviewRequest.value = details
                    reviewRequest.removeSource(rateRequestSource)
                }
            }
        }
        resultState.addSource(submitResult) {
            if (it.status != Status.LOADING) {
                resultState.value = it
            }
        }
        // Turns the loaded request into a state code; any status other than SUCCESS or API_ERROR
        // becomes a generic error with an empty message.
        resultState.addSource(reviewRequest) {
            if (it.status == Status.SUCCESS) {
                resultState.value = Resource.success(it.data!!.state)
                raters = ArrayList(it.data!!.raters)
            } else if (it.status == Status.API_ERROR) {
                resultState.value = Resource.apiError(it.message!!)
            } else {
                resultState.value = Resource.error("", null)
            }
        }
        resultState.addSource(requestTrigger) {
            if (isSendingRequest) {
                val source = reviewRepo.requestReview(it)
                resultState.addSource(source) { requestStatus ->
                    if (requestStatus.status != Status.LOADING) {
                        // A sent request's result goes into reviewRequest, so the SUCCESS branch
                        // above sets the state and raters from it.
                        reviewRequest.value = requestStatus
                        resultState.removeSource(source)
                    }
                }
            } else {
                val source = reviewRepo.acceptReviewRequest(it)
                resultState.addSource(source) { acceptStatus ->
                    if (acceptStatus.status != Status.LOADING) {
                        resultState.value = acceptStatus
                        resultState.removeSource(source)
                    }
                }
            }
        }
    }

    fun acceptReview() {
        val id = reviewRequest.value?.data?.requestId ?: return
        isSendingRequest = false
        Stats.onReviewRequestAccept()
        requestTrigger.value = id
    }

    fun loadRatingRequest() {
        userIdTrigger.value = user.id
    }

    fun sendReviewRequest() {
        // Sending targets the user id last set by loadRatingRequest; without it the call does
        // nothing.
        val id = userIdTrigger.value ?: return
        isSendingRequest = true
        Stats.onReviewRequestSend()
        requestTrigger.value = id
    }

    fun submitReview(rating: Float, comment: String?) {
        val id = reviewRequest.value?.data?.requestId ?: return
        submitInput.value = ReviewSubmission(raters.contains(user.id), id, rating, comment)
    }

    inner class ReviewSubmission(
        val alreadyRated: Boolean,
        val requestId: String,
        val rating: Float,
        val comment: String?
    )

    class ReviewRequestViewModelFactory(
        private val dmUser: Person,
        private val pushType: LiveData<Int>
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ReviewRequestViewModel(dmUser, pushType) as T
        }

    }
}
