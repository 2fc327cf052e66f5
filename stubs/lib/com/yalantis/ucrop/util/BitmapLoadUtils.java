// Stand-in for uCrop (com.github.yalantis:ucrop), not the library: its activity has no crop UI; it crops the
// source image to the default aspect ratio (centred), scales it within the max result size and writes it at the
// destination, then returns the output uri as the real activity does.
package com.yalantis.ucrop.util;

import java.io.Closeable;
import java.io.IOException;

public class BitmapLoadUtils {
    public static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
