/*
 * Epoxy model for a safe-space item built on SafeSpaceModel and its SafeSpaceHolder, inflated from
 * the item_top_iso_list_safe_space layout. The count given to setTopIsoItemsCount is stored as the
 * base class's space mode, and the show-message flag as its visible flag, each after onMutation.
 * setTitle only turns the title into the model id. Equality and the hash come from those two
 * values plus whether each lifecycle listener is set. The bind hooks compare the hash with the one
 * recorded at addTo to catch changes made after adding.
 */
package com.calderen.view.models;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.calderen.R;

/**
 * Epoxy model for the safe space shown with the top ISO list.
 */
public class TopIsoListSafeSpaceModel extends SafeSpaceModel implements GeneratedModel<SafeSpaceModel.SafeSpaceHolder>, TopIsoListSafeSpaceBuilder {
  private OnModelBoundListener<TopIsoListSafeSpaceModel, SafeSpaceModel.SafeSpaceHolder> onModelBoundListener_Epoxy;
  private OnModelUnboundListener<TopIsoListSafeSpaceModel, SafeSpaceModel.SafeSpaceHolder> onModelUnboundListener_Epoxy;
  private OnModelVisibilityStateChangedListener<TopIsoListSafeSpaceModel, SafeSpaceModel.SafeSpaceHolder> onModelVisibilityStateChangedListener_Epoxy;
  private OnModelVisibilityChangedListener<TopIsoListSafeSpaceModel, SafeSpaceModel.SafeSpaceHolder> onModelVisibilityChangedListener_Epoxy;

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, SafeSpaceHolder holder, int position) {
    // Fails if a setter ran between addTo and this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  public TopIsoListSafeSpaceModel setId(long id) {
    super.id(id);
    return this;
  }

  /**
   * Sets the model id from the given key.
   */
  public TopIsoListSafeSpaceModel setTitle3(CharSequence title) {
    // The title is only a key for the id. No base-class state is written.
    super.id(title);
    return this;
  }

  @Override
  public TopIsoListSafeSpaceBuilder setTopIsoItemsCount(int spaceMode) {
    // Forwards to the chaining setter, which calls onMutation before storing.
    setTopIsoItemsCount2(spaceMode);
    return this;
  }

  /**
   * Whether the message should be displayed
   */
  public TopIsoListSafeSpaceModel setShouldShowMessage2(boolean visible) {
    // Called before writing so a change to an already added model is rejected.
    onMutation();
    super.setVisible(visible);
    return this;
  }

  @Override
  public void unbind(SafeSpaceHolder holder) {
    // The base unbind runs first, then the optional unbound listener.
    super.unbind(holder);
    if (onModelUnboundListener_Epoxy != null) {
      onModelUnboundListener_Epoxy.onModelUnbound(this, holder);
    }
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the state that the two bind hooks later compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public EpoxyModel id(long id) {
    // Both id overloads end in setId, which calls the base id(long).
    setId(id);
    return this;
  }

  /**
   * Sets the model id from the given key.
   */
  @Override
  public TopIsoListSafeSpaceBuilder setTitle(CharSequence title) {
    setTitle3(title);
    return this;
  }

  /**
   * Whether the message should be displayed
   */
  @Override
  public TopIsoListSafeSpaceBuilder setShouldShowMessage(boolean visible) {
    setShouldShowMessage2(visible);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TopIsoListSafeSpaceModel)) return false;
    if (!super.equals(o)) return false;
    TopIsoListSafeSpaceModel that = (TopIsoListSafeSpaceModel) o;
    if ((onModelBoundListener_Epoxy == null) != (that.onModelBoundListener_Epoxy == null)) {
      return false;
    }
    if ((onModelUnboundListener_Epoxy == null) != (that.onModelUnboundListener_Epoxy == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_Epoxy == null) != (that.onModelVisibilityChangedListener_Epoxy == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_Epoxy == null) != (that.onModelVisibilityStateChangedListener_Epoxy == null)) {
      return false;
    }
    // Space mode and visibility are the content compared after super.equals. For example, counts 3
    // and 4 make the models unequal.
    if (getSpaceMode() != that.getSpaceMode()) {
      return false;
    }
    if (isVisible() != that.isVisible()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_Epoxy != null ? 1 : 0);
    // The space mode and the visibility flag as 1 or 0 follow the listener flags, matching equals.
    result = 31 * result + getSpaceMode();
    result = 31 * result + (isVisible() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the space mode under the name of the count it was set through.
    return "TopISOListSafeSpaceModel_{" +
        "topISOItemsCount=" + getSpaceMode() +
        ", shouldShowMessage=" + isVisible() +
        "}" + super.toString();
  }

  public TopIsoListSafeSpaceModel setTopIsoItemsCount2(int spaceMode) {
    // The count is passed as is to setSpaceMode.
    onMutation();
    super.setSpaceMode(spaceMode);
    return this;
  }

  @Override
  protected SafeSpaceHolder createNewHolder(ViewParent parent) {
    return new SafeSpaceHolder();
  }

  @Override
  public void handlePostBind(SafeSpaceHolder holder, int position) {
    if (onModelBoundListener_Epoxy != null) {
      onModelBoundListener_Epoxy.onModelBound(this, holder, position);
    }
    // Checked after the bound listener, so a change it makes is also detected.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_top_iso_list_safe_space;
  }
}
