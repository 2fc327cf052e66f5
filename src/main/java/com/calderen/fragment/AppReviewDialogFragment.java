/*
 * Two-step dialog asking whether the user enjoys the app, which can lead to a store review or to a
 * support chat. onCreateDialog inflates the message layout, binds mTxtMessage and builds a yes/no
 * alert whose buttons get no listeners from the builder. DialogShowListener installs its own
 * button listeners once the dialog is shown, so a click does not close the dialog by default.
 * Those listeners change mTxtMessage and reviewMode and call openStore and dismiss.
 */
package com.calderen.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calderen.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class AppReviewDialogFragment extends AppCompatDialogFragment {

    @BindView(R.id.txt_title)
    TextView mTxtMessage;

    private Unbinder binding;

    /**
     * Set by the first button click: true after the positive button, false after the negative one;
     * it decides what a second positive click does.
     */
    boolean reviewMode;

    public static AppReviewDialogFragment newInstance() {
        return new AppReviewDialogFragment();
    }

    /**
     * Tries the store app's market URI first, and opens the store's web page for the same package
     * if no app can handle it.
     */
    final void openStore(String appPackageName) {
        // Open store page
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + appPackageName)));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_app_review, null);
        binding = ButterKnife.bind(this, view);

        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity())
                .setView(view).setPositiveButton(R.string.dialog_btn_txt_yes, null)
                .setNegativeButton(R.string.dialog_btn_txt_no, null);

        final Dialog dialog = builder.create();

        // The button listeners are installed on show because AlertDialog creates its buttons only
        // when the dialog is shown.
        dialog.setOnShowListener(new DialogShowListener(this));
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in onCreateDialog, which clears mTxtMessage.
        binding.unbind();
    }
}
