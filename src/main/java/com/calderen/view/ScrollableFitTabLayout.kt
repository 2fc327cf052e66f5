package com.calderen.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout

class ScrollableFitTabLayout : TabLayout {

    /**
     * Also serves as the done flag; with no tabs it stays 0, so distribution is retried on later
     * passes.
     */
    private var totalTabWidth = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Tab widths are distributed only once, after the first measure pass
        if (totalTabWidth != 0) {
            return
        }

        // Assumes the first child is the tab strip ViewGroup; any other child makes the cast
        // throw.
        val slidingTabStrip = getChildAt(0) as ViewGroup
        val childCount = slidingTabStrip.childCount
        val childWidth = IntArray(childCount)

        for (index in 0 until childCount) {
            val child = slidingTabStrip.getChildAt(index)
            childWidth[index] = child.measuredWidth
            totalTabWidth += childWidth[index]
        }

        val measuredWidth = measuredWidth

        // Stretch each tab proportionally to its natural width so the tabs fill the layout
        for (index in 0 until childCount) {
            val child = slidingTabStrip.getChildAt(index)
            // Multiplying before dividing keeps integer precision: tabs of 100 and 300 in an 800
            // layout get minimums 200 and 600.
            child.minimumWidth = childWidth[index]*measuredWidth/totalTabWidth
        }
    }
}
