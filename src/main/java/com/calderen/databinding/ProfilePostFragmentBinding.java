/*
 * Holds typed references to the views of the profile post layout, with no bindable variables or
 * rebinding. inflate creates the layout and delegates to bind. bind looks up each required view by
 * id and either builds the holder or throws, naming the first id it could not find.
 */
package com.calderen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.calderen.R;

public final class ProfilePostFragmentBinding {
  @androidx.annotation.NonNull
  private final FrameLayout rootView;

  @androidx.annotation.NonNull
  public final NestedScrollView emptyView;

  @androidx.annotation.NonNull
  public final ImageView emptyImage;

  @androidx.annotation.NonNull
  public final ContentLoadingProgressBar loadingView;

  @androidx.annotation.NonNull
  public final RecyclerView postList;

  @androidx.annotation.NonNull
  public final TextView emptyTitle;

  @androidx.annotation.NonNull
  public final TextView emptyBody;

  private ProfilePostFragmentBinding(@androidx.annotation.NonNull FrameLayout rootView,
      @androidx.annotation.NonNull NestedScrollView emptyView, @androidx.annotation.NonNull ImageView imgEmpty,
      @androidx.annotation.NonNull ContentLoadingProgressBar loadingView,
      @androidx.annotation.NonNull RecyclerView lstProfilePost, @androidx.annotation.NonNull TextView txtEmpty,
      @androidx.annotation.NonNull TextView txtEmptyBody) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.emptyImage = imgEmpty;
    this.loadingView = loadingView;
    this.postList = lstProfilePost;
    this.emptyTitle = txtEmpty;
    this.emptyBody = txtEmptyBody;
  }

  @androidx.annotation.NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated with attach false and then added by hand only when attachToParent is
   * true; passing true with a null parent throws NullPointerException.
   */
  @androidx.annotation.NonNull
  public static ProfilePostFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, parent only supplies layout parameters for the new root.
    View root = inflater.inflate(R.layout.fragment_profile_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ProfilePostFragmentBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // id is set before every lookup, so leaving the labeled block through break keeps the id of
    // the first view not found. Example: if empty_view exists but img_empty does not, id is
    // R.id.img_empty when the block exits.
    missingId: {
      id = R.id.empty_view;
      NestedScrollView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.img_empty;
      ImageView imgEmpty = rootView.findViewById(id);
      if (imgEmpty == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ContentLoadingProgressBar loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.lst_profile_post;
      RecyclerView lstProfilePost = rootView.findViewById(id);
      if (lstProfilePost == null) {
        break missingId;
      }

      id = R.id.txt_empty;
      TextView txtEmpty = rootView.findViewById(id);
      if (txtEmpty == null) {
        break missingId;
      }

      id = R.id.txt_empty_body;
      TextView txtEmptyBody = rootView.findViewById(id);
      if (txtEmptyBody == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws ClassCastException if the layout's root is another
      // type.
      return new ProfilePostFragmentBinding((FrameLayout) rootView, emptyView, imgEmpty, loadingView,
          lstProfilePost, txtEmpty, txtEmptyBody);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
