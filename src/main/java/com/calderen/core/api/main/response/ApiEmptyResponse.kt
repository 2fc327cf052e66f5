/*
 * Result with no payload, chosen for a successful call whose body is null or whose status is 204.
 */
package com.calderen.core.api.main.response

class ApiEmptyResponse<T : BaseResponse> : ApiResponse<T>()
