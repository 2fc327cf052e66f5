/*
 * Response body whose JSON "suggestions" array maps to suggestedISOs strings.
 */
package com.calderen.core.api.main.response

import com.google.gson.annotations.SerializedName

class SuggestedISOsResponse(@SerializedName("suggestions") val suggestedISOs: List<String>) : BaseResponse()
