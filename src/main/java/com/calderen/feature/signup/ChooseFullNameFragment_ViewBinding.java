/*
 * Connects ChooseFullNameFragment to its layout. The constructor looks up the required views and
 * assigns them to the fragment's fields, forwards editor actions and after-text-changed events to
 * the fragment, and loads two error strings. unbind reverses this once: it nulls the fragment's
 * view fields and detaches both listeners, so the views stop calling into the fragment.
 */
package com.calderen.feature.signup;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calderen.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ChooseFullNameFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as released.
     */
    private ChooseFullNameFragment target;

    private View editFullNameView;

    /**
     * Kept so that unbind can remove this exact watcher instance.
     */
    private TextWatcher editFullNameTextWatcher;

    public ChooseFullNameFragment_ViewBinding(final ChooseFullNameFragment target, View source) {
        this.target = target;

        target.mLytFullNameInput = Utils.findRequiredViewAsType(source, R.id.lyt_full_name_input, "field 'mLytFullNameInput'", TextInputLayout.class);
        View view;
        // One lookup serves the field and both listener methods. If the id is not found in the
        // layout, findRequiredView throws with this description at bind time.
        view = Utils.findRequiredView(source, R.id.edt_full_name, "field 'mEdtFullName', method 'onEditorAction', and method 'afterTextChanged'");
        target.mEdtFullName = Utils.castView(view, R.id.edt_full_name, "field 'mEdtFullName'", TextInputEditText.class);
        editFullNameView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                return target.onEditorAction(actionId, event);
            }
        });
        // Only the after-change hook forwards to the fragment; the other two callbacks do nothing.
        editFullNameTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.afterTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(editFullNameTextWatcher);

        Resources resources = source.getContext().getResources();
        // Both strings are read once, from the source view's context resources, at bind time.
        target.mInvalidNameMsg = resources.getString(R.string.error_name_invalid);
        target.mEmptyNameMsg = resources.getString(R.string.error_empty_full_name);
    }

    @Override
    public void unbind() {
        ChooseFullNameFragment target = this.target;
        // A second call to unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLytFullNameInput = null;
        target.mEdtFullName = null;

        ((TextView) editFullNameView).setOnEditorActionListener(null);
        ((TextView) editFullNameView).removeTextChangedListener(editFullNameTextWatcher);
        // Dropping the watcher and view references lets them be collected along with the layout.
        editFullNameTextWatcher = null;
        editFullNameView = null;
    }
}
