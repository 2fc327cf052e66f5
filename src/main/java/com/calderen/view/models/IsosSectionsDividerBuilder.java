/*
 * Fluent setters for the sections divider: a model id built from text and a span-size override.
 */
package com.calderen.view.models;

public interface IsosSectionsDividerBuilder {
  IsosSectionsDividerBuilder text(CharSequence text, CharSequence... textFormat);

  IsosSectionsDividerBuilder setSpanSizeOverride(com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
