/*
 * Extends the base fragment's binding. The super constructor binds the inherited views first, then
 * this class finds the email sign-up and login buttons and attaches debounced listeners that call
 * the fragment's handlers. unbind removes both listeners and drops the button references before
 * calling super.unbind, so the base bindings are released last.
 */
package com.calderen.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;

public class SignUpFragment_ViewBinding extends BaseSignInFragment_ViewBinding {
  private SignUpFragment target;

  /**
   * Kept only so unbind can detach this button's listener.
   */
  private View emailSignupButton;

  private View loginButton;

  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_signup_email, "method 'onEmailSignupRequest'");
    emailSignupButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmailSignupRequest();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onLogin'");
    loginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogin();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    emailSignupButton.setOnClickListener(null);
    emailSignupButton = null;
    loginButton.setOnClickListener(null);
    loginButton = null;

    super.unbind();
  }
}
