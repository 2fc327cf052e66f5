/*
 * Epoxy model for a loading-bar row: it reuses DividerModel's holder but inflates
 * item_loading_bar. It adds no data, only id setters and the standard hooks, so its equality is
 * the base class's plus whether each of four listeners is set. addTo records the hashCode, and the
 * bind hooks compare against it to report changes made after adding.
 */
package com.calderen.view.models;

import android.view.ViewParent;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.calderen.R;

public class LoadingModel extends DividerModel implements com.airbnb.epoxy.GeneratedModel<DividerModel.DividerHolder> {
  private OnModelBoundListener<LoadingModel, DividerHolder> boundListener;
  private OnModelUnboundListener<LoadingModel, DividerHolder> unboundListener;
  private OnModelVisibilityStateChangedListener<LoadingModel, DividerHolder> visibilityStateChangedListener;
  private OnModelVisibilityChangedListener<LoadingModel, DividerHolder> visibilityChangedListener;

  public LoadingModel applyId(long id) {
    super.id(id);
    return this;
  }

  /**
   * The title only feeds super.id, setting the model id from the character sequence.
   */
  public LoadingModel applyTitle(CharSequence title) {
    super.id(title);
    return this;
  }

  @Override
  public void addTo(com.airbnb.epoxy.EpoxyController epoxyController) {
    // super.addTo inserts the model, then addWithDebugValidation stores the hashCode used by both
    // bind checks.
    super.addTo(epoxyController);
    addWithDebugValidation(epoxyController);
  }

  /**
   * Forwards to applyId, which calls super.id. If applyId called id instead, the two would recurse.
   */
  @Override
  public com.airbnb.epoxy.EpoxyModel id(long id) {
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
    int result = super.hashCode();
    // With no listeners set the result is super.hashCode() * 31^4; a base value of 1 gives 923521.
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
  protected int getDefaultLayout() {
    return R.layout.item_loading_bar;
  }

  @Override
  protected DividerHolder createNewHolder(ViewParent parent) {
    // parent is not used; the holder gets its views when Epoxy binds it.
    return new DividerHolder();
  }

  @Override
  public void handlePostBind(DividerHolder holder, int position) {
    // The bound listener runs before the check, so a model change made inside it is reported with
    // this position.
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder viewHolder, DividerHolder holder, int position) {
    // Fails if the hashCode differs from the one stored by addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void unbind(DividerHolder holder) {
    // The base unbind runs before the unbound listener is notified.
    super.unbind(holder);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, holder);
    }
  }
}
