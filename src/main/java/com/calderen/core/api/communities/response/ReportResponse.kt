/*
 * Wraps a single Report read from the JSON key report, plus the base response fields.
 */
package com.calderen.core.api.communities.response

import com.calderen.core.api.communities.model.Report
import com.calderen.core.api.main.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class ReportResponse(
    @SerializedName(value="report") val report : Report
): BaseResponse()
