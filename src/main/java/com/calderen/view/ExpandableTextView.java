/*
 * Shows text cut to a set number of lines, ending in a tappable ellipsis label that expands it,
 * and switches between collapsed and expanded. Text set from outside is stored as fullText and
 * raises pendingMeasure. onMeasure then measures the text with no line cap, and if it needs more
 * lines than maxCollapsedLines, ellipsize() builds a shortened spannable from the layout's line
 * ends. Text this class sets for itself is always a SpannableString, which the setText override
 * does not record, so fullText survives the swap. expand() and collapse() change maxLines,
 * remeasure and notify the listener; only the collapsed flag is kept in saved state.
 */
package com.calderen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.emoji.widget.EmojiAppCompatTextView;

import com.calderen.R;
import com.calderen.StyleableIds;
import com.calderen.core.util.ClickableMovementMethod;
import com.calderen.util.SpanUtils;

public class ExpandableTextView extends EmojiAppCompatTextView {

    /**
     * The default of 3 can be replaced by the XML attribute or setMaxCollapsedLines. It is the
     * maxLines cap while collapsed and picks the last kept line (index maxCollapsedLines - 1) in
     * ellipsize().
     */
    private int maxCollapsedLines = 3;
    private String ellipsisText = getContext().getString(R.string.btn_txt_see_more);
    @ColorInt
    private int ellipsisTextColor = ContextCompat.getColor(getContext(), R.color.text_primary_dark);
    /**
     * Character offset where the visible text of the last collapsed line ends. It is 0 until
     * ellipsize() runs, and onMeasure checks for overflow only when it is above 0.
     */
    private int truncateIndex;

    /**
     * Trimmed copy of the last text set from outside, or of the layout text when none was
     * recorded; expand() shows it and ellipsize() cuts from it.
     */
    private String fullText = null;
    /**
     * Cached collapsed text. It is reused when a new cut gives the same string, and it is replaced
     * by the full text when that fits within maxCollapsedLines.
     */
    private SpannableString ellipsizedText = null;
    /**
     * When true, the next visible onMeasure skips the plain pass and runs the full
     * remeasure-and-ellipsize path.
     */
    private boolean pendingMeasure = false;
    private boolean collapsed = true;

    @Nullable
    private OnExpandChangedListener expandListener;

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * Reads three styled attributes. A resource id of -1 means none, so a literal string is tried
     * next, and the default ellipsis text stays if both are absent. The color falls back to
     * text_primary_dark, and the TypedArray is recycled in finally even if a lookup throws.
     */
    private void initAttributes(final Context context, final AttributeSet attrs, final int defStyle) {
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.ATTRS_2130968914_2130968915_2130969225, defStyle, 0);

