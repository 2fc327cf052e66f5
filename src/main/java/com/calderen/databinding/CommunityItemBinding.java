/*
 * Holds the four views of a community list item, an action button, an image and two text views,
 * for a concrete binding to fill in. The title, subtitle, viewModel and image fields are the
 * layout variables that the subclass binds; this class only stores the views and passes the root
 * and local field count to ViewDataBinding.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calderen.community.viewmodel.CommunityViewModel3;
import com.calderen.core.api.main.model.Image;

public abstract class CommunityItemBinding extends ViewDataBinding {
    @NonNull
    public final Button actionButton;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    protected String title;
    protected String subtitle;
    protected CommunityViewModel3 viewModel;
    protected Image image;

    protected CommunityItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button actionButton, ImageView imageView, TextView titleView, TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
