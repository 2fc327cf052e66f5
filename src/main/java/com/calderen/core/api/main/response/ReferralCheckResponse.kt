/*
 * Holds one flag saying whether a referral exists.
 */
package com.calderen.core.api.main.response

data class ReferralCheckResponse(
    val hasReferral: Boolean
) : BaseResponse()
