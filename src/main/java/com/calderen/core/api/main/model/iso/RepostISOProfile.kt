/*
 * Profile avatar and ISO items, plus a repost price read from the JSON key repostPrice as a
 * BigInteger.
 */
package com.calderen.core.api.main.model.iso

import com.google.gson.annotations.SerializedName

import java.math.BigInteger

data class RepostISOProfile(
    val displayName: String,
    val avatar: Avatar,
    val isoItems: List<ISOItem>,
    val isoCount: Int,
    @SerializedName("repostPrice") val priceBtz: BigInteger
)
