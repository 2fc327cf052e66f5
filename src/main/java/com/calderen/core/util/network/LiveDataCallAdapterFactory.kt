/*
 * Retrofit asks the factory about each service method's return type. get returns null for anything
 * but LiveData, so Retrofit can try other factories. For LiveData of ApiResponse or
 * SimpleApiResponse it picks the adapter whose wrapper matches. Both adapters wrap the call in
 * CallLiveData, which enqueues it on first activation and posts the converted response or failure.
 */
package com.calderen.core.util.network

import androidx.lifecycle.LiveData
import com.calderen.core.api.main.response.ApiResponse
import com.calderen.core.api.main.response.BaseResponse
import com.calderen.core.api.main.response.SimpleApiResponse
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lets Retrofit services return LiveData<ApiResponse<T>> or LiveData<SimpleApiResponse<T>>; the
 * call starts when the LiveData first becomes active.
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != LiveData::class.java) return null
        val observableType = getParameterUpperBound(0, returnType as ParameterizedType)
        val rawObservableType = getRawType(observableType)
        if (rawObservableType != ApiResponse::class.java && rawObservableType != SimpleApiResponse::class.java) {
            throw IllegalArgumentException("type must be ApiResponse or SimpleApiResponse")
        }
        // A raw ApiResponse or SimpleApiResponse names no body type for the converters to decode
        // into.
        if (observableType !is ParameterizedType) {
            throw IllegalArgumentException("resource must be parameterized")
        }
        // For LiveData<ApiResponse<X>>, observableType is ApiResponse<X> and bodyType is X, which
        // responseType reports to Retrofit's converters.
        val bodyType = getParameterUpperBound(0, observableType)
        return if (rawObservableType == ApiResponse::class.java) ApiCallAdapter<BaseResponse>(bodyType)
        else SimpleCallAdapter<Any>(bodyType)
    }

    private class ApiCallAdapter<R : BaseResponse>(private val responseType: Type) : CallAdapter<R, LiveData<ApiResponse<R>>> {
        override fun responseType() = responseType

        override fun adapt(call: Call<R>): LiveData<ApiResponse<R>> = CallLiveData(call,
            { ApiResponse.create(it) }, { ApiResponse.create(it) })
    }

    private class SimpleCallAdapter<R>(private val responseType: Type) : CallAdapter<R, LiveData<SimpleApiResponse<R>>> {
        override fun responseType() = responseType

        override fun adapt(call: Call<R>): LiveData<SimpleApiResponse<R>> = CallLiveData(call,
            { SimpleApiResponse.create(it) }, { SimpleApiResponse.create(it) })
    }

    private class CallLiveData<R, T>(
        private val call: Call<R>,
        private val onResponse: (Response<R>) -> T,
        private val onError: (Throwable) -> T
    ) : LiveData<T>() {
        private val started = AtomicBoolean(false)

        override fun onActive() {
            super.onActive()
            // onActive runs each time the observer count rises from zero, but a Retrofit Call can
            // be enqueued only once, so the flag limits it to the first activation. Later
            // observers receive the last posted value.
            if (started.compareAndSet(false, true)) {
                call.enqueue(object : Callback<R> {
                    override fun onResponse(call: Call<R>, response: Response<R>) {
                        // The callback may run off the main thread, and postValue, unlike
                        // setValue, accepts that.
                        postValue(onResponse(response))
                    }

                    override fun onFailure(call: Call<R>, throwable: Throwable) {
                        postValue(onError(throwable))
                    }
                })
            }
        }
    }
}
