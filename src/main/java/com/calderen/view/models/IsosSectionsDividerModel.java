package com.calderen.view.models;

import android.view.ViewParent;

import com.airbnb.epoxy.k0;
import com.airbnb.epoxy.m0;
import com.airbnb.epoxy.n0;
import com.airbnb.epoxy.o0;
import com.calderen.R;

/**
 * A SpacerModel shown with the sections-divider layout. It holds no fields beyond the four
 * listeners, so all content equality comes from the parent.
 */
public class IsosSectionsDividerModel extends SpacerModel implements IsosSectionsDividerBuilder, com.airbnb.epoxy.z<SpacerModel.SpacerHolder> {
  private k0<IsosSectionsDividerModel, SpacerHolder> boundListener;
  private m0<IsosSectionsDividerModel, SpacerHolder> unboundListener;
  private o0<IsosSectionsDividerModel, SpacerHolder> visibilityStateChangedListener;
  private n0<IsosSectionsDividerModel, SpacerHolder> visibilityChangedListener;

  public IsosSectionsDividerModel applyId(long id) {
    super.W(id);
    return this;
  }

  public IsosSectionsDividerModel applyText(CharSequence text, CharSequence... textFormat) {
    super.Y(text, textFormat);
    return this;
  }

  @Override
  public void J(com.airbnb.epoxy.p epoxyController) {
    super.J(epoxyController);
    K(epoxyController);
  }

  /**
   * Routes through applyId, which calls super.W. Calling W there would recurse.
   */
  @Override
  public com.airbnb.epoxy.u W(long id) {
    applyId(id);
    return this;
  }

  @Override
  public IsosSectionsDividerBuilder text(CharSequence text, CharSequence[] keyFormat) {
    applyText(text,keyFormat);
    return this;
  }

  /**
   * Both applySpanSizeOverride and setSpanSizeOverride end here, so the callback is stored the
   * same way whichever entry point is used.
   */
  public IsosSectionsDividerModel applySpanSizeOverride(com.airbnb.epoxy.u.b spanSizeCallback) {
    super.i0(spanSizeCallback);
    return this;
  }

  @Override
  public IsosSectionsDividerBuilder setSpanSizeOverride(com.airbnb.epoxy.u.b spanSizeCallback) {
    applySpanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof IsosSectionsDividerModel)) return false;
    if (!super.equals(o)) return false;
    IsosSectionsDividerModel that = (IsosSectionsDividerModel) o;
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
    // Only listener presence is mixed in. With none set, the result is super.hashCode() * 923521
    // (31 to the fourth), wrapping on overflow.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints an empty field list followed by the parent's own text.
    return "ISOsSectionsDivider_{" +
        "}" + super.toString();
  }

  @Override
  protected int P() {
    return R.layout.item_isos_sections_divider;
  }

  @Override
  protected SpacerHolder o0(ViewParent parent) {
    return new SpacerHolder();
  }

  @Override
  public void g(SpacerHolder holder, int position) {
    if (boundListener != null) {
      boundListener.a(this, holder, position);
    }
    k0("The model was changed during the bind call.", position);
  }

  @Override
  public void D(com.airbnb.epoxy.y viewHolder, SpacerHolder holder, int position) {
    k0("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void j0(SpacerHolder holder) {
    super.j0(holder);
    if (unboundListener != null) {
      unboundListener.a(this, holder);
    }
  }
}
