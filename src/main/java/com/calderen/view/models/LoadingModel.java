package com.calderen.view.models;

import android.view.ViewParent;

import com.airbnb.epoxy.k0;
import com.airbnb.epoxy.m0;
import com.airbnb.epoxy.n0;
import com.airbnb.epoxy.o0;
import com.calderen.R;

/**
 * Reuses DividerModel and its holder but shows the loading-bar layout. It implements no builder
 * interface, so callers use applyId and applyTitle directly.
 */
public class LoadingModel extends DividerModel implements com.airbnb.epoxy.z<DividerModel.DividerHolder> {
  private k0<LoadingModel, DividerHolder> boundListener;
  private m0<LoadingModel, DividerHolder> unboundListener;
  private o0<LoadingModel, DividerHolder> visibilityStateChangedListener;
  private n0<LoadingModel, DividerHolder> visibilityChangedListener;

  public LoadingModel applyId(long id) {
    super.W(id);
    return this;
  }

  public LoadingModel applyTitle(CharSequence title) {
    super.X(title);
    return this;
  }

  @Override
  public void J(com.airbnb.epoxy.p epoxyController) {
    super.J(epoxyController);
    K(epoxyController);
  }

  /**
   * Forwards to applyId, which calls super.W. If applyId called W instead, the two would recurse.
   */
  @Override
  public com.airbnb.epoxy.u W(long id) {
    applyId(id);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LoadingModel)) return false;
    if (!super.equals(o)) return false;
    LoadingModel that = (LoadingModel) o;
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
    // Four presence flags are mixed in, so a model with every listener null hashes to
    // super.hashCode() * 923521.
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "LoadingModel_{" +
        "}" + super.toString();
  }

  @Override
  protected int P() {
    return R.layout.item_loading_bar;
  }

  /**
   * Returns a new holder on every call.
   */
  @Override
  protected DividerHolder o0(ViewParent parent) {
    return new DividerHolder();
  }

  @Override
  public void g(DividerHolder holder, int position) {
    if (boundListener != null) {
      boundListener.a(this, holder, position);
    }
    k0("The model was changed during the bind call.", position);
  }

  @Override
  public void D(com.airbnb.epoxy.y viewHolder, DividerHolder holder, int position) {
    k0("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void j0(DividerHolder holder) {
    super.j0(holder);
    if (unboundListener != null) {
      unboundListener.a(this, holder);
    }
  }
}
