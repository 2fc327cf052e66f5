/*
 * Positive-button handler for the review dialog. If no button was clicked before, it relabels both
 * buttons, shows the review message and sets reviewMode; otherwise it opens the store and records
 * that a review was left, or opens the support conversation when reviewMode is false, and then
 * dismisses the dialog.
 */
package com.calderen.fragment;

import android.view.View;
import android.widget.Button;

import com.calderen.R;
import com.calderen.util.SessionManager;

import io.smooch.ui.ConversationActivity;

class ConfirmButtonListener implements View.OnClickListener {
    final DialogShowListener listener;
    final Button confirmButton;
    final Button feedbackButton;

    ConfirmButtonListener(DialogShowListener listener, Button confirmButton, Button feedbackButton) {
        this.listener = listener;
        this.confirmButton = confirmButton;
        this.feedbackButton = feedbackButton;
    }

    @Override
    public void onClick(View v) {
        // Check if we're in dialog mode or not
        if (!listener.primed) {
            // Change button names
            confirmButton.setText(R.string.dialog_btn_txt_sure);
            feedbackButton.setText(R.string.dialog_btn_txt_maybe_later);
            // Change title
            listener.fragment.mTxtMessage.setText(
                    R.string.txt_message_leave_app_review);
            // Set mode
            listener.fragment.reviewMode = true;
            // Set primed
            listener.primed = true;
        } else {
            // Trace: Yes then Sure gives reviewMode true and opens the store; No then Sure gives
            // false and opens the chat instead.
            if (listener.fragment.reviewMode) {
                // Show review
                listener.fragment.openStore("com.calderen");
                // Track
                SessionManager.setAppReviewLeft(listener.fragment.requireActivity());
                // Dismiss
                listener.fragment.dismiss();
            } else {
                // Show chat
                ConversationActivity.builder()
                        .show(listener.fragment.requireActivity());
                // Dismiss
                listener.fragment.dismiss();
            }
        }
    }
}
