/*
 * Shades the whole view except a round hole and outlines that hole. setCircle stores the centre,
 * derives the radius from the edge point and asks for a redraw; onDraw rebuilds one reused path
 * from the view's bounds plus the circle, fills it, then strokes the circle on top.
 */
package com.calderen.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.calderen.R
import kotlin.math.hypot

/**
 * Dims the map outside a circle and outlines the circle: the search area around a location.
 */
class CustomMapCircleOverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var center: Point? = null
    private var radius = 0f
    private val shadePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.map_overlay_shade)
    }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // The stroke is 2 dp converted to pixels, e.g. 6 px at density 3.
        strokeWidth = 2 * resources.displayMetrics.density
        color = ContextCompat.getColor(context, R.color.color_accent)
    }
    private val path = Path()

    /**
     * The circle is given in screen points: its center and any point on its edge.
     */
    fun setCircle(center: Point, edge: Point) {
        this.center = center
        // The radius is the straight distance from centre to edge, e.g. centre (100,100) and edge
        // (130,140) give hypot(30,40) = 50.
        radius = hypot((edge.x - center.x).toFloat(), (edge.y - center.y).toFloat())
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until setCircle has run once.
        val c = center ?: return
        // The path is reused on every draw, so it is cleared first or the shapes would pile up.
        path.reset()
        // With even-odd fill, points inside both rectangle and circle are covered twice and stay
        // unfilled, which cuts the hole.
        path.fillType = Path.FillType.EVEN_ODD
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        path.addCircle(c.x.toFloat(), c.y.toFloat(), radius, Path.Direction.CW)
        canvas.drawPath(path, shadePaint)
        canvas.drawCircle(c.x.toFloat(), c.y.toFloat(), radius, strokePaint)
    }
}
