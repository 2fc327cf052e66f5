/*
 * Attaches the four click handlers of a BaseSignInFragment layout. The Facebook, Google, privacy
 * and terms views are looked up by id, each gets a listener that calls the matching fragment
 * method, and each view is kept so that unbind can remove its listener. No fragment fields are set
 * here, and unbind throws if it is called a second time.
 */
package com.calderen.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;

public class BaseSignInFragment_ViewBinding implements Unbinder {
    private BaseSignInFragment target;
    private View viewLoginFacebook;
    private View viewGoogleSignin;
    private View viewPrivacy;
    private View viewTermsService;

    @UiThread
    public BaseSignInFragment_ViewBinding(final BaseSignInFragment target, View source) {
        this.target = target;

        // findRequiredView fails with an error naming the method when the id is absent, so every
        // layout passed to inflateView must contain all four views.
        viewLoginFacebook = Utils.findRequiredView(source, R.id.btn_login_facebook, "method 'onFacebookClick'");
        viewLoginFacebook.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFacebookClick();
            }
        });
        viewGoogleSignin = Utils.findRequiredView(source, R.id.btn_google_signin, "method 'onGoogleSigninRequest'");
        viewGoogleSignin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGoogleSigninRequest();
            }
        });
        viewPrivacy = Utils.findRequiredView(source, R.id.txt_privacy, "method 'onPrivacyRequest'");
        viewPrivacy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrivacyRequest();
            }
        });
        viewTermsService = Utils.findRequiredView(source, R.id.txt_terms_service, "method 'onTermsServiceRequest'");
        viewTermsService.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTermsServiceRequest();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseSignInFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the listeners, so a repeated call fails the check above.
        this.target = null;

        // Removing each listener drops the anonymous class's reference to the fragment.
        viewLoginFacebook.setOnClickListener(null);
        viewLoginFacebook = null;
        viewGoogleSignin.setOnClickListener(null);
        viewGoogleSignin = null;
        viewPrivacy.setOnClickListener(null);
        viewPrivacy = null;
        viewTermsService.setOnClickListener(null);
        viewTermsService = null;
    }
}
