/*
 * Gson model of an ad, with the JSON key "_id" mapped to id.
 */
package com.calderen.core.api.main.model

import com.google.gson.annotations.SerializedName

data class Ad(@SerializedName("_id") var id: String = "", var title: String = "", var description: String = "", var created: String = "", var updated: String = "", var image: Image?, var intent: IntentActivity.Intent?) {

    /**
     * No-arg constructor lets Gson build an instance with these defaults, so fields missing from
     * the JSON stay empty strings or null.
     */
    constructor() : this("", "", "", "", "", null, null)

    /**
     * Compares all seven constructor properties, including the nullable image and intent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Ad) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (created != other.created) return false
        if (updated != other.updated) return false
        if (image != other.image) return false
        if (intent != other.intent) return false

        return true
    }

    /**
     * Combines the same seven fields in the same order as equals, each step multiplying by 31 and
     * treating null as 0.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (created?.hashCode() ?: 0)
        result = 31 * result + (updated?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (intent?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Ad(id=$id, title=$title, description=$description, created=$created, updated=$updated, image=$image, intent=$intent)"
    }
}
