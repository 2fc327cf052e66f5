/*
 * Grid decoration that picks offsets by the item's view type. Types 5 and 1000 get column-aware
 * side spacing plus bottom spacing. Types 2000 and 3000 get full side and bottom spacing. Any
 * other type gets no offsets set here. The span count is read from the GridLayoutManager on first
 * use.
 */
package com.calderen.view.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calderen.R;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private int spanCount;

    public GridSpacingDecoration(Context context) {
        spacing = context.getResources().getDimensionPixelSize(R.dimen.grid_padding);
    }

    @Override
    public void getItemOffsets(Rect outRect, @NonNull View view, @NonNull RecyclerView parent, RecyclerView.State state) {

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }

        // The span size lookup of this manager is used below, so column placement accounts for
        // items that cover several spans.
        final GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();

        if (spanCount == 0) {
            spanCount = lm.getSpanCount();
        }
        int pos = parent.getChildAdapterPosition(view);
        // Skips positions that have no adapter item.
        if (pos < 0 || pos >= adapter.getItemCount()) {
            return;
        }
        final int type = adapter.getItemViewType(pos);
        switch (type) {
            case 5:
            case 1000: {
                final GridLayoutManager.SpanSizeLookup cl = lm.getSpanSizeLookup();
                // Example: with 2 spans, an item at span index 1 is the right column and gets half
                // spacing on its left and full spacing on its right. A full-width item at index 0
                // counts as left.
                boolean lft = cl.getSpanIndex(pos, spanCount) == 0;
                boolean rgt = cl.getSpanIndex(pos, spanCount) == spanCount - 1;
                if (lft) {
                    outRect.left = spacing;
                    outRect.right = spacing / 2;
                } else if (rgt) {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }
                outRect.bottom = spacing;
                break;
            }
            case 2000:
            case 3000:
                // Full spacing on both sides and below, none on top.
                outRect.set(spacing, 0, spacing, spacing);
                break;
        }
    }
}
