/*
 * Gson-mapped feed ad with impression id, ad body and a position defaulting to -1.
 */
package com.calderen.core.api.main.model

import com.google.gson.annotations.SerializedName

data class FeedAd(
        var position: Int = -1,
        @SerializedName("_impression")
        var impressionId: String,
        @SerializedName("feedAd")
        var ad: Ad)
