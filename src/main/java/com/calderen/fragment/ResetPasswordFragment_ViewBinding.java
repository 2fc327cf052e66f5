/*
 * Connects a ResetPasswordFragment to its inflated layout. It looks up each required view by id,
 * casts it into the matching fragment field, and attaches listeners that forward editor actions,
 * text changes and clicks to the fragment's handler methods. It keeps its own references to the
 * email field, the text watcher and the button, so unbind can detach exactly those listeners and
 * null the fragment's view fields. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.calderen.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;
import com.google.android.material.textfield.TextInputLayout;

public class ResetPasswordFragment_ViewBinding implements Unbinder
{
    private ResetPasswordFragment target;
    /**
     * Kept here because unbind nulls the target's view fields before removing these listeners.
     */
    private View edtEmailView;
    private TextWatcher emailTextWatcher;
    private View resetButtonView;

    public ResetPasswordFragment_ViewBinding(ResetPasswordFragment target, View source)
    {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mLytEmailInput = Utils.findRequiredViewAsType(source, R.id.lyt_email_input, "field 'mLytEmailInput'",
                TextInputLayout.class);
        // The description names every member bound to this view and appears in the exception
        // thrown when the id is missing from the layout.
        View view = Utils.findRequiredView(source, R.id.edt_email,
                "field 'mEdtEmail', method 'onEditorAction', and method 'afterTextChanged'");
        target.mEdtEmail = Utils.castView(view, R.id.edt_email, "field 'mEdtEmail'", EditText.class);
        edtEmailView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
            {
                return target.onEditorAction(actionId, event);
            }
        });
        emailTextWatcher = new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count)
            {
                // Forwards from onTextChanged rather than afterTextChanged, so the handler runs
                // with the text as it stands after each change; the CharSequence is cast to
                // Editable to fit the handler's parameter.
                target.afterTextChanged(Utils.castParam(text, "onTextChanged", 0, "afterTextChanged",
                        0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable editable) { }
        };
        ((TextView) view).addTextChangedListener(emailTextWatcher);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'",
                ContentLoadingProgressBar.class);
        view = Utils.findRequiredView(source, R.id.btn_reset_password,
                "field 'mBtnResetPassword' and method 'onResetPasswordRequest'");
        target.mBtnResetPassword = view;
        resetButtonView = view;
        // The debouncing listener drops rapid repeat clicks, which limits duplicate reset requests
        // from a double tap.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onResetPasswordRequest();
            }
        });
    }

    @Override
    public void unbind()
    {
        ResetPasswordFragment target = this.target;
        // Clearing target to null first makes any later call fail here instead of touching
        // listeners that were already removed.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLytEmailInput = null;
        target.mEdtEmail = null;
        target.mProgressBar = null;
        target.mBtnResetPassword = null;

        ((TextView) edtEmailView).setOnEditorActionListener(null);
        ((TextView) edtEmailView).removeTextChangedListener(emailTextWatcher);
        // Removing the watcher needs the same instance that was added, which is why it is held in
        // a field.
        emailTextWatcher = null;
        edtEmailView = null;
        resetButtonView.setOnClickListener(null);
        resetButtonView = null;
    }
}
