/*
 * Assigns MainActivity's view fields from the inflated layout when the binding is constructed, and
 * sets them back to null in unbind. Every lookup is required, so a missing id or a view of the
 * wrong type fails at binding time. The error text names the field. The binding holds its target
 * only until unbind.
 */
package com.calderen.feature.main;

import android.view.View;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calderen.R;
import com.calderen.view.BottomNavigationViewWithBadge;
import com.calderen.view.CustomViewPager;
import com.google.android.material.navigation.NavigationView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomBar'", BottomNavigationViewWithBadge.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", CustomViewPager.class);
    target.mSplashImageView = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'mSplashImageView'", ImageView.class);
    target.mDlMain = Utils.findRequiredViewAsType(source, R.id.dl_main, "field 'mDlMain'", DrawerLayout.class);
    target.mNvMain = Utils.findRequiredViewAsType(source, R.id.nv_main, "field 'mNvMain'", NavigationView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds the target already null and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views while the activity object
    // itself lives on.
    target.mBottomBar = null;
    target.mViewPager = null;
    target.mSplashImageView = null;
    target.mDlMain = null;
    target.mNvMain = null;
  }
}
