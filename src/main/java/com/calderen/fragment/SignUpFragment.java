/*
 * Sign-up screen built on BaseSignInFragment, which inflates the given layout. This class adds
 * handlers for an email sign-up button and a login button, and both pass the click to the host
 * through SignUpListener. onAttach assigns the inherited listener only when the context implements
 * that interface, and both handlers cast it back to SignUpListener.
 */
package com.calderen.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.calderen.R;

public class SignUpFragment extends BaseSignInFragment {

    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SignUpListener) {
            listener = (SignUpListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.inflateView(R.layout.fragment_sign_up, inflater, container,
                savedInstanceState);
    }

    @OnClick(R.id.btn_signup_email)
    void onEmailSignupRequest() {
        ((SignUpListener) listener).onEmailSignupRequested();
    }

    @OnClick(R.id.btn_login)
    void onLogin() {
        ((SignUpListener) listener).onLoginRequested();
    }

    /**
     * Extends SignInListener so a single host object can serve both the base fragment's callbacks
     * and these two.
     */
    public interface SignUpListener extends SignInListener {

        void onEmailSignupRequested();

        void onLoginRequested();
    }
}
