package com.calderen.core.util;

import android.graphics.RectF;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.ArrowKeyMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Extends Android {@link android.text.method.ArrowKeyMovementMethod} and adds support for clicking and
 * highlighting touched ClickableSpans.
 */
public class ClickableMovementMethod extends ArrowKeyMovementMethod {

    /**
     * Created lazily without synchronization. setOnLinkClickListener refuses this shared instance.
     */
    private static ClickableMovementMethod singleInstance;
    private static final Class SPAN_CLASS = ClickableSpan.class;
    /**
     * Reused on every touch, so no new RectF is allocated per event.
     */
    private final RectF touchedLineBounds = new RectF();
    private OnLinkClickListener onLinkClickListener;
    private boolean touchStartedOverLink;
    private boolean isUrlHighlighted;
    /**
     * The hash of the last touched TextView, used to clear the autolink mask once per newly
     * touched view.
     */
    private int activeTextViewHashcode;

    protected ClickableMovementMethod() {
        // do nothing
    }

    /**
     * @return the singleton instance of {@link ClickableMovementMethod}.
     */
    public static ClickableMovementMethod getInstance() {
        if (singleInstance == null) {
            singleInstance = new ClickableMovementMethod();
        }
        return singleInstance;
    }

    /**
     * Create a new {@link ClickableMovementMethod} instance.
     *
     * @return a new {@link ClickableMovementMethod} instance.
     */
    public static ClickableMovementMethod newInstance() {
        return new ClickableMovementMethod();
    }

    /**
     * Dispatch the URL onClick event to {@link ClickableMovementMethod.OnLinkClickListener} if
     * it is set or to the {@link ClickableSpan#onClick(View)} callback.
     * <p/>
     * If {@link OnLinkClickListener} is not null and its
     * {@link ClickableMovementMethod.OnLinkClickListener#onClick(TextView, String)} returns true,
     * do nothing.
     * For any other case dispatches the event to the {@link ClickableSpan} onClick callback.
     *
     * @param textView any TextView instance.
     * @param url      any {@link ClickableSpanWithText} instance.
     */
    protected void dispatchUrlClick(TextView textView, ClickableSpanWithText url) {
        // The listener runs first. The span's own onClick runs only when there is no listener or
        // the listener returns false.
        boolean handled = false;

        String urlText = url.text();
        if (onLinkClickListener != null) {
            handled = onLinkClickListener.onClick(textView, urlText);
        }

        if (!handled) {
            url.span().onClick(textView);
        }
    }

    /**
     * Get the ClickableSpan that is touched, null otherwise.
     *
     * @param textView  any TextView instance.
     * @param text      any {@link android.text.Spannable} instance.
     * @param touchEvent any {@link MotionEvent} instance.
     * @return a valid {@link ClickableSpan} that is touched, null otherwise.
     */
    protected ClickableSpanWithText findClickableSpanUnderTouch(TextView textView, Spannable text,
            MotionEvent touchEvent) {

        // get the coordinates of the touch event relative to the view
        int touchX = (int) touchEvent.getX();
        int touchY = (int) touchEvent.getY();

        // get scroll and padding
        int scrolledTouchX = touchX - textView.getTotalPaddingLeft();
        // Converts view coordinates to layout coordinates by removing the padding and then adding
        // the scroll offset.
        int scrolledTouchY = touchY - textView.getTotalPaddingTop();

        // get scrolled point
        scrolledTouchX += textView.getScrollX();
        scrolledTouchY += textView.getScrollY();

        // get the layout of the TextView
        Layout textViewLayout = textView.getLayout();

        // get the touched line number
        int touchedLineNumber = textViewLayout.getLineForVertical(scrolledTouchY);

        // find offset character among the glyphs of the given line
        int touchOffset =
                textViewLayout.getOffsetForHorizontal(touchedLineNumber, scrolledTouchX);

        // create a bound for the touched line
        touchedLineBounds.left = textViewLayout.getLineLeft(touchedLineNumber);
        // getOffsetForHorizontal snaps to the nearest character even when the touch lies past the
        // end of a short line. Checking the line bounds keeps such touches from hitting a span at
        // the line end.
        touchedLineBounds.top = textViewLayout.getLineTop(touchedLineNumber);

        touchedLineBounds.right =
                textViewLayout.getLineWidth(touchedLineNumber) + touchedLineBounds.left;

        touchedLineBounds.bottom = textViewLayout.getLineBottom(touchedLineNumber);

        // and the touched point (x,y) is inside range of ClickableSpan
        boolean touchIsWithinClickableSpanBounds = touchedLineBounds.contains(scrolledTouchX, scrolledTouchY);

        // if there's a ClickableSpan reference in the touched text, then return it
        if (touchIsWithinClickableSpanBounds) {
            // With equal start and end, getSpans returns every span that covers or touches this
            // offset.
            Object[] spans = text.getSpans(touchOffset, touchOffset, SPAN_CLASS);
            for (Object object : spans) {
                if (object instanceof ClickableSpan) {
                    // When several ClickableSpans overlap, the first one returned wins.
                    return ClickableSpanWithText.ofSpan(textView, (ClickableSpan) object);
                }
            }
        }

        return null;
    }

