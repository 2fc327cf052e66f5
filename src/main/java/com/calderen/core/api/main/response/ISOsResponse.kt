/*
 * Reads the JSON "people" array into userISOs. The property is nullable, so an absent array leaves
 * it null.
 */
package com.calderen.core.api.main.response

import com.calderen.core.api.main.model.iso.UserISOs
import com.google.gson.annotations.SerializedName

class ISOsResponse(
    @SerializedName("people")
    val userISOs: List<UserISOs>?
) : BasePageResponse()
