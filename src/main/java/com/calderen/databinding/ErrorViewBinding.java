/*
 * Finds a retry button and an error text view inside a given root view and returns a new
 * ErrorViewBinding when both are found, failing at once when either is absent.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calderen.R;

public final class ErrorViewBinding {
    private ErrorViewBinding(LinearLayout rootView, Button btnRetry, TextView error) {

    }

    public static ErrorViewBinding bind(View rootView) {
        int id = R.id.btn_retry;
        Button btnRetry = rootView.findViewById(id);
        if (btnRetry != null) {
            id = R.id.txt_error_desc;
            TextView error = rootView.findViewById(id);
            if (error != null) {
                return new ErrorViewBinding((LinearLayout) rootView, btnRetry, error);
            }
        }
        // id still holds the lookup that failed, so the message names the first missing view;
        // rootView must also be a LinearLayout or the cast throws ClassCastException.
        String resName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
