/*
 * Shows a bottom sheet that asks the user to accept or dismiss a review, with the user and a
 * request flag pushed into the layout through data binding. The host activity receives the choice
 * through ReviewRequestListener if it implements that interface; the listener is captured in
 * onAttach and cleared in onDetach. Accepting reports the flag and closes the sheet, while
 * dismissing only closes it.
 */
package com.calderen.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calderen.R;
import com.calderen.core.BR;
import com.calderen.core.api.main.model.Person;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ReviewRequestFragment extends BottomSheetDialogFragment
{
    /**
     * Implemented by the host activity; the boolean it receives is the flag passed to newInstance.
     */
    public interface ReviewRequestListener
    {
        void onReviewAccepted(boolean multiple);
    }

    private ReviewRequestListener listener;

    private Unbinder unbinder;

    private Person user;
    private boolean isRequest;

    public static ReviewRequestFragment newInstance(Person user, boolean multiple)
    {
        ReviewRequestFragment reviewRequestFragment = new ReviewRequestFragment();
        Bundle args = new Bundle();
        args.putParcelable("user", user);
        // The multiple parameter is stored under "is_request" and read back into isRequest in
        // onCreate.
        args.putBoolean("is_request", multiple);
        reviewRequestFragment.setArguments(args);

        return reviewRequestFragment;
    }

    @OnClick(R.id.btn_accept)
    void onAccept()
    {
        listener.onReviewAccepted(isRequest);
        dismiss();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if(context instanceof ReviewRequestListener) listener = (ReviewRequestListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // requireArguments throws if the fragment was created without arguments, so it should be
        // built through newInstance.
        Bundle args = requireArguments();

        user = args.getParcelable("user");
        isRequest = args.getBoolean("is_request");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewDataBinding binding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_review_request, container, false);

        // Binding variable ids for the user and the request flag
        binding.setVariable(BR.user, user);
        binding.setVariable(BR.isRequest, isRequest);

        View view = binding.getRoot();
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        unbinder.unbind();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        listener = null;
    }

    @OnClick(R.id.btn_dismiss)
    void onDismiss()
    {
        dismiss();
    }
}
