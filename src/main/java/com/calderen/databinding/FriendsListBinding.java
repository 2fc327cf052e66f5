/*
 * Base binding for a followers or following list screen. It exposes the follow button, the
 * coordinator layout and the empty-state text view. Its three variables are a display name and the
 * following and mine flags, which the implementation turns into button text, button visibility and
 * empty-state messages.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class FriendsListBinding extends ViewDataBinding {
  public final Button followButton;

  public final CoordinatorLayout coordinatorLayout;

  public final TextView emptyView;

  protected String displayName;

  /**
   * True selects the following message and icon, false the followers ones.
   */
  protected boolean following;

  /**
   * True selects the own-profile empty messages and keeps the follow button hidden.
   */
  protected boolean mine;

  protected FriendsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button followButton, LinearLayout empty, SimpleRootBinding loading, RecyclerView lstFriends,
      AppBarLayout lytAppBar, CoordinatorLayout coordinatorLayout, Toolbar toolbar,
      TextView emptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.followButton = followButton;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyView = emptyView;
  }
}
