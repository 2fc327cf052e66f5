/*
 * Abstract base for a detail layout with a collapsing toolbar, a pager with a page indicator, and
 * text views; subclasses bind the protected item field. The constructor receives every view but
 * keeps only five of them: the pager, the page indicator, the hint as subtitleText, the
 * description as titleText and the divider as separator.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calderen.core.api.main.model.Item;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.rd.PageIndicatorView;

public abstract class ItemDetailBinding3 extends ViewDataBinding {

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final View separator;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final PageIndicatorView pageIndicator;

  /**
   * Set and read by subclasses; it stays null until assigned.
   */
  protected Item item;

  protected ItemDetailBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ViewPager pager, @NonNull PageIndicatorView pageIndicatorView,
      @NonNull AppBarLayout appBar, @NonNull RecyclerView focusOnClick,
      @NonNull Toolbar imageFrame, @NonNull TextView hint, @NonNull TextView description,
      View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pager = pager;
    this.pageIndicator = pageIndicatorView;
    this.subtitleText = hint;
    this.titleText = description;
    this.separator = divider;
  }
}
