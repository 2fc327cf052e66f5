package com.calderen.core.util;

import android.content.Context;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public class ExifUtils {

    private static final String TAG = "ExifUtils";

    /**
     * Get the exif orientation from a local photo
     *
     * @param context application's context
     * @param photoUri photo's local uri
     * @return the orientation of the photo (0 if local image not found)
     */
    public static int getExifOrientation(Context context, Uri photoUri) {
        // Stays 0 when reading throws IOException, and 0 is also returned when no stream opens.
        // exifToDegrees maps 0 to 0 degrees.
        int orientation = 0;
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(photoUri);
            if (inputStream == null)
                return 0;
            orientation = (new ExifInterface(inputStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
            inputStream.close();
        } catch (IOException e) {
            LogUtils.e(TAG, "getExifOrientation: " + photoUri.toString(), e);
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return orientation;
    }

    /**
     * Convert the exif orientation to degrees
     *
     * @param exifOrientation orientation from the photo
     * @return the orientation in degrees
     */
    public static float exifToDegrees(int exifOrientation) {
        // Mirrored values share the rotation of their pair, so 5 gives 90 like 6.
        // exifToTranslation reports the mirroring. Values outside 1 to 8 give 0.
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                return 0;
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 270;
        }
        return 0;
    }

    /**
     * Convert the exif orientation to translation value
     *
     * @param exifOrientation orientation from the photo
     * @return the translation of the photo
     */
    public static int exifToTranslation(int exifOrientation) {
        // mirrored orientations: flip horizontal, transpose, flip vertical, transverse
        if (exifOrientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL ||
                exifOrientation == ExifInterface.ORIENTATION_TRANSPOSE ||
                exifOrientation == ExifInterface.ORIENTATION_FLIP_VERTICAL ||
                exifOrientation == ExifInterface.ORIENTATION_TRANSVERSE)
            return -1;
        else
            return 1;
    }

}
