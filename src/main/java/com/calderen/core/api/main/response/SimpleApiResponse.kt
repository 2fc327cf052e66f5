/*
 * Wraps a Retrofit call result as a success with a body, an empty result, or an error with a
 * message. One create overload takes a received response and the other takes a thrown failure.
 */
package com.calderen.core.api.main.response

import retrofit2.Response

sealed class SimpleApiResponse<T> {
    companion object {
        fun <T> create(response: Response<T>): SimpleApiResponse<T> {
            return if (response.isSuccessful)
                response.body()?.let {
                    // A successful response counts as empty when its body is null or its code is
                    // 204.
                    if (response.code() == 204)
                        SimpleApiEmptyResponse<T>()
                    else
                        SimpleApiSuccessResponse(it)
                } ?: SimpleApiEmptyResponse<T>()
            else
                run {
                    var message: String? = response.errorBody()?.string()
                    if (message.isNullOrEmpty())
                        message = response.message()

                    SimpleApiErrorResponse<T>(message ?: "unknown error")
                }
        }
        fun <T> create(error: Throwable): SimpleApiErrorResponse<T> {
            return SimpleApiErrorResponse(error.message ?: "unknown error")
        }
    }
}
