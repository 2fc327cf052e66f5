/*
 * Looks up the three required views of an upload error layout: a retry button, an info icon and an
 * error text. It returns a binding only when all three are present; otherwise it throws
 * NullPointerException naming the missing view's resource.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calderen.R;

public final class UploadErrorBinding {
    private UploadErrorBinding(@NonNull ConstraintLayout rootView, @NonNull Button retryUploadButton, @NonNull ImageView infoIcon, @NonNull TextView errorText) {
    }

    public static UploadErrorBinding bind(@NonNull View rootView) {
        // id follows the view currently being looked up, so the exception names the first one that
        // is missing.
        int id = R.id.btn_retry_upload;
        Button retryUploadButton = rootView.findViewById(R.id.btn_retry_upload);
        if (retryUploadButton != null) {
            id = R.id.ic_info;
            ImageView infoIcon = rootView.findViewById(R.id.ic_info);
            if (infoIcon != null) {
                id = R.id.txt_error;
                TextView errorText = rootView.findViewById(R.id.txt_error);
                if (errorText != null) {
                    // The root is cast to ConstraintLayout, so a different root type throws
                    // ClassCastException.
                    return new UploadErrorBinding((ConstraintLayout) rootView, retryUploadButton, infoIcon, errorText);
                }
            }
        } else {
            // A missing retry button throws here; a missing icon or text falls through to the
            // throw below, with id already set to that view.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
