/*
 * Action labels, each carrying its display string in value.
 */
package com.calderen.core.analytics

enum class StatAction constructor(val value: String) {
  LOGIN("Login"),
  SIGNUP("Signup"),
  START("Start"),
  CANCEL("Cancel")
}
