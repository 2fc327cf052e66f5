/*
 * Connects ChooseUsernameFragment to its layout. The constructor finds the four required views and
 * assigns them to the fragment, and it forwards editor actions and after-text-changed events from
 * the username field. It also routes image clicks to onImageUploadRequest and loads the in-use
 * error string. unbind runs once: it nulls those fields and removes each listener, so released
 * views stop calling into the fragment.
 */
package com.calderen.feature.signup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;
import com.google.android.material.textfield.TextInputLayout;

public class ChooseUsernameFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; null means the bindings are released.
     */
    private ChooseUsernameFragment target;

    private View editUsernameView;

    /**
     * Held so that unbind can remove this exact watcher.
     */
    private TextWatcher editUsernameTextWatcher;

    /**
     * Held only so that unbind can clear its click listener.
     */
    private View uploadImageView;

    public ChooseUsernameFragment_ViewBinding(final ChooseUsernameFragment target, View source) {
        this.target = target;

        target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.lyt_username_input, "field 'mInputLayout'", TextInputLayout.class);
        View view;
        // One lookup serves the field and both listener methods, and it throws if the id is not
        // found in the layout.
        view = Utils.findRequiredView(source, R.id.edt_username, "field 'mEdtUsername', method 'onEditorAction', and method 'afterTextChanged'");
        target.mEdtUsername = Utils.castView(view, R.id.edt_username, "field 'mEdtUsername'", EditText.class);
        editUsernameView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                return target.onEditorAction(actionId, event);
            }
        });
        editUsernameTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every text change reaches the fragment, including text set in code by
                // validateUsername and submitInfo.
                target.afterTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(editUsernameTextWatcher);

        view = Utils.findRequiredView(source, R.id.img_upload_image, "field 'mImgUploadImage' and method 'onImageUploadRequest'");
        target.mImgUploadImage = Utils.castView(view, R.id.img_upload_image, "field 'mImgUploadImage'", ImageView.class);
        uploadImageView = view;
        // The debouncing listener ignores repeat clicks that arrive in quick succession, so a
        // double tap opens the picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onImageUploadRequest();
            }
        });

        target.mImgCheckmark = Utils.findRequiredViewAsType(source, R.id.img_checkmark, "field 'mImgCheckmark'", ImageView.class);

        // Resolved once, from the source view's context.
        target.mUsernameExistError = source.getContext().getResources().getString(R.string.error_username_already_in_use);
    }

    @Override
    public void unbind() {
        ChooseUsernameFragment target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInputLayout = null;
        target.mEdtUsername = null;
        target.mImgUploadImage = null;
        target.mImgCheckmark = null;

        ((TextView) editUsernameView).setOnEditorActionListener(null);
        ((TextView) editUsernameView).removeTextChangedListener(editUsernameTextWatcher);
        editUsernameTextWatcher = null;
        editUsernameView = null;
        // Clearing the listener drops the reference the view holds to this binding and, through
        // it, to the fragment.
        uploadImageView.setOnClickListener(null);
        uploadImageView = null;
    }
}
