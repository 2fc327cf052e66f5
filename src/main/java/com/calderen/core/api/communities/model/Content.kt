/*
 * Holds a serializable content entry with a string id and optional title, description, image and
 * link.
 */
package com.calderen.core.api.communities.model

import com.calderen.core.api.main.model.Image
import java.io.Serializable
import java.util.UUID

data class Content(
        var id: String,
        var title: String? = null,
        var description: String? = null,
        var image: Image? = null,
        var link: String? = null
) : Serializable {
    /**
     * Gives an image-only entry a random UUID string as its id.
     */
    constructor(image: Image) : this(UUID.randomUUID().toString(), null, null, image, null)
}
