/*
 * Turns one local LiveData source and one optional network call into a single stream of Resource
 * states. The init block emits loading and waits for the first local value, and shouldFetch
 * decides whether to follow the local source as success or to call fetchFromNetwork. While the
 * call runs, local changes are re-emitted as loading. A success body is saved on the disk executor
 * and then a fresh local source is followed on the main thread. Every change goes through
 * setValue, which drops a Resource equal to the current one.
 */
package com.calderen.core.util.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.calderen.core.AppExecutors
import com.calderen.core.api.main.response.ApiEmptyResponse
import com.calderen.core.api.main.response.ApiErrorResponse
import com.calderen.core.api.main.response.ApiResponse
import com.calderen.core.api.main.response.ApiSuccessResponse
import com.calderen.core.api.main.response.ApiUnknownErrorResponse
import com.calderen.core.api.main.response.BasePaginationResponse
import com.calderen.core.api.main.response.BaseResponse
import com.calderen.core.util.Resource

/**
 * Like SimpleNetworkBoundResource, for calls answering a BaseResponse: the local source is read
 * first, fetched when shouldFetch says so, saved and re-read. A body that reports failure gives
 * API_ERROR with its message, a failed call ERROR; both keep the local data.
 */
abstract class NetworkBoundResource<ResultType, RequestType : BaseResponse>(private val appExecutors: AppExecutors) {

    private val result = MediatorLiveData<Resource<ResultType>>()

    init {
        // LiveData's value setter must run on the main thread, so this class must be constructed
        // there.
        result.value = Resource.loading(null)
        // loadFromDb runs during construction, before any property initializers of a subclass have
        // run.
        val dbSource = loadFromDb()
        result.addSource(dbSource) { data ->
            result.removeSource(dbSource)
            // The source was removed first, so this listener decides only once. Both branches add
            // the source back with a new listener.
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource)
            } else {
                // Without a body, the total comes from the row count alone: a list of 3 rows gives
                // total 3.
                result.addSource(dbSource) { newData -> setValue(Resource.success(newData, totalCount(newData))) }
            }
        }
    }

    private fun fetchFromNetwork(dbSource: LiveData<ResultType>) {
        val apiResponse = createCall()
        // Each local change during the call keeps the state at loading but shows the newest local
        // data.
        result.addSource(dbSource) { newData -> setValue(Resource.loading(newData)) }
        // Both sources are dropped before handling the answer, so the loading listener stops and
        // only the first answer is handled.
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            result.removeSource(dbSource)
            when (response) {
                is ApiSuccessResponse -> {
                    appExecutors.diskIO().execute {
                        saveCallResult(response.body)
                        appExecutors.mainThread().execute {
                            // A fresh loadFromDb source reads the saved rows. With 20 rows and a
                            // body whose pagination reports totalEntries 135, the total is
                            // maxOf(20, 135) = 135.
                            result.addSource(loadFromDb()) { newData -> setValue(Resource.success(newData, totalCount(newData, response.body))) }
                        }
                    }
                }
                is ApiEmptyResponse -> {
                    appExecutors.mainThread().execute {
                        // An empty answer saves nothing, so the total is just the row count.
                        result.addSource(loadFromDb()) { newData -> setValue(Resource.success(newData, totalCount(newData))) }
                    }
                }
                is ApiErrorResponse -> {
                    // onFetchFailed runs before the local source is re-attached, so the error
                    // state carries the current local data.
                    onFetchFailed()
                    result.addSource(dbSource) { newData -> setValue(Resource.apiError(response.errorMessage, newData)) }
                }
                is ApiUnknownErrorResponse -> {
                    onFetchFailed()
                    result.addSource(dbSource) { newData -> setValue(Resource.error(response.errorMessage, newData)) }
                }
                // With a null answer, both sources are already removed, so the result keeps its
                // last value and receives nothing more.
                null -> {}
            }
        }
    }

    /**
     * The total an answer reports (a paginated answer's totalEntries, else its count), or the rows
     * at hand when that is more or there is no answer, as TopicMessageRepo counts its messages.
     */
    private fun totalCount(data: ResultType?, body: BaseResponse? = null): Int =
        maxOf((data as? Collection<*>)?.size ?: 0, (body as? BasePaginationResponse)?.pagination?.totalEntries ?: body?.count ?: 0)

    private fun setValue(newValue: Resource<ResultType>) {
        // The comparison uses equals, so a Resource equal to the current one does not notify
        // observers again.
        if (result.value != newValue) {
            result.value = newValue
        }
    }

    protected open fun onFetchFailed() {}

    fun asLiveData(): LiveData<Resource<ResultType>> = result

    protected abstract fun saveCallResult(item: RequestType)

    protected abstract fun shouldFetch(data: ResultType?): Boolean

    /**
     * Called once at construction and again after each success or empty answer, so each call must
     * give a source that sees rows saved by saveCallResult.
     */
    protected abstract fun loadFromDb(): LiveData<ResultType>

    /**
     * Called once, at the start of fetchFromNetwork.
     */
    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>
}
