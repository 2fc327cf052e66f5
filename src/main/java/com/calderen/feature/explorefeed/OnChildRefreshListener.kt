package com.calderen.feature.explorefeed

/**
 * Implemented by the feed's parent fragment: a child page that refreshes asks it to reload the
 * promos shown above the pages.
 */
interface OnChildRefreshListener {
    fun onPromosChanged()
}
