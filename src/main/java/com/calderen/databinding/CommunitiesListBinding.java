/*
 * Base binding for the communities list screen, which has no bound variables. Its constructor only
 * passes the root and the local field count up and keeps none of the four views it receives.
 */
package com.calderen.databinding;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class CommunitiesListBinding extends ViewDataBinding {
  protected CommunitiesListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView lstCommunities, AppBarLayout lytAppBar, SearchView searchView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
