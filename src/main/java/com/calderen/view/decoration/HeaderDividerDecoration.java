/*
 * Decoration for an Epoxy-backed list that draws the theme's list divider under rows. Rows whose
 * view has no tag always get a divider; tagged rows get one only when a header follows.
 * getItemOffsets reserves the divider's height by asking the adapter for the next model. onDraw
 * paints dividers over the visible children by checking whether the next child's tag is "header".
 * If the theme supplies no divider drawable, no space is reserved and nothing is drawn.
 */
package com.calderen.view.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyControllerAdapter;
import com.calderen.view.models.HeaderModel;

public class HeaderDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute read in the constructor to get the divider drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    /**
     * Scratch rect reused for each child's decorated bounds while drawing.
     */
    private final Rect bounds = new Rect();
    private Drawable divider;

    @SuppressLint("LongLogTag")
    public HeaderDividerDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        if (divider == null) {
            Log.w("EpoxyHeaderItemDecoration",
                    "@android:attr/listDivider was not set in the theme used for this "
                            + "DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        // The TypedArray is recycled after reading; the drawable obtained from it is kept in the
        // field.
        a.recycle();
    }

    private void drawHeaderDividers(Canvas c, @NonNull RecyclerView parent) {
        c.save();
        final int left;
        final int right;

        // With clipToPadding, dividers span and are clipped to the padded area. Otherwise they
        // span the full width.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // Tagged children only get a divider when a header follows them
            if (child.getTag() != null && (i + 1 >= childCount || !"header".equals(parent.getChildAt(i + 1).getTag()))) {
                continue;
            }
            parent.getDecoratedBoundsWithMargins(child, bounds);

            // Adding translationY keeps dividers attached to rows that are animating. The divider
            // fills the bottom intrinsic-height pixels of the decorated bounds, the space reserved
            // in getItemOffsets.
            final int bottom = bounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        // Restores the clip set above so later drawing on this canvas is unaffected.
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        // Untagged rows always reserve room for a divider. Tagged rows reserve it only when
        // adapter.getModelAtPosition(pos + 1) is a HeaderModel.
        if (view.getTag() == null) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            final int pos = parent.getChildAdapterPosition(view);
            final EpoxyControllerAdapter adapter = (EpoxyControllerAdapter) parent.getAdapter();

            // The pos + 1 bound stops the last row from looking past the end, so it gets no space.
            // Example: with 5 items, a tagged row at 4 gets an empty offset.
            if (pos + 1 < parent.getAdapter().getItemCount() && adapter.getModelAtPosition(pos + 1) instanceof HeaderModel) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.setEmpty();
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        drawHeaderDividers(c, parent);
    }
}
