/*
 * Abstract binding holding a title and a description TextView as public fields, plus protected
 * image, title and description variables for a subclass to bind; the constructor forwards
 * component, root and field count to ViewDataBinding.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Image;

public abstract class ImageTextBinding extends ViewDataBinding {
    public final TextView titleView;
    public final TextView descriptionView;
    // variables
    protected Image mImage;
    protected String mTitle;
    protected String mDescription;

    protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView titleView
            , TextView descriptionView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.descriptionView = descriptionView;
    }
}
