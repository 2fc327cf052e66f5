package com.calderen.util.snaphelper

import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a horizontal list so a scroll settles with an item's edge on the list's start (Gravity.START)
 * or end (Gravity.END) instead of its center.
 */
class GravitySnapHelper(private val gravity: Int) : LinearSnapHelper() {

    private var helper: OrientationHelper? = null

    private fun helper(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
        helper?.takeIf { it.layoutManager === layoutManager }
            ?: OrientationHelper.createHorizontalHelper(layoutManager).also { helper = it }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            val h = helper(layoutManager)
            out[0] = if (gravity == Gravity.END) {
                h.getDecoratedEnd(targetView) - h.endAfterPadding
            } else {
                h.getDecoratedStart(targetView) - h.startAfterPadding
            }
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager !is LinearLayoutManager || !layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager)
        }
        val h = helper(layoutManager)
        val end = gravity == Gravity.END
        // At the far end of the list the last (or first) item is the target, so it is not skipped.
        if (!end && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) return null
        if (end && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) return null
        val position = if (end) layoutManager.findLastVisibleItemPosition() else layoutManager.findFirstVisibleItemPosition()
        val child = layoutManager.findViewByPosition(position) ?: return null
        // The item more than half shown is snapped to; otherwise the next one in.
        val visible = if (end) h.totalSpace - h.getDecoratedStart(child) else h.getDecoratedEnd(child)
        return if (visible >= h.getDecoratedMeasurement(child) / 2 && visible > 0) child
        else layoutManager.findViewByPosition(if (end) position - 1 else position + 1)
    }
}
