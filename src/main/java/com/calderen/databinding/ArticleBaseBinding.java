/*
 * Base for an article row binding: it keeps the icon, title and description views passed in by a
 * subclass and declares four bindable variables. A subclass implements their abstract setters so
 * that each one stores its value and schedules a rebind.
 */
package com.calderen.databinding;

import android.view.View;

public abstract class ArticleBaseBinding extends androidx.databinding.ViewDataBinding {
    protected ArticleBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView icon
        , android.widget.TextView titleView
        , android.widget.TextView descriptionView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
    }
    public final android.widget.ImageView icon;
    public final android.widget.TextView titleView;
    public final android.widget.TextView descriptionView;
    // variables
    protected String mDescription;
    protected String mTitle;
    protected android.graphics.drawable.Drawable mImage;
    /**
     * A primitive int, so unlike the other three variables it cannot be null and reads 0 until
     * set.
     */
    protected int mIconResId;
    public abstract void setDescription(@androidx.annotation.Nullable String Description);
    public abstract void setTitle(@androidx.annotation.Nullable String Title);
    public abstract void setImage(@androidx.annotation.Nullable android.graphics.drawable.Drawable Image);
    public abstract void setIconResId(int IconResId);
}
