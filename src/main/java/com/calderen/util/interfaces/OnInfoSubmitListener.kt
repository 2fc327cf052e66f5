package com.calderen.util.interfaces

/** The sign-up host, told when a step has submitted its part of the form. */
interface OnInfoSubmitListener {
    fun onInfoSubmit()
}
