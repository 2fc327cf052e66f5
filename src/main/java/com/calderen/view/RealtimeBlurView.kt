package com.calderen.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.calderen.R

/**
 * Frosted overlay laid over content that must not be read (the hidden wallet balance): it paints
 * an opaque frost colour over everything behind it.
 */
class RealtimeBlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val overlayColor = ContextCompat.getColor(context, R.color.blur_overlay)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(overlayColor)
    }
}
