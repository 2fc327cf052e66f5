package com.calderen.view.models;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Every setter returns the builder for chaining. setText2 sets only the model id, not the button
 * label.
 */
public interface SimpleTextButtonBuilder {

    /**
     * Sets the model id from the given key.
     */
    SimpleTextButtonBuilder setText2(CharSequence text);

    /**
     * The text to display for this view.
     */
    SimpleTextButtonBuilder setTextRes(int textResId);

    /**
     * When the button is tapped
     */
    SimpleTextButtonBuilder setOnClick(Function1<? super View, Unit> v);
}
