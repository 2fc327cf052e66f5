/*
 * Abstract data-binding base for a list item with two images and two text views. It keeps
 * protected slots for avatar, thumbnail, name, title, subtitle and date values that subclasses
 * fill.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Image;

public abstract class ItemBaseBinding2 extends ViewDataBinding {
    protected Image avatarImage;
    protected String dateText;
    @NonNull
    public final TextView descriptionView;
    protected String subtitleText;
    @NonNull
    public final TextView hintView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ImageView thumbnailView;
    protected String nameText;
    protected Image thumbnailImage;
    protected String titleText;

    /**
     * Arguments are stored by position: mainImage becomes imageView, imageView becomes
     * thumbnailView, nameView becomes descriptionView and sourceView becomes hintView.
     */
    protected ItemBaseBinding2(@NonNull Object localFieldCount, @NonNull View localFieldId, int objs, @NonNull ImageView mainImage, @NonNull ImageView imageView, @NonNull TextView nameView, @NonNull TextView sourceView) {
        super(localFieldCount, localFieldId, objs);
        this.imageView = mainImage;
        this.thumbnailView = imageView;
        this.descriptionView = nameView;
        this.hintView = sourceView;
    }
}