    /**
     * Highlights the URL on touch events.
     * <p/>
     * <i>Note: With this method the {@link ClickableMovementMethod} object takes a responsibility
     * for the TextView to apply the changes to its setText method.</i>
     *
     * @param textView any {@link TextView}
     * @param url      any {@link ClickableSpanWithText}
     * @param text     any {@link Spannable}
     */
    protected void highlightUrl(final TextView textView, final ClickableSpanWithText url, final Spannable text) {
        // This guard stops repeated MOVE events from stacking one background span on top of
        // another.
        if (isUrlHighlighted) return;
        isUrlHighlighted = true;

        ClickableSpan span = url.span();

        final int spanStart = text.getSpanStart(span);
        final int spanEnd = text.getSpanEnd(span);

        BackgroundColorSpan backgroundSpan =
                new BackgroundColorSpan(textView.getHighlightColor());

        text.setSpan(backgroundSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Reassigning the text makes the new background span visible.
        textView.setText(text);

        Selection.setSelection(text, spanStart, spanEnd);
    }

    @Override
    public boolean onTouchEvent(TextView textView, Spannable text, MotionEvent event) {
        // track the active TextView
        if (activeTextViewHashcode != textView.hashCode()) {
            // remove autolink
            activeTextViewHashcode = textView.hashCode();
            textView.setAutoLinkMask(0);
        }

        // The highlight follows the finger on every event, whatever the action.
        ClickableSpanWithText touchedSpan = findClickableSpanUnderTouch(textView, text, event);
        if (touchedSpan != null) {
            highlightUrl(textView, touchedSpan, text);
        } else {
            removeUrlHighlightColor(textView);
        }

        boolean linkWasHandled = false; // super.onTouchEvent(...) result for other actions
        boolean touchWasHandled = false; // whether the touch started over a link

        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A click is dispatched on UP only if the touch also started over a link. The span
                // under the finger at UP is the one that gets clicked.
                touchStartedOverLink = touchedSpan != null;
                super.onTouchEvent(textView, text, event);
                // Returning true for a touch that starts over a link keeps the rest of the gesture
                // coming to this view.
                touchWasHandled = touchStartedOverLink;
                break;
            case MotionEvent.ACTION_UP:
                if (touchedSpan != null && touchStartedOverLink) {
                    dispatchUrlClick(textView, touchedSpan);
                }
                removeUrlHighlightColor(textView);

                touchWasHandled = touchStartedOverLink;
                // Reset after every UP so the next gesture starts clean.
                touchStartedOverLink = false;
                super.onTouchEvent(textView, text, event);
                break;
            case MotionEvent.ACTION_MOVE:
                super.onTouchEvent(textView, text, event);
                touchWasHandled = touchStartedOverLink;
                break;
            case MotionEvent.ACTION_CANCEL:
                removeUrlHighlightColor(textView);
                touchStartedOverLink = false;
                linkWasHandled = super.onTouchEvent(textView, text, event);
                break;
            default:
                // For other actions, only the superclass result decides, and
                // touchStartedOverLink keeps its value.
                linkWasHandled = super.onTouchEvent(textView, text, event);
                break;
        }

        return linkWasHandled || touchWasHandled;
    }

