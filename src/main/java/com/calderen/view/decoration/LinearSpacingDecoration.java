/*
 * Decoration for a linear list that adds spacing around items. Only the first item gets spacing on
 * its leading edge, so gaps between items are not doubled.
 */
package com.calderen.view.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LinearSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private boolean doubleBottom;
    private int orientation = RecyclerView.VERTICAL;

    public LinearSpacingDecoration(Context context, int spacingResId) {
        spacing = context.getResources().getDimensionPixelSize(spacingResId);
    }

    @Override
    public void getItemOffsets(Rect outRect, @NonNull View view, @NonNull RecyclerView parent, RecyclerView.State state) {
        // Vertical: full spacing on both sides and below, doubled below when doubleBottom is set,
        // with top spacing only for position 0. Horizontal: half spacing above and below, full on
        // the right, and left spacing only for position 0.
        if (orientation == RecyclerView.VERTICAL) {
            outRect.bottom = doubleBottom ? spacing * 2 : spacing;
            outRect.left = outRect.right = spacing;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spacing;
            }
        } else {
            outRect.top = spacing / 2;
            outRect.right = spacing;
            outRect.bottom = spacing / 2;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = spacing;
            }
        }
    }
}
