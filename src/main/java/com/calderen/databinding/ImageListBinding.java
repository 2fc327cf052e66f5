/*
 * Abstract data binding base holding three image views, a description view and a title view. It
 * also holds the text, images, featured and description variables that DescriptionImagesBinding
 * sets and reads when it rebinds.
 */
package com.calderen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ImageListBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView firstImage;
    @NonNull
    public final android.widget.ImageView secondImage;
    @NonNull
    public final android.widget.ImageView thirdImage;
    @NonNull
    public final android.widget.TextView descriptionView;
    @NonNull
    public final android.widget.TextView titleView;

    /**
     * Each argument is stored in the field of the same name, in the order the subclass passes them
     * from its bindings array.
     */
    protected ImageListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView firstImage
        , android.widget.ImageView secondImage
        , android.widget.ImageView thirdImage
        , android.widget.TextView descriptionView
        , android.widget.TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.descriptionView = descriptionView;
        this.titleView = titleView;
    }

    @Nullable
    protected java.lang.String text;
    @Nullable
    protected java.util.ArrayList<com.calderen.core.api.main.model.Image> images;
    /**
     * A primitive, so it defaults to false rather than null.
     */
    protected boolean featured;
    @Nullable
    protected java.lang.String description;
}
