/*
 * Base binding for an icon-and-label layout: it holds the text to show and the label view, which a
 * subclass such as IconTextBinding writes that text into during its binding pass.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractIconTextBinding extends ViewDataBinding {

    protected String text;
    public final TextView label;

    protected AbstractIconTextBinding(Object bindingComponent, View root, int localFieldCount,
                                      ImageView icon, TextView label) {
        super(bindingComponent, root, localFieldCount);
        this.label = label;
    }
}
