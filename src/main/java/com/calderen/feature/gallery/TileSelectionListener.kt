/*
 * Single callback that is handed one chosen ImagePickerTile.
 */
package com.calderen.feature.gallery

import com.calderen.core.model.ImagePickerTile

interface TileSelectionListener {
    fun onTileChosen(tile: ImagePickerTile)
}
