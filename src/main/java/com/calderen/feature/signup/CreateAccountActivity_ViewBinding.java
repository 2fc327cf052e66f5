/*
 * Fills CreateAccountActivity's loading view and next-button fields from the layout and sends
 * clicks on the next button to onNextPage. unbind then clears both fields and the click listener,
 * and it may run only once.
 */
package com.calderen.feature.signup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public class CreateAccountActivity_ViewBinding implements Unbinder {
  private CreateAccountActivity target;

  private View buttonView;

  public CreateAccountActivity_ViewBinding(final CreateAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id; the text names the field in that error
    // message.
    target.mLoadingView = Utils.findRequiredView(source, R.id.progress_view, "field 'mLoadingView'");
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onNextPage'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", ExtendedFloatingActionButton.class);
    buttonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so onNextPage is not run twice for a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextPage();
      }
    });
  }

  @Override
  public void unbind() {
    CreateAccountActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mBtnNext = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
