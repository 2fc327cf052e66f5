/*
 * Connects EmailSignUpFragment to its inflated layout. The constructor looks up each view by id
 * and stores it in the fragment's field. It also attaches listeners that forward text changes and
 * editor actions to the fragment's annotated methods, and fills the color and string fields from
 * resources. unbind reverses this by nulling the view fields and removing the listeners. It works
 * once per binding, because a second call finds target cleared and throws.
 */
package com.calderen.feature.signup;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calderen.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class EmailSignUpFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private EmailSignUpFragment target;

    /**
     * The edit texts and their watchers are kept so unbind can remove exactly the listeners added
     * here.
     */
    private View emailView;
    private TextWatcher emailWatcher;
    private View passwordView;
    private TextWatcher passwordWatcher;

    public EmailSignUpFragment_ViewBinding(EmailSignUpFragment target, View source) {
        this.target = target;

        View view;

        target.mLytEmailInput = Utils.findRequiredViewAsType(source, R.id.lyt_email_input, "field 'mLytEmailInput'", TextInputLayout.class);
        // The description names every member that needs this view and appears in the error message
        // if the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.edt_email, "field 'mEdtEmail' and method 'afterEmailChanged'");
        target.mEdtEmail = Utils.castView(view, R.id.edt_email, "field 'mEdtEmail'", TextInputEditText.class);
        emailView = view;
        // Only afterTextChanged forwards; the other two callbacks stay empty, matching the
        // AFTER_TEXT_CHANGED option on the fragment method.
        emailWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterEmailChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(emailWatcher);
        target.mLytPasswordInput = Utils.findRequiredViewAsType(source, R.id.lyt_password_input, "field 'mLytPasswordInput'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.edt_password, "field 'mEdtPassword', method 'onEditorAction', and method 'afterPasswordChanged'");
        target.mEdtPassword = Utils.castView(view, R.id.edt_password, "field 'mEdtPassword'", TextInputEditText.class);
        // The password field gets two listeners: an editor-action listener that returns the
        // fragment's result, so a true return consumes the action, and a text watcher for
        // afterPasswordChanged.
        passwordView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                return target.onEditorAction(actionId, event);
            }
        });
        passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                target.afterPasswordChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(passwordWatcher);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ContentLoadingProgressBar.class);

        // Resources are read from the view's own context.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mColorGrey = ContextCompat.getColor(context, R.color.grey_dark);
        target.mErrorEmailInvalid = res.getString(R.string.error_email_invalid);
        target.mErrorEmailEmpty = res.getString(R.string.error_empty_email);
        target.mErrorPwEmpty = res.getString(R.string.error_password_empty);
        target.mErrorPwTooShort = res.getString(R.string.error_password_too_short);
        target.mErrorPwTooLong = res.getString(R.string.error_password_too_long);
        target.mErrorEmailExists = res.getString(R.string.error_api_email_in_use);
    }

    @Override
    public void unbind() {
        EmailSignUpFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are nulled; the color and strings stay set on the fragment.
        target.mLytEmailInput = null;
        target.mEdtEmail = null;
        target.mLytPasswordInput = null;
        target.mEdtPassword = null;
        target.mProgressBar = null;

        ((TextView) emailView).removeTextChangedListener(emailWatcher);
        // Listeners are detached before their references are dropped; the anonymous editor-action
        // listener is not stored, so it is removed by setting null.
        emailWatcher = null;
        emailView = null;
        ((TextView) passwordView).setOnEditorActionListener(null);
        ((TextView) passwordView).removeTextChangedListener(passwordWatcher);
        passwordWatcher = null;
        passwordView = null;
    }
}
