/*
 * Shows one transaction's details in a dialog through data binding, with a pulsing background
 * image. The two factories store the transaction, plus a success flag for the success variant, in
 * the arguments. onCreate reads them, onCreateDialog works out the counterpart and direction, and
 * onSaveInstanceState keeps the transaction across recreation. The pulse animation starts when the
 * dialog is built and runs until the fragment detaches.
 */
package com.calderen.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calderen.R;
import com.calderen.core.BR;
import com.calderen.core.api.AuthUserRepo;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.Transaction;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class TransactionDialogFragment extends AppCompatDialogFragment {

    private Transaction transaction;
    private boolean successTransaction;

    private ObjectAnimator pulseAnimator;

    /**
     * Plain variant: the direction is worked out later by comparing the sender with the current
     * user.
     */
    public static TransactionDialogFragment newInstance(Transaction transaction) {
        TransactionDialogFragment fragment = new TransactionDialogFragment();

        Bundle args = new Bundle();
        args.putParcelable("transaction", transaction);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Success variant: the flag makes the dialog always show the recipient with sent set to false.
     */
    public static TransactionDialogFragment newSuccessInstance(Transaction transaction) {
        TransactionDialogFragment fragment = new TransactionDialogFragment();

        Bundle args = new Bundle();
        args.putParcelable("transaction", transaction);
        args.putBoolean("success_transaction", true);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each 1200 ms cycle scales the view up to 1.5 and fades it to 0.2 alpha. RESTART then snaps
     * it back to its starting values, so the image pulses outward endlessly.
     */
    private void startPulseAnimation(ImageView imageView) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.5f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.5f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.2f);

        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(
                imageView,
                scaleX,
                scaleY,
                alpha
        );

        pulseAnimator.setDuration(1200);
        pulseAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ObjectAnimator.RESTART);
        pulseAnimator.start();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // State saved on recreation takes priority over the arguments read in onCreate.
        if (savedInstanceState == null) {
            transaction = requireArguments().getParcelable("transaction");
        } else {
            transaction = savedInstanceState.getParcelable("transaction");
        }

        ViewDataBinding binding = DataBindingUtil.inflate(requireActivity().getLayoutInflater(), R.layout.dialog_transaction_detail, null, false);
        View root = binding.getRoot();

        Person recipient;

        // In the success variant the recipient is always shown and the sent flag is always false.
        if (successTransaction) {
            recipient = transaction.getRecipient();
            binding.setVariable(BR.sent, false);

        } else {
            // If the current user sent the transaction, the counterpart is the recipient and sent
            // is true. Otherwise the counterpart is the sender and sent is false.
            boolean isSending = transaction.getSender().equals(AuthUserRepo.Companion.getInstance().getCurrentUser(requireActivity()));
            binding.setVariable(BR.sent, isSending);

            recipient = isSending ? transaction.getRecipient() : transaction.getSender();
        }

        binding.setVariable(BR.recipient, recipient);
        binding.setVariable(BR.transaction, transaction);

        // img_bg must exist in dialog_transaction_detail, because startPulseAnimation animates it
        // directly.
        startPulseAnimation(root.findViewById(R.id.img_bg));

        return new MaterialAlertDialogBuilder(requireActivity())
                .setView(root)
                .setNegativeButton(R.string.dialog_btn_txt_dismiss, null)
                .setCancelable(true)
                .create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = requireArguments();
        transaction = args.getParcelable("transaction");
        // The flag defaults to false, so instances made by newInstance take the sender/recipient
        // branch.
        successTransaction = args.getBoolean("success_transaction", false);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // end() jumps the animation to its final values and stops the infinite repeat, so it no
        // longer keeps running against the detached view.
        pulseAnimator.end();
        pulseAnimator = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the transaction is saved. The success flag is read from the arguments again in
        // onCreate.
        outState.putParcelable("transaction", transaction);
    }


}
