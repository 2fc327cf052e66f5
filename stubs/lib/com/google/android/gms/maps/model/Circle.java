// Stand-in for Google Maps (com.google.android.gms:play-services-maps), not the library: no tiles are drawn;
// the map view delivers its map-ready callback and the map keeps its camera (Web-Mercator projection over the
// view's size), style, circles and listeners.
package com.google.android.gms.maps.model;

public final class Circle {
    private final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }

    public LatLng getCenter() {
        return options.getCenter();
    }

    public double getRadius() {
        return options.getRadius();
    }
}
