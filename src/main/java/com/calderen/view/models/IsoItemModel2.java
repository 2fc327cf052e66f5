/*
 * Epoxy model for one ISO item row, laid out from item_iso_item and built on IsoItemModel. Builder
 * setters forward to apply methods. Those that change content call onMutation, then either write
 * an inherited field directly (isoItemId, name, description) or call a base-class setter (name
 * editability, the focus-lost and info-clicked callbacks, the touch listener). Once addTo records
 * the model's hashCode, handlePreBind and handlePostBind verify it has not changed. equals and
 * hashCode compare the three string fields by value and the callbacks and listeners only by
 * whether they are set.
 */
package com.calderen.view.models;

import android.view.View;
import android.view.ViewParent;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.calderen.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Displays the ISO as an item
 */
public class IsoItemModel2 extends IsoItemModel implements IsoItemModelBuilder, com.airbnb.epoxy.GeneratedModel<IsoItemModel.IsoItemHolder> {
  private OnModelBoundListener<IsoItemModel2, IsoItemModel.IsoItemHolder> boundListener;
  private OnModelUnboundListener<IsoItemModel2, IsoItemModel.IsoItemHolder> unboundListener;
  private OnModelVisibilityStateChangedListener<IsoItemModel2, IsoItemModel.IsoItemHolder> visibilityStateChangedListener;
  private OnModelVisibilityChangedListener<IsoItemModel2, IsoItemModel.IsoItemHolder> visibilityChangedListener;

  @Override
  public IsoItemModelBuilder setName(String name) {
    applyName(name);
    return this;
  }

  @Override
  public IsoItemModelBuilder setOnEdit(Function2 onEdit) {
    applyOnEdit(onEdit);
    return this;
  }

  /**
   * An ID for the ISO item
   *
   * @param isoItemId The ID of the item
   * @return This builder
   */
  public IsoItemModel2 applyIsoItemId(String isoItemId) {
    // The inherited field is written directly after onMutation; equals and hashCode include it
    // null-safely.
    onMutation();
    this.isoItemId = isoItemId;
    return this;
  }

  @Override
  public IsoItemModelBuilder setDescription(String description) {
    applyDescription(description);
    return this;
  }

  @Override
  public IsoItemModelBuilder setCanEdit(boolean canEdit) {
    applyCanEdit(canEdit);
    return this;
  }

  @Override
  public IsoItemModelBuilder setTitle(CharSequence title) {
    applyTitle(title);
    return this;
  }

  @Override
  public IsoItemModelBuilder setOnDragHandleTouchListener(View.OnTouchListener onDragHandleTouchListener) {
    applyOnDragHandleTouchListener(onDragHandleTouchListener);
    return this;
  }

  @Override
  public IsoItemModelBuilder setOnItemMoved(Function3 onItemMoved) {
    applyOnItemMoved(onItemMoved);
    return this;
  }

  @Override
  protected IsoItemModel.IsoItemHolder createNewHolder(ViewParent parent) {
    return new IsoItemModel.IsoItemHolder();
  }

