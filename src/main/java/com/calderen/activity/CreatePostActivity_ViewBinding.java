/*
 * Connects the activity's three success-screen views and five buttons, on top of the fields that
 * the base binding sets. Each button gets a debouncing click listener that calls the matching
 * handler on the activity, and the button views are kept so unbind can detach them.
 */
package com.calderen.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;

public class CreatePostActivity_ViewBinding extends BasePostActivity_ViewBinding {
    private CreatePostActivity target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View shareMoreView;
    private View twitterShareView;
    private View facebookShareView;
    private View createAnotherView;
    private View doneView;

    public CreatePostActivity_ViewBinding(CreatePostActivity target, View source) {
        // The base binding runs first, so its fields are set before these.
        super(target, source);

        this.target = target;

        // findRequiredView reports the quoted field name when the id is not found under source.
        target.mCreatePostView = Utils.findRequiredView(source, R.id.view_create_post, "field 'mCreatePostView'");
        target.mFragmentView = Utils.findRequiredView(source, R.id.fragment_container, "field 'mFragmentView'");
        target.mSuccessView = Utils.findRequiredView(source, R.id.lyt_post_success, "field 'mSuccessView'");

        View view;
        view = Utils.findRequiredView(source, R.id.btn_share_facebook, "method 'onFacebookShare'");
        facebookShareView = view;
        // Debouncing ignores a rapid second click, so one tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFacebookShare();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share_twitter, "method 'onTwitterShare'");
        twitterShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTwitterShare();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share_more, "method 'onShareMore'");
        shareMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareMore();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_create_another_post, "method 'onCreateAnother'");
        createAnotherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCreateAnother();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_done, "method 'onSkipAnother'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSkipAnother();
            }
        });
    }

    /**
     * Clears target first so a second call throws, then nulls the view fields and detaches each
     * click listener before the base binding unbinds its own.
     */
    @Override
    public void unbind() {
        CreatePostActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCreatePostView = null;
        target.mFragmentView = null;
        target.mSuccessView = null;

        facebookShareView.setOnClickListener(null);
        facebookShareView = null;
        twitterShareView.setOnClickListener(null);
        twitterShareView = null;
        shareMoreView.setOnClickListener(null);
        shareMoreView = null;
        createAnotherView.setOnClickListener(null);
        createAnotherView = null;
        doneView.setOnClickListener(null);
        doneView = null;

        super.unbind();
    }
}
