/*
 * Lists the states a loaded resource can be in.
 */
package com.calderen.core.util.network

enum class Status {
    SUCCESS,
    ERROR,
    API_ERROR,
    LOADING
}
