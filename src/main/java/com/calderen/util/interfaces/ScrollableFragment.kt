package com.calderen.util.interfaces

/** A screen whose list the host can bring back to its first item (a tap on its selected tab). */
interface ScrollableFragment {
    fun scrollToTop()
}
