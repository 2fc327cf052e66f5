/*
 * Smooth scroller whose scroll speed is a fixed time per pixel, scaled by screen density.
 */
package com.calderen.feature.tradefeed

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

internal class TopSmoothScroller(view: RecyclerView, context: Context) :
    LinearSmoothScroller(context) {

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // Milliseconds per pixel; at 480 dpi this gives about 0.021 ms per pixel, so denser
        // screens scroll more pixels per millisecond.
        return 10f / displayMetrics.densityDpi
    }
}
