package com.calderen.core.util

import com.calderen.core.util.network.NetworkState
import com.calderen.core.util.network.Status

/**
 * A value with its load status. totalCount is the number of entries the source reports in all.
 */
data class Resource<out T>(val status: Status, val data: T?, val message: String?, val totalCount: Int = 0) {
    val networkState: NetworkState get() = NetworkState(status, message)

    companion object {
        @JvmStatic
        @JvmOverloads
        fun <T> success(data: T?, totalCount: Int = 0): Resource<T> = Resource(Status.SUCCESS, data, null, totalCount)

        @JvmStatic
        fun <T> error(msg: String?, data: T?): Resource<T> = Resource(Status.ERROR, data, msg)

        @JvmStatic
        @JvmOverloads
        fun <T> apiError(msg: String?, data: T? = null, totalCount: Int = 0): Resource<T> =
            Resource(Status.API_ERROR, data, msg, totalCount)

        @JvmStatic
        fun <T> loading(data: T?): Resource<T> = Resource(Status.LOADING, data, null)
    }
}
