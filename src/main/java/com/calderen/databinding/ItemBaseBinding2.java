package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Image;

/**
 * Base for item bindings with two images and two text views. The protected fields hold variable
 * values that subclasses set and bind.
 */
public abstract class ItemBaseBinding2 extends ViewDataBinding {
    protected Image avatarImage;
    protected String dateText;
    @NonNull
    public final TextView nameView;
    protected String subtitleText;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final ImageView mainImage;
    @NonNull
    public final ImageView thumbnail;
    protected String nameText;
    protected Image thumbnailImage;
    protected String titleText;

    /**
     * Views are stored in argument order: mainImage, thumbnail, nameView, subtitleView.
     */
    protected ItemBaseBinding2(@NonNull Object localFieldCount, @NonNull View localFieldId, int objs, @NonNull ImageView mainImage, @NonNull ImageView imageView, @NonNull TextView nameView, @NonNull TextView sourceView) {
        super(localFieldCount, localFieldId, objs);
        this.mainImage = mainImage;
        this.thumbnail = imageView;
        this.nameView = nameView;
        this.subtitleView = sourceView;
    }
}
