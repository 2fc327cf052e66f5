/*
 * Converts a fixed 32dp avatar size to pixels using the layout's display metrics, callable
 * directly or as an Int-returning function.
 */
package com.calderen.view

import com.calderen.core.util.graphics.GraphicUtils

internal class AvatarSizeProvider(private val layout: HorizontalAvatarLayout) : () -> Int {

    fun getAvatarSizePx(): Int {
        return GraphicUtils.dpToPx(32, layout.resources.displayMetrics)
    }

    override fun invoke(): Int {
        return getAvatarSizePx()
    }
}
