/*
 * Adds the location-text click to the bindings that BasePostFragment_ViewBinding sets up. The
 * click is routed through a debouncing listener to onTextLocationClick, and unbind detaches it
 * before the base unbind runs.
 */
package com.calderen.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;

public class CreatePostFragment_ViewBinding extends BasePostFragment_ViewBinding {
  private CreatePostFragment target;

  private View textLocationView;

  public CreatePostFragment_ViewBinding(final CreatePostFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txt_location, "method 'onTextLocationClick'");
    textLocationView = view;
    // The debouncing listener drops rapid repeat taps, so one tap requests one location.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextLocationClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here before touching the listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    textLocationView.setOnClickListener(null);
    textLocationView = null;

    super.unbind();
  }
}
