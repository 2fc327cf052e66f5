/*
 * Binds AddEmailAuthFragment's four views and two error strings from the inflated layout, and
 * forwards each focus change of the email field to onEmailFocusChanged. unbind may run only once;
 * it nulls the view fields and removes the focus listener, but leaves the string fields set.
 */
package com.calderen.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calderen.R;
import com.google.android.material.textfield.TextInputLayout;

public class AddEmailAuthFragment_ViewBinding implements Unbinder {
    private AddEmailAuthFragment target;

    private View edtEmailView;

    public AddEmailAuthFragment_ViewBinding(final AddEmailAuthFragment target, View source) {
        this.target = target;

        View view;
        target.mLytEmailInput = Utils.findRequiredViewAsType(source, R.id.lyt_email_input, "field 'mLytEmailInput'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.edt_email, "field 'mEdtEmail' and method 'onEmailFocusChanged'");
        target.mEdtEmail = Utils.castView(view, R.id.edt_email, "field 'mEdtEmail'", EditText.class);
        edtEmailView = view;
        // Both gaining and losing focus are forwarded; the fragment only validates on loss.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onEmailFocusChanged(hasFocus);
            }
        });
        target.mLytPasswordInput = Utils.findRequiredViewAsType(source, R.id.lyt_password_input, "field 'mLytPasswordInput'", TextInputLayout.class);
        target.mEdtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'mEdtPassword'", EditText.class);

        // The error strings are resolved once, at bind time, from the resources of the layout's
        // context.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mInvalidErrorMsg = res.getString(R.string.error_email_invalid);
        target.mEmptyErrorMsg = res.getString(R.string.error_empty_email);
    }

    @Override
    public void unbind() {
        AddEmailAuthFragment target = this.target;
        // A repeated unbind fails here rather than touching fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLytEmailInput = null;
        target.mEdtEmail = null;
        target.mLytPasswordInput = null;
        target.mEdtPassword = null;

        // Removing the listener stops the email field from calling the fragment after the views
        // are released.
        edtEmailView.setOnFocusChangeListener(null);
        edtEmailView = null;
    }
}
