package com.calderen.view.models;

import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.k0;
import com.airbnb.epoxy.m0;
import com.airbnb.epoxy.n0;
import com.airbnb.epoxy.o0;
import com.calderen.R;

/**
 * Adds no data fields of its own. Beyond the parent's state, equality depends only on whether each
 * listener is set.
 */
public class IsoAddItemModel extends AddTitleModel implements IsoAddItemModelBuilder, com.airbnb.epoxy.z<AddTitleModel.AddTitleHolder> {
  private k0<IsoAddItemModel, AddTitleModel.AddTitleHolder> boundListener;
  private m0<IsoAddItemModel, AddTitleModel.AddTitleHolder> unboundListener;
  private o0<IsoAddItemModel, AddTitleModel.AddTitleHolder> visibilityStateChangedListener;
  private n0<IsoAddItemModel, AddTitleModel.AddTitleHolder> visibilityChangedListener;

  /**
   * setOnClickListener also lands here, so both builder setters store the click listener the same
   * way.
   */
  public IsoAddItemModel setOnAddItemClickListener(View.OnClickListener onAddItemClickListener) {
    d0();
    super.setClickListener(onAddItemClickListener);
    return this;
  }

  /**
   * Must call super.W, not W. The W override below calls setId, so calling W here would recurse
   * until the stack overflows.
   */
  public IsoAddItemModel setId(long id) {
    super.W(id);
    return this;
  }

  public IsoAddItemModel applyText(CharSequence text, CharSequence... textFormat) {
    super.Y(text, textFormat);
    return this;
  }

  @Override
  public void J(com.airbnb.epoxy.p epoxyController) {
    super.J(epoxyController);
    K(epoxyController);
  }

  @Override
  public com.airbnb.epoxy.u W(long id) {
    setId(id);
    return this;
  }

  @Override
  public IsoAddItemModelBuilder text(CharSequence text, CharSequence[] keyFormat) {
    applyText(text,keyFormat);
    return this;
  }

  /**
   * Listeners are compared only by whether they are null, so replacing one non-null click listener
   * with another leaves the two models equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof IsoAddItemModel)) return false;
    if (!super.equals(o)) return false;
    IsoAddItemModel that = (IsoAddItemModel) o;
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
    if ((getClickListener() == null) != (that.getClickListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each presence flag adds 0 or 1 and is then multiplied by 31 at every later step. With only a
    // click listener set, the result is super.hashCode() * 28629151 + 1, wrapping on int overflow.
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (getClickListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public IsoAddItemModelBuilder setOnClickListener(View.OnClickListener onClickListener) {
    setOnAddItemClickListener(onClickListener);
    return this;
  }

  @Override
  public String toString() {
    return "ISOAddItemModel_{" +
        "onAddItemClickListener=" + getClickListener() +
        "}" + super.toString();
  }

  @Override
  public void j0(AddTitleModel.AddTitleHolder holder) {
    super.j0(holder);
    if (unboundListener != null) {
      unboundListener.a(this, holder);
    }
  }

  @Override
  protected int P() {
    return R.layout.item_iso_add;
  }

  @Override
  protected AddTitleModel.AddTitleHolder o0(ViewParent parent) {
    return new AddTitleModel.AddTitleHolder();
  }

  @Override
  public void g(AddTitleModel.AddTitleHolder holder, int position) {
    if (boundListener != null) {
      boundListener.a(this, holder, position);
    }
    k0("The model was changed during the bind call.", position);
  }

  @Override
  public void D(com.airbnb.epoxy.y viewHolder, AddTitleModel.AddTitleHolder holder, int position) {
    k0("The model was changed between being added to the controller and being bound.", position);
  }
}
