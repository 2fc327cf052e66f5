/*
 * Holds the server's named Boolean switches, read from a nested "features" object, with each
 * switch matched to its property name.
 */
package com.calderen.core.api.main.response

data class FeatureFlagsResponse(
    val features: Features
) : BaseResponse() {
    data class Features(
        val homeFeedOneAd: Boolean,
        val homeFeedTwoAd: Boolean,
        val trendingAd: Boolean,
        val itemAd: Boolean,
        val searchResultsAd: Boolean,
        val stickyAd: Boolean,
        val communities: Boolean,
        val btz: Boolean,
        val buySell: Boolean
    )
}
