/*
 * Epoxy model that shows a text subheader through HeaderModel and its HeaderHolder, inflated from
 * the text_subheader layout. setTextRes and setTitle forward to chaining variants. The first
 * stores the text resource in the base class after onMutation, and the second only hashes text
 * keys into the model id. The text resource, together with whether each lifecycle listener is set,
 * decides equality and the hash. The bind hooks use that hash to check that the model was not
 * changed after addTo.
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
 * Epoxy model for a text subheader.
 */
public class HeaderViewModel extends HeaderModel implements GeneratedModel<HeaderModel.HeaderHolder>, HeaderViewBuilder {
  private OnModelBoundListener<HeaderViewModel, HeaderModel.HeaderHolder> onModelBoundListener_Epoxy;
  private OnModelUnboundListener<HeaderViewModel, HeaderModel.HeaderHolder> onModelUnboundListener_Epoxy;
  private OnModelVisibilityStateChangedListener<HeaderViewModel, HeaderModel.HeaderHolder> onModelVisibilityStateChangedListener_Epoxy;
  private OnModelVisibilityChangedListener<HeaderViewModel, HeaderModel.HeaderHolder> onModelVisibilityChangedListener_Epoxy;

  /**
   * Sets the model id from the given keys.
   */
  public HeaderViewModel setTitle5(CharSequence text, CharSequence... fallbackText) {
    // No header content changes here. Only the id comes from the keys.
    super.id(text,fallbackText);
    return this;
  }

  /**
   * Id of the text resource
   */
  public HeaderViewModel setTextRes5(int textResId) {
    // Must come before the store so Epoxy can refuse a change to a model that was already added.
    onMutation();
    super.setTextRes4(textResId);
    return this;
  }

  @Override
  public void unbind(HeaderHolder holder) {
    // The base unbind runs before the optional unbound listener is told.
    super.unbind(holder);
    if (onModelUnboundListener_Epoxy != null) {
      onModelUnboundListener_Epoxy.onModelUnbound(this, holder);
    }
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the state that the later bind checks compare against.
    addWithDebugValidation(controller);
  }

  public HeaderViewModel setId(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EpoxyModel id(long id) {
    // Both id overloads end in setId, which calls the base id(long).
    setId(id);
    return this;
  }

  /**
   * Sets the model id from the given keys.
   */
  @Override
  public HeaderViewBuilder setTitle(CharSequence text, CharSequence[] fallbackText) {
    // Despite its name, this yields the model id via setTitle5.
    setTitle5(text, fallbackText);
    return this;
  }

  /**
   * Id of the text resource
   */
  @Override
  public HeaderViewBuilder setTextRes(int textResId) {
    setTextRes5(textResId);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof HeaderViewModel)) return false;
    if (!super.equals(o)) return false;
    HeaderViewModel that = (HeaderViewModel) o;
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
    // The text resource is the only content field compared beyond super.equals.
    if (getTextRes() != that.getTextRes()) {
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
    // Mirrors equals: listener presence as 1 or 0, then the text resource.
    result = 31 * result + getTextRes();
    return result;
  }

  @Override
  public String toString() {
    return "HeaderViewModel_{" +
        "textResId=" + getTextRes() +
        "}" + super.toString();
  }

  @Override
  protected HeaderHolder createNewHolder(ViewParent parent) {
    return new HeaderHolder();
  }

  @Override
  public void handlePostBind(HeaderHolder holder, int position) {
    if (onModelBoundListener_Epoxy != null) {
      onModelBoundListener_Epoxy.onModelBound(this, holder, position);
    }
    // Runs after the bound listener, so a change made inside the listener is also detected.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, HeaderHolder holder, int position) {
    // Fails if any setter ran between addTo and this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.text_subheader;
  }
}
