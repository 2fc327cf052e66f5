/*
 * Epoxy model that shows a section header through the TitleModel base class and its TitleHolder,
 * inflated from the item_edit_iso_list_section_header layout. The builder-interface setters
 * forward to chaining setters. One derives the model id from text keys and the other stores a
 * title string resource in the base class after onMutation. The pre-bind and post-bind hooks
 * compare the model's hashCode with the one recorded when it was added to a controller, so the
 * model has to be fully configured before addTo.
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
 * Epoxy model for the section header of the editable ISO list.
 */
public class EditIsoListSectionHeaderModel extends TitleModel implements GeneratedModel<TitleModel.TitleHolder>, EditIsoListSectionHeaderBuilder {
  /**
   * Lifecycle listeners. equals and hashCode look only at whether each one is set, never at which
   * listener it is.
   */
  private OnModelBoundListener<EditIsoListSectionHeaderModel, TitleModel.TitleHolder> onModelBoundListener_Epoxy;
  private OnModelUnboundListener<EditIsoListSectionHeaderModel, TitleModel.TitleHolder> onModelUnboundListener_Epoxy;
  private OnModelVisibilityStateChangedListener<EditIsoListSectionHeaderModel, TitleModel.TitleHolder> onModelVisibilityStateChangedListener_Epoxy;
  private OnModelVisibilityChangedListener<EditIsoListSectionHeaderModel, TitleModel.TitleHolder> onModelVisibilityChangedListener_Epoxy;

  /**
   * Sets the model id from the given keys.
   */
  public EditIsoListSectionHeaderModel setTitle2(CharSequence text, CharSequence... fallbackText) {
    // Hashes the text and fallback keys into the model id. The title resource is not touched here.
    super.id(text,fallbackText);
    return this;
  }

  public EditIsoListSectionHeaderModel setTitleTextRes2(int titleTextResId) {
    // Runs before the change so Epoxy can reject edits to a model that was already added to a
    // controller.
    onMutation();
    super.setTitleRes(titleTextResId);
    return this;
  }

  @Override
  public void unbind(TitleHolder holder) {
    super.unbind(holder);
    // The base unbind runs first, then the unbound listener if one is set.
    if (onModelUnboundListener_Epoxy != null) {
      onModelUnboundListener_Epoxy.onModelUnbound(this, holder);
    }
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state right after adding it, which handlePreBind and handlePostBind
    // later compare against.
    addWithDebugValidation(controller);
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
  public EditIsoListSectionHeaderBuilder setTitle(CharSequence text, CharSequence[] fallbackText) {
    // Despite its name, this only produces the id, through setTitle2.
    setTitle2(text, fallbackText);
    return this;
  }

  @Override
  public EditIsoListSectionHeaderBuilder setTitleTextRes(int titleTextResId) {
    setTitleTextRes2(titleTextResId);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof EditIsoListSectionHeaderModel)) return false;
    if (!super.equals(o)) return false;
    EditIsoListSectionHeaderModel that = (EditIsoListSectionHeaderModel) o;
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
    // Beyond super.equals, the title resource is the only content compared, so two headers with
    // the same resource and equal base state count as unchanged.
    if (getTitleRes() != that.getTitleRes()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Folds in listener presence as 1 or 0 and then the title resource, matching the fields equals
    // checks, so equal models get equal hashes.
    result = 31 * result + (onModelBoundListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_Epoxy != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_Epoxy != null ? 1 : 0);
    result = 31 * result + getTitleRes();
    return result;
  }

  @Override
  public String toString() {
    return "EditISOListSectionHeaderModel_{" +
        "titleTextResId=" + getTitleRes() +
        "}" + super.toString();
  }

  @Override
  protected TitleHolder createNewHolder(ViewParent parent) {
    return new TitleHolder();
  }

  @Override
  public void handlePostBind(TitleHolder holder, int position) {
    if (onModelBoundListener_Epoxy != null) {
      onModelBoundListener_Epoxy.onModelBound(this, holder, position);
    }
    // Runs after the bound listener, so a change made by the listener or during bind is also
    // caught.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, TitleHolder holder, int position) {
    // Fails when a setter changed the model after addTo, because the current state no longer
    // matches the recorded one.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  public EditIsoListSectionHeaderModel setId(long id) {
    super.id(id);
    return this;
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_edit_iso_list_section_header;
  }
}
