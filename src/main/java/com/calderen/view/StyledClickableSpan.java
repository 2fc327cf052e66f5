/*
 * Clickable text span that styles its text with a color, an optional underline and an optional
 * font resource. The two base constructors set the color from a color resource; the plainer one
 * also turns underline on. The textColor variants chain to them and then overwrite the color.
 * updateDrawState applies the stored style each time the text is drawn.
 */
package com.calderen.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.calderen.R;
import com.calderen.core.util.TypefaceUtils;

import java.lang.ref.WeakReference;

public class StyledClickableSpan extends ClickableSpan {

    /**
     * Held weakly, so a span kept in long-lived text does not keep the context alive. get()
     * returns null once the context is collected, and that null is passed on to the font lookup.
     */
    protected final WeakReference<Context> mContext;
    private final int mFontResId;
    private final boolean useUnderline;
    private int mTextColor;

    public StyledClickableSpan(Context context, int fontResId) {
        mContext = new WeakReference<>(context);
        mTextColor = ContextCompat.getColor(context, R.color.bunz_yellow);
        mFontResId = fontResId;
        useUnderline = true;
    }

    public StyledClickableSpan(Context context, int fontResId, int textColor) {
        this(context, fontResId);
        mTextColor = textColor;
    }

    public StyledClickableSpan(Context context, int fontResId, boolean underline) {
        mContext = new WeakReference<>(context);
        mTextColor = ContextCompat.getColor(context, R.color.bunz_yellow);
        mFontResId = fontResId;
        useUnderline = underline;
    }

    public StyledClickableSpan(Context context, int fontResId, boolean underline, int textColor) {
        this(context, fontResId, underline);
        mTextColor = textColor;
    }

    @Override
    public void onClick(View view) {
        throw null;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(mTextColor);
        ds.setUnderlineText(useUnderline);
        // A font id of 0 means no font is applied and the paint keeps its typeface. A null font
        // result is likewise ignored.
        if (mFontResId != 0) {
            Typeface tf = TypefaceUtils.getTypeface(mContext.get(), mFontResId);
            if (tf != null) {
                ds.setTypeface(tf);
            }
        }
    }
}
