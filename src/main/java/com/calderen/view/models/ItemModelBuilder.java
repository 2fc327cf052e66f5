package com.calderen.view.models;

import android.view.View;

/**
 * Fluent builder: every setter, including onActionClickListener, returns the builder so calls chain.
 */
public interface ItemModelBuilder {
  ItemModelBuilder idKeys(CharSequence text, CharSequence... textFormat);

  ItemModelBuilder setSpanSizeOverride(com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  ItemModelBuilder titleTextRes(int textColorRes);

  ItemModelBuilder actionButtonTextRes(int iconRes);

  ItemModelBuilder withActionButton(boolean enabled);

  ItemModelBuilder onActionClickListener(View.OnClickListener onClickListener2);
}
