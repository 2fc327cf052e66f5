/*
 * Reads the JSON "suggestions" array into a list of strings on a BasePageResponse.
 */
package com.calderen.core.api.main.response

import com.google.gson.annotations.SerializedName

class ISOsAutocompleteResponse(
    @SerializedName("suggestions")
    val suggestions: List<String>
) : BasePageResponse()
