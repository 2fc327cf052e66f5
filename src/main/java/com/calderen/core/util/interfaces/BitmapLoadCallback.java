package com.calderen.core.util.interfaces;

import android.graphics.Bitmap;

/**
 * Receives a bitmap decoded in the background with its input and output paths, or the failure.
 */
public interface BitmapLoadCallback {
    void onBitmapLoaded(Bitmap bitmap, String imageInputPath, String imageOutputPath);

    void onFailure(Exception error);
}
