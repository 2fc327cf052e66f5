/*
 * Abstract data binding base for an item row. It keeps a thumbnail, a status image, the root
 * ConstraintLayout and three text views, and holds the bound Item in a protected nullable field.
 */
package com.calderen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView thumbnail;
    @NonNull
    public final android.widget.ImageView status;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView txtTitle;
    @NonNull
    public final android.widget.TextView txtAmount;
    @NonNull
    public final android.widget.TextView txtDescription;

    /**
     * Argument names differ from fields: badge is stored as status, container as rootLayout,
     * titleView as txtTitle, priceView as txtAmount and subtitleView as txtDescription.
     */
    protected ItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView thumbnail
        , android.widget.ImageView badge
        , androidx.constraintlayout.widget.ConstraintLayout container
        , android.widget.TextView titleView
        , android.widget.TextView priceView
        , android.widget.TextView subtitleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.status = badge;
        this.rootLayout = container;
        this.txtTitle = titleView;
        this.txtAmount = priceView;
        this.txtDescription = subtitleView;
    }

    @Nullable protected com.calderen.core.api.main.model.Item item;
}