    /**
     * Removes the highlight color of the URL.
     * <p/>
     * <i>Note: With this method the {@link ClickableMovementMethod} object takes a responsibility
     * for the TextView to apply the changes to its setText method.</i>
     *
     * @param textView any {@link TextView} instance.
     */
    protected void removeUrlHighlightColor(TextView textView) {
        if (!isUrlHighlighted) return;
        isUrlHighlighted = false;

        // Assumes the TextView holds Spannable text.
        Spannable text = (Spannable) textView.getText();
        // This removes every BackgroundColorSpan in the text, not only the one added by
        // highlightUrl.
        BackgroundColorSpan[] highlightSpans = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        // remove the color span
        for (BackgroundColorSpan span : highlightSpans) {
            text.removeSpan(span);
        }

        textView.setText(text);

        Selection.removeSelection(text);
    }

    /**
     * Sets the global onLinkClickListener interface implementation to be dispatched with the
     * selected link.
     *
     * @param globalOnLinkClickListener the{@link ClickableMovementMethod.OnLinkClickListener}
     *                                  instance.
     * @return the same object instance for builder-like usage.
     */
    public ClickableMovementMethod setOnLinkClickListener(OnLinkClickListener globalOnLinkClickListener) {
        // Only instances from newInstance() accept a listener. The shared instance throws.
        if (this == singleInstance) {
            throw new UnsupportedOperationException("Setting a click listener"
                    + " on the instance returned by getInstance() is not supported. Please"
                    + " use newInstance() or any of the linkify() methods instead.");
        }

        this.onLinkClickListener = globalOnLinkClickListener;
        return this;
    }

    /**
     * Interface definition for a callback to be invoked when a link in a view is clicked.
     */
    public interface OnLinkClickListener {
        /**
         * Called when a link in a view has been clicked.
         * <p/>
         * <i>Note: When this method returns true, the {@link ClickableMovementMethod} omits the dispatch
         * call to {@link ClickableSpan#onClick(View)} so if you want to call the original callback
         * you should do it manually in this method's context.</i>
         *
         * @param textView The view that was clicked.
         * @param url      The URL of the link.
         * @return if the implementing method returns <code>true</code>, the
         * {@link android.text.method.MovementMethod} that invoked the
         * {@link ClickableMovementMethod.OnLinkClickListener} method won't call the internal url
         * click dispatch to
         * {@link ClickableSpan}, otherwise, it will call after the execution of this method.
         */
        boolean onClick(TextView textView, String url);
    }

    /**
     * Wrapper class that holds a pair of {@link String} URL and {@link ClickableSpan} object.
     */
    protected static class ClickableSpanWithText {

        private final ClickableSpan span;
        private final String text;

        private ClickableSpanWithText(ClickableSpan span, String text) {
            this.span = span;
            this.text = text;
        }

        /**
         * A URLSpan yields its URL. Any other ClickableSpan yields the text it covers.
         */
        static ClickableSpanWithText ofSpan(TextView textView, ClickableSpan span) {

            Spanned spanned = (Spanned) textView.getText();
            String text;

            /* Identify spanned URL */
            if (span instanceof URLSpan) {
                text = ((URLSpan) span).getURL();
            } else {
                int spanStart = spanned.getSpanStart(span);
                int spanEnd = spanned.getSpanEnd(span);

                text = spanned.subSequence(spanStart, spanEnd).toString();
            }

            return new ClickableSpanWithText(span, text);
        }

        ClickableSpan span() {
            return span;
        }


        String text() {
            return text;
        }
    }
}
