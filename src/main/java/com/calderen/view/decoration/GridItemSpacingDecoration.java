/*
 * Grid decoration that gives edge columns full spacing on their outer side and half spacing
 * between columns. It adds spacing above the first row, and below every item once the list is
 * longer than one row. The span count is read from the layout manager on first use and cached.
 */
package com.calderen.view.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;

    public GridItemSpacingDecoration(Context context, int spacingResId) {
        spacing = context.getResources().getDimensionPixelSize(spacingResId);
    }

    @Override
    public void getItemOffsets(Rect outRect, @NonNull View view, @NonNull RecyclerView parent, RecyclerView.State state) {
        final int pos = parent.getChildAdapterPosition(view);
        // Read once. The cached value is used from then on, even if the layout manager's span
        // count changes.
        if (spanCount == 0) {
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            if (lm instanceof StaggeredGridLayoutManager) {
                spanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
            } else {
                spanCount = ((GridLayoutManager) lm).getSpanCount();
            }
        }
        boolean lft = pos % spanCount == 0;
        // The column comes from the position alone, which treats every item as one span wide.
        // Example: with 3 spans, position 5 is column 2, the right edge.
        boolean rgt = (pos % spanCount) == (spanCount - 1);

        if (lft) {
            outRect.left = spacing;
            // Half gaps on two neighbouring items add up to one full spacing between columns.
            outRect.right = spacing / 2;
        } else if (rgt) {
            outRect.left = spacing / 2;
            outRect.right = spacing;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }

        if (pos < spanCount) {
            outRect.top = spacing;
        }

        // Bottom spacing depends on the total count, not the row. With more items than spans,
        // every item gets it; with a single row, none does.
        if (parent.getAdapter().getItemCount() > spanCount) {
            outRect.bottom = spacing;
        }
    }
}
