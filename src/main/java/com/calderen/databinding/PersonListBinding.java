/*
 * Base binding for a screen that lists people: it keeps a position and a person for a subclass and
 * exposes the toolbar and the linear content layout.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calderen.core.api.main.model.Person;
import com.google.android.material.appbar.AppBarLayout;

public abstract class PersonListBinding extends ViewDataBinding {

    protected int position;
    protected Person person;
    public final Toolbar toolbar;
    public final LinearLayout contentLayout;

    protected PersonListBinding(Object bindingComponent, View root, int localFieldCount,
                                RecyclerView items, AppBarLayout appBar, LinearLayout linearLayout,
                                ContentLoadingProgressBar progress, Toolbar toolbar, TextView title) {
        // localFieldCount goes to ViewDataBinding unchanged, setting how many observable fields a
        // subclass may register.
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = linearLayout;
        this.toolbar = toolbar;
    }
}
