/*
 * Sorts the outcome of a Retrofit call into the sealed result kinds, so callers can branch with an
 * exhaustive when. A thrown exception becomes an error carrying its message. A Response is checked
 * first for HTTP success, then for a present body, then for the body's own isSuccess flag.
 */
package com.calderen.core.api.main.response

import com.calderen.core.util.ErrorMessageManager
import retrofit2.Response

sealed class ApiResponse<T : BaseResponse> {
    companion object {
        /**
         * A throwable with a null message still yields an error, with the fallback text.
         */
        fun <T : BaseResponse> create(error: Throwable): ApiErrorResponse<T> =
            ApiErrorResponse(error.message ?: "unknown error")

        fun <T : BaseResponse> create(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                // A 204 maps to empty even if a body object was parsed.
                if (body == null || response.code() == 204) {
                    ApiEmptyResponse()
                } else {
                    // A 2xx reply can still fail: for example, HTTP 200 with isSuccess false gives
                    // an ApiErrorResponse, with the message mapped from body.error.
                    if (body.isSuccess) {
                        ApiSuccessResponse(body)
                    } else {
                        ApiErrorResponse(ErrorMessageManager.getErrorMessage(body.error))
                    }
                }
            } else {
                // If errorBody is null, the safe call yields null, and let still runs. For
                // example, a 500 with no error body falls back to the status message.
                response.errorBody()?.string().let {
                    when {
                        it.isNullOrEmpty() -> ApiUnknownErrorResponse(response.message() ?: "unknown error")
                        else -> ApiUnknownErrorResponse(it)
                    }
                }
            }
        }
    }
}
