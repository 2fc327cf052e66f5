/*
 * Draws dividers between the rows of a preference list, on top of the list's content. For each
 * visible child it looks up the preference at that adapter position. Category groups get a divider
 * above them, and ordinary rows get one above unless they come right after a category. Optional
 * top and bottom dividers frame the first and last items. No offsets are reserved, so dividers are
 * painted over the gap or neighbouring rows.
 */
package com.calderen.view.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.TintTypedArray;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.calderen.R;

@SuppressLint("RestrictedApi")
public class PreferenceDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read from the theme's dividerHorizontal attribute. Its intrinsic height sets the thickness
     * of every divider.
     */
    private final Drawable divider;
    private final int dividerHeight;
    private boolean drawTopDivider = false;
    private boolean drawBottomDivider = false;
    private boolean drawDividers = true;
    private boolean drawCategoryDividers = true;

    public PreferenceDividerDecoration(Context context) {
        final TintTypedArray a = TintTypedArray.obtainStyledAttributes(context,
                null,
                new int[]{R.attr.dividerHorizontal}
        );
        divider = a.getDrawable(0);
        a.recycle();
        dividerHeight = divider.getIntrinsicHeight();
    }

    private void drawDividerAbove(Canvas c, int left, int right, @NonNull View child) {
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        // The divider sits just above the child's top margin, covering the dividerHeight pixels
        // before the child begins.
        final int top = child.getTop() - layoutParams.topMargin - dividerHeight;
        divider.setBounds(left, top, right, top + dividerHeight);
        divider.draw(c);
    }

    private void drawDividerBelow(Canvas c, int left, int right, @NonNull View child) {
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Unlike the divider above, this one is drawn inside the child's margin box, ending at its
        // outer bottom edge.
        final int top = child.getBottom() + layoutParams.bottomMargin - dividerHeight;
        divider.setBounds(left, top, right, top + dividerHeight);
        divider.draw(c);
    }

    @Override
    public void onDrawOver(Canvas c, @NonNull RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) parent.getAdapter();
        Preference preference;

        final int lastPosition = adapter.getItemCount();

        final int childCount = parent.getChildCount();
        // preCat carries from one visible child to the next, so a row right after a category
        // header on screen gets no divider.
        boolean preCat = false;
        for (int different, i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            preference = adapter.getItem(position);

            // different is 1 only at adapter position 0, which suppresses the ordinary and
            // category dividers there. The top divider is controlled separately by drawTopDivider.
            if (position == 0) {
                different = 1;
                if (drawTopDivider) {
                    this.drawDividerAbove(c, left, right, child);
                }
            } else {
                different = 0;
            }

            // PreferenceScreen is a PreferenceGroup but is treated as an ordinary row here, so
            // only other groups count as categories.
            if (preference instanceof PreferenceGroup && !(preference instanceof PreferenceScreen)) {
                preCat = true;
                if (drawCategoryDividers && different == 0)
                    this.drawDividerAbove(c, left, right, child);
            } else {
                // No divider directly below a category header
                if (drawDividers && !preCat && different == 0) {
                    this.drawDividerAbove(c, left, right, child);
                }
                preCat = false;
            }

            // lastPosition holds the item count, so this matches the final item. Example: with 12
            // items, it matches position 11.
            if (position == lastPosition - 1 && drawBottomDivider) {
                this.drawDividerBelow(c, left, right, child);
            }
        }
    }
}
