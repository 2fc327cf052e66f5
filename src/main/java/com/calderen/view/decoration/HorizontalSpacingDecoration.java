/*
 * Decoration for a horizontal list that puts spacing on both sides of every item. The outer side
 * of the first and last items is doubled once enableEdgePadding has been called.
 */
package com.calderen.view.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int endSpacing;
    private boolean edgePaddingEnabled;

    public HorizontalSpacingDecoration(Context context, int spacingResId) {
        spacing = context.getResources().getDimensionPixelSize(spacingResId);
        this.endSpacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, @NonNull View view, @NonNull RecyclerView parent, RecyclerView.State state) {
        final int pos = parent.getChildAdapterPosition(view);

        // Example: spacing 8 with edge padding gives the first item 16 left and 8 right, middle
        // items 8 and 8, and the last item 8 left and 16 right. A list with one item gets 16 on
        // both sides.
        if (pos == 0 && edgePaddingEnabled) {
            outRect.left = spacing * 2;
        } else {
            outRect.left = spacing;
        }

        if (pos == parent.getAdapter().getItemCount() - 1 && edgePaddingEnabled) {
            outRect.right = endSpacing * 2;
        } else {
            outRect.right = endSpacing;
        }
    }

    public void enableEdgePadding() {
        this.edgePaddingEnabled = true;
    }
}
