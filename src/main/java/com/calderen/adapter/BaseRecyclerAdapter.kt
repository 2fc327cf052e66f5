/*
 * Base for this package's RecyclerView adapters: it holds an optional item-click listener and a
 * throttled click listener for subclasses to call.
 */
package com.calderen.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>() {
    var throttledClickListener: DebouncedClickListener? = null
    var onItemClickListener: OnItemClickListener? = null

    /**
     * Drops clicks that come within 300 ms of the last accepted one. Because lastClickTime starts
     * at creation, clicks in the first 300 ms after creation are dropped too.
     */
    abstract class DebouncedClickListener {
        private var lastClickTime = System.currentTimeMillis()
        protected fun shouldHandleClick(): Boolean {
                val currentClickTime = System.currentTimeMillis()
                if (currentClickTime - lastClickTime < CLICK_COOLDOWN_THRESHOLD) {
                    return false
                }
                // Only accepted clicks reset the window, so a steady stream of quick taps is
                // measured from the last accepted tap, not from the last tap.
                lastClickTime = currentClickTime

                return true
            }

        abstract fun onClick(view: View, position: Int)

        companion object {
            private const val CLICK_COOLDOWN_THRESHOLD = 300L
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