            try {
                // index 2: max collapsed lines, 0: ellipsis text, 1: ellipsis text color
                maxCollapsedLines = typedArray.getInt(2, 3);
                final int ellipsisTextResId = typedArray.getResourceId(0, -1);
                if (ellipsisTextResId != -1) {
                    ellipsisText = getContext().getString(ellipsisTextResId);
                } else {
                    final String ellipsizeText = typedArray.getString(0);
                    if (ellipsizeText != null) {
                        ellipsisText = ellipsizeText;
                    }
                }

                final int ellipsiseTextColorResId = typedArray.getResourceId(1, R.color.text_primary_dark);
                ellipsisTextColor = ContextCompat.getColor(getContext(), ellipsiseTextColorResId);
            } finally {
                typedArray.recycle();
            }
        }
        // Set even without attributes, because a TextView passes taps to ClickableSpans only
        // through a movement method; without one the ellipsis label could not expand the view.
        setMovementMethod(ClickableMovementMethod.getInstance());
    }

    /**
     * Reads the listener once into a local and reports the negation of collapsed, so true means
     * expanded.
     */
    private void notifyExpandChanged() {
        final OnExpandChangedListener expandChangedListener = expandListener;
        if (expandChangedListener != null) {
            expandChangedListener.onExpandChanged(!collapsed);
        }
    }

    /**
     * Does nothing unless a layout exists and it has more lines than maxCollapsedLines.
     */
    private void ellipsize() {
        final Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        if (fullText == null) {
            fullText = layout.getText().toString().trim();
        }
        final int lineCount = layout.getLineCount();

        if (lineCount > maxCollapsedLines) {
            // With maxCollapsedLines 3 this is the end of line index 2, the third line.
            truncateIndex = layout.getLineVisibleEnd(maxCollapsedLines - 1);
            // The suffix replaces the tail of the kept text so the result ends exactly at
            // truncateIndex. With truncateIndex 120 and an 8-character ellipsisText the suffix is
            // 12 long, so 108 characters of fullText are kept and the result is 120 long.
            final String ellipsizeString = "... " + ellipsisText;

            if (truncateIndex > 0) {
                if (truncateIndex > ellipsizeString.length()) {
                    // The layout holds more characters than fullText, so the layout does not match
                    // the stored text; the cut is deferred to the next measure.
                    if (truncateIndex > fullText.length()) {
                        pendingMeasure = true;
                        return;
                    }
                    collapsed = true;
                    final String ellipsizeText = fullText.substring(0, truncateIndex - ellipsizeString.length()) + ellipsizeString;
                    // The same string as last time reuses the cached spannable and its spans
                    // instead of building new ones.
                    if (ellipsizedText != null && ellipsizedText.toString().equals(ellipsizeText)) {
                        setText(ellipsizedText);
                        return;
                    }

                    final SpannableString spannableString = new SpannableString(ellipsizeText);

                    // Tapping the ellipsis label expands the view.
                    final TintedClickableSpan tintedCs = new TintedClickableSpan(getContext(), ellipsisTextColor) {
                        @Override
                        public void onClick(View widget) {
                            expand();
                        }
                    };

                    // Link spans are found first on the cut text. The tinted span then covers only
                    // the ellipsisText part, after the leading dots and space.
                    SpannableString clickableSpannableString = SpanUtils.findClickableSpans(getContext(), spannableString);
                    clickableSpannableString.setSpan(tintedCs, ellipsizeText.length() - ellipsisText.length(),
                            ellipsizeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ellipsizedText = clickableSpannableString;
                    setText(ellipsizedText);
                }
            }
        }
    }

    /**
     * Collapse the expandable view.
     */
    public boolean collapse() {
        // Returns false without changes if already collapsed. Otherwise it measures at the current
        // width with unbounded height both before and after applying the cap.
        if (!collapsed) {
            collapsed = true;

            measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            setMaxLines(maxCollapsedLines);
            measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            // Shows a fresh copy of the cached collapsed text with links found again; because the
            // argument is a SpannableString, fullText is not overwritten.
            setText(SpanUtils.findClickableSpans(getContext(), new SpannableString(ellipsizedText)));
            notifyExpandChanged();
            return true;
        }
        return false;
    }

    /**
     * Expand the expandable view.
     */
    public boolean expand() {
        // Mirrors collapse(): it lifts the line cap, shows fullText and returns false if already
        // expanded.
        if (collapsed) {
            collapsed = false;

            measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            setMaxLines(Integer.MAX_VALUE);
            measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            setText(SpanUtils.findClickableSpans(getContext(), new SpannableString(fullText)));
            notifyExpandChanged();
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs the plain pass unless work is pending, and a GONE view always runs it. An expanded
        // view stops there. A collapsed view with a layout and an earlier cut stops if it has
        // fewer lines than the cap, and flags pending work if it has more. At exactly the cap it
        // stops unless the cut lies past the end of the last visible line. A collapsed view
        // without a layout or cut falls through to the full path.
        if (!pendingMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (!collapsed) return;
            else if (getLayout() != null && truncateIndex > 0) {
                final Layout layout = getLayout();
                if (layout.getLineCount() < maxCollapsedLines) return;

                final int lineCount = layout.getLineCount();

                if (lineCount > maxCollapsedLines) {
                    // Only sets the flag after the plain measure; the full path runs when
                    // onMeasure is next called.
                    pendingMeasure = true;
                    return;
                }

                int lastCharIdx = layout.getLineVisibleEnd(maxCollapsedLines - 1);
                if (truncateIndex <= lastCharIdx) return;
            }
        }

        // Full path: measure with no line cap to learn the true line count.
        pendingMeasure = false;
        setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int trueLineCount = getLineCount();
        // The text fits without cutting, so fullText with its link spans replaces any earlier
        // ellipsized text and becomes the cache.
        if (trueLineCount <= maxCollapsedLines) {
            if (!TextUtils.isEmpty(fullText) && !TextUtils.equals(ellipsizedText, fullText)) {
                final SpannableString fullTextSpannable = new SpannableString(fullText);
                ellipsizedText = SpanUtils.findClickableSpans(getContext(), fullTextSpannable);
                setText(ellipsizedText);
            }
            return;
        }

        // The cap comes back only for a collapsed view; then the text is cut and measured a final
        // time.
        if (collapsed) {
            setMaxLines(maxCollapsedLines);
        }

        ellipsize();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any other Parcelable goes straight to TextView; only the collapsed flag is restored from
        // this state.
        if (!(state instanceof ExpandableSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        final ExpandableSavedState ss = (ExpandableSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        collapsed = ss.collapsed;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        ExpandableSavedState ss = new ExpandableSavedState(superState);

        ss.collapsed = collapsed;
        return ss;
    }

    /**
     * Writes one byte for collapsed after TextView's own state. The Parcel constructor must read
     * it in the same order that writeToParcel writes it.
     */
    static class ExpandableSavedState extends BaseSavedState {

        boolean collapsed;

        ExpandableSavedState(Parcelable superState) {
            super(superState);
        }

        private ExpandableSavedState(Parcel in) {
            super(in);
            collapsed = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeByte(collapsed ? (byte) 1 : (byte) 0);
        }

        /**
         * The Parcelable contract requires this to rebuild the state from a parcel.
         */
        public static final Creator<ExpandableSavedState> CREATOR = new Creator<ExpandableSavedState>() {
            public ExpandableSavedState createFromParcel(Parcel in) {
                return new ExpandableSavedState(in);
            }

            public ExpandableSavedState[] newArray(int size) {
                return new ExpandableSavedState[size];
            }
        };
    }

    /**
     * These setters only store values. They are used the next time ellipsize() builds new
     * collapsed text, and they do not request a layout.
     */
    public void setEllipsisText(String ellipsisText) {
        this.ellipsisText = ellipsisText;
    }

    public void setEllipsisText(int ellipsisTextId) {
        this.ellipsisText = getContext().getString(ellipsisTextId);
    }

    public void setEllipsisTextColor(@ColorInt int ellipsisTextColor) {
        this.ellipsisTextColor = ellipsisTextColor;
    }

    public void setEllipsisTextColorResId(int ellipsiseTextColorResId) {
        this.ellipsisTextColor = ContextCompat.getColor(getContext(), ellipsiseTextColorResId);
    }

    /**
     * Takes effect at the next measure that runs the full path; maxLines is not changed here.
     */
    public void setMaxCollapsedLines(int maxCollapsedLines) {
        this.maxCollapsedLines = maxCollapsedLines;
    }

    public void setOnExpandChangedListener(@Nullable OnExpandChangedListener expandListener) {
        this.expandListener = expandListener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Only plain text from outside is recorded: it is trimmed, null becomes empty, and a
        // change flags a remeasure. SpannableString values, which this class sets for itself, pass
        // through unrecorded.
        if (!(text instanceof SpannableString) && !TextUtils.equals(fullText, text)) {
            pendingMeasure = true;
            fullText = text == null ? "" : text.toString().trim();
        }
    }

    /**
     * Called with true after expand() and false after collapse().
     */
    public interface OnExpandChangedListener {
        void onExpandChanged(boolean isExpanded);
    }
}
