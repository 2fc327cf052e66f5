/*
 * Converts a fixed 2dp overlap spacing to pixels using the layout's display metrics, callable
 * directly or as an Int-returning function.
 */
package com.calderen.view

import com.calderen.core.util.graphics.GraphicUtils

internal class OverlapSpacingProvider(private val layout: HorizontalAvatarLayout) : () -> Int {

    fun getSpacingPx(): Int {
        return GraphicUtils.dpToPx(2, layout.resources.displayMetrics)
    }

    override fun invoke(): Int {
        return getSpacingPx()
    }
}
