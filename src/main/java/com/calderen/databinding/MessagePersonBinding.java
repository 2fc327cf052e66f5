/*
 * Abstract data binding base that exposes no views and holds a nullable Message and a nullable
 * Person for a subclass to bind.
 */
package com.calderen.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class MessagePersonBinding extends ViewDataBinding {
    protected MessagePersonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @Nullable protected com.calderen.core.api.main.model.Message message;
    @Nullable protected com.calderen.core.api.main.model.Person person;
}
