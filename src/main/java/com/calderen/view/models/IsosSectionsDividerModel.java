/*
 * Epoxy model for a divider between ISO sections, using SpacerModel's holder and the
 * item_isos_sections_divider layout. It holds no data of its own. The builder only sets the model
 * id from text and a span-size override, and both go straight to EpoxyModel methods. addTo records
 * the model's hashCode for the pre- and post-bind checks. equals and hashCode add only the
 * null-ness of four listener fields to the base values.
 */
package com.calderen.view.models;

import android.view.ViewParent;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.calderen.R;

public class IsosSectionsDividerModel extends SpacerModel implements IsosSectionsDividerBuilder, com.airbnb.epoxy.GeneratedModel<SpacerModel.SpacerHolder> {
  private OnModelBoundListener<IsosSectionsDividerModel, SpacerHolder> boundListener;
  private OnModelUnboundListener<IsosSectionsDividerModel, SpacerHolder> unboundListener;
  private OnModelVisibilityStateChangedListener<IsosSectionsDividerModel, SpacerHolder> visibilityStateChangedListener;
  private OnModelVisibilityChangedListener<IsosSectionsDividerModel, SpacerHolder> visibilityChangedListener;

  public IsosSectionsDividerModel applyId(long id) {
    super.id(id);
    return this;
  }

  /**
   * The text and its format arguments become the model id through super.id, so two dividers given
   * the same text get the same id.
   */
  public IsosSectionsDividerModel applyText(CharSequence text, CharSequence... textFormat) {
    super.id(text, textFormat);
    return this;
  }

  @Override
  public void addTo(com.airbnb.epoxy.EpoxyController epoxyController) {
    // Adds to the controller, then records the hashCode the bind checks compare against.
    super.addTo(epoxyController);
    addWithDebugValidation(epoxyController);
  }

  /**
   * Routes through applyId, which calls super.id. Calling id there would recurse.
   */
  @Override
  public com.airbnb.epoxy.EpoxyModel id(long id) {
    applyId(id);
    return this;
  }

  @Override
  public IsosSectionsDividerBuilder text(CharSequence text, CharSequence[] keyFormat) {
    applyText(text,keyFormat);
    return this;
  }

  /**
   * The callback goes to EpoxyModel.spanSizeOverride, which a grid layout consults for this item's
   * span; setSpanSizeOverride forwards here.
   */
  public IsosSectionsDividerModel applySpanSizeOverride(com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public IsosSectionsDividerBuilder setSpanSizeOverride(com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    applySpanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof IsosSectionsDividerModel)) return false;
    if (!super.equals(o)) return false;
    IsosSectionsDividerModel that = (IsosSectionsDividerModel) o;
    // Only listener null-ness is compared, since the divider carries no fields of its own.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // With all four listeners null the result is super.hashCode() * 31^4; e.g. a base value of 2
    // gives 2 * 923521 = 1847042.
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ISOsSectionsDivider_{" +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_isos_sections_divider;
  }

  @Override
  protected SpacerHolder createNewHolder(ViewParent parent) {
    // parent is not used; the holder gets its views when Epoxy binds it.
    return new SpacerHolder();
  }

  @Override
  public void handlePostBind(SpacerHolder holder, int position) {
    // The bound listener runs before validation, so a model change made inside it is reported with
    // this position.
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder viewHolder, SpacerHolder holder, int position) {
    // Fails if the hashCode differs from the one stored by addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void unbind(SpacerHolder holder) {
    // The base unbind runs before the unbound listener is called.
    super.unbind(holder);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, holder);
    }
  }
}
