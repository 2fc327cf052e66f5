/*
 * Narrows the grid spacing for the leading rows of a FeedAdapter2 list, the rows before its data
 * rows: untagged views get no inset and tagged ones get only bottom spacing. The count of leading
 * rows is itemCount minus dataSize, taken once and reused, but recomputed on each call while it is
 * zero.
 */
package com.calderen.view.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import com.calderen.adapter.FeedAdapter2

class FeedGridItemDecoration(context: Context, @DimenRes spacingResId: Int) : GridItemDecoration(context, spacingResId) {

    private var contentCount: Int = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        parent.adapter ?: return
        super.getItemOffsets(outRect, view, parent, state)
        val adapter = parent.adapter as FeedAdapter2

        if (contentCount == 0){
            contentCount = adapter.itemCount - adapter.dataSize
        }

        // position is the value the superclass call just stored, so that call must run first.
        if (position < contentCount) {
            if (view.tag == null) outRect.setEmpty()
            else outRect.set(0, 0, 0, spacing)
        }
    }
}
