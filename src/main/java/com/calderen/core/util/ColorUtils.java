/*
 * Moves the last two hex digits of a nine-character '#' color to just after the '#', so
 * "#11223344" becomes "#44112233". Other strings are returned unchanged.
 */
package com.calderen.core.util;

public class ColorUtils {
    public static String convertToArgb(final String hexColor) {
        String color = hexColor;
        if (color.charAt(0) == '#' && color.length() == 9) {
            color = color.charAt(0) + color.substring(color.length() - 2) + color.substring(1, color.length() - 2);
        }
        return color;
    }
}
