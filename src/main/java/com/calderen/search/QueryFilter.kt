/*
 * Declares a single yes-or-no check on a query string.
 */
package com.calderen.search

interface QueryFilter {
    fun accept(query: String): Boolean
}
