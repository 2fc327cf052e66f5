// Stand-in for Google Maps (com.google.android.gms:play-services-maps), not the library: no tiles are drawn;
// the map view delivers its map-ready callback and the map keeps its camera (Web-Mercator projection over the
// view's size), style, circles and listeners.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
