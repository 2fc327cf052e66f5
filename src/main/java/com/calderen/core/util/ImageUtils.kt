package com.calderen.core.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.BitmapFactory
import android.graphics.BitmapFactory.Options
import android.graphics.Matrix
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Helper class to manipulate Images
 */
object ImageUtils {
    /**
     * Compress the given image.
     *
     * @param context         the [android.content.Context] used to get InputStream
     * @param uri             the [android.net.Uri] of image
     * @param maxWidth        the max width (scaled based on this width) of the compressed image
     * @param compressFormat  the compression [android.graphics.Bitmap.CompressFormat]
     * @param quality         the quality of compressed image, 0 - 100
     * @param destinationPath the path of compressed image
     * @return the compressed image File instance, or null if the image could not be decoded
     */
    @JvmStatic
    @Throws(IOException::class)
    fun compressImage(
        context: Context, uri: Uri,
        maxWidth: Float, compressFormat: CompressFormat,
        quality: Int, destinationPath: String
    ): File? {
        // Create the parent path
        val parent = File(destinationPath).parentFile
        // Creates any missing parent folders so the FileOutputStream below can open the
        // destination.
        if (!parent.exists()) {
            parent.mkdirs()
        }
        var fileOutputStream: FileOutputStream? = null
        try {
            // The destination is opened before decoding, so the file exists even when decoding
            // fails and null is returned.
            fileOutputStream = FileOutputStream(destinationPath)
            // Get the scaled bitmap
            this.decodeSampledBitmapFromUri(
                    context,
                    uri,
                    maxWidth
            )?.also {
                // Write the compressed bitmap at the destination specified by filename.
                it.compress(compressFormat, quality, fileOutputStream)
            } ?: return null

        } finally {
            // Flush and close run on success, on the null return, and when an exception is thrown.
            fileOutputStream?.flush()
            fileOutputStream?.close()
        }
        return File(destinationPath)
    }

    /**
     * Gets a scaled version of the bitmap at the specified uri
     *
     * @param context the [android.content.Context] used to get Exif data and InputStream
     * @param uri     the [android.net.Uri] of image
     * @param maxWidth    the max width (scaled based on this width) of the compressed image
     * @return a resized image as a [android.graphics.Bitmap]
     */
    @JvmStatic
    @Throws(IOException::class)
    fun decodeSampledBitmapFromUri(
        context: Context,
        uri: Uri,
        maxWidth: Float
    ): Bitmap? {
        var input: InputStream? = context.contentResolver.openInputStream(uri)
        val options: Options = Options()
        options.inJustDecodeBounds = true
        // This pass only fills outWidth and outHeight, and it consumes the stream, so the real
        // decode reopens the uri.
        BitmapFactory.decodeStream(input, null, options)
        input?.close()

        // Gets the orientation using exif interface
        val exifOrientation = ExifUtils.getExifOrientation(context, uri)
        // Maps the orientation to the angle of rotation
        val angleOfRotation = ExifUtils.exifToDegrees(exifOrientation)
        // Adjust the option if angle of rotation is 90 or 270
        if (angleOfRotation == 90f || angleOfRotation == 270f) {
            // Swap the sides so that maxWidth limits the width as displayed after rotation.
            val swapHeight = options.outHeight
            options.outHeight = options.outWidth
            options.outWidth = swapHeight
        }
        // Images no wider than maxWidth keep the default inSampleSize and decode at full size.
        if (options.outWidth > maxWidth) {
            options.inSampleSize = BitmapUtils.calculateInSampleSize(options, maxWidth)
        }
        options.inJustDecodeBounds = false
        var bitmap: Bitmap? = null
        var decodeSuccess = false
        // Each attempt reopens the stream because a failed decode has consumed it. The loop ends
        // only after a decode that does not run out of memory.
        do {
            try {
                input = context.contentResolver.openInputStream(uri)
                bitmap = BitmapFactory.decodeStream(input, null, options)
                decodeSuccess = true
            } catch (error: OutOfMemoryError) {
                // if the decode is out of memory (might occur for huge images)
                // scale the image by a factor of 2.
                options.inSampleSize = maxOf(options.inSampleSize, 1) * 2
            } finally {
                input?.close()
            }
        } while (!decodeSuccess)
        // decodeStream returns null when the data cannot be decoded as an image.
        if (bitmap == null) {
            return null
        }
        // Maps the orientation to the translation of rotation
        val translation = ExifUtils.exifToTranslation(exifOrientation)
        // Rotate and/or flip the image for the bitmap
        val matrix: Matrix = Matrix()
        if (angleOfRotation != 0f) {
            matrix.postRotate(angleOfRotation)
        }
        // A value other than 1 scales x by that value, so -1 mirrors the image horizontally.
        if (translation != 1) {
            matrix.postScale(translation.toFloat(), 1f)
        }
        // An identity matrix means the decoded bitmap is returned without a transformed copy.
        return if (!matrix.isIdentity) {
            BitmapUtils.transformBitmap(bitmap!!, matrix)
        } else bitmap
    }
}
