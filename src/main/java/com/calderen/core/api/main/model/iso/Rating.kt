/*
 * Holds a rating count and a total as two plain Int values.
 */
package com.calderen.core.api.main.model.iso

data class Rating(
    val count: Int,
    val total: Int
)
