/*
 * Looks up every required view of EditProfileFragment by id and writes it into the fragment's
 * fields, reads three error strings, and attaches a debounced click on the change-photo button
 * that calls onAddImageClick. unbind reverses this: it clears each view field, removes the click
 * listener and forgets the fragment. It may run once per binding; a second call throws. The string
 * fields are left set.
 */
package com.calderen.feature.editprofile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;
import com.google.android.material.appbar.AppBarLayout;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.core.widget.NestedScrollView;
import com.google.android.material.textfield.TextInputLayout;
import androidx.appcompat.widget.Toolbar;

/**
 * Binds the views and the change-photo click into EditProfileFragment; unbind undoes both.
 */
public class EditProfileFragment_ViewBinding implements Unbinder {
    /**
     * unbind nulls this field, and the null is what marks the bindings as already cleared.
     */
    private EditProfileFragment target;

    /**
     * This is kept only so unbind can remove the click listener.
     */
    private View changeImageView;

    public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.lyt_app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
        // The loading view and the social links header are stored as plain View, with no type
        // check.
        target.mLoadingView = Utils.findRequiredView(source, R.id.progress_view, "field 'mLoadingView'");
        target.mEdtDisplayName = Utils.findRequiredViewAsType(source, R.id.edt_display_name, "field 'mEdtDisplayName'", EditText.class);
        target.mEdtUsername = Utils.findRequiredViewAsType(source, R.id.edt_username, "field 'mEdtUsername'", EditText.class);
        target.mEdtBio = Utils.findRequiredViewAsType(source, R.id.edt_bio, "field 'mEdtBio'", EditText.class);
        target.mEdtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'mEdtEmail'", EditText.class);
        target.mEdtFacebook = Utils.findRequiredViewAsType(source, R.id.edt_facebook, "field 'mEdtFacebook'", EditText.class);
        target.mEdtTwitter = Utils.findRequiredViewAsType(source, R.id.edt_twitter, "field 'mEdtTwitter'", EditText.class);
        target.mEdtInstagram = Utils.findRequiredViewAsType(source, R.id.edt_instagram, "field 'mEdtInstagram'", EditText.class);
        target.mEdtLinkedIn = Utils.findRequiredViewAsType(source, R.id.edt_linkedin, "field 'mEdtLinkedIn'", EditText.class);
        target.mEdtWebsite = Utils.findRequiredViewAsType(source, R.id.edt_website, "field 'mEdtWebsite'", EditText.class);
        target.mLytDisplayNameInput = Utils.findRequiredViewAsType(source, R.id.lyt_display_name_input, "field 'mLytDisplayNameInput'", TextInputLayout.class);
        target.mLytUsernameInput = Utils.findRequiredViewAsType(source, R.id.lyt_username_input, "field 'mLytUsernameInput'", TextInputLayout.class);
        target.mLytBioInput = Utils.findRequiredViewAsType(source, R.id.lyt_bio_input, "field 'mLytBioInput'", TextInputLayout.class);
        target.mLytEmailInput = Utils.findRequiredViewAsType(source, R.id.lyt_email_input, "field 'mLytEmailInput'", TextInputLayout.class);
        target.mLytWebsiteInput = Utils.findRequiredViewAsType(source, R.id.lyt_website_input, "field 'mLytWebsiteInput'", TextInputLayout.class);
        target.mImgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'mImgProfile'", ImageView.class);
        target.mTxtSocialLinksHeader = Utils.findRequiredView(source, R.id.txt_social_links, "field 'mTxtSocialLinksHeader'");
        // The strings are resolved once, from the resources of the bound view's context.
        android.content.res.Resources resources = source.getContext().getResources();
        target.mUsernameExistError = resources.getString(R.string.error_username_already_in_use);
        target.mEmailExistError = resources.getString(R.string.error_api_email_in_use);
        target.mEmailInvalidError = resources.getString(R.string.error_email_invalid);
        changeImageView = Utils.findRequiredView(source, R.id.btn_change_img, "method 'onAddImageClick'");
        // The debouncing listener ignores further clicks until the main thread has moved on, so a
        // fast double tap calls onAddImageClick once.
        changeImageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddImageClick();
            }
        });
    }

    @Override
    public void unbind() {
        EditProfileFragment target = this.target;
        // Calling unbind a second time fails loudly instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the views, so the binding is marked done even if a later
        // step throws.
        this.target = null;

        target.mToolbar = null;
        target.mAppBarLayout = null;
        target.mScrollView = null;
        target.mLoadingView = null;
        target.mEdtDisplayName = null;
        target.mEdtUsername = null;
        target.mEdtBio = null;
        target.mEdtEmail = null;
        target.mEdtFacebook = null;
        target.mEdtTwitter = null;
        target.mEdtInstagram = null;
        target.mEdtLinkedIn = null;
        target.mEdtWebsite = null;
        target.mLytDisplayNameInput = null;
        target.mLytUsernameInput = null;
        target.mLytBioInput = null;
        target.mLytEmailInput = null;
        target.mLytWebsiteInput = null;
        target.mImgProfile = null;
        target.mTxtSocialLinksHeader = null;

        // Removing the listener drops the button's reference to the fragment held through the
        // anonymous listener.
        changeImageView.setOnClickListener(null);
        changeImageView = null;
    }
}
