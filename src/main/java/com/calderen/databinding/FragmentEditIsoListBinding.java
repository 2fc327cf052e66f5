/*
 * View binding for the edit list fragment layout. inflate builds the view tree, and bind looks up
 * each required child by id, failing with the missing id's resource name if any lookup returns
 * null. The resulting object keeps the root and the public views that callers use. Lookups run in
 * a fixed order, so the first missing id is the one reported.
 */
package com.calderen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.calderen.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class FragmentEditIsoListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton popularIsoCloseButton;

  @NonNull
  public final ChipGroup popularIsoChips;

  @NonNull
  public final EpoxyRecyclerView isoList;

  @NonNull
  public final ExtendedFloatingActionButton postIsoFab;

  @NonNull
  public final FrameLayout createIsoContainer;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final Group popularIsoGroup;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView popularIsoTitle;

  /**
   * Receives views in the order bind looks them up; contentLayout is the same object as rootView.
   */
  private FragmentEditIsoListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton popularIsoCloseButton, @NonNull ChipGroup popularIsoChips,
      @NonNull MaterialCardView createIsoCardView, @NonNull EpoxyRecyclerView isoList,
      @NonNull ExtendedFloatingActionButton postIsoFab, @NonNull FrameLayout createIsoContainer,
      @NonNull FrameLayout adContainer, @NonNull Group popularIsoGroup,
      @NonNull HorizontalScrollView popularIsoScrollView, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView popularIsoTitle) {
    this.rootView = rootView;
    this.popularIsoCloseButton = popularIsoCloseButton;
    this.popularIsoChips = popularIsoChips;
    this.isoList = isoList;
    this.postIsoFab = postIsoFab;
    this.createIsoContainer = createIsoContainer;
    this.adContainer = adContainer;
    this.popularIsoGroup = popularIsoGroup;
    this.contentLayout = contentLayout;
    this.popularIsoTitle = popularIsoTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditIsoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view by hand means bind always receives the
    // inflated root itself, rather than the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_edit_iso_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditIsoListBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; breaking out of the labeled block leaves it at the
    // failing id for the error message.
    int id;
    // The labeled block stands in for nested ifs: any null lookup jumps straight to the code after
    // the block. For example, if the chip group is missing, id still equals the chip group id when
    // break runs, and the exception names that resource.
    missingId: {
      id = R.id.btn_create_iso_list_popular_iso_close;
      ImageButton popularIsoCloseButton = rootView.findViewById(id);
      if (popularIsoCloseButton == null) {
        break missingId;
      }

      id = R.id.cg_create_iso_list_popular_iso_items;
      ChipGroup popularIsoChips = rootView.findViewById(id);
      if (popularIsoChips == null) {
        break missingId;
      }

      id = R.id.cv_create_iso_list;
      MaterialCardView createIsoCardView = rootView.findViewById(id);
      if (createIsoCardView == null) {
        break missingId;
      }

      id = R.id.erv_edit_iso_list;
      EpoxyRecyclerView isoList = rootView.findViewById(id);
      if (isoList == null) {
        break missingId;
      }

      id = R.id.fab_edit_iso_list_post_iso;
      ExtendedFloatingActionButton postIsoFab = rootView.findViewById(id);
      if (postIsoFab == null) {
        break missingId;
      }

      id = R.id.fl_create_iso_list;
      FrameLayout createIsoContainer = rootView.findViewById(id);
      if (createIsoContainer == null) {
        break missingId;
      }

      id = R.id.fl_edit_iso_list_ad_view_container;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.gr_create_iso_list_popular_iso_items;
      Group popularIsoGroup = rootView.findViewById(id);
      if (popularIsoGroup == null) {
        break missingId;
      }

      id = R.id.hsv_create_iso_list_popular_iso_items;
      HorizontalScrollView popularIsoScrollView = rootView.findViewById(id);
      if (popularIsoScrollView == null) {
        break missingId;
      }

      // No lookup here: the content layout is the root view itself, which must be a
      // ConstraintLayout or this cast throws ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tv_create_iso_list_popular_iso_title;
      TextView popularIsoTitle = rootView.findViewById(id);
      if (popularIsoTitle == null) {
        break missingId;
      }

      return new FragmentEditIsoListBinding((ConstraintLayout) rootView, popularIsoCloseButton,
          popularIsoChips, createIsoCardView, isoList, postIsoFab, createIsoContainer, adContainer,
          popularIsoGroup, popularIsoScrollView, contentLayout, popularIsoTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
