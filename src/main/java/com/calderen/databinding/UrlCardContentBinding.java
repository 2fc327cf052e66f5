/*
 * Abstract binding for a link preview card: an image view, two text views, and title, description
 * and image variables that subclasses set through the abstract setters.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Image;

public abstract class UrlCardContentBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final TextView titleText;
    public final TextView descriptionText;
    // variables
    protected String mTitle;
    protected String mDescription;
    protected Image mImage;

    protected UrlCardContentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView imageView
            , TextView titleText
            , TextView descriptionText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }

    // setters
    public abstract void setTitle(String title);

    /**
     * TopicCardBinding calls these setters with its Content's title, description and image, or
     * with null when content is null, then runs this binding's pending work in the same pass.
     */
    public abstract void setDescription(String description);

    public abstract void setImage(Image image);
}
