/*
 * Merges a cached source and an optional network call into one LiveData of Resource values.
 * Construction emits loading, watches loadFromDb() and, on the first cached value, asks
 * shouldFetch once whether to refresh. A successful fetch is saved on the disk executor, then a
 * fresh loadFromDb() is observed on the main thread. An error keeps the cached data alongside the
 * message. Subclasses supply the hooks, and callers read only asLiveData().
 */
package com.calderen.core.util.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.calderen.core.AppExecutors
import com.calderen.core.api.main.response.SimpleApiEmptyResponse
import com.calderen.core.api.main.response.SimpleApiErrorResponse
import com.calderen.core.api.main.response.SimpleApiResponse
import com.calderen.core.api.main.response.SimpleApiSuccessResponse
import com.calderen.core.util.Resource

abstract class SimpleNetworkBoundResource<ResultType, RequestType>(internal val appExecutors: AppExecutors) {

    private val result: MediatorLiveData<Resource<ResultType>> = MediatorLiveData()

    init {
        // Set before any source is added, so observers see loading first.
        result.value = Resource.loading(null)

        val dbSource = loadFromDb()
        result.addSource(dbSource, object : Observer<ResultType> {
            override fun onChanged(data: ResultType?) {
                // Removed first because MediatorLiveData rejects adding a source that is already
                // attached with a different observer; removing it also makes the fetch decision
                // run only once.
                result.removeSource(dbSource)
                if (shouldFetch(data)) {
                    fetchFromNetwork(dbSource)
                } else {
                    result.addSource(dbSource, object : Observer<ResultType> {
                        override fun onChanged(item: ResultType?) {
                            setValue(Resource.success(item))
                        }
                    })
                }
            }
        })
    }

    internal fun fetchFromNetwork(dbSource: LiveData<ResultType>) {
        val apiResponse = createCall()

        // While the call is pending, cached values are re-emitted as loading so they can still be
        // shown.
        result.addSource(dbSource, object : Observer<ResultType> {
            override fun onChanged(item: ResultType?) {
                setValue(Resource.loading(item))
            }
        })

        result.addSource(apiResponse, object : Observer<SimpleApiResponse<RequestType>> {
            override fun onChanged(response: SimpleApiResponse<RequestType>?) {
                // Both sources are detached so each response is handled once and the loading
                // observer stops.
                result.removeSource(apiResponse)
                result.removeSource(dbSource)

                when (response) {
                    is SimpleApiSuccessResponse<RequestType> -> {
                        // Saving runs off the main thread, but addSource must run on the main
                        // thread, so the work hops back there before observing a fresh load.
                        appExecutors.diskIO().execute {
                            saveCallResult(processResponse(response))
                            appExecutors.mainThread().execute {
                                result.addSource(loadFromDb(), object : Observer<ResultType> {
                                    override fun onChanged(newData: ResultType?) {
                                        setValue(Resource.success(newData))
                                    }
                                })
                            }
                        }
                    }
                    is SimpleApiEmptyResponse -> {
                        appExecutors.mainThread().execute {
                            result.addSource(loadFromDb(), object : Observer<ResultType> {
                                override fun onChanged(newData: ResultType?) {
                                    setValue(Resource.success(newData))
                                }
                            })
                        }
                    }
                    is SimpleApiErrorResponse<RequestType> -> {
                        // The cached source is re-attached so the error carries whatever data the
                        // cache holds.
                        onFetchFailed()
                        result.addSource(dbSource, object : Observer<ResultType> {
                            override fun onChanged(newData: ResultType?) {
                                setValue(Resource.error(response.errorMessage, newData))
                            }
                        })
                    }
                    null -> {}
                }
            }
        })
    }

    protected open fun onFetchFailed() {}

    fun asLiveData(): LiveData<Resource<ResultType>> = result

    internal fun setValue(resource: Resource<ResultType>) {
        // Uses equals, so an identical Resource is not emitted twice.
        if (result.value != resource) {
            result.value = resource
        }
    }

    protected abstract fun loadFromDb(): LiveData<ResultType>

    protected abstract fun shouldFetch(data: ResultType?): Boolean

    /**
     * By default the body passes through unchanged; override this to transform it before saving.
     */
    protected open fun processResponse(response: SimpleApiSuccessResponse<RequestType>): RequestType {
        return response.body
    }

    protected abstract fun saveCallResult(item: RequestType)

    protected abstract fun createCall(): LiveData<SimpleApiResponse<RequestType>>
}
