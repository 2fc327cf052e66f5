/*
 * Single callback that receives a changed position as an integer.
 */
package com.calderen.feature.gallery

interface GalleryPositionListener {
    fun onPositionChanged(position: Int)
}
