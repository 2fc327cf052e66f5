package com.calderen.util.interfaces

/** A host that hides or shows its keyboard as a list under it scrolls by dy. */
interface KeyboardAwareScrollListener {
    fun onListScroll(dy: Int)
}
