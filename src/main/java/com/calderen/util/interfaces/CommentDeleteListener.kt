package com.calderen.util.interfaces

/** Told when the user has deleted one of the comments shown. */
interface CommentDeleteListener {
    fun onCommentDelete()
}
