/*
 * Edit text that, while focused, draws a counter such as "5/32" in the bottom-right corner, green
 * while the length is within the suggested length and orange beyond it.
 */
package com.calderen.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.calderen.core.util.graphics.GraphicUtils

class LengthIndicatorEditText : AppCompatEditText {

    private val paint = Paint().apply {
        textSize = GraphicUtils.spToPx(12, resources.displayMetrics).toFloat()
    }
    private val textBounds = Rect()

    @ColorInt var optimalColor = ContextCompat.getColor(context, android.R.color.holo_green_dark)
    @ColorInt var warningColor = ContextCompat.getColor(context, android.R.color.holo_orange_dark)

    /**
     * In this class maxLength only feeds the counter text; nothing here limits input to it.
     */
    var maxLength = 32
    var suggestedLength = 16

    @ColorInt
    private fun getIndicatorColor(): Int {
        // A length equal to suggestedLength still counts as optimal: with 16, the counter is
        // optimal at 16 characters and turns to the warning color at 17.
        return if (length() <= suggestedLength) optimalColor else warningColor
    }

    private fun getIndicatorText() = "${length()}/$maxLength"

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // The length indicator is only shown while the field has focus
        if (hasFocus()) {
            paint.color = getIndicatorColor()
            paint.getTextBounds(getIndicatorText(), 0, getIndicatorText().length, textBounds)
            // Subtracting textBounds.right puts the text's right edge on the view's right edge;
            // the baseline is raised by the text's descent plus 4dp above the bottom.
            canvas?.drawText(
                    getIndicatorText(),
                    width - textBounds.right.toFloat(),
                    (height - textBounds.bottom - GraphicUtils.dpToPx(4, resources.displayMetrics)).toFloat(),
                    paint
            )
        }
    }
}
