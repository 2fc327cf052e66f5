/*
 * Avatar image data, with the JSON key _id mapped onto id.
 */
package com.calderen.core.api.main.model.iso

import com.google.gson.annotations.SerializedName

data class Avatar(
    @SerializedName("_id") val id: String,
    val url: String,
    val height: Long,
    val width: Long,
    val fileType: String,
    val valid: Boolean
)
