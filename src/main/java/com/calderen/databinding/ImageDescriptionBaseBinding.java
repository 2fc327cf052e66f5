/*
 * Abstract data-binding base for an image with a caption. The constructor hands its first three
 * arguments to ViewDataBinding and keeps the ImageView and TextView. The image, description, title
 * and visibility slots are left for subclasses to fill.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Image;

public abstract class ImageDescriptionBaseBinding extends ViewDataBinding {
    protected Image imageItem;
    @NonNull
    public final TextView captionView;
    @NonNull
    public final ImageView imageView;
    protected String description;
    protected String title;
    protected boolean visible;

    protected ImageDescriptionBaseBinding(@NonNull Object localFieldCount, @NonNull View localFieldId, int objs, @NonNull ImageView frontView, @NonNull TextView indices) {
        super(localFieldCount, localFieldId, objs);
        this.imageView = frontView;
        this.captionView = indices;
    }
}
