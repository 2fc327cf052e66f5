package com.calderen.view.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * This [RecyclerView.ItemDecoration] implementation supports grid lists, which includes
 * both single spans and multi spans.
 */
open class GridItemDecoration constructor(
    private val context: Context,
    @DimenRes private val spacingResId: Int
) : RecyclerView.ItemDecoration() {

    /**
     * The spacing in pixel calculated from [spacingResId].
     */
    protected val spacing: Int = context.resources.getDimensionPixelSize(spacingResId)

    /**
     * The number of columns within this [RecyclerView] grid.
     */
    private var spanCount: Int = 0

    /**
     * The item index of this [RecyclerView].
     */
    protected var position: Int = RecyclerView.NO_POSITION
        /**
         * Written on every getItemOffsets call so a subclass can read the position of the item
         * being measured right after calling super.
         */
        private set

    /**
     * Retrieve any offsets for the given item. Each field of `outRect` specifies the number
     * of pixels that the item view should be inset by, similar to padding or margin.
     * @param outRect Rect to receive the output.
     * @param view The child view to decorate
     * @param parent RecyclerView this ItemDecoration is decorating
     * @param state The current state of RecyclerView.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Save a few steps to get the used adapter and the layout manager.
        val adapter = parent.adapter ?: return
        // The cast throws if the layout manager is not a GridLayoutManager, including when none is
        // set.
        val manager = parent.layoutManager as GridLayoutManager

        // Set the available span count if not already done.
        if (spanCount == 0) {
            // Cached on the first measured item and never refreshed while this decoration is
            // alive.
            spanCount = manager.spanCount
        }

        // If the child it not attached we can not calculate the position.
        position = parent.getChildAdapterPosition(view)
        // A negative position leaves outRect as it was passed in, and position keeps that negative
        // value.
        if (position < 0) {
            return
        }

        // Items of view type 1000 get their spacing from their place within the row.
        when(adapter.getItemViewType(position)) {
            // With spacing 16, the first item gets left 16 and right 8, the last gets left 8 and
            // right 16, and middle items get 8 on both sides, so neighbours add up to 16 between
            // them.
            1000 -> {
                val lookup = manager.spanSizeLookup
                val spanSize = lookup.getSpanIndex(position, spanCount)
                val isFirstItem = spanSize == 0
                val isLastItem = spanSize == spanCount - 1
                if (isFirstItem) {
                    outRect.left = spacing
                    outRect.right = outRect.left / 2
                } else if (isLastItem) {
                    outRect.left = spacing / 2
                    outRect.right = spacing
                } else {
                    outRect.left = spacing / 2
                    outRect.right = spacing / 2
                }
                outRect.bottom = spacing
            }
            else -> {
                // Every other view type gets full spacing on the left, right and bottom, and none
                // on top.
                outRect.set(spacing, 0, spacing, spacing)
            }
        }
    }

}
