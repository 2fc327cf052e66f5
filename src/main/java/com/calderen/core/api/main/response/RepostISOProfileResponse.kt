/*
 * Exposes the object under the JSON key "repostProfile" as repostISOProfile.
 */
package com.calderen.core.api.main.response

import com.calderen.core.api.main.model.iso.RepostISOProfile
import com.google.gson.annotations.SerializedName

data class RepostISOProfileResponse(
    @SerializedName("repostProfile")
    val repostISOProfile: RepostISOProfile
) : BaseResponse()
