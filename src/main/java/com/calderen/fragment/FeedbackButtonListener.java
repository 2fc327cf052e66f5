/*
 * Negative-button handler for the review dialog. If no button was clicked before, it relabels both
 * buttons, shows the feedback message and clears reviewMode; any later click just dismisses the
 * dialog.
 */
package com.calderen.fragment;

import android.view.View;
import android.widget.Button;

import com.calderen.R;

class FeedbackButtonListener implements View.OnClickListener {
    final DialogShowListener listener;
    final Button confirmButton;
    final Button feedbackButton;

    FeedbackButtonListener(DialogShowListener listener, Button confirmButton, Button feedbackButton) {
        this.listener = listener;
        this.confirmButton = confirmButton;
        this.feedbackButton = feedbackButton;
    }

    @Override
    public void onClick(View v) {
        // Reads the flag shared through DialogShowListener, so a positive click made earlier
        // already counts as the first click here.
        if (!listener.primed) {
            // Change button
            confirmButton.setText(R.string.dialog_btn_txt_sure);
            feedbackButton.setText(R.string.dialog_btn_txt_maybe_later);

            listener.fragment.mTxtMessage.setText(
                    R.string.txt_message_leave_app_feedback);
            // With reviewMode false, a later positive click opens the support chat instead of the
            // store.
            listener.fragment.reviewMode = false;
            listener.primed = true;
        } else {
            // A second negative click, labelled "maybe later", closes the dialog without opening
            // anything.
            listener.fragment.dismiss();
        }
    }
}
