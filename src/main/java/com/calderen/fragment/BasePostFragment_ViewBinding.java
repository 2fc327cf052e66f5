/*
 * Connects a BasePostFragment to the views of its inflated layout. The constructor finds each view
 * by id, casts it to its field's type and stores it in the fragment, and it routes clicks on the
 * location text to onTextLocationClick. unbind reverses this by nulling every field and removing
 * the click listener; it can run only once per binding, since a second call finds target cleared
 * and throws.
 */
package com.calderen.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class BasePostFragment_ViewBinding implements Unbinder {
    private BasePostFragment target;
    /**
     * Kept only so unbind can remove the click listener from the same view.
     */
    private View viewTxtLocation;

    @UiThread
    public BasePostFragment_ViewBinding(final BasePostFragment target, View source) {
        this.target = target;

        target.mTitleInputLayout = Utils.findRequiredViewAsType(source, R.id.lyt_text_input_title, "field 'mTitleInputLayout'", TextInputLayout.class);
        target.mDescInputLayout = Utils.findRequiredViewAsType(source, R.id.lyt_text_input_description, "field 'mDescInputLayout'", TextInputLayout.class);
        target.mEdtPostTitle = Utils.findRequiredViewAsType(source, R.id.edt_post_title, "field 'mEdtPostTitle'", TextInputEditText.class);
        target.mEdtPostDescription = Utils.findRequiredViewAsType(source, R.id.edt_post_description, "field 'mEdtPostDescription'", TextInputEditText.class);
        target.mEdtTradeValue = Utils.findRequiredViewAsType(source, R.id.edt_btz_value, "field 'mEdtTradeValue'", TextInputEditText.class);
        // The location view is both a field and a click target, so it is found once and then cast,
        // and the error text names both uses.
        View view = Utils.findRequiredView(source, R.id.txt_location, "field 'mTxtLocation' and method 'onTextLocationClick'");
        target.mTxtLocation = Utils.castView(view, R.id.txt_location, "field 'mTxtLocation'", TextView.class);
        viewTxtLocation = view;
        // DebouncingOnClickListener filters rapid repeated clicks before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTextLocationClick();
            }
        });
        target.mProgressBarLocation = Utils.findRequiredViewAsType(source, R.id.progress_bar_location, "field 'mProgressBarLocation'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BasePostFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so that a second unbind fails the null check above.
        this.target = null;

        target.mTitleInputLayout = null;
        target.mDescInputLayout = null;
        target.mEdtPostTitle = null;
        target.mEdtPostDescription = null;
        target.mEdtTradeValue = null;
        target.mTxtLocation = null;
        target.mProgressBarLocation = null;

        // Removing the listener drops the anonymous class's reference to the fragment.
        viewTxtLocation.setOnClickListener(null);
        viewTxtLocation = null;
    }
}
