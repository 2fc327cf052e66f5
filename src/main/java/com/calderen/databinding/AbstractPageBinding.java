/*
 * Base data-binding class for a page layout. The constructor passes the binding component, root
 * view and local field count to ViewDataBinding, and keeps three of the views it is given as
 * public fields. A concrete subclass must implement setHandler to store the CommunityViewModel2
 * that getHandler then returns.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calderen.community.viewmodel.CommunityViewModel2;
import com.calderen.view.HorizontalAvatarLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public abstract class AbstractPageBinding extends ViewDataBinding {

  public final ImageView imgBanner;

  public final TextView txtTitle;

  public final TextView txtCommunityInfo;

  /**
   * Stays null until a subclass's setHandler assigns it, and getHandler returns it unchanged.
   */
  protected CommunityViewModel2 handler;

  protected AbstractPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnJoinCommunity, TextView btnSort, CollapsingToolbarLayout collapsingToolbar,
      LinearLayout contentScrollView, ExtendedFloatingActionButton fabPlaylistShare, ImageView ivInfo,
      RecyclerView rvFeedList, AppBarLayout tbAppBarLayout,
      HorizontalAvatarLayout tbCommunityMembersLayout, SwipeRefreshLayout tbSwipeRefreshLayout,
      ConstraintLayout tvCommunityDetailLayout, Toolbar tvCommunityToolbar, TextView tvHeader,
      TextView tvLyrics, TextView tvLyricsCaption, TextView tvLyricsSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    // The field names differ from the parameter names. imgBanner is the view passed as ivInfo,
    // txtTitle the one passed as tvLyrics, and txtCommunityInfo the one passed as tvLyricsCaption,
    // so match them by parameter, not by name, when editing.
    this.imgBanner = ivInfo;
    this.txtTitle = tvLyrics;
    this.txtCommunityInfo = tvLyricsCaption;
  }

  /**
   * Implementations must store the value in handler, because getHandler reads only that field.
   */
  public abstract void setHandler(CommunityViewModel2 handler);
  public CommunityViewModel2 getHandler() { return handler; }
}
