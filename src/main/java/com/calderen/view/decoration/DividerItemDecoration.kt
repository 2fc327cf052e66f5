/*
 * Reserves and paints horizontal divider bars between RecyclerView rows. getItemOffsets adds
 * dividerHeight below each item whose view has no tag, and above adapter position 0 once
 * enableTopDivider has been called. onDraw then paints a bar of that height under every attached
 * child, spanning the parent's width inside its horizontal padding. Bars are painted only when the
 * color constructor is used; otherwise paint stays null and the reserved gaps stay blank.
 */
package com.calderen.view.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecoration constructor(
    private val dividerHeight: Int
) : RecyclerView.ItemDecoration() {

    private var paint: Paint? = null
    private var showTopDivider = false

    /**
     * Converts the dimension resource to whole pixels; with no color given, no Paint is created,
     * so nothing is drawn.
     */
    constructor(context: Context, @DimenRes dimenResId: Int) : this(context.resources.getDimensionPixelSize(dimenResId))
    constructor(context: Context, @DimenRes dimenResId: Int, @ColorRes colorId: Int) : this(context, dimenResId) {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = ContextCompat.getColor(context, colorId)
        this.paint = paint
    }

    private fun drawRect(c: Canvas, left: Int, top: Int, right: Int, bottom: Int) {
        val paint = paint ?: return
        c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
    }

    private fun drawDividers(canvas: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (i == 0 && showTopDivider) {
                // Subtracting the top margin places the bar directly above the child's margin box,
                // inside the gap reserved by the top offset.
                val top: Int = child.top - params.topMargin
                drawRect(canvas, left, top - dividerHeight, right, top)
            }
            // The bar starts below the bottom margin: a child ending at 200 with a 10 px margin
            // gets a bar from 210 to 210 plus dividerHeight.
            val top = child.bottom + params.bottomMargin
            drawRect(canvas, left, top, right, top + dividerHeight)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter ?: return
        if (parent.getChildAdapterPosition(view) == 0 && showTopDivider) {
            outRect.top = dividerHeight
        }

        val position = parent.getChildAdapterPosition(view)
        if (position < adapter.itemCount && view.tag == null) {
            outRect.bottom = dividerHeight
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null || paint == null) return
        drawDividers(canvas, parent)
    }

    /**
     * The top divider will not be shown by default.
     */
    fun enableTopDivider() {
        // The flag is read on every offset and draw pass, so set it before the list is laid out.
        this.showTopDivider = true
    }
}
