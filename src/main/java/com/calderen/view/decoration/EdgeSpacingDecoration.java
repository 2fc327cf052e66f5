/*
 * Item decoration that adds spacing below the first adapter item and above the item second from
 * the end. All other items get no offsets.
 */
package com.calderen.view.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public EdgeSpacingDecoration(Context context, int dimensResId) {
        spacing = context.getResources().getDimensionPixelSize(dimensResId);
    }

    @Override
    public void getItemOffsets(Rect outRect, @NonNull View view, @NonNull RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() != null) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.bottom = spacing;
            } else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 2) {
                // Example: with 10 items, position 8 gets top spacing while position 9, the last
                // one, gets none.
                outRect.top = spacing;
            }
        }
    }
}
