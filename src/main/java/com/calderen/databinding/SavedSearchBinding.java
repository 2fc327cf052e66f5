/*
 * Holds typed references to the views of the activity_saved_search layout, made either by
 * inflating that layout or by binding an existing root view. inflate never lets the inflater
 * attach the view; it adds the view to the parent itself when asked. Both paths then go through
 * bind, which looks up each required view by ID and throws if one is absent.
 */
package com.calderen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.calderen.R;
import com.google.android.material.appbar.AppBarLayout;

public final class SavedSearchBinding {
   @NonNull
   private final CoordinatorLayout rootView;

   @NonNull
   public final FrameLayout fragmentContainer;

   @NonNull
   public final LinearLayout progressView;

   @NonNull
   public final Toolbar toolbar;

   /**
    * The app bar is required by bind but not kept as a field.
    */
   private SavedSearchBinding(@NonNull CoordinatorLayout rootView,
       @NonNull FrameLayout fragmentContainer, @NonNull AppBarLayout lytAppBar,
       @NonNull LinearLayout progressView, @NonNull Toolbar toolbar) {
      this.rootView = rootView;
      this.fragmentContainer = fragmentContainer;
      this.progressView = progressView;
      this.toolbar = toolbar;
   }

   @NonNull
   public CoordinatorLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static SavedSearchBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static SavedSearchBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with attach set to false returns the new root itself rather than the parent,
      // which is what bind needs.
      View root = inflater.inflate(R.layout.activity_saved_search, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static SavedSearchBinding bind(@NonNull View rootView) {
      int id;
      // Each lookup writes id before searching, so a break leaves id naming the missing view. The
      // checks run in the order fragment container, app bar, progress view, toolbar, and the first
      // gap wins.
      missingId: {
        id = R.id.fragment_container;
        FrameLayout fragmentContainer = rootView.findViewById(id);
        if (fragmentContainer == null) {
          break missingId;
        }

        id = R.id.lyt_app_bar;
        AppBarLayout lytAppBar = rootView.findViewById(id);
        if (lytAppBar == null) {
          break missingId;
        }

        id = R.id.progress_view;
        LinearLayout progressView = rootView.findViewById(id);
        if (progressView == null) {
          break missingId;
        }

        id = R.id.toolbar;
        Toolbar toolbar = rootView.findViewById(id);
        if (toolbar == null) {
          break missingId;
        }

        // The root is cast to CoordinatorLayout, so a root of another type fails with
        // ClassCastException.
        return new SavedSearchBinding((CoordinatorLayout) rootView, fragmentContainer, lytAppBar,
            progressView, toolbar);
      }
      // The resource name of the missing ID goes into the exception message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
