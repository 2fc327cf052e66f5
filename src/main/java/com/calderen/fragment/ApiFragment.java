package com.calderen.fragment;

import butterknife.Unbinder;

import retrofit2.Call;

/**
 * Base of the screens that talk to the main API: the request in flight is kept in pendingCall and
 * the ButterKnife bindings in viewUnbinder, and both are released with the view.
 */
public class ApiFragment extends BaseFragment {

    protected Call pendingCall;

    protected Unbinder viewUnbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (viewUnbinder != null) {
            viewUnbinder.unbind();
            viewUnbinder = null;
        }

        if (pendingCall != null && !pendingCall.isCanceled()) {
            pendingCall.cancel();
            pendingCall = null;
        }
    }
}
