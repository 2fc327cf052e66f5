/*
 * Epoxy model for the add-item row, built on AddTitleModel and inflated from item_iso_add, with
 * fluent setters that write into the base class. The model is configured through its setters, then
 * added to an EpoxyController by addTo, which also records its current hashCode. handlePreBind and
 * handlePostBind later compare against that record and report any change with the adapter
 * position. equals and hashCode drive Epoxy's diffing as well as that check, and they count each
 * listener only by whether it is set.
 */
package com.calderen.view.models;

import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.calderen.R;

public class IsoAddItemModel extends AddTitleModel implements IsoAddItemModelBuilder, com.airbnb.epoxy.GeneratedModel<AddTitleModel.AddTitleHolder> {
  private OnModelBoundListener<IsoAddItemModel, AddTitleModel.AddTitleHolder> boundListener;
  private OnModelUnboundListener<IsoAddItemModel, AddTitleModel.AddTitleHolder> unboundListener;
  private OnModelVisibilityStateChangedListener<IsoAddItemModel, AddTitleModel.AddTitleHolder> visibilityStateChangedListener;
  private OnModelVisibilityChangedListener<IsoAddItemModel, AddTitleModel.AddTitleHolder> visibilityChangedListener;

  /**
   * onMutation runs before the write so Epoxy can flag a change made after the model was added;
   * the listener is stored as the base class's click listener, which equals and hashCode see only
   * as set or unset.
   */
  public IsoAddItemModel setOnAddItemClickListener(View.OnClickListener onAddItemClickListener) {
    onMutation();
    super.setClickListener(onAddItemClickListener);
    return this;
  }

  /**
   * Must call super.id, not id. The id override below calls setId, so calling id here would recurse
   * until the stack overflows.
   */
  public IsoAddItemModel setId(long id) {
    super.id(id);
    return this;
  }

  /**
   * The text and its format arguments go to super.id, so they derive the model id; text() below
   * forwards here.
   */
  public IsoAddItemModel applyText(CharSequence text, CharSequence... textFormat) {
    super.id(text, textFormat);
    return this;
  }

  @Override
  public void addTo(com.airbnb.epoxy.EpoxyController epoxyController) {
    // super.addTo puts the model into the controller; addWithDebugValidation then stores the
    // model's hashCode at that moment, which the validate calls in the bind hooks compare against.
    super.addTo(epoxyController);
    addWithDebugValidation(epoxyController);
  }

  @Override
  public com.airbnb.epoxy.EpoxyModel id(long id) {
    setId(id);
    return this;
  }

  @Override
  public IsoAddItemModelBuilder text(CharSequence text, CharSequence[] keyFormat) {
    applyText(text,keyFormat);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof IsoAddItemModel)) return false;
    if (!super.equals(o)) return false;
    IsoAddItemModel that = (IsoAddItemModel) o;
    // Listeners count only by null-ness, so two models whose non-null handlers differ are still
    // equal and swapping a handler alone does not make Epoxy rebind the row.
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
    // Each flag adds 0 or 1 after a multiply by 31, mirroring equals; e.g. with super.hashCode()
    // of 1 and only the click listener set, the steps give 31, 961, 29791, 923521, then 28629151 +
    // 1 = 28629152.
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
  public void unbind(AddTitleModel.AddTitleHolder holder) {
    // The base unbind runs first, so the unbound listener is told only after the base class has
    // finished with the holder.
    super.unbind(holder);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, holder);
    }
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_iso_add;
  }

  @Override
  protected AddTitleModel.AddTitleHolder createNewHolder(ViewParent parent) {
    // parent is not used; the holder receives its views when Epoxy binds it to the inflated
    // layout.
    return new AddTitleModel.AddTitleHolder();
  }

  @Override
  public void handlePostBind(AddTitleModel.AddTitleHolder holder, int position) {
    // The bound listener runs before the check, so a listener that changes the model during bind
    // is caught, and the error message names this position.
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder viewHolder, AddTitleModel.AddTitleHolder holder, int position) {
    // Fails if the hashCode no longer matches the one recorded in addTo, i.e. the model was
    // changed between add and bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
}
