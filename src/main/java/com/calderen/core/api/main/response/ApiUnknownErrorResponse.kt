/*
 * Result for a non-2xx reply, carrying the error body text or the status message.
 */
package com.calderen.core.api.main.response

data class ApiUnknownErrorResponse<T : BaseResponse>(val errorMessage: String) : ApiResponse<T>()
