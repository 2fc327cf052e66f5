/*
 * Empty result for SimpleApiResponse, where T has no BaseResponse bound.
 */
package com.calderen.core.api.main.response

class SimpleApiEmptyResponse<T> : SimpleApiResponse<T>()
