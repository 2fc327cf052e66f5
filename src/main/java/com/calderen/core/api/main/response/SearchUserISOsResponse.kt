/*
 * Maps the JSON "people" array to searchUserISOs, the key ISOsResponse also reads, with
 * SearchUserISO elements.
 */
package com.calderen.core.api.main.response

import com.calderen.core.api.main.model.iso.SearchUserISO
import com.google.gson.annotations.SerializedName

data class SearchUserISOsResponse(
    @SerializedName("people")
    val searchUserISOs: List<SearchUserISO>
) : BasePageResponse()
