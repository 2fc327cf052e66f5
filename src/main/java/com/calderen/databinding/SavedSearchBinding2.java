/*
 * Holds direct references to the views of the saved-search layout, with no binding expressions or
 * dirty tracking. inflate builds the layout and delegates to bind. bind looks up 22 required views
 * by id under a root that must be a NestedScrollView, and throws if any is absent. The constructor
 * keeps the root and twelve of those views as fields for callers to read and update.
 */
package com.calderen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;

import com.calderen.R;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SavedSearchBinding2 {
  /**
   * The layout's top view, cast from the view that bind received, and returned by getRoot.
   */
  private final NestedScrollView rootView;

  /**
   * Every public field is non-null, because bind refuses to construct the object when any lookup
   * fails.
   */
  public final TextInputEditText etSaveSearchQuery;

  public final FrameLayout flAcceptsBtz;

  public final FrameLayout flCategories;

  public final FrameLayout flCity;

  public final FrameLayout flDistance;

  public final FrameLayout flManage;

  public final HorizontalScrollView hsvOnlyBy;

  public final Slider slDistance;

  public final SwitchCompat swAcceptsBtz;

  public final TextView tvCategoriesValue;

  public final TextView tvCityValue;

  public final TextView tvDistanceValue;

  /**
   * Private, so instances come only from bind. Parameters are in the same order as the lookups in
   * bind.
   */
  private SavedSearchBinding2(NestedScrollView rootView,
      TextInputEditText etSaveSearchQuery, FrameLayout flAcceptsBtz,
      FrameLayout flCategories, FrameLayout flCity,
      FrameLayout flDistance, FrameLayout flManage,
      HorizontalScrollView hsvOnlyBy, Slider slDistance,
      SwitchCompat swAcceptsBtz, TextInputLayout tilSaveSearchQuery,
      TextView tvAcceptsBtzTitle, TextView tvCategoriesTitle,
      TextView tvCategoriesValue, TextView tvCityValue,
      TextView tvDescription, TextView tvDistanceValue,
      TextView tvManageTitle, TextView tvManageValue,
      TextView tvNotificationsGuide, TextView tvOnlyBy,
      TextView tvSectionLocationFilters, TextView tvSectionSavedSearches) {
    this.rootView = rootView;
    this.etSaveSearchQuery = etSaveSearchQuery;
    this.flAcceptsBtz = flAcceptsBtz;
    this.flCategories = flCategories;
    this.flCity = flCity;
    this.flDistance = flDistance;
    this.flManage = flManage;
    this.hsvOnlyBy = hsvOnlyBy;
    this.slDistance = slDistance;
    this.swAcceptsBtz = swAcceptsBtz;
    this.tvCategoriesValue = tvCategoriesValue;
    this.tvCityValue = tvCityValue;
    this.tvDistanceValue = tvDistanceValue;
  }

  public NestedScrollView getRoot() {
    return rootView;
  }

  public static SavedSearchBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout root rather than the
    // parent, which bind needs. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_saved_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SavedSearchBinding2 bind(View rootView) {
    int id;
    // The labelled block lets any failed lookup jump to the error path with a single break. id is
    // assigned before each lookup, so after a break it holds the id of the first missing view in
    // this order.
    missingId: {
      id = R.id.et_save_search_query;
      // findViewById returns the first match in the root's subtree, so a view with this id
      // anywhere under the root satisfies the check.
      TextInputEditText etSaveSearchQuery = rootView.findViewById(R.id.et_save_search_query);
      if (etSaveSearchQuery == null) {
        break missingId;
      }

      id = R.id.fl_save_search_accepts_btz;
      FrameLayout flAcceptsBtz = rootView.findViewById(R.id.fl_save_search_accepts_btz);
      if (flAcceptsBtz == null) {
        break missingId;
      }

      id = R.id.fl_save_search_categories;
      FrameLayout flCategories = rootView.findViewById(R.id.fl_save_search_categories);
      if (flCategories == null) {
        break missingId;
      }

      id = R.id.fl_save_search_city;
      FrameLayout flCity = rootView.findViewById(R.id.fl_save_search_city);
      if (flCity == null) {
        break missingId;
      }

      id = R.id.fl_save_search_distance;
      FrameLayout flDistance = rootView.findViewById(R.id.fl_save_search_distance);
      if (flDistance == null) {
        break missingId;
      }

      id = R.id.fl_save_search_manage;
      FrameLayout flManage = rootView.findViewById(R.id.fl_save_search_manage);
      if (flManage == null) {
        break missingId;
      }

      id = R.id.hsv_save_search_only_by;
      HorizontalScrollView hsvOnlyBy = rootView.findViewById(R.id.hsv_save_search_only_by);
      if (hsvOnlyBy == null) {
        break missingId;
      }

      id = R.id.sl_save_search_distance;
      Slider slDistance = rootView.findViewById(R.id.sl_save_search_distance);
      if (slDistance == null) {
        break missingId;
      }

      id = R.id.sw_save_search_accepts_btz_value;
      SwitchCompat swAcceptsBtz = rootView.findViewById(R.id.sw_save_search_accepts_btz_value);
      if (swAcceptsBtz == null) {
        break missingId;
      }

      // Required like every other lookup: a layout without this view makes bind throw, even though
      // no field keeps it.
      id = R.id.til_save_search_query;
      TextInputLayout tilSaveSearchQuery = rootView.findViewById(R.id.til_save_search_query);
      if (tilSaveSearchQuery == null) {
        break missingId;
      }

      id = R.id.tv_save_search_accepts_btz_title;
      TextView tvAcceptsBtzTitle = rootView.findViewById(R.id.tv_save_search_accepts_btz_title);
      if (tvAcceptsBtzTitle == null) {
        break missingId;
      }

      id = R.id.tv_save_search_categories_title;
      TextView tvCategoriesTitle = rootView.findViewById(R.id.tv_save_search_categories_title);
      if (tvCategoriesTitle == null) {
        break missingId;
      }

      id = R.id.tv_save_search_categories_value;
      TextView tvCategoriesValue = rootView.findViewById(R.id.tv_save_search_categories_value);
      if (tvCategoriesValue == null) {
        break missingId;
      }

      id = R.id.tv_save_search_city_value;
      TextView tvCityValue = rootView.findViewById(R.id.tv_save_search_city_value);
      if (tvCityValue == null) {
        break missingId;
      }

      id = R.id.tv_save_search_description;
      TextView tvDescription = rootView.findViewById(R.id.tv_save_search_description);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_save_search_distance_value;
      TextView tvDistanceValue = rootView.findViewById(R.id.tv_save_search_distance_value);
      if (tvDistanceValue == null) {
        break missingId;
      }

      id = R.id.tv_save_search_manage_title;
      TextView tvManageTitle = rootView.findViewById(R.id.tv_save_search_manage_title);
      if (tvManageTitle == null) {
        break missingId;
      }

      id = R.id.tv_save_search_manage_value;
      TextView tvManageValue = rootView.findViewById(R.id.tv_save_search_manage_value);
      if (tvManageValue == null) {
        break missingId;
      }

      id = R.id.tv_save_search_notifications_guide;
      TextView tvNotificationsGuide = rootView.findViewById(R.id.tv_save_search_notifications_guide);
      if (tvNotificationsGuide == null) {
        break missingId;
      }

      id = R.id.tv_save_search_only_by;
      TextView tvOnlyBy = rootView.findViewById(R.id.tv_save_search_only_by);
      if (tvOnlyBy == null) {
        break missingId;
      }

      id = R.id.tv_save_search_section_location_filters;
      TextView tvSectionLocationFilters = rootView.findViewById(R.id.tv_save_search_section_location_filters);
      if (tvSectionLocationFilters == null) {
        break missingId;
      }

      id = R.id.tv_save_search_section_saved_searches;
      TextView tvSectionSavedSearches = rootView.findViewById(R.id.tv_save_search_section_saved_searches);
      if (tvSectionSavedSearches == null) {
        break missingId;
      }

      // Reached only when all 22 lookups succeeded. The cast throws ClassCastException if the root
      // is not a NestedScrollView, for example when bind is given a child view instead of the
      // layout root.
      return new SavedSearchBinding2((NestedScrollView) rootView, etSaveSearchQuery, flAcceptsBtz,
          flCategories, flCity, flDistance, flManage, hsvOnlyBy, slDistance, swAcceptsBtz,
          tilSaveSearchQuery, tvAcceptsBtzTitle, tvCategoriesTitle, tvCategoriesValue, tvCityValue,
          tvDescription, tvDistanceValue, tvManageTitle, tvManageValue, tvNotificationsGuide,
          tvOnlyBy, tvSectionLocationFilters, tvSectionSavedSearches);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // For example, a layout without the city value view fails with a name ending in
    // id/tv_save_search_city_value.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is always an exception, so bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
