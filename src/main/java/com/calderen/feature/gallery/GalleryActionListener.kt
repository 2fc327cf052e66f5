/*
 * Receives gallery events: a tile or position chosen, selection cleared or confirmed.
 */
package com.calderen.feature.gallery

import com.calderen.core.model.ImagePickerTile

interface GalleryActionListener {
    fun onTileSelected(tile: ImagePickerTile)

    fun onPositionSelected(position: Int)

    fun onClearSelection()

    fun onConfirmSelection()
}
