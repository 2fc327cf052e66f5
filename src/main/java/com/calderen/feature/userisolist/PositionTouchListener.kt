/*
 * Reports the adapter position of the child under each intercepted touch, or NO_POSITION when the
 * touch falls on empty space.
 */
package com.calderen.feature.userisolist

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PositionTouchListener(private val listener: TouchPositionCallback) : RecyclerView.SimpleOnItemTouchListener() {

    override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {
        val child: View? = recyclerView.findChildViewUnder(event.x, event.y)
        listener.onPositionTouched(
                if (child != null) recyclerView.getChildAdapterPosition(child) else RecyclerView.NO_POSITION
        )
        // Returning false never takes events from children or from scrolling; the touch is only
        // observed.
        return false
    }

    // ===============================================================================================
    // internal contracts

    interface TouchPositionCallback {
        fun onPositionTouched(position: Int)
    }

}
