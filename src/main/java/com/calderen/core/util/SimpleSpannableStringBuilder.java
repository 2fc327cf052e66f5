package com.calderen.core.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Builds styled text: spans pushed apply to the text appended until popSpans.
 */
public class SimpleSpannableStringBuilder {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private final Deque<Object> spans = new ArrayDeque<>();
    private final Deque<Integer> starts = new ArrayDeque<>();

    public SimpleSpannableStringBuilder pushSpan(Object span) {
        spans.push(span);
        starts.push(builder.length());
        return this;
    }

    /** Applies every pushed span to the text appended since it was pushed. */
    public SimpleSpannableStringBuilder popSpans() {
        while (!spans.isEmpty()) {
            builder.setSpan(spans.pop(), starts.pop(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SimpleSpannableStringBuilder append(CharSequence text) {
        builder.append(text);
        return this;
    }

    public SimpleSpannableStringBuilder clear() {
        builder.clear();
        builder.clearSpans();
        spans.clear();
        starts.clear();
        return this;
    }

    public CharSequence build() {
        popSpans();
        return new SpannableStringBuilder(builder);
    }
}
