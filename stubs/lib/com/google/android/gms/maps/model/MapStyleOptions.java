// Stand-in for Google Maps (com.google.android.gms:play-services-maps), not the library: no tiles are drawn;
// the map view delivers its map-ready callback and the map keeps its camera (Web-Mercator projection over the
// view's size), style, circles and listeners.
package com.google.android.gms.maps.model;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class MapStyleOptions {
    private final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    /** Reads the style JSON from a raw resource; a missing resource throws Resources.NotFoundException. */
    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new MapStyleOptions(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to read resource " + resourceId, e);
        }
    }

    String getJson() {
        return json;
    }

    /** Whether the style is a JSON array of style rules, as the maps renderer expects. */
    public boolean isValid() {
        try {
            new org.json.JSONArray(json);
            return true;
        } catch (org.json.JSONException e) {
            return false;
        }
    }
}
