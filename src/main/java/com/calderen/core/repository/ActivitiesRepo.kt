/*
 * Fetches one page of chat activities from the server and reports the load state and the paging
 * details through two LiveData holders. A single lazily created repository wraps the API client.
 * listChatActivities builds the request, starts an asynchronous Retrofit call and returns a
 * KeyPagedFeed at once, before any response arrives. The callback then fills both holders: the
 * status holder moves from loading to success or error, and the page holder receives the count, a
 * key taken from the last activity, and whether more pages may follow.
 */
package com.calderen.core.repository

import androidx.lifecycle.MutableLiveData
import com.calderen.core.AppExecutors
import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.Activity
import com.calderen.core.api.main.model.AdPageData
import com.calderen.core.api.main.model.KeyPagedFeed
import com.calderen.core.api.main.response.ActivitiesResponse
import com.calderen.core.util.ErrorMessageManager
import com.calderen.core.util.Resource
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivitiesRepo(
        private val bunzClient: BunzClient,
        private val executors: AppExecutors) {

    companion object {
        private var instance: ActivitiesRepo? = null
        const val PAGE_SIZE = 30

        /**
         * Creation happens under a lock on the class, so concurrent first callers all get one
         * instance built from the shared API client and executors.
         */
        fun getInstance(): ActivitiesRepo {
            synchronized(ActivitiesRepo::class.java) {
                if (instance == null) {
                    val client = BunzApi.getBunzClient()
                    val executors = AppExecutors.getInstance()
                    instance = ActivitiesRepo(client, executors)
                }
                return instance!!
            }
        }
    }

    /**
     * A null earlierThan leaves the field out of the request. isArchived adds its field only when
     * true, so false sends no archive flag at all.
     */
    fun listChatActivities(isArchived: Boolean, earlierThan: String?): KeyPagedFeed<Activity> {
        val requestJson = JsonObject()
        requestJson.addProperty("limit", PAGE_SIZE)
        if (earlierThan != null) requestJson.addProperty("earlierThan", earlierThan)
        if (isArchived) requestJson.addProperty("isArchived", true)

        val networkStateData = MutableLiveData<Resource<List<Activity>>>()
        // Loading is posted before the call starts, so observers see a pending state while the
        // request is in flight.
        networkStateData.postValue(Resource.loading(null))
        val pageData = MutableLiveData<AdPageData>()

        bunzClient.getDmActivities(requestJson).enqueue(object : Callback<ActivitiesResponse> {
            override fun onFailure(call: Call<ActivitiesResponse>, t: Throwable) {
                networkStateData.setValue(Resource.error(t.message ?: "", null))
            }

            // A non-2xx response or a null body posts an error with the response message.
            override fun onResponse(call: Call<ActivitiesResponse>, response: Response<ActivitiesResponse>) {
                if (response.isSuccessful && response.body() != null) {
                    response.body()?.let {
                        if (it.isSuccess) {
                            val activities: ArrayList<Activity>? = it.activities
                            // The page data carries the server's count and the changedDate of the
                            // last activity, which is null when the list is null or empty. It also
                            // carries a more-pages flag that is true only when a full page came
                            // back: 30 activities give true, 29 give false.
                            pageData.postValue(AdPageData(it.count, activities?.let{ if (it.isEmpty()) null else it.last().changedDate },
                                    null, activities != null && activities.size == PAGE_SIZE))
                            networkStateData.postValue(Resource.success(activities))
                        } else {
                            // A 2xx response whose body reports failure becomes an apiError with
                            // the message mapped from the server's error field.
                            networkStateData.setValue(Resource.apiError(ErrorMessageManager.getErrorMessage(it.error)))
                        }
                    }
                } else {
                    networkStateData.setValue(Resource.error(response.message(), null))
                }
            }
        })

        return KeyPagedFeed(networkStateData, pageData)
    }
}
