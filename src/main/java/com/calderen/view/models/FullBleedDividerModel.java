/*
 * Epoxy model for a divider view that is created in code rather than inflated. buildView makes a
 * DividerView, and bind pushes the stored thickness and colour values onto it. The chaining
 * setters record each change after calling onMutation, the builder-interface methods forward to
 * them, and the title methods only derive the model id from text keys. The two-argument bind
 * compares thickness and colour with the previously bound model and updates only what changed. The
 * divider always spans every column of a grid.
 */
package com.calderen.view.models;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyController;

/**
 * Epoxy model for a programmatically built full-bleed divider.
 */
public class FullBleedDividerModel extends EpoxyModel<DividerView> implements GeneratedModel<DividerView>, FullBleedDividerBuilder {
  private OnModelBoundListener<FullBleedDividerModel, DividerView> onModelBoundListener_Epoxy;
  private OnModelUnboundListener<FullBleedDividerModel, DividerView> onModelUnboundListener_Epoxy;
  private OnModelVisibilityStateChangedListener<FullBleedDividerModel, DividerView> onModelVisibilityStateChangedListener_Epoxy;
  private OnModelVisibilityChangedListener<FullBleedDividerModel, DividerView> onModelVisibilityChangedListener_Epoxy;
  /**
   * Both values default to 0 until set, and bind passes them to the view as they are.
   */
  private int thickness_Int = 0;
  private int color_Int = 0;

  @Override
  public void unbind(DividerView object) {
    super.unbind(object);
    if (onModelUnboundListener_Epoxy != null) {
      onModelUnboundListener_Epoxy.onModelUnbound(this, object);
    }
  }

  public FullBleedDividerModel setColor2(int attrRes) {
    // Called before storing so Epoxy can reject a change made after the model was added to a
    // controller.
    onMutation();
    this.color_Int = attrRes;
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the post-add state that handlePreBind and handlePostBind later compare with.
    addWithDebugValidation(controller);
  }

  /**
   * The thickness of the divider's line.
   */
  public FullBleedDividerModel setThickness2(int thickness) {
    onMutation();
    // Stored only. The view sees the new value on the next bind.
    this.thickness_Int = thickness;
    return this;
  }

  @Override
  public FullBleedDividerBuilder setColor(int attrRes) {
    setColor2(attrRes);
    return this;
  }

  public FullBleedDividerModel setId(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EpoxyModel id(long id) {
    setId(id);
    return this;
  }

  /**
   * The thickness of the divider's line.
   */
  @Override
  public FullBleedDividerBuilder setThickness(int thickness) {
    setThickness2(thickness);
    return this;
  }

  /**
   * Sets the model id from the given keys.
   */
  public FullBleedDividerModel setTitle4(CharSequence text, CharSequence... fallbackText) {
    // Derives the model id from the text keys. No divider property changes.
    super.id(text,fallbackText);
    return this;
  }

  /**
   * Sets the model id from the given keys.
   */
  @Override
  public FullBleedDividerBuilder setTitle(CharSequence text, CharSequence[] fallbackText) {
    setTitle4(text, fallbackText);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof FullBleedDividerModel)) return false;
    if (!super.equals(o)) return false;
    FullBleedDividerModel that = (FullBleedDividerModel) o;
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
    // Thickness and colour are the content compared. A changed value makes the models unequal,
    // which leads Epoxy to rebind.
    if (thickness_Int != that.thickness_Int) {
      return false;
    }
    if (color_Int != that.color_Int) {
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
    // Uses the same fields as equals, so equal models hash equally.
    result = 31 * result + thickness_Int;
    result = 31 * result + color_Int;
    return result;
  }

  @Override
  public void bind(DividerView object) {
    super.bind(object);
    // The full bind applies both values unconditionally.
    object.setThickness(thickness_Int);
    object.setColor(color_Int);
  }

  /**
   * Only re-applies the properties that differ from the previously bound model.
   */
  @Override
  public void bind(DividerView object, EpoxyModel previousModel) {
    // Without a previous model of this class there is nothing to compare against, so every
    // property is applied.
    if (!(previousModel instanceof FullBleedDividerModel)) {
      bind(object);
      return;
    }
    FullBleedDividerModel that = (FullBleedDividerModel) previousModel;
    super.bind(object);
    // Example: the previous model has thickness 2 and colour 5, and the new one has thickness 2
    // and colour 7. Only setColor(7) reaches the view.
    if (thickness_Int != that.thickness_Int) {
      object.setThickness(thickness_Int);
    }
    if (color_Int != that.color_Int) {
      object.setColor(color_Int);
    }
  }

  @Override
  public String toString() {
    return "FullBleedDividerModelModel_{" +
        "thickness_Int=" + thickness_Int +
        ", color_Int=" + color_Int +
        "}" + super.toString();
  }

  @Override
  public DividerView buildView(ViewGroup parent) {
    DividerView v = new DividerView(parent.getContext());
    // Width fills the parent and height wraps the content, using margin-capable layout params.
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  @Override
  protected int getDefaultLayout() {
    // This model has no layout, because buildView creates its view. Asking for one is an error.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    // Returns the whole span count, so in a 3-span grid the divider takes all 3 columns of its
    // row.
    return totalSpanCount;
  }

  @Override
  protected int getViewType() {
    // Returns 0 rather than a layout id, because getDefaultLayout throws.
    return 0;
  }

  @Override
  public void handlePostBind(DividerView view, int position) {
    if (onModelBoundListener_Epoxy != null) {
      onModelBoundListener_Epoxy.onModelBound(this, view, position);
    }
    // Checked after the bound listener, so edits made during binding are caught too.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, DividerView view, int position) {
    // Fails if a setter changed the model after it was added to a controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
}
