/*
 * A named ISO item whose position can change, and which is Java-serializable.
 */
package com.calderen.core.api.main.model.iso

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ISOItem(
    @SerializedName("_id") val id: String,
    var position: Int,
    val name: String,
    val description: String? = null,
    @Expose(serialize = false, deserialize = false) val isNew: Boolean = false,
    @Expose(serialize = false, deserialize = false) val isDirty: Boolean = false
) : Serializable
