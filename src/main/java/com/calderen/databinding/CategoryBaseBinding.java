/*
 * Base for a category row binding with no public views; it only holds the category model that a
 * subclass stores and binds.
 */
package com.calderen.databinding;

import android.view.View;

public abstract class CategoryBaseBinding extends androidx.databinding.ViewDataBinding {
    protected CategoryBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    // variables
    protected com.calderen.core.api.main.model.Category mCategory;
}
