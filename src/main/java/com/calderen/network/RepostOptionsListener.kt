/*
 * Choices reported by the post-repost dialog: go on to the feed, or dismiss.
 */
package com.calderen.network

interface RepostOptionsListener {
    fun onRepostConfirm()
    fun onDismiss()
}
