package com.calderen.feature.explorefeed

import androidx.recyclerview.widget.RecyclerView

/**
 * Implemented by the feed's parent fragment, which follows the scrolling of its child pages.
 */
interface OnChildScrollListener {
    fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
}
