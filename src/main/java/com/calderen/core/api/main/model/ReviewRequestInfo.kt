/*
 * Mutable holder of an integer state, a nullable request id and rater names.
 */
package com.calderen.core.api.main.model

data class ReviewRequestInfo(
        var state:Int,
        var requestId:String?,
        var raters:MutableList<String>
)
