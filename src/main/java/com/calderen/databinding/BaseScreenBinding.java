/*
 * Abstract base binding for a screen with an app bar, a coordinator layout and an included profile
 * layout. It exposes selected views as public final fields and holds the event handler, person and
 * loading flag that a concrete binding's setters fill. Construction only forwards the component,
 * the root and the observed-field count to ViewDataBinding and stores the view references; the
 * binding logic itself lives in subclasses.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.calderen.core.api.main.model.Person;
import com.calderen.util.EventHandler;
import com.calderen.view.AutoStateImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public abstract class BaseScreenBinding extends ViewDataBinding {
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView titleView;
    /**
     * This is the binding of an included layout, so callers reach its views through this field
     * rather than through the root.
     */
    @NonNull
    public final PersonProfileBinding2 contentInclude;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final FrameLayout imageProfileContainer;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    /**
     * These fields are protected so subclass setters can store values in them and the subclass
     * binding pass can read them.
     */
    protected EventHandler eventHandler;
    protected Person person;
    protected boolean loading;

    protected BaseScreenBinding(Object dataBindingComponent, View root, int localFieldCount,
                                Button actionButton, CollapsingToolbarLayout profileCollapsing, FrameLayout coordinatorContent,
                                AutoStateImageView ivImageProfile, AppBarLayout appBarLayout, CoordinatorLayout coordinatorLayout,
                                TabLayout tabs, PersonProfileBinding2 contentInclude, ConstraintLayout appBarLayoutContainer,
                                Toolbar btnBack, TextView titleView, TextView subtitleView, ViewPager2 pager) {
        super(dataBindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        // The FrameLayout passed as coordinatorContent is the one exposed as
        // imageProfileContainer.
        this.imageProfileContainer = coordinatorContent;
        this.appBarLayout = appBarLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.contentInclude = contentInclude;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    /**
     * Declared here so that callers holding only the base type can supply the handler.
     */
    public abstract void setEventHandler(EventHandler eventHandler);
}
