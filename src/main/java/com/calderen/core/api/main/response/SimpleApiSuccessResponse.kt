/*
 * The success case of SimpleApiResponse, holding the parsed response body.
 */
package com.calderen.core.api.main.response

data class SimpleApiSuccessResponse<T>(val body: T) : SimpleApiResponse<T>()
