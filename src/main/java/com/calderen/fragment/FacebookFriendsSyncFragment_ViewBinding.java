/*
 * Connects FacebookFriendsSyncFragment's view fields to the views of its inflated layout and
 * forwards clicks and switch changes to the fragment's handler methods. unbind reverses this by
 * clearing the fields and detaching the listeners. The class keeps its own references to the three
 * listener views so it can still detach them after the fragment's fields are set to null.
 */
package com.calderen.fragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;

public class FacebookFriendsSyncFragment_ViewBinding implements Unbinder {
  private FacebookFriendsSyncFragment target;

  private View showFriendsView;
  private View switchView;
  private View removeSyncView;

  /**
   * Each findRequired call throws if its id is absent from the layout, so a layout missing any of
   * these views fails here rather than later.
   */
  public FacebookFriendsSyncFragment_ViewBinding(final FacebookFriendsSyncFragment fragment, View source) {
    target = fragment;
    fragment.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    fragment.mTxtSyncDesc = Utils.findRequiredViewAsType(source, R.id.txt_copy, "field 'mTxtSyncDesc'", TextView.class);
    fragment.mImgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'mImgIcon'", ImageView.class);
    fragment.mTxtSubTitle =
        Utils.findRequiredViewAsType(source, R.id.txt_subtitle, "field 'mTxtSubTitle'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.btn_show_facebook_friends,
        "field 'mBtnShowFbFriends' and method 'onShowFriends'");
    fragment.mBtnShowFbFriends = view;
    showFriendsView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap opens the friends list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onShowFriends();
      }
    });
    // Every checked change is forwarded, including programmatic setChecked calls made by the
    // fragment.
    view = Utils.findRequiredView(source, R.id.switch_connect, "field 'mSwitchSync' and method 'onCheckChanged'");
    fragment.mSwitchSync = Utils.castView(view, R.id.switch_connect, "field 'mSwitchSync'", SwitchCompat.class);
    switchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        fragment.onCheckChanged(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remove_sync, "field 'mBtnRemoveSync' and method 'onRemoveSync'");
    fragment.mBtnRemoveSync = view;
    removeSyncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onRemoveSync();
      }
    });
    // Both progress views are required, so the list always holds exactly these two.
    fragment.mProgressViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.progress_bar, "field 'mProgressViews'"),
        Utils.findRequiredView(source, R.id.progress_bar_bg, "field 'mProgressViews'")
    );
  }

  @Override
  public void unbind() {
    FacebookFriendsSyncFragment fragment = target;
    // A second unbind throws. Clearing target first makes later calls fail this check.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      target = null;
      fragment.mToolbar = null;
      fragment.mTxtSyncDesc = null;
      fragment.mImgIcon = null;
      fragment.mTxtSubTitle = null;
      fragment.mBtnShowFbFriends = null;
      fragment.mSwitchSync = null;
      fragment.mBtnRemoveSync = null;
      fragment.mProgressViews = null;
      // The saved references are used here because the fragment fields above are already null.
      showFriendsView.setOnClickListener(null);
      showFriendsView = null;
      ((CompoundButton) switchView).setOnCheckedChangeListener(null);
      switchView = null;
      removeSyncView.setOnClickListener(null);
      removeSyncView = null;
    }
  }
}
