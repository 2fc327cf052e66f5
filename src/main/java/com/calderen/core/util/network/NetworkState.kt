package com.calderen.core.util.network

/**
 * The state of a network load; message holds the error text of ERROR and API_ERROR.
 */
data class NetworkState(val status: Status, val message: String? = null) {
    companion object {
        @JvmField
        val LOADED = NetworkState(Status.SUCCESS)

        @JvmField
        val LOADING = NetworkState(Status.LOADING)

        @JvmStatic
        fun error(msg: String?) = NetworkState(Status.ERROR, msg)

        @JvmStatic
        fun apiError(msg: String?) = NetworkState(Status.API_ERROR, msg)
    }
}
