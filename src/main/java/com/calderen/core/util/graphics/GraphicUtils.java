package com.calderen.core.util.graphics;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Unit conversions and colour helpers for drawing.
 */
public final class GraphicUtils {
    private GraphicUtils() {
    }

    public static int dpToPx(int dp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    public static int spToPx(int sp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics));
    }

    /**
     * Moves each channel the given fraction of the way to white; the alpha stays.
     */
    public static int lightColor(int color, float factor) {
        int red = (int) (Color.red(color) + (255 - Color.red(color)) * factor);
        int green = (int) (Color.green(color) + (255 - Color.green(color)) * factor);
        int blue = (int) (Color.blue(color) + (255 - Color.blue(color)) * factor);
        return Color.argb(Color.alpha(color), red, green, blue);
    }
}
