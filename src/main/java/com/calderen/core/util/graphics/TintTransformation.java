/*
 * A Glide bitmap transformation that draws the source onto a pooled ARGB_8888 bitmap of the
 * source's own size, ignoring outWidth and outHeight, then fills it with black at the stored
 * alpha. The alpha goes into equals, hashCode and the disk cache key alike, so Glide reuses cached
 * results only between instances with the same alpha.
 */
package com.calderen.core.util.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Darkens an image with black at the given alpha (0-255), so text on it stays readable.
 */
public class TintTransformation extends BitmapTransformation {
    private static final String ID = "com.calderen.core.util.graphics.TintTransformation";
    private static final int DEFAULT_ALPHA = 100;

    private final int alpha;

    public TintTransformation() {
        this(DEFAULT_ALPHA);
    }

    public TintTransformation(int alpha) {
        this.alpha = alpha;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(toTransform, 0, 0, null);
        // drawColor blends over the copied image, so alpha 100 darkens each pixel by about
        // 100/255, roughly 39%.
        canvas.drawColor(Color.argb(alpha, 0, 0, 0));
        // Detaches the result so the canvas keeps no reference to the bitmap handed back to Glide.
        canvas.setBitmap(null);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TintTransformation && ((TintTransformation) o).alpha == alpha;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + alpha;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + alpha).getBytes(CHARSET));
    }
}
