/*
 * Base class for a profile screen with tabs. It keeps the follow button, avatar, name, subtitle
 * and tab divider views and holds a CommunityViewModel2 as its view state. A subclass implements
 * setViewState, and getViewState returns whatever is currently stored in the field.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.calderen.community.viewmodel.CommunityViewModel2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public abstract class ProfileTabsBinding extends ViewDataBinding {
	public final Button followButton;
	public final ImageView avatarView;
	public final TextView nameText;
	public final TextView subtitleText;
	public final View tabDivider;
	/**
	 * Written only by a subclass, since setViewState is abstract; it stays null until then.
	 */
	protected CommunityViewModel2 viewState;
	protected ProfileTabsBinding(Object _bindingComponent, View _root, int _localFieldCount, Button followButton, CollapsingToolbarLayout collapsing, ViewPager pager, ImageView avatarView, AppBarLayout appBar, TabLayout tabBar, Toolbar toolbar, TextView nameText, TextView subtitleText, View tabDivider) {
		super(_bindingComponent, _root, _localFieldCount);
		this.followButton = followButton;
		this.avatarView = avatarView;
		this.nameText = nameText;
		this.subtitleText = subtitleText;
		this.tabDivider = tabDivider;
	}
	public abstract void setViewState(CommunityViewModel2 newViewState);
	public CommunityViewModel2 getViewState() { return viewState; }
}
