/*
 * Wraps one feed entry, which may be an item, a server ad or a native ad, so a feed can mix them
 * under one id and created date. Each secondary constructor sets one payload. contentType is
 * derived from which payload is non-null, and equality compares type and id. Built through the
 * primary constructor alone, no payload is set and the entry reports TYPE_NATIVE_AD.
 */
package com.calderen.core.api.main.model

import com.calderen.core.util.TimeUtils
import com.google.android.gms.ads.nativead.NativeAd

import androidx.core.util.ObjectsCompat

import org.threeten.bp.LocalDateTime

class FeedContent(id: String) {
    var createdDate: LocalDateTime?
    var id: String
    var item: Item ? = null
    var feedAd: FeedAd ? = null
    var nativeAd: NativeAd ? = null
    var category: String? = null

    constructor(item: Item) : this(item.id) {
        this.item = item
        // Category is copied only when it is non-empty, so an empty string leaves it null.
        if(item.category != null && item.category!!.isNotEmpty()) {
            this.category = item.category
        }
        this.createdDate = TimeUtils.parseISODateTime(item.createdDate)
    }

    constructor(ad: FeedAd) : this(ad.ad.id) {
        this.feedAd = ad
        this.createdDate = TimeUtils.parseISODateTime(ad.ad.created)
    }

    /**
     * The id is the string of a hash, or "null" when ad.headline is null.
     */
    constructor(ad: NativeAd) : this(ad.headline?.hashCode().toString()) {
        this.nativeAd = ad
        this.createdDate = LocalDateTime.now()
    }

    companion object {
        const val TYPE_ITEM = 1000
        const val TYPE_AD = 2000
        const val TYPE_NATIVE_AD = 3000
    }

    /**
     * Runs inside the primary constructor, before any secondary constructor body, so the payload
     * and date set there overwrite these nulls.
     */
    init {
        this.id = id
        this.createdDate = null
        this.item = null
        this.feedAd = null
        this.category = null
        this.nativeAd = null
    }

    val contentType: Int
        get() {
            // item is checked first, then feedAd; if both were set, the entry counts as TYPE_ITEM.
            return if(this.item != null) TYPE_ITEM else if(this.feedAd != null) TYPE_AD else TYPE_NATIVE_AD
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != FeedContent::class.java) return false

        val that = other as FeedContent

        // An item and a feed ad that both have id "42" are not equal, because their types differ.
        if (this.contentType != that.contentType) return false

        return this.id == that.id
    }

    override fun hashCode(): Int {
        // Adds the hash of the set payload, checked in the same order as contentType. A null
        // nativeAd adds 0 through Kotlin's nullable hashCode.
        var hash = ObjectsCompat.hash(this.id)
        val i = this.item
        if(i != null) {
            hash += i.hashCode()
        } else if(feedAd != null) {
            hash += feedAd?.ad.hashCode()
        } else {
            hash += nativeAd.hashCode()
        }
        return hash
    }

}
