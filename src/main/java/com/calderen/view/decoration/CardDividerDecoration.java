/*
 * getItemOffsets opens a gap above every item after adapter position 0, and onDraw fills exactly
 * that gap behind each attached child. The shared height field keeps the offset and the painted
 * band the same size. It is read in whole pixels from a dimension resource; the colour is read
 * from a colour resource.
 */
package com.calderen.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Separates the cards of a vertical list by a gap of the given size, filled with the given colour.
 */
public class CardDividerDecoration extends RecyclerView.ItemDecoration {

    private final int height;
    private final Paint paint = new Paint();

    public CardDividerDecoration(Context context, @DimenRes int heightRes, @ColorRes int colorRes) {
        height = context.getResources().getDimensionPixelSize(heightRes);
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Position 0 gets no gap, so nothing sits above the first card; a child with no adapter
        // position (-1) gets none either.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = height;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only attached children are visited, so only the gaps on screen are painted.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) > 0) {
                // The band spans the parent's width inside its horizontal padding and the height
                // pixels just above the child, e.g. top 300 with height 24 fills rows 276 to 300.
                c.drawRect(parent.getPaddingLeft(), child.getTop() - height,
                        parent.getWidth() - parent.getPaddingRight(), child.getTop(), paint);
            }
        }
    }
}
