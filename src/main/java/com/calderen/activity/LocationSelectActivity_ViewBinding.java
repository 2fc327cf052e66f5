/*
 * Binds LocationSelectActivity's annotated view fields and click handlers to views from the layout
 * root, and releases them again. The constructor looks up each required view by id and stores it
 * on the target. It routes five buttons' clicks to target methods and fills the view list that
 * SAVE mode hides. Button views are also kept in this object, so unbind can detach their listeners
 * after the target's fields are cleared.
 */
package com.calderen.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.calderen.R;
import com.calderen.view.CustomMapCircleOverlayView;
import com.google.android.material.slider.Slider;

public class LocationSelectActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind call detects this and throws.
   */
  private LocationSelectActivity target;

  private View btnSave;

  private View btnSetNearby;

  private View btnSetCity;

  private View btnSetAny;

  private View btnMyLocation;

  public LocationSelectActivity_ViewBinding(final LocationSelectActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if its id is missing or has the wrong type, rather
    // than leaving a null field.
    target.mParentView = Utils.findRequiredViewAsType(source, R.id.lyt_container, "field 'mParentView'", ConstraintLayout.class);
    target.mDistanceSlider = Utils.findRequiredViewAsType(source, R.id.distance_slider, "field 'mDistanceSlider'", Slider.class);
    target.mTxtDistance = Utils.findRequiredViewAsType(source, R.id.txt_distance, "field 'mTxtDistance'", TextView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", FloatingSearchView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mOverlayView = Utils.findRequiredViewAsType(source, R.id.overlay_view, "field 'mOverlayView'", CustomMapCircleOverlayView.class);
    // The save button fills a field and gets a click handler, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onSaveLocation'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", Button.class);
    btnSave = view;
    // ButterKnife's debouncing listener ignores rapid repeat taps, so one quick double tap does
    // not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveLocation();
      }
    });
    // The preset and my-location buttons have no target field; only this class holds them, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_set_nearby, "method 'onSetNearby'");
    btnSetNearby = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetNearby();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_city, "method 'onSetCity'");
    btnSetCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_any, "method 'onSetAny'");
    btnSetAny = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetAny();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_location, "method 'onRequestMyLocation'");
    btnMyLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestMyLocation();
      }
    });
    // Views in this list also have their own fields (text, slider, overlay); listFilteringNull
    // drops any null entries.
    target.mUserLocationViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.txt_distance, "field 'mUserLocationViews'"), 
        Utils.findRequiredView(source, R.id.txt_distance_title, "field 'mUserLocationViews'"), 
        Utils.findRequiredView(source, R.id.distance_slider, "field 'mUserLocationViews'"), 
        Utils.findRequiredView(source, R.id.btn_set_any, "field 'mUserLocationViews'"), 
        Utils.findRequiredView(source, R.id.btn_set_city, "field 'mUserLocationViews'"), 
        Utils.findRequiredView(source, R.id.btn_set_nearby, "field 'mUserLocationViews'"), 
        Utils.findRequiredView(source, R.id.overlay_view, "field 'mUserLocationViews'"));
  }

  @Override
  public void unbind() {
    LocationSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so any later unbind sees the bindings as already gone.
    this.target = null;

    target.mParentView = null;
    target.mDistanceSlider = null;
    target.mTxtDistance = null;
    target.mSearchView = null;
    target.mProgressBar = null;
    target.mOverlayView = null;
    target.mBtnSave = null;
    target.mUserLocationViews = null;

    // Listeners are removed before the references are dropped, so the buttons no longer hold the
    // target.
    btnSave.setOnClickListener(null);
    btnSave = null;
    btnSetNearby.setOnClickListener(null);
    btnSetNearby = null;
    btnSetCity.setOnClickListener(null);
    btnSetCity = null;
    btnSetAny.setOnClickListener(null);
    btnSetAny = null;
    btnMyLocation.setOnClickListener(null);
    btnMyLocation = null;
  }
}
