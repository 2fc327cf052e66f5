/*
 * Binds AppReviewDialogFragment's message view by id, and clears it on unbind, which may run only
 * once.
 */
package com.calderen.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calderen.R;

public class AppReviewDialogFragment_ViewBinding implements Unbinder {
    private AppReviewDialogFragment target;

    public AppReviewDialogFragment_ViewBinding(AppReviewDialogFragment target, View source) {
        this.target = target;

        target.mTxtMessage = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        AppReviewDialogFragment target = this.target;
        // Calling unbind a second time throws instead of clearing the field again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtMessage = null;
    }
}
