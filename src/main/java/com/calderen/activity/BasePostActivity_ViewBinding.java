/*
 * Binds the views of BasePostActivity's layout into its fields and routes the add-photo and
 * delete-image buttons to onAddPhotoRequest and onDeleteImage. The constructor performs all
 * binding. unbind clears the fields and listeners and can run only once.
 */
package com.calderen.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;
import com.google.android.material.appbar.AppBarLayout;
import com.rd.PageIndicatorView;

public class BasePostActivity_ViewBinding implements Unbinder {
  private BasePostActivity target;

  private View addPhotoView;
  private View deleteImageView;

  /**
   * Each findRequired call fails with an error naming the given field or method if the view is
   * missing from the layout.
   */
  public BasePostActivity_ViewBinding(BasePostActivity target, View source) {
    this.target = target;

    target.mProgressView = Utils.findRequiredView(source, R.id.progress_view, "field 'mProgressView'");
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.lyt_app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.img_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mPageIndicator'", PageIndicatorView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_add_photo, "field 'mBtnAddPhoto' and method 'onAddPhotoRequest'");
    target.mBtnAddPhoto = Utils.castView(view, R.id.btn_add_photo, "field 'mBtnAddPhoto'", TextView.class);
    addPhotoView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddPhotoRequest();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_image, "method 'onDeleteImage'");
    deleteImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteImage();
      }
    });
    // The list keeps the @BindViews order, delete first and add second, with nulls filtered out.
    target.mImageActionViews = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.btn_delete_image, "field 'mImageActionViews'"), Utils.findRequiredView(source, R.id.btn_add_photo, "field 'mImageActionViews'"));
  }

  @Override
  public void unbind() {
    BasePostActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressView = null;
    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.mViewPager = null;
    target.mPageIndicator = null;
    target.mBtnAddPhoto = null;
    target.mImageActionViews = null;

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbinding.
    addPhotoView.setOnClickListener(null);
    addPhotoView = null;
    deleteImageView.setOnClickListener(null);
    deleteImageView = null;
  }
}
