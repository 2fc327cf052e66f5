/*
 * Binds the add-image button of BaseCommentActivity to onAddImageClick, after the superclass binds
 * its own views. unbind clears the listener and references before delegating upward, and a second
 * unbind throws because target is already null.
 */
package com.calderen.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;

public class BaseCommentActivity_ViewBinding extends BaseMessageActivity_ViewBinding {
  private BaseCommentActivity target;

  private View addImageButton;

  public BaseCommentActivity_ViewBinding(final BaseCommentActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_add_image, "method 'onAddImageClick'");
    addImageButton = view;
    // Debouncing drops rapid repeat taps, so the permission request is not fired twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddImageClick();
      }
    });
  }

  @Override public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    addImageButton.setOnClickListener(null);
    addImageButton = null;

    super.unbind();
  }
}
