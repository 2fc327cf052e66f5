/*
 * Plain View used as a divider: setColor fills its background with a color resource, and
 * setThickness passes its argument through GraphicUtils.dpToPx as a dp value and sets the result
 * as the minimum height.
 */
package com.calderen.view.models

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.calderen.core.util.graphics.GraphicUtils

class DividerView @JvmOverloads constructor(
    context: Context
) : View(context) {

    fun setColor(@ColorRes colorId: Int) {
        setBackgroundColor(ContextCompat.getColor(context, colorId))
    }

    fun setThickness(pixel: Int) {
        minimumHeight = GraphicUtils.dpToPx(pixel, this.resources.displayMetrics)
    }

}
