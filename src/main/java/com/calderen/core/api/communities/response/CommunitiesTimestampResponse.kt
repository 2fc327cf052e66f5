package com.calderen.core.api.communities.response

import com.calderen.core.api.communities.model.Community
import com.calderen.core.api.main.response.BasePaginationResponse
import com.google.gson.annotations.SerializedName

/**
 * A data class for parsing a communities page together with its before/after timestamps
 *
 * @see BasePaginationResponse
 *
 * Inheritance: BasePaginationResponse -> CommunitiesTimestampResponse
 */data class CommunitiesTimestampResponse(
    val communities:ArrayList<Community>,
    @SerializedName(value="before") val beforeDate:String,
    @SerializedName(value = "after") val afterDate: String): BasePaginationResponse()
