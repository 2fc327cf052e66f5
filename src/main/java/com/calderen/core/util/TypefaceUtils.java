/*
 * Loads font resources as Typefaces and caches each by resource id in a static table shared across
 * calls.
 */
package com.calderen.core.util;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import java.util.Hashtable;

/**
 * A utility class to load typefaces.
 *
 */

public class TypefaceUtils {

    private static final Hashtable<Integer, Typeface> cache = new Hashtable<>();

    public static Typeface getTypeface(Context context, int rawResourceId) {
        if (context == null) {
            return null;
        }
        // Holding the lock makes the check, load and insert one step, so each id is loaded once.
        synchronized (cache) {
            if (!cache.containsKey(rawResourceId)) {
                try {
                    Typeface t = Typeface.create(ResourcesCompat.getFont(context, rawResourceId), Typeface.NORMAL);
                    cache.put(rawResourceId, t);
                } catch (Exception e) {
                    // A failed load caches nothing, so a later call tries again.
                    return null;
                }
            }
            return cache.get(rawResourceId);
        }
    }

}
