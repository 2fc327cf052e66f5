package com.calderen.feed.picker

import com.calderen.core.model.ImagePickerTile

/**
 * Implemented by the host (parent fragment or activity) of an ImagePickerSheet: it gets the picked
 * or captured image as a tile with an image uri.
 */
interface ImagePickerListener {
    fun onImagePicked(tile: ImagePickerTile)
}
