/*
 * Extends the BasePostFragment_ViewBinding bindings with the edit-location button. The button is
 * assigned to mBtnEditLocation and its clicks go through a debouncing listener to
 * onEditLocationRequest. unbind clears the field and the listener, then runs the base unbind.
 */
package com.calderen.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;

public class EditPostFragment_ViewBinding extends BasePostFragment_ViewBinding {
  private EditPostFragment target;

  private View editLocationView;

  public EditPostFragment_ViewBinding(final EditPostFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_edit_location, "field 'mBtnEditLocation' and method 'onEditLocationRequest'");
    // The view found above is also checked to be a Button before it is assigned to the field.
    target.mBtnEditLocation = Utils.castView(view, R.id.btn_edit_location, "field 'mBtnEditLocation'", Button.class);
    editLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditLocationRequest();
      }
    });
  }

  @Override
  public void unbind() {
    EditPostFragment target = this.target;
    // A second unbind throws before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnEditLocation = null;

    // The click listener is removed so the released view no longer holds the fragment.
    editLocationView.setOnClickListener(null);
    editLocationView = null;

    super.unbind();
  }
}
