/*
 * Lists the states that both confirm-email requests report to the fragment.
 */
package com.calderen.feature.confirmemail

sealed class ConfirmEmailState {
    object Idle : ConfirmEmailState()
    object Loading : ConfirmEmailState()
    object Success : ConfirmEmailState()
    object NotConfirmed : ConfirmEmailState()
    object Error : ConfirmEmailState()
}
