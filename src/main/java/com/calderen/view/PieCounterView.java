/*
 * Shows how many units remain before a maximum, as a number beside a small pie chart, and colors
 * both by how close the count is to the limit. setCurrentCount is the single entry point. It feeds
 * the pie, computes remaining = max − current and picks a CountState. Only when that state changes
 * does it recolor, show or hide the number and notify the listener. setMaxCount and
 * setWarningCount only store limits that the next setCurrentCount uses.
 */
package com.calderen.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.calderen.R;
import com.calderen.core.util.graphics.GraphicUtils;

public class PieCounterView extends LinearLayout{

    /**
     * warningCount is a number of remaining units, 20 by default; pieSize is 20dp converted to
     * pixels.
     */
    private int currentCount, remainingCount, maxCount, warningCount = 20, pieSize;
    private CountState state;
    private TextView countView;
    private PieChartView pieDrawable;
    private @Nullable OnStateChangeListener stateChangeListener;
    private @ColorInt int normalColor, warningColor, errorColor, defaultColor;

    public PieCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        normalColor = Color.BLACK;
        warningColor = Color.parseColor("#fbb200");
        errorColor = Color.parseColor("#ef5350");
        defaultColor = ContextCompat.getColor(getContext(), R.color.grey_light);

        final Context context = getContext();
        pieSize = GraphicUtils.dpToPx(20, context.getResources().getDisplayMetrics());

        pieDrawable = new PieChartView(context);
        pieDrawable.setDefaultColor(defaultColor);
        countView = new TextView(context);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        // The default limit of 200 is set after the pie exists, since setMaxCount forwards it to
        // the pie.
        setMaxCount(200);
        final LayoutParams countParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(countView, countParams);

        final LayoutParams pieParams = new LayoutParams(pieSize, pieSize);
        pieParams.leftMargin = GraphicUtils.dpToPx(8, context.getResources().getDisplayMetrics());
        addView(pieDrawable, pieParams);

        // The layout preview shows 195 of 200, leaving 5, which is a WARNING.
        if(isInEditMode()) {
            setCurrentCount(maxCount - 5);
        }

    }

    public enum CountState {
        NORMAL,
        WARNING,
        ERROR
    }

    public interface OnStateChangeListener {
        void onStateChanged(@NonNull CountState newState);
    }

    /**
     * Remaining 0..warningCount is WARNING, below 0 is ERROR, above it is NORMAL. With max 200 and
     * warning 20, current 180 leaves 20 (WARNING), 179 leaves 21 (NORMAL) and 201 leaves -1
     * (ERROR).
     */
    private CountState getState() {
        if(remainingCount >= 0 && remainingCount <= warningCount) {
            return CountState.WARNING;
        } else if(remainingCount < 0) {
            return CountState.ERROR;
        }
        else {
            return CountState.NORMAL;
        }
    }

    /**
     * state is null until the first setCurrentCount, so this returns true before any count is set.
     */
    public boolean isNotError() {
        return state != CountState.ERROR;
    }

    public void setCurrentCount(int count) {
        currentCount = count;
        pieDrawable.setCurrentNum(count);
        remainingCount = maxCount - currentCount;
        countView.setText(String.valueOf(remainingCount));
        // On the first call lastState is null, so colors and visibility are always applied once.
        final CountState lastState = state;
        state = getState();

        if(!state.equals(lastState)) {
            switch (state) {
                // NORMAL recolors only the pie; the number keeps its last color but is hidden
                // below.
                case NORMAL: {
                    pieDrawable.setColor(normalColor);
                    break;
                }
                case WARNING: {
                    countView.setTextColor(warningColor);
                    pieDrawable.setColor(warningColor);
                    break;
                }
                case ERROR: {
                    countView.setTextColor(errorColor);
                    pieDrawable.setColor(errorColor);
                    break;
                }
            }

            if(state.equals(CountState.NORMAL)) {
                // INVISIBLE keeps the number's space, so the pie does not shift.
                countView.setVisibility(INVISIBLE);
            } else {
                countView.setVisibility(VISIBLE);
            }

            if(stateChangeListener != null) {
                stateChangeListener.onStateChanged(state);
            }
        }
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        pieDrawable.setMax(maxCount);
    }

    public void setStateChangeListener(OnStateChangeListener listener) {
        stateChangeListener = listener;
    }

    public void setWarningCount(int warningCount) {
        this.warningCount = warningCount;
    }
}
