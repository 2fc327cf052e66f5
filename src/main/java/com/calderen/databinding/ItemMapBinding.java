/*
 * Abstract data binding for an item map layout that keeps only the title text view, as
 * locationView, and an Item. The hide-map button and map view passed to the constructor are not
 * stored.
 */
package com.calderen.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calderen.core.api.main.model.Item;

public abstract class ItemMapBinding extends ViewDataBinding {
    public final TextView locationView;
    protected Item mItem;
    protected ItemMapBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button hideMapView
        , com.google.android.gms.maps.MapView mapView
        , TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.locationView = titleView;
    }
}
