/*
 * Abstract clickable span that tints its text with a given color, turns underline off and applies
 * a fixed font resource when it can be loaded. Subclasses supply the click handling.
 */
package com.calderen.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.calderen.R;
import com.calderen.core.util.TypefaceUtils;
import com.calderen.core.util.graphics.GraphicUtils;

import java.lang.ref.WeakReference;

public abstract class TintedClickableSpan extends ClickableSpan {

    protected final WeakReference<Context> contextRef;
    private int pressedColor = 0xffffffff;
    /**
     * The white defaults are replaced by values derived from the constructor's tint.
     */
    private int normalColor = 0xffffffff;
    private boolean pressed;

    public TintedClickableSpan(Context context, int colorTint) {
        contextRef = new WeakReference<>(context);
        normalColor = colorTint;
        pressedColor = GraphicUtils.lightColor(colorTint, 0.5f);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (pressed) {
            ds.setColor(pressedColor);
        } else {
            ds.setColor(normalColor);
        }
        // The context is held weakly, so the lookup may receive null after collection. A null
        // typeface leaves the paint's font unchanged.
        Typeface tf = TypefaceUtils.getTypeface(contextRef.get(), R.font.roboto);
        if (tf != null) {
            ds.setTypeface(tf);
        }
        ds.setUnderlineText(false);
    }
}
