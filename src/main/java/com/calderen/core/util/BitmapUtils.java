/*
 * Loads a bitmap from a content Uri off the main thread, shrinks it by powers of two toward a
 * target width, and turns it upright using its EXIF orientation. decodeBitmapInBackground starts a
 * BitmapLoadTask. Its doInBackground reads the bounds, picks a sample size with
 * calculateInSampleSize, decodes, closes the descriptor and applies rotation and mirroring through
 * transformBitmap. onPostExecute then hands either the bitmap or the captured exception to the
 * BitmapLoadCallback. Failures travel inside a BitmapWorkerResult and are not thrown.
 */
package com.calderen.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.calderen.core.util.interfaces.BitmapLoadCallback;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

@SuppressWarnings("ALL")
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /**
     * Doubles the factor until width divided by it is no longer above requiredWidth, and only the
     * width is considered. For example, width 4000 with required 1000 goes 4000 → 2000 → 1000 and
     * returns 4. A width at or below the target returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, float requiredWidth) {
        // Raw width of image
        final float width = options.outWidth;
        int inSampleSize = 1;

        if (width > requiredWidth) {
            while (width / inSampleSize > requiredWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Closes quietly: null does nothing and an IOException is ignored.
     */
    public static void close(Closeable c) {
        if (c == null || !(c instanceof Closeable)) return;
        try {
            c.close();
        } catch (IOException e) {
            // silence
        }
    }

    /**
     * AsyncTask requires execute to run on the main thread, and the callback is then delivered
     * there as well.
     */
    public static void decodeBitmapInBackground(Context context, Uri inputUri, Uri outputUri,
                                                int requiredWidth, BitmapLoadCallback loadCallback) {
        BitmapLoadTask task = new BitmapLoadTask(context, inputUri, outputUri, requiredWidth, loadCallback);
        task.execute();
    }

    /**
     * Returns the rotated or mirrored copy. If the copy matches the input, or if memory runs out
     * (which is logged), it returns the original bitmap.
     */
    public static Bitmap transformBitmap(Bitmap bitmap, Matrix transformMatrix) {
        try {
            Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), transformMatrix, true);
            if (!bitmap.sameAs(converted)) {
                bitmap = converted;
            }
        } catch (OutOfMemoryError error) {
            Log.e(TAG, "transformBitmap: ", error);
        }
        return bitmap;
    }

    public static class BitmapLoadTask extends AsyncTask<Void, Void, BitmapLoadTask.BitmapWorkerResult> {
        private static final String TAG = "BitmapLoadTask";

        /**
         * Holds the context weakly, so a running task does not keep it from being collected.
         */
        private final WeakReference<Context> mContext;
        private final Uri mInputUri;
        private final Uri mOutputUri;
        private final int mRequiredWidth;
        private final BitmapLoadCallback mBitmapLoadCallback;

        public BitmapLoadTask(Context context, Uri inputUri, Uri outputUri, int requiredWidth, BitmapLoadCallback loadCallback) {
            mContext = new WeakReference<Context>(context);
            mInputUri = inputUri;
            mOutputUri = outputUri;
            mRequiredWidth = requiredWidth;
            mBitmapLoadCallback = loadCallback;
        }

        @Override
        protected BitmapWorkerResult doInBackground(Void... params) {
            // A null input is reported through the callback's onFailure instead of being thrown.
            if (mInputUri == null) {
                return new BitmapWorkerResult(new NullPointerException("Input Uri cannot be null"));
            }

            ParcelFileDescriptor parcelFileDescriptor;
            try {
                parcelFileDescriptor = mContext.get().getContentResolver().openFileDescriptor(mInputUri, "r");
            } catch (FileNotFoundException e) {
                return new BitmapWorkerResult(e);
            }

            if (parcelFileDescriptor != null) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                final int exifOrientation = ExifUtils.getExifOrientation(mContext.get(), mInputUri);
                final float exifDegrees = ExifUtils.exifToDegrees(exifOrientation);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first pass reads only the dimensions and allocates no pixels. BitmapFactory
                // sets them to -1 when it cannot read the image.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

                if (options.outWidth == -1 || options.outHeight == -1) {
                    close(parcelFileDescriptor);
                    return new BitmapWorkerResult(new IllegalArgumentException("Bounds for bitmap could not be retrieved from the Uri: [" + mInputUri + "]"));
                }

                // For 90 or 270 degrees the sample size must be based on the size after rotation.
                // For example, a stored 4000x3000 image is sized as 3000 wide.
                if (exifDegrees == 90 || exifDegrees == 270) {
                    // Swap width and height
                    int temp = options.outWidth;
                    options.outWidth = options.outHeight;
                    options.outHeight = temp;
                }

                // Either side over the target triggers sampling, but calculateInSampleSize looks
                // only at the width. For example, 800x3000 with a target of 1000 still gets 1.
                if (options.outWidth > mRequiredWidth || options.outHeight > mRequiredWidth) {
                    options.inSampleSize = calculateInSampleSize(options, mRequiredWidth);
                }

                options.inJustDecodeBounds = false;

                Bitmap decodeSampledBitmap = null;
                boolean successful = false;
                // Each OutOfMemoryError doubles inSampleSize before retrying, for example 4 → 8,
                // trading resolution for memory.
                while (!successful) {
                    try {
                        decodeSampledBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                        successful = true;
                    } catch (OutOfMemoryError error) {
                        Log.e(TAG, "doInBackground: BitmapFactory.decodeFileDescriptor: ", error);
                        options.inSampleSize *= 2;
                    }
                }

                // A decode can return null without throwing. That case is reported as an
                // IllegalArgumentException.
                if (decodeSampledBitmap == null) {
                    close(parcelFileDescriptor);
                    return new BitmapWorkerResult(new IllegalArgumentException("Bitmap could not be decoded from the Uri: [" + mInputUri + "]"));
                }

                // The pixels are already in memory, so the descriptor is closed before the
                // transform.
                close(parcelFileDescriptor);

                // The rotation is applied first. Any translation value other than 1 is then
                // applied as a horizontal scale factor.
                final int exifTranslation = ExifUtils.exifToTranslation(exifOrientation);
                Matrix matrix = new Matrix();
                if (exifDegrees != 0) {
                    // Rotate
                    matrix.preRotate(exifDegrees);
                }

                if (exifTranslation != 1) {
                    // Reverse horizontal
                    matrix.postScale(exifTranslation, 1);
                }

                // An identity matrix means no EXIF change was needed, so the extra bitmap copy is
                // skipped.
                if (!matrix.isIdentity()) {
                    return new BitmapWorkerResult(transformBitmap(decodeSampledBitmap, matrix));
                }

                return new BitmapWorkerResult(decodeSampledBitmap);

            } else {
                return new BitmapWorkerResult(new NullPointerException("ParcelFileDescriptor was null for given Uri: [" + mInputUri + "]"));
            }
        }

        /**
         * Runs on the main thread. The output path is null when no output Uri was given.
         */
        @Override
        protected void onPostExecute(BitmapWorkerResult bitmapWorkerResult) {
            if (bitmapWorkerResult.mBitmapWorkerException == null) {
                mBitmapLoadCallback.onBitmapLoaded(bitmapWorkerResult.mBitmapResult,
                        mInputUri.getPath(),
                        mOutputUri == null ? null : mOutputUri.getPath());
            } else {
                mBitmapLoadCallback.onFailure(bitmapWorkerResult.mBitmapWorkerException);
            }
        }

        /**
         * Each constructor sets exactly one field. onPostExecute treats a null exception as
         * success.
         */
        public static class BitmapWorkerResult {
            Bitmap mBitmapResult;
            Exception mBitmapWorkerException;

            public BitmapWorkerResult(Bitmap bitmapResult) {
                mBitmapResult = bitmapResult;
            }

            public BitmapWorkerResult(Exception bitmapWorkerException) {
                mBitmapWorkerException = bitmapWorkerException;
            }
        }
    }
}
