package com.calderen.view.models;

import android.view.View;

/**
 * Fluent builder: every setter, including setOnClickListener2, returns the builder so calls chain.
 */
public interface ItemModelBuilder {
  ItemModelBuilder text(CharSequence text, CharSequence... textFormat);

  ItemModelBuilder setSpanSizeOverride(com.airbnb.epoxy.u.b spanSizeOverride);

  ItemModelBuilder setTextColorRes(int textColorRes);

  ItemModelBuilder setIconRes(int iconRes);

  ItemModelBuilder setEnabled(boolean enabled);

  ItemModelBuilder setOnClickListener2(View.OnClickListener onClickListener2);
}
