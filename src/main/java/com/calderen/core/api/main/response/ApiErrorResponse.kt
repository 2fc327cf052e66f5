/*
 * Result for a 2xx reply whose body reports failure, or for a thrown exception.
 */
package com.calderen.core.api.main.response

data class ApiErrorResponse<T : BaseResponse>(val errorMessage: String) : ApiResponse<T>()
