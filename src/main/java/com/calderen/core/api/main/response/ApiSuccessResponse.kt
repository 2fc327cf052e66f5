/*
 * Result for a 2xx reply with a body whose isSuccess is true.
 */
package com.calderen.core.api.main.response

data class ApiSuccessResponse<T : BaseResponse>(val body: T) : ApiResponse<T>()
