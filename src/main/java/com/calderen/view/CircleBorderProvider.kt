/*
 * Fetches the circle border drawable through the layout's context on each call and casts it to
 * GradientDrawable, so the resource must be one.
 */
package com.calderen.view

import android.graphics.drawable.GradientDrawable
import androidx.appcompat.content.res.AppCompatResources
import com.calderen.R

internal class CircleBorderProvider(private val layout: HorizontalAvatarLayout) : () -> GradientDrawable {

    override fun invoke(): GradientDrawable {
        return AppCompatResources.getDrawable(layout.context, R.drawable.background_border_circle) as GradientDrawable
    }
}
