/*
 * Concrete binding for the communities list layout. It maps the layout's views into one array slot
 * per view, clears the root's tag and keeps a single dirty bit. That bit exists only so the
 * runtime sees one pending pass after construction, since there are no values to bind.
 */
package com.calderen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calderen.R;

public class CommunitiesListBindingImpl extends CommunitiesListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots in the bindings array. Slot 0, the root CoordinatorLayout, is filled by
   * mapBindings without an entry here.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.lyt_app_bar, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.search_view, 3);
    sViewsWithIds.put(R.id.lst_communities, 4);
  }

  // views
  private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;

  // Dirty flag
  private  long dirtyFlags = -1;
  public CommunitiesListBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // Five slots are needed: the root plus the four ids listed in the table above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private CommunitiesListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (com.google.android.material.appbar.AppBarLayout) bindings[1]
        , (androidx.appcompat.widget.SearchView) bindings[3]
        , (androidx.appcompat.widget.Toolbar) bindings[2]
        );
    this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    // The root's tag served only to locate it during mapBindings, so it is cleared afterward.
    this.coordinatorLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      // Returns true for every id without storing anything.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to bind, so clearing the flag only makes hasPendingBindings report false
      // after the first pass.
      dirtyFlags = 0;
    }
  }
}
