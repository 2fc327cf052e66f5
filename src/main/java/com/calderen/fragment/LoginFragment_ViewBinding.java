/*
 * Links LoginFragment's toolbar, input fields and error string to its inflated layout, after the
 * superclass binds its own part. It wires the password field's editor action and the two buttons
 * to their handler methods; unbind reverses this before calling super.unbind.
 */
package com.calderen.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;
import com.google.android.material.textfield.TextInputLayout;

public class LoginFragment_ViewBinding extends BaseSignInFragment_ViewBinding {
  /**
   * Held apart from the superclass's reference and cleared first in unbind, so a second call
   * throws.
   */
  private LoginFragment target;

  /**
   * The three views are kept only so unbind can detach their listeners.
   */
  private View passwordView;
  private View resetPasswordButton;
  private View buttonView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLytEmailInput = Utils.findRequiredViewAsType(source, R.id.lyt_email_input, "field 'mLytEmailInput'", TextInputLayout.class);
    target.mEdtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'mEdtEmail'", EditText.class);
    // The password field is both a bound field and the editor action source; the action id and key
    // event pass straight through, and the result tells the TextView whether it was consumed.
    view = Utils.findRequiredView(source, R.id.edt_password, "field 'mEdtPassword' and method 'onEditorAction'");
    target.mEdtPassword = Utils.castView(view, R.id.edt_password, "field 'mEdtPassword'", EditText.class);
    passwordView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p1, p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset_password, "method 'onPasswordResetRequest'");
    resetPasswordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordResetRequest();
      }
    });
    // The debounced listeners filter rapid repeat taps on both buttons.
    view = Utils.findRequiredView(source, R.id.btn_login_email, "method 'onEmailLoginRequest'");
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailLoginRequest();
      }
    });

    // The string is read once, from the layout's context, when binding runs.
    target.mInvalidErrorMsg = source.getContext().getResources().getString(R.string.error_email_invalid);
  }

  @Override
  @CallSuper
  public void unbind() {
    // This class's fields are cleared and its listeners taken off before super.unbind clears the
    // base bindings.
    LoginFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbar = null;
    target.mLytEmailInput = null;
    target.mEdtEmail = null;
    target.mEdtPassword = null;

    ((TextView) passwordView).setOnEditorActionListener(null);
    passwordView = null;
    resetPasswordButton.setOnClickListener(null);
    resetPasswordButton = null;
    buttonView.setOnClickListener(null);
    buttonView = null;

    super.unbind();
  }
}
