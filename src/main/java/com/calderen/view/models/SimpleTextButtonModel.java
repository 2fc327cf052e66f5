/*
 * Epoxy model for a text button built on ButtonModel and ButtonHolder, inflated from the
 * item_simple_text_button layout. The builder methods forward to chaining setters. The text
 * resource and a Kotlin click function are stored in the base class after onMutation, while
 * setText2 and setText3 only turn the text into the model id. The text resource and whether a
 * click function is set decide equality and the hash. The bind hooks compare that hash with the
 * one recorded when the model was added to a controller.
 */
package com.calderen.view.models;

import android.view.View;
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Epoxy model for a simple text button.
 */
public class SimpleTextButtonModel extends ButtonModel implements GeneratedModel<ButtonModel.ButtonHolder>, SimpleTextButtonBuilder {
  private OnModelBoundListener<SimpleTextButtonModel, ButtonHolder> onModelBoundListener_Epoxy;
  private OnModelUnboundListener<SimpleTextButtonModel, ButtonHolder> onModelUnboundListener_Epoxy;
  private OnModelVisibilityStateChangedListener<SimpleTextButtonModel, ButtonHolder> onModelVisibilityStateChangedListener_Epoxy;
  private OnModelVisibilityChangedListener<SimpleTextButtonModel, ButtonHolder> onModelVisibilityChangedListener_Epoxy;

  @Override
  public void handlePostBind(ButtonHolder holder, int position) {
    if (onModelBoundListener_Epoxy != null) {
      // The bound listener, if any, is told before the post-bind check, so changes it makes are
      // caught.
      onModelBoundListener_Epoxy.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, ButtonHolder holder, int position) {
    // Fails if the model changed between addTo and this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  public SimpleTextButtonModel setId(long id) {
    super.id(id);
    return this;
  }

  /**
   * Sets the model id from the given key.
   */
  public SimpleTextButtonModel setText3(CharSequence text) {
    // A single key becomes the id. The button text comes from setTextRes3 instead.
    super.id(text);
    return this;
  }

  /**
   * The text to display for this view.
   */
  public SimpleTextButtonModel setTextRes3(int textResId) {
    // Called before writing so Epoxy can reject changing a model already added to a controller.
    onMutation();
    super.setTextRes2(textResId);
    return this;
  }

  @Override
  public void unbind(ButtonHolder holder) {
    // The base unbind runs first, then the optional unbound listener.
    super.unbind(holder);
    if (onModelUnboundListener_Epoxy != null) {
      onModelUnboundListener_Epoxy.onModelUnbound(this, holder);
    }
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the state that handlePreBind and handlePostBind compare with.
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
  public SimpleTextButtonBuilder setText2(CharSequence text) {
    setText3(text);
    return this;
  }

  /**
   * The text to display for this view.
   */
  @Override
  public SimpleTextButtonBuilder setTextRes(int textResId) {
    setTextRes3(textResId);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SimpleTextButtonModel)) return false;
    if (!super.equals(o)) return false;
    SimpleTextButtonModel that = (SimpleTextButtonModel) o;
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
    // Beyond super.equals, the text resource is compared by value.
    if (getTextRes() != that.getTextRes()) {
      return false;
    }
    // The click function is compared by presence only, so swapping one function for another does
    // not make the models unequal.
    if ((getClickListener() == null) != (that.getClickListener() == null)) {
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
    result = 31 * result + getTextRes();
    // Mirrors equals: listener presence as 1 or 0, the text resource, then 1 or 0 for a click
    // function.
    result = 31 * result + (getClickListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SimpleTextButtonModel_{" +
        "textResId=" + getTextRes() +
        "}" + super.toString();
  }

  /**
   * When the button is tapped
   */
  @Override
  public SimpleTextButtonBuilder setOnClick(Function1 v) {
    // Raw Function1 form of the builder method. It hands the function to setOnClick2.
    setOnClick2(v);
    return this;
  }

  /**
   * When the button is tapped
   */
  public SimpleTextButtonModel setOnClick2(Function1<? super View, Unit> v) {
    // Guards the write so a model already added to a controller cannot take a new click function.
    onMutation();
    super.setClickListener(v);
    return this;
  }

  @Override
  protected ButtonHolder createNewHolder(ViewParent parent) {
    return new ButtonHolder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_simple_text_button;
  }
}
