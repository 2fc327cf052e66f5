/*
 * Binds the post view activity layout, whose root is a ConstraintLayout, to typed fields for its
 * gradient background, two action buttons, an ad view container and a fragment container. inflate
 * produces the root, and bind resolves the five child views by id in a fixed order. The first one
 * that is absent stops the lookup and raises an exception naming it.
 */
package com.calderen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calderen.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityPostViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgGradient;

  @NonNull
  public final MaterialButton btnPostActionPrimary;

  @NonNull
  public final MaterialButton btnPostActionSecondary;

  @NonNull
  public final FrameLayout flPostViewAdViewContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivityPostViewBinding(@NonNull ConstraintLayout rootView, @NonNull View bgGradient,
      @NonNull MaterialButton btnPostActionPrimary, @NonNull MaterialButton btnPostActionSecondary,
      @NonNull FrameLayout flPostViewAdViewContainer, @NonNull FrameLayout fragmentContainer,
      @NonNull ConstraintLayout layoutPostButtons) {
    this.rootView = rootView;
    this.bgGradient = bgGradient;
    this.btnPostActionPrimary = btnPostActionPrimary;
    this.btnPostActionSecondary = btnPostActionSecondary;
    this.flPostViewAdViewContainer = flPostViewAdViewContainer;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching happens on the next
    // lines so that bind receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.activity_post_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before the lookup, so breaking out of this block leaves id on
    // the absent view for the error message below.
    missingId: {
      id = R.id.bg_gradient;
      // Looked up as a plain View, so any view type with this id passes the check.
      View bgGradient = rootView.findViewById(id);
      if (bgGradient == null) {
        break missingId;
      }

      id = R.id.btn_post_action_primary;
      MaterialButton btnPostActionPrimary = rootView.findViewById(id);
      if (btnPostActionPrimary == null) {
        break missingId;
      }

      id = R.id.btn_post_action_secondary;
      MaterialButton btnPostActionSecondary = rootView.findViewById(id);
      if (btnPostActionSecondary == null) {
        break missingId;
      }

      id = R.id.fl_post_view_ad_view_container;
      FrameLayout flPostViewAdViewContainer = rootView.findViewById(id);
      if (flPostViewAdViewContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The buttons layout is the root itself rather than a child, so it needs no lookup or null
      // check. The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout layoutPostButtons = (ConstraintLayout) rootView;

      return new ActivityPostViewBinding((ConstraintLayout) rootView, bgGradient,
          btnPostActionPrimary, btnPostActionSecondary, flPostViewAdViewContainer, fragmentContainer,
          layoutPostButtons);
    }
    // Example: if only btn_post_action_secondary is absent, id still equals
    // R.id.btn_post_action_secondary here and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
