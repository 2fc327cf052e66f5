/*
 * Base for list fragments: it holds a view unbinder and an in-flight Retrofit call, and releases
 * both when the fragment's view is destroyed.
 */
package com.calderen.fragment;

import butterknife.Unbinder;

import retrofit2.Call;

public class ListBaseFragment extends BaseFragment {

    /**
     * Set by subclasses when they start a request, so that onDestroyView can cancel it.
     */
    protected Call pendingCall;

    protected Unbinder viewUnbinder;

    /**
     * Unbinds the views and cancels any dangling network call.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (viewUnbinder != null) {
            viewUnbinder.unbind();
        }

        if (pendingCall != null && !pendingCall.isCanceled()) {
            pendingCall.cancel();
            // The field is cleared only after a cancel here. A call that was already cancelled
            // stays referenced.
            pendingCall = null;
        }
    }
}
