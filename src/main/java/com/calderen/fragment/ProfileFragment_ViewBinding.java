/*
 * Attaches the profile fragment's views and click handlers to an inflated layout and detaches them
 * in unbind. Every lookup is required, so the constructor throws if the layout lacks any of these
 * ids. Nine views get debounced click listeners that forward to the fragment's handler methods,
 * and each is kept in a field so unbind can clear its listener. Three of them, the iso list,
 * following and followers views, are wired for clicks only and set no field on the fragment.
 */
package com.calderen.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null here marks the bindings as already cleared.
   */
  private ProfileFragment target;

  /**
   * This and the following view fields are kept only so unbind can remove their click listeners.
   */
  private View viewImgProfile;

  private View viewFacebook;

  private View viewTwitter;

  private View viewInstagram;

  private View viewWebsite;

  private View viewLinkedin;

  private View viewFollowing;

  private View viewFollowers;

  private View viewIsoList;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.lyt_app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    // The view is found once as a plain View, cast into the fragment's field and kept for unbind;
    // the description text names both the field and the handler for the error raised when the view
    // is missing.
    view = Utils.findRequiredView(source, R.id.img_profile, "field 'mImgProfile' and method 'onProfileImageClick'");
    target.mImgProfile = Utils.castView(view, R.id.img_profile, "field 'mImgProfile'", ImageView.class);
    viewImgProfile = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileImageClick();
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.lyt_post_tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager2.class);
    target.mProfileView = Utils.findRequiredViewAsType(source, R.id.lyt_user_banner, "field 'mProfileView'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_show_facebook, "field 'mBtnFbLink' and method 'onViewFacebook'");
    target.mBtnFbLink = Utils.castView(view, R.id.btn_show_facebook, "field 'mBtnFbLink'", ImageView.class);
    viewFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_twitter, "field 'mBtnTwitterLink' and method 'onViewTwitter'");
    target.mBtnTwitterLink = Utils.castView(view, R.id.btn_show_twitter, "field 'mBtnTwitterLink'", ImageView.class);
    viewTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewTwitter();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_instagram, "field 'mBtnInstagramLink' and method 'onViewInstagram'");
    target.mBtnInstagramLink = Utils.castView(view, R.id.btn_show_instagram, "field 'mBtnInstagramLink'", ImageView.class);
    viewInstagram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewInstagram();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_linkedin, "field 'mBtnLinkedinLink' and method 'onViewLinkedIn'");
    target.mBtnLinkedinLink = Utils.castView(view, R.id.btn_show_linkedin, "field 'mBtnLinkedinLink'", ImageView.class);
    viewLinkedin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewLinkedIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_website, "field 'mBtnWebsiteLink' and method 'onViewWebSite'");
    target.mBtnWebsiteLink = Utils.castView(view, R.id.btn_show_website, "field 'mBtnWebsiteLink'", ImageView.class);
    viewWebsite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewWebSite();
      }
    });
    // The ad container is looked up for its field only and gets no listener.
    target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_profile_ad_view_container, "field 'mFlAdContainer'", FrameLayout.class);
    // Click-only binding: no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.txt_view_iso_list, "method 'onViewMoreIsos'");
    viewIsoList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewMoreIsos();
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_following, "method 'onViewFollowingList'");
    viewFollowing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewFollowingList();
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_followers, "method 'onViewFollowerList'");
    viewFollowers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewFollowerList();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are set to null so the fragment holds no view references once its view is gone.
    target.mToolbar = null;
    target.mCollapsingToolbarLayout = null;
    target.mAppBarLayout = null;
    target.mImgProfile = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mProfileView = null;
    target.mBtnFbLink = null;
    target.mBtnTwitterLink = null;
    target.mBtnInstagramLink = null;
    target.mBtnLinkedinLink = null;
    target.mBtnWebsiteLink = null;
    target.mFlAdContainer = null;

    // No null checks are needed, because every click view is required and therefore set in the
    // constructor.
    viewImgProfile.setOnClickListener(null);
    viewImgProfile = null;
    viewFacebook.setOnClickListener(null);
    viewFacebook = null;
    viewTwitter.setOnClickListener(null);
    viewTwitter = null;
    viewInstagram.setOnClickListener(null);
    viewInstagram = null;
    viewLinkedin.setOnClickListener(null);
    viewLinkedin = null;
    viewWebsite.setOnClickListener(null);
    viewWebsite = null;
    viewIsoList.setOnClickListener(null);
    viewIsoList = null;
    viewFollowing.setOnClickListener(null);
    viewFollowing = null;
    viewFollowers.setOnClickListener(null);
    viewFollowers = null;
  }
}
