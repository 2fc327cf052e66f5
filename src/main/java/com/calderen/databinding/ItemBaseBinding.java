/*
 * Base class for bindings that show an item with a title and subtitle. A concrete binding such as
 * PostFollowBinding implements setItem, which stores the item in the protected field and schedules
 * a rebind.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Item;

public abstract class ItemBaseBinding extends ViewDataBinding {

    protected Item item;

    public final TextView txtTitle;
    public final TextView txtSubtitle;


    protected ItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView txtTitle
        , TextView txtSubtitle
        , TextView txtShared
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.txtTitle = txtTitle;
        this.txtSubtitle = txtSubtitle;
    }
    public abstract void setItem(Item item);
    /**
     * Returns null until a subclass's setItem has stored an item.
     */
    public Item getItem() { return item; }
}
