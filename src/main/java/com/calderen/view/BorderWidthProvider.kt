/*
 * Converts a fixed 6dp border width to pixels using the layout's display metrics, callable
 * directly or as an Int-returning function.
 */
package com.calderen.view

import com.calderen.core.util.graphics.GraphicUtils

internal class BorderWidthProvider(private val layout: HorizontalAvatarLayout) : () -> Int {

    fun getBorderPx(): Int {
        return GraphicUtils.dpToPx(6, layout.resources.displayMetrics)
    }

    override fun invoke(): Int {
        return getBorderPx()
    }
}
