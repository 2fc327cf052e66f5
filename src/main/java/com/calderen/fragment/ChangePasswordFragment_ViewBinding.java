/*
 * Connects the change-password fragment's input layouts, password fields and submit button to
 * views found under the given root view. It routes focus changes, the editor action and debounced
 * clicks on those views to the fragment's handlers, and loads two password-length error strings
 * from the view's resources. The constructor does all of this wiring at once, and unbind undoes
 * it, so unbind can run only once per binding.
 */
package com.calderen.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;
import com.google.android.material.textfield.TextInputLayout;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; a null value marks the binding as already cleared.
   */
  private ChangePasswordFragment target;

  /**
   * Each view that gets a listener is kept here so unbind can detach the listener after the
   * fragment's own fields are nulled.
   */
  private View currentPasswordView;

  private View newPasswordView;

  private View changePasswordButton;

  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment fragment,
      View source) {
    this.target = fragment;

    fragment.mLytCurrentPasswordInput = Utils.findRequiredViewAsType(source, R.id.lyt_current_password_input, "field 'mLytCurrentPasswordInput'", TextInputLayout.class);
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    View currentPasswordView = Utils.findRequiredView(source, R.id.edt_current_password, "field 'mEdtCurrentPassword' and method 'onPasswordFocusChanged'");
    fragment.mEdtCurrentPassword = Utils.castView(currentPasswordView, R.id.edt_current_password, "field 'mEdtCurrentPassword'", EditText.class);
    this.currentPasswordView = currentPasswordView;
    currentPasswordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        fragment.onPasswordFocusChanged(hasFocus);
      }
    });
    fragment.mLytNewPasswordInput = Utils.findRequiredViewAsType(source, R.id.lyt_new_password_input, "field 'mLytNewPasswordInput'", TextInputLayout.class);
    // This one view serves the field and two handlers, so it gets both an editor-action listener
    // and a focus listener below.
    View newPasswordView = Utils.findRequiredView(source, R.id.edt_new_password, "field 'mEdtNewPassword', method 'onEditorAction', and method 'onNewPasswordFocusChanged'");
    fragment.mEdtNewPassword = Utils.castView(newPasswordView, R.id.edt_new_password, "field 'mEdtNewPassword'", EditText.class);
    this.newPasswordView = newPasswordView;
    ((TextView) newPasswordView).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The fragment's boolean is passed straight back, so the fragment decides whether the IME
        // action counts as consumed.
        return fragment.onEditorAction(actionId, event);
      }
    });
    newPasswordView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean hasFocus) {
        fragment.onNewPasswordFocusChanged(hasFocus);
      }
    });
    View changePasswordButton = Utils.findRequiredView(source, R.id.btn_change_password, "field 'mBtnChangePassword' and method 'onChangePasswordRequest'");
    fragment.mBtnChangePassword = Utils.castView(changePasswordButton, R.id.btn_change_password, "field 'mBtnChangePassword'", Button.class);
    this.changePasswordButton = changePasswordButton;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so the change
    // request is not fired twice by a double tap.
    changePasswordButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onChangePasswordRequest();
      }
    });
    // The strings are resolved through the source view's context, so they follow that context's
    // configuration such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    fragment.mErrorPwTooShort = res.getString(R.string.error_password_too_short);
    fragment.mErrorPwTooLong = res.getString(R.string.error_password_too_long);
  }

  @Override
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the views be released while the fragment object
    // lives on.
    target.mLytCurrentPasswordInput = null;
    target.mEdtCurrentPassword = null;
    target.mLytNewPasswordInput = null;
    target.mEdtNewPassword = null;
    target.mBtnChangePassword = null;

    // Clearing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listener classes.
    this.currentPasswordView.setOnFocusChangeListener(null);
    this.currentPasswordView = null;
    ((TextView) this.newPasswordView).setOnEditorActionListener(null);
    this.newPasswordView.setOnFocusChangeListener(null);
    this.newPasswordView = null;
    this.changePasswordButton.setOnClickListener(null);
    this.changePasswordButton = null;
  }
}
