/*
 * Epoxy model for a header row built on TitleButtonModel. It holds a title string resource plus an
 * action button whose text resource, click listener and visibility are stored in the base class.
 * Each ItemModelBuilder method forwards to a chaining setter on this class. The setters that write
 * header or button state call onMutation first, so a model already added to a controller cannot be
 * changed unnoticed. idKeys and setTitle only derive the model id from text keys. The title,
 * button text, listener presence and button visibility decide equality and the hash, which the
 * bind hooks compare with the state recorded at addTo.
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

/**
 * Epoxy model for the section header item with an optional action button.
 */
public class SectionHeaderModel extends TitleButtonModel implements GeneratedModel<TitleButtonModel.TitleButtonHolder>, ItemModelBuilder {
  private OnModelBoundListener<SectionHeaderModel, TitleButtonModel.TitleButtonHolder> onModelBoundListener_Epoxy;
  private OnModelUnboundListener<SectionHeaderModel, TitleButtonModel.TitleButtonHolder> onModelUnboundListener_Epoxy;
  private OnModelVisibilityStateChangedListener<SectionHeaderModel, TitleButtonModel.TitleButtonHolder> onModelVisibilityStateChangedListener_Epoxy;
  private OnModelVisibilityChangedListener<SectionHeaderModel, TitleButtonModel.TitleButtonHolder> onModelVisibilityChangedListener_Epoxy;

  @Override
  public void unbind(TitleButtonHolder holder) {
    // The base unbind runs first, then the optional unbound listener.
    super.unbind(holder);
    if (onModelUnboundListener_Epoxy != null) {
      onModelUnboundListener_Epoxy.onModelUnbound(this, holder);
    }
  }

  public SectionHeaderModel setTitleTextRes(int titleTextResId) {
    // Called before writing so a change to an already added model is rejected.
    onMutation();
    super.setTitleRes(titleTextResId);
    return this;
  }

  @Override
  protected TitleButtonHolder createNewHolder(ViewParent parent) {
    return new TitleButtonHolder();
  }

  @Override
  public void handlePostBind(TitleButtonHolder holder, int position) {
    if (onModelBoundListener_Epoxy != null) {
      onModelBoundListener_Epoxy.onModelBound(this, holder, position);
    }
    // Checked after the bound listener, so edits made during bind or by the listener are caught.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, TitleButtonHolder holder, int position) {
    // Fails if a setter ran between addTo and this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  public SectionHeaderModel setId(long id) {
    super.id(id);
    return this;
  }

  /**
   * Sets the model id from the given keys.
   */
  public SectionHeaderModel setTitle(CharSequence text, CharSequence... fallbackText) {
    // Hashes the keys into the model id. The title shown comes from setTitleTextRes, not from this
    // text.
    super.id(text,fallbackText);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the state that the two bind hooks compare against.
    addWithDebugValidation(controller);
  }

  /**
   * The action button's optional click listener
   */
  public SectionHeaderModel setOnActionClickListener(View.OnClickListener onActionClickListener) {
    onMutation();
    // Stores the listener in the base class. equals later sees only whether one is set.
    super.setButtonClickListener(onActionClickListener);
    return this;
  }

  public SectionHeaderModel setSpanSizeOverride2(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    // Passes the callback to Epoxy's span-size override without touching header or button state.
    super.spanSizeOverride(spanSizeOverrideCallback);
    return this;
  }

  public SectionHeaderModel setActionButtonTextRes(int actionButtonTextResId) {
    onMutation();
    super.setButtonTextRes(actionButtonTextResId);
    return this;
  }

  public SectionHeaderModel setWithActionButton(boolean b) {
    onMutation();
    // Visibility is stored apart from the button text and listener, and equals compares it on its
    // own.
    super.setButtonVisible(b);
    return this;
  }

  @Override
  public EpoxyModel id(long id) {
    setId(id);
    return this;
  }

  @Override
  public ItemModelBuilder idKeys(CharSequence text, CharSequence[] fallbackText) {
    // The builder's id method ends in setTitle, so the keys become the model id.
    setTitle(text, fallbackText);
    return this;
  }

  @Override
  public ItemModelBuilder setSpanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
    setSpanSizeOverride2(spanSizeOverrideCallback);
    return this;
  }

  @Override
  public ItemModelBuilder actionButtonTextRes(int actionButtonTextResId) {
    setActionButtonTextRes(actionButtonTextResId);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SectionHeaderModel)) return false;
    if (!super.equals(o)) return false;
    SectionHeaderModel that = (SectionHeaderModel) o;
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
    // Beyond super.equals, the compared content is the title, the button text, listener presence
    // and button visibility.
    if (getTitleRes() != that.getTitleRes()) {
      return false;
    }
    if (getButtonTextRes() != that.getButtonTextRes()) {
      return false;
    }
    // Only presence is compared. Replacing one non-null listener with another keeps the models
    // equal, so that swap alone does not count as a change.
    if ((getButtonClickListener() == null) != (that.getButtonClickListener() == null)) {
      return false;
    }
    if (getButtonVisible() != that.getButtonVisible()) {
      return false;
    }
    return true;
  }

  @Override
  public ItemModelBuilder titleTextRes(int titleTextResId) {
    setTitleTextRes(titleTextResId);
    return this;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_Epoxy != null ? 1 : 0);
    result = 31 * result + getTitleRes();
    result = 31 * result + getButtonTextRes();
    result = 31 * result + (getButtonClickListener() != null ? 1 : 0);
    // Booleans enter the hash as 1 or 0, matching the checks in equals.
    result = 31 * result + (getButtonVisible() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SectionHeaderModel_{" +
        "titleTextResId=" + getTitleRes() +
        ", actionButtonTextResId=" + getButtonTextRes() +
        ", onActionClickListener=" + getButtonClickListener() +
        ", withActionButton=" + getButtonVisible() +
        "}" + super.toString();
  }

  @Override
  public ItemModelBuilder withActionButton(boolean b) {
    // Forwards to setWithActionButton, which calls onMutation before storing the flag.
    setWithActionButton(b);
    return this;
  }

  @Override
  public ItemModelBuilder onActionClickListener(View.OnClickListener onActionClickListener) {
    setOnActionClickListener(onActionClickListener);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_isos_header;
  }
}
