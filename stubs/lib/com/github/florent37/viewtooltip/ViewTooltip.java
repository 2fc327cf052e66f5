// Stand-in for ViewTooltip (com.github.florent37:viewtooltip), not the library: a small working tooltip: a rounded
// text bubble added over the activity's content next to the target view (above or below, aligned to its start,
// centre or end), closed by a tap or after the auto-hide delay, telling its hide listener once.
package com.github.florent37.viewtooltip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ViewTooltip {
    public enum Position { LEFT, RIGHT, TOP, BOTTOM }

    public enum ALIGN { START, CENTER, END }

    public interface ListenerHide {
        void onHide(View view);
    }

    private final View targetView;
    private final Activity activity;
    private final TooltipView tooltipView;

    private ViewTooltip(Activity activity, View targetView) {
        this.activity = activity;
        this.targetView = targetView;
        this.tooltipView = new TooltipView(activity != null ? activity : targetView.getContext());
    }

    public static ViewTooltip on(Fragment fragment, View view) {
        return new ViewTooltip(fragment.getActivity(), view);
    }

    public static ViewTooltip on(Activity activity, View view) {
        return new ViewTooltip(activity, view);
    }

    public static ViewTooltip on(View view) {
        Context context = view.getContext();
        return new ViewTooltip(context instanceof Activity ? (Activity) context : null, view);
    }

    public ViewTooltip position(Position position) {
        tooltipView.position = position;
        return this;
    }

    public ViewTooltip align(ALIGN align) {
        tooltipView.align = align;
        return this;
    }

    public ViewTooltip corner(int corner) {
        tooltipView.background.setCornerRadius(corner);
        return this;
    }

    public ViewTooltip color(int color) {
        tooltipView.background.setColor(color);
        return this;
    }

    public ViewTooltip textColor(int color) {
        tooltipView.text.setTextColor(color);
        return this;
    }

    public ViewTooltip text(String text) {
        tooltipView.text.setText(text);
        return this;
    }

    public ViewTooltip text(int text) {
        tooltipView.text.setText(text);
        return this;
    }

    public ViewTooltip textTypeFace(Typeface typeface) {
        tooltipView.text.setTypeface(typeface);
        return this;
    }

    public ViewTooltip clickToHide(boolean clickToHide) {
        tooltipView.setOnClickListener(clickToHide ? v -> tooltipView.close() : null);
        return this;
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        tooltipView.autoHideMillis = autoHide ? duration : 0;
        return this;
    }

    /** The length of the show / hide animation (this stand-in does not animate). */
    public ViewTooltip duration(long duration) {
        return this;
    }

    public ViewTooltip padding(int left, int top, int right, int bottom) {
        tooltipView.text.setPadding(left, top, right, bottom);
        return this;
    }

    public ViewTooltip withShadow(boolean withShadow) {
        tooltipView.setElevation(withShadow ? 4f : 0f);
        return this;
    }

    public ViewTooltip distanceWithView(int distance) {
        tooltipView.distance = distance;
        return this;
    }

    public ViewTooltip arrowSourceMargin(int margin) {
        tooltipView.arrowSourceMargin = margin;
        return this;
    }

    public ViewTooltip arrowTargetMargin(int margin) {
        tooltipView.arrowTargetMargin = margin;
        return this;
    }

    public ViewTooltip onHide(ListenerHide listener) {
        tooltipView.listenerHide = listener;
        return this;
    }

    public TooltipView show() {
        final ViewGroup decor = activity != null
                ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) targetView.getRootView();
        targetView.post(() -> tooltipView.showNextTo(decor, targetView));
        return tooltipView;
    }

    public void close() {
        tooltipView.close();
    }

    public static class TooltipView extends FrameLayout {
        final TextView text;
        final GradientDrawable background = new GradientDrawable();
        Position position = Position.TOP;
        ALIGN align = ALIGN.CENTER;
        int distance;
        int arrowSourceMargin;
        int arrowTargetMargin;
        long autoHideMillis;
        ListenerHide listenerHide;
        private boolean closed;

        public TooltipView(Context context) {
            super(context);
            text = new TextView(context);
            text.setTextColor(Color.WHITE);
            background.setColor(Color.DKGRAY);
            text.setBackground(background);
            addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        void showNextTo(ViewGroup parent, View target) {
            if (closed) {
                return;
            }
            parent.addView(this, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            measure(MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(parent.getHeight(), MeasureSpec.AT_MOST));
            int[] targetPos = new int[2];
            int[] parentPos = new int[2];
            target.getLocationInWindow(targetPos);
            parent.getLocationInWindow(parentPos);
            int left = targetPos[0] - parentPos[0];
            int top = targetPos[1] - parentPos[1];
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            float x;
            float y;
            if (position == Position.LEFT || position == Position.RIGHT) {
                x = position == Position.LEFT ? left - w - distance : left + target.getWidth() + distance;
                // Align is ignored for LEFT and RIGHT: the bubble is always centred vertically on
                // the target, where the library aligns it to the top, centre or bottom.
                y = top + (target.getHeight() - h) / 2f;
            } else {
                y = position == Position.TOP ? top - h - distance : top + target.getHeight() + distance;
                if (align == ALIGN.START) {
                    x = left;
                } else if (align == ALIGN.END) {
                    x = left + target.getWidth() - w;
                } else {
                    x = left + (target.getWidth() - w) / 2f;
                }
                x += arrowTargetMargin - arrowSourceMargin;
            }
            setTranslationX(Math.max(0, x));
            setTranslationY(Math.max(0, y));
            if (autoHideMillis > 0) {
                postDelayed(this::close, autoHideMillis);
            }
        }

        /** Takes the tooltip off the screen and tells the hide listener. */
        public void close() {
            if (closed) {
                return;
            }
            remove();
            if (listenerHide != null) {
                listenerHide.onHide(this);
            }
        }

        /** Takes the tooltip off the screen without telling the hide listener. */
        public void remove() {
            closed = true;
            if (getParent() instanceof ViewGroup) {
                // Removed on the next frame, as the library's fade-out does: a close asked for while
                // the screen is laid out must not take a child away mid-layout.
                ViewGroup parent = (ViewGroup) getParent();
                parent.post(() -> parent.removeView(this));
            }
        }
    }
}
