/*
 * Defines forward and back navigation between sign-up steps.
 */
package com.calderen.feature.signup

interface SignUpStepCallback {
    fun onNextPage()
    fun onPreviousPage()
}
