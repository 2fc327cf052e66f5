package com.calderen.view.models;

import android.view.View;

/**
 * Chainable setters. text feeds only the model id.
 */
public interface IsoAddItemModelBuilder {

    IsoAddItemModelBuilder text(CharSequence text, CharSequence... keyFormat);

    IsoAddItemModelBuilder setOnClickListener(View.OnClickListener onClickListener);
}
