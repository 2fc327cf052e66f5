/*
 * Response body whose JSON "isoItems" array is read into ISOItem objects.
 */
package com.calderen.core.api.main.response

import com.calderen.core.api.main.model.iso.ISOItem
import com.google.gson.annotations.SerializedName

class UserISOItemsResponse(
    @SerializedName("isoItems") val isoItems: List<ISOItem>
) : BaseResponse()
