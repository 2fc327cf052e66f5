/*
 * Callback contract a host implements to learn when a trade repost has finished.
 */
package com.calderen.network

interface RepostListener {
    fun onRepostComplete()
}
