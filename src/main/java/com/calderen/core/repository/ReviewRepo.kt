/*
 * Wraps four rating-request calls on the injected client, each returning a new LiveData that first
 * holds a loading resource and is later set from the Retrofit callback. Each call ends in one of
 * three results: success, an API error translated through ErrorMessageManager, or a plain error.
 * Successful results carry an integer type code chosen from the response and the caller's
 * arguments, and the four methods pick these codes on their own. Callers must be on the main
 * thread, because LiveData.setValue is called before the request is queued. A synchronized
 * companion accessor lazily builds one shared instance.
 */
package com.calderen.core.repository

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.ReviewRequestInfo
import com.calderen.core.api.main.response.BaseResponse
import com.calderen.core.api.main.response.RatingRequestResponse
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.Resource
import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReviewRepo(private val bunzClient: BunzClient) {

    /**
     * Fetches the rating request for userId and reduces it to a ReviewRequestInfo. Its type code
     * depends on whether the request is accepted and on how userId relates to the rater and the
     * raters list.
     */
    fun getRatingRequest(userId: String): LiveData<Resource<ReviewRequestInfo>>{
        val ratingRequestLiveData = MutableLiveData<Resource<ReviewRequestInfo>>()
        ratingRequestLiveData.setValue(Resource.loading(null))
        bunzClient.getRatingRequest(userId)
                .enqueue(object : Callback<RatingRequestResponse>{
                    override fun onFailure(call: Call<RatingRequestResponse>, t: Throwable) {
                        ratingRequestLiveData.setValue(Resource.error("", null))
                    }

                    override fun onResponse(call: Call<RatingRequestResponse>, response: Response<RatingRequestResponse>) {
                        val data = response.body()
                        if(data != null){
                            if(data.isSuccess){
                                val ratingRequest = data.ratingRequest
                                val raters = ratingRequest.raters

                                // Accepted requests give 2 when raters is empty, 5 when userId is
                                // among the raters and 6 otherwise; for example, raters [u1] with
                                // userId u1 gives 5. Unaccepted requests give 0 when the request's
                                // rater id equals userId and 4 otherwise.
                                val type = if(ratingRequest.isAccepted){
                                    if(raters.isEmpty()){
                                        2
                                    } else if(raters.contains(userId)){
                                        5
                                    } else{
                                        6
                                    }
                                } else{
                                    if(ratingRequest.rater.id == userId){
                                        0
                                    } else{
                                        4
                                    }
                                }

                                ratingRequestLiveData.setValue(Resource.success(ReviewRequestInfo(type, ratingRequest.id, raters)))

                            } else {
                                // A no-pending-requests error is reported as success with type -1,
                                // a null request id and an empty raters list, so observers get a
                                // success rather than an error for that case.
                                if(data.error == BaseResponse.ERROR_CODE_NO_PENDING_REQUESTS_FOUND){
                                    ratingRequestLiveData.setValue(Resource.success(ReviewRequestInfo(-1, requestId = null, raters = mutableListOf())))
                                } else{
                                    ratingRequestLiveData.setValue(Resource.apiError(ErrorMessageManager.getErrorMessage(data.error)))
                                }
                            }
                        } else{
                            // Retrofit leaves the body null for non-2xx responses, so that case
                            // and any empty body fall back to the HTTP status message.
                            ratingRequestLiveData.setValue(Resource.error(response.message() ?: "unknown error", null))
                        }
                    }
                })

        return ratingRequestLiveData
    }
    
    /**
     * Accepts the request with id requestId, sent under the "_ratingReq" key. Success always
     * yields type 2, the same code getRatingRequest gives an accepted request with no raters yet.
     */
    fun acceptReviewRequest(requestId: String): LiveData<Resource<Int>>{
        val reviewRequestTypeLiveData = MutableLiveData<Resource<Int>>()
        reviewRequestTypeLiveData.setValue(Resource.loading(null))
        val callParams = JsonObject()
        callParams.addProperty("_ratingReq", requestId)
        bunzClient.acceptRatingRequest(callParams)
                .enqueue(object : Callback<BaseResponse>{
                    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                        reviewRequestTypeLiveData.setValue(Resource.error(t.message ?: "unknown error", null))
                    }

                    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                        val responseData = response.body()
                        if(responseData != null){
                            if(responseData.isSuccess){
                                val reviewType = 2
                                reviewRequestTypeLiveData.setValue(Resource.success(reviewType))
                            }
                            else{
                                // Unlike the other three methods, a server-side failure here is
                                // emitted as a plain error, not apiError, but its message still
                                // comes from ErrorMessageManager.
                                reviewRequestTypeLiveData.setValue(Resource.error(ErrorMessageManager.getErrorMessage(responseData.error), null))
                            }
                        } else{
                            reviewRequestTypeLiveData.setValue(Resource.error(response.message() ?: "unknown error", null))
                        }
                    }
                })

        return reviewRequestTypeLiveData
    }

    /**
     * Posts a person rating for requestId. The rating is sent in its string form, so 4.5f becomes
     * "4.5".
     */
    fun submitReview(myReviewPending: Boolean, requestId: String, rating: Float, comment: String?): LiveData<Resource<Int>>{
        val reviewRequestTypeLiveData = MutableLiveData<Resource<Int>>()
        reviewRequestTypeLiveData.setValue(Resource.loading(null))
        val callParams = JsonObject()
        callParams.addProperty("_ratingReq", requestId)
        callParams.addProperty("product", "shufl")
        callParams.addProperty("rating", rating.toString())
        callParams.addProperty("ratingType", "person")
        // TextUtils.isEmpty is true for both null and "", so the comment key is left out in either
        // case.
        if(!TextUtils.isEmpty(comment)){
            callParams.addProperty("comment", comment)
        }
        bunzClient.createRating(callParams)
                .enqueue(object : Callback<BaseResponse>{
                    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                        reviewRequestTypeLiveData.setValue(Resource.error(t.message ?: "unknown error", null))
                    }

                    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                        val data = response.body()
                        if(data != null){
                            if(data.isSuccess){
                                // Success maps to 3 when myReviewPending is true and to 6
                                // otherwise. The value 6 is also the code getRatingRequest gives
                                // an accepted request whose raters list does not contain the user.
                                val reviewType = if(myReviewPending) 3 else 6
                                reviewRequestTypeLiveData.setValue(Resource.success(reviewType))
                            } else{
                                reviewRequestTypeLiveData.setValue(Resource.apiError(ErrorMessageManager.getErrorMessage(data.error), null))
                            }
                        } else{
                            reviewRequestTypeLiveData.setValue(Resource.error(response.message() ?: "unknown error", null))
                        }
                    }
                })

        return reviewRequestTypeLiveData
    }
    
    /**
     * Creates a rating request naming userId under the "_person" key. On success it reports type 4
     * with the id and raters the server returned, which is the code getRatingRequest gives an
     * unaccepted request whose rater is not the caller.
     */
    fun requestReview(userId: String): LiveData<Resource<ReviewRequestInfo>>{
        val reviewRequestTypeLiveData = MutableLiveData<Resource<ReviewRequestInfo>>()
        reviewRequestTypeLiveData.setValue(Resource.loading(null))
        val callParams = JsonObject()
        callParams.addProperty("_person", userId)
        callParams.addProperty("product", "shufl")
        bunzClient.requestRating(callParams)
                .enqueue(object : Callback<RatingRequestResponse>{
                    override fun onFailure(call: Call<RatingRequestResponse>, t: Throwable) {
                        reviewRequestTypeLiveData.setValue(Resource.error(t.message ?: "unknown error", null))
                    }

                    override fun onResponse(call: Call<RatingRequestResponse>, response: Response<RatingRequestResponse>) {
                        val data = response.body()
                        if(data != null){
                            if(data.isSuccess){
                                val ratingRequest = data.ratingRequest
                                reviewRequestTypeLiveData.setValue(Resource.success(ReviewRequestInfo(4, ratingRequest.id, ratingRequest.raters)))
                            } else{
                                reviewRequestTypeLiveData.setValue(Resource.apiError(ErrorMessageManager.getErrorMessage(data.error), null))
                            }
                        } else{
                            reviewRequestTypeLiveData.setValue(Resource.error(response.message() ?: "unknown error", null))
                        }
                    }
                })

        return reviewRequestTypeLiveData
    }
    
    companion object{
        private var instance: ReviewRepo? = null
        
        /**
         * Locking on the class object means concurrent first calls create only one repo, built
         * with the client from BunzApi.getBunzClient.
         */
        fun getInstance(): ReviewRepo{
            synchronized(ReviewRepo::class.java){
                if(instance == null){
                    instance = ReviewRepo(BunzApi.getBunzClient())
                }
                return instance as ReviewRepo
            }
        }
    }
}
