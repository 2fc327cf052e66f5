/*
 * Base for sign-up step fragments. On attach it keeps the host as the submit listener if the host
 * implements that interface, and it clears the listener on detach.
 */
package com.calderen.feature.signup;

import android.content.Context;

import androidx.annotation.NonNull;

import com.calderen.fragment.ApiFragment;
import com.calderen.util.interfaces.OnInfoSubmitListener;

public abstract class BaseSignUpFragment extends ApiFragment implements SignUpStep {

    protected OnInfoSubmitListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnInfoSubmitListener) {
            this.listener = (OnInfoSubmitListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
