/*
 * Abstract data binding base for a search list row, holding left and right icon views, a label
 * view, and four protected bindable fields (community, community filter, event handler, search
 * query) for a subclass to set and bind.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.communities.model.Community;
import com.calderen.core.api.main.model.search.SearchQuery;
import com.calderen.search.SearchViewModel;
import com.calderen.util.EventHandler;

public abstract class SearchItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftIconView;

  @NonNull
  public final ImageView rightIconView;

  @NonNull
  public final TextView labelView;

  @Bindable
  protected Community community;

  @Bindable
  protected SearchViewModel communityFilter;

  @Bindable
  protected EventHandler eventHandler;

  @Bindable
  protected SearchQuery searchQuery;

  /**
   * Stores the views as given; the bindable fields stay null until a subclass assigns them.
   */
  protected SearchItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftIconView, ImageView rightIconView, TextView labelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIconView = leftIconView;
    this.rightIconView = rightIconView;
    this.labelView = labelView;
  }
}
