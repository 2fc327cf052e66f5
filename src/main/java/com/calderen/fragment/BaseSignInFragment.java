/*
 * Common base for sign-in and sign-up screens: it handles Facebook login, forwards Google sign-in
 * requests, and opens the privacy policy and terms pages in a Custom Tab. A Facebook
 * CallbackManager is created and registered with LoginManager in onCreate, and onActivityResult
 * forwards each result to it so that loginCallback fires. Outcomes and requests go to the host
 * through SignInListener, whose isSignUp flag is true only when this fragment is a SignUpFragment.
 * Subclasses inflate their layout through inflateView, which also binds the click handlers.
 */
package com.calderen.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calderen.R;
import com.calderen.core.analytics.Stats;
import com.calderen.core.util.LogUtils;
import com.facebook.FacebookException;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import androidx.browser.customtabs.CustomTabsIntent;

import java.util.Arrays;

public class BaseSignInFragment extends ApiFragment {
    protected SignInListener listener;
    private CallbackManager callbackManager;
    private CustomTabsIntent customTabsIntent;
    /**
     * Each outcome is dropped when no listener is attached. A cancel reports the fixed message
     * "canceled" through onFacebookError, and an error is also logged whether or not a listener is
     * present.
     */
    private final FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            if (listener != null) {
                listener.onFacebookToken(loginResult.getAccessToken().getToken());
            }
        }

        @Override
        public void onCancel() {
            if (listener != null) {
                listener.onFacebookError("canceled");
            }
        }

        @Override
        public void onError(FacebookException exception) {
            if (listener != null) {
                listener.onFacebookError(exception.getMessage());
            }
            LogUtils.e("Facebook Login", exception.getMessage());
        }
    };

    /**
     * Inflates without attaching to container, because the fragment manager adds the returned view
     * itself, and keeps the Unbinder for later release.
     */
    View inflateView(int layoutResId, LayoutInflater inflater,
                            ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(layoutResId, container, false);
        viewUnbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    @CallSuper
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built once per activity creation and used for both the privacy and terms links, with the
        // primary colour toolbar and a slide in from the bottom.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        int color = ContextCompat.getColor(requireActivity(), R.color.color_primary);
        builder.setToolbarColor(color);
        builder.setStartAnimations(requireActivity(), R.anim.slide_in_bottom, android.R.anim.fade_out);
        builder.setExitAnimations(requireActivity(), android.R.anim.fade_in, R.anim.slide_out_bottom);
        builder.setShowTitle(true);
        customTabsIntent = builder.build();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the Facebook login result delivered to this fragment never
        // reaches loginCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate so the callback is in place before onFacebookClick can start a
        // login.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance()
                .registerCallback(callbackManager, loginCallback);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @OnClick(R.id.btn_login_facebook)
    void onFacebookClick() {
        // One class serves both flows; the runtime type decides which one the host is told about.
        boolean isSignUp = (this instanceof SignUpFragment);
        listener.onFacebookSignIn(isSignUp);
        // Passing the fragment makes the login result come back through this fragment's
        // onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
    }

    @OnClick(R.id.btn_google_signin)
    void onGoogleSigninRequest() {
        boolean isSignUp = (this instanceof SignUpFragment);
        listener.onGoogleSignIn(isSignUp);
    }

    @OnClick(R.id.txt_privacy)
    void onPrivacyRequest() {
        // The view is recorded in Stats before the tab opens; the URL comes from a string
        // resource.
        Stats.onPrivacyPolicyView();
        customTabsIntent.launchUrl(requireActivity(), Uri.parse(getString(R.string.bunz_privacy_url)));
    }

    @OnClick(R.id.txt_terms_service)
    void onTermsServiceRequest() {
        Stats.onTermsConditionView();
        customTabsIntent.launchUrl(requireActivity(), Uri.parse(getString(R.string.bunz_terms_and_conditions_url)));
    }

    public interface SignInListener {
        void onFacebookError(String message);

        void onGoogleSignIn(boolean isSignUp);

        void onFacebookToken(String token);

        void onFacebookSignIn(boolean isSignUp);
    }
}