  @Override
  public void handlePostBind(IsoItemModel.IsoItemHolder holder, int position) {
    // The bound listener runs before the check, so a model change made inside it is reported with
    // this position.
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(IsoItemModel.IsoItemHolder holder) {
    // The base unbind finishes before the unbound listener is called.
    super.unbind(holder);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, holder);
    }
  }

  @Override
  public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder viewHolder, IsoItemModel.IsoItemHolder holder, int position) {
    // Fails if the hashCode differs from the one stored by addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void addTo(com.airbnb.epoxy.EpoxyController epoxyController) {
    // super.addTo inserts the model, then addWithDebugValidation stores the hashCode used by both
    // bind checks.
    super.addTo(epoxyController);
    addWithDebugValidation(epoxyController);
  }

  /**
   * canEdit is stored through setNameEditable and is shown by toString via getNameEditable.
   */
  public IsoItemModel2 applyCanEdit(boolean canEdit) {
    onMutation();
    super.setNameEditable(canEdit);
    return this;
  }

  public IsoItemModel2 applyDescription(String description) {
    onMutation();
    this.description = description;
    return this;
  }

  /**
   * Calls super.id directly; id(long) below forwards here, so this method must not call id.
   */
  public IsoItemModel2 applyId(long id) {
    super.id(id);
    return this;
  }

  /**
   * The title is passed to super.id, so it derives the model id from the character sequence.
   */
  public IsoItemModel2 applyTitle(CharSequence title) {
    super.id(title);
    return this;
  }

  public IsoItemModel2 applyName(String name) {
    onMutation();
    this.name = name;
    return this;
  }

  /**
   * The edit callback is stored as the base class's onFocusLost, which equals sees only as set or
   * unset.
   */
  public IsoItemModel2 applyOnEdit(Function2<? super String, ? super String, Unit> onEdit) {
    onMutation();
    super.setOnFocusLost(onEdit);
    return this;
  }

  /**
   * Touch listener to be set on a drag handle for the ISO item
   *
   * @param onDragHandleTouchListener The touch listener
   * @return This builder
   */
  public IsoItemModel2 applyOnDragHandleTouchListener(View.OnTouchListener onDragHandleTouchListener) {
    // The touch listener goes to the base class's setTouchListener and is compared only by
    // null-ness.
    onMutation();
    super.setTouchListener(onDragHandleTouchListener);
    return this;
  }

  /**
   * The item-moved callback is stored as the base class's onInfoClicked.
   */
  public IsoItemModel2 applyOnItemMoved(Function3<? super String, ? super String, ? super String, Unit> onItemMoved) {
    onMutation();
    super.setOnInfoClicked(onItemMoved);
    return this;
  }

  /**
   * Goes through applyId, which calls super.id; if applyId called id instead, the two would
   * recurse.
   */
  @Override
  public com.airbnb.epoxy.EpoxyModel id(long id) {
    applyId(id);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof IsoItemModel2)) return false;
    if (!super.equals(o)) return false;
    IsoItemModel2 that = (IsoItemModel2) o;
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
    // String fields use null-safe equality: both null match, one null does not, otherwise
    // String.equals decides.
    if (isoItemId != null ? !isoItemId.equals(that.isoItemId) : that.isoItemId != null) {
      return false;
    }
    if (name != null ? !name.equals(that.name) : that.name != null) {
      return false;
    }
    if (description != null ? !description.equals(that.description) : that.description != null) {
      return false;
    }
    // Callbacks and the touch listener count only by null-ness, so replacing one non-null lambda
    // with another leaves the models equal.
    if ((onFocusLost == null) != (that.onFocusLost == null)) {
      return false;
    }
    if ((onInfoClicked == null) != (that.onInfoClicked == null)) {
      return false;
    }
    if ((getTouchListener() == null) != (that.getTouchListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    // isoItemId contributes its String hashCode, scaled by the five multiply-by-31 steps after it;
    // e.g. "a" has hashCode 97 and adds 97 * 31^5 before wraparound.
    result = 31 * result + (isoItemId != null ? isoItemId.hashCode() : 0);
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (description != null ? description.hashCode() : 0);
    result = 31 * result + (onFocusLost != null ? 1 : 0);
    result = 31 * result + (onInfoClicked != null ? 1 : 0);
    result = 31 * result + (getTouchListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the data fields, the editability and the touch listener, then the base toString.
    return "ISOItemModel_{" +
        "isoItemId=" + isoItemId +
        ", name=" + name +
        ", description=" + description +
        ", canEdit=" + getNameEditable() +
        ", onISOItemDragHandleTouchListener=" + getTouchListener() +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_iso_item;
  }

  @Override
  public IsoItemModelBuilder setIsoItemId(String isoItemId) {
    applyIsoItemId(isoItemId);
    return this;
  }
}
