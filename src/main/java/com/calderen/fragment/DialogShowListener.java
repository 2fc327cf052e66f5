/*
 * Installs the positive and negative button listeners when the alert is shown, and holds the
 * primed flag they share, so both know whether the first click has already happened.
 */
package com.calderen.fragment;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

class DialogShowListener implements DialogInterface.OnShowListener {
    /**
     * False until either button is clicked for the first time; nothing in these classes sets it
     * back to false.
     */
    boolean primed;
    final AppReviewDialogFragment fragment;

    DialogShowListener(AppReviewDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {

        final AlertDialog alert = (AlertDialog) dialog;
        // Both buttons are fetched here because they exist only once the dialog is showing.
        final Button confirmButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        final Button feedBackButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);

        confirmButton.setOnClickListener(new ConfirmButtonListener(this, confirmButton, feedBackButton));

        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new FeedbackButtonListener(this, confirmButton, feedBackButton));
    }


}
