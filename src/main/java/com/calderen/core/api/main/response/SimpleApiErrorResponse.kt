/*
 * Error result carrying a message for SimpleApiResponse, where T is unbounded.
 */
package com.calderen.core.api.main.response

data class SimpleApiErrorResponse<T>(val errorMessage: String) : SimpleApiResponse<T>()
