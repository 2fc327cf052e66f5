/*
 * An AppBarLayout behavior that runs the default handling for each nested pre-scroll and scroll,
 * then checks whether a non-touch nested scroll has hit the end of the app bar's range in its
 * direction of travel. If it has, it stops that nested scroll on the target so the non-touch
 * motion ends there.
 */
package com.calderen.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import androidx.core.view.ViewCompat

class FixAppBarLayoutBehavior : AppBarLayout.Behavior {
    // Scroll type 1 is a non-touch nested scroll; it is handled once the app bar sits at either end of its range.
    private fun onNonTouchScroll(dy: Int, child: AppBarLayout, target: View, type: Int) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            val currOffset = topAndBottomOffset
            // With totalScrollRange 200, offset 0 and dy below 0 means the bar is fully expanded
            // while moving toward expansion. Offset -200 and dy above 0 means it is fully
            // collapsed while moving toward collapse.
            if (dy < 0 && currOffset == 0 || dy > 0 && currOffset == -child.totalScrollRange) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH)
            }
        }
    }

    constructor()
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        onNonTouchScroll(dy, child, target, type)
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
        // Here the unconsumed distance is tested, so what is left of a scroll the content could
        // not take ends once the bar is at an end.
        onNonTouchScroll(dyUnconsumed, child, target, type)
    }
}
