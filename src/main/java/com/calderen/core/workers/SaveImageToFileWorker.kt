/*
 * Saves an image from a content URI into the device's shared image collection. doWork opens and
 * decodes the URI into a Bitmap and hands it to insertImage, which names the entry with the
 * current local timestamp. On the SDK 29 path, insertImage creates a pending MediaStore row,
 * writes the bitmap as JPEG at quality 80 and then clears the pending flag. Otherwise it uses the
 * legacy MediaStore.Images.Media.insertImage. A null or empty resulting URI, or any exception,
 * makes the work fail.
 */
package com.calderen.core.workers

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.Size
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.calderen.core.util.LogUtils
import com.calderen.core.util.SystemUtils
import java.io.OutputStream
import kotlin.io.use
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class SaveImageToFileWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    companion object {
        private val TAG = SaveImageToFileWorker::class.java.simpleName
        /**
         * Produces 15-character names: eight date digits, an underscore and six time digits.
         */
        private val DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss")
    }

    /**
     * Returns the new entry's URI as a string, or null when the provider refused the insert. Write
     * errors on the SDK 29 path are thrown to the caller after the partial row is removed.
     */
    private fun insertImage(bm: Bitmap): String? {
        var insertedUrl: String? = null

        val context = applicationContext
        val resolver: ContentResolver = context.contentResolver

        // Chooses the pending-row path when SystemUtils.hasSdk29() is true, and otherwise uses the
        // legacy insert call.
        if(SystemUtils.hasSdk29()) {
            val imageUri: Uri?
            val contentValues = ContentValues()
            val filename = DATE_TIME_FORMATTER.format(LocalDateTime.now())
            val now = System.currentTimeMillis()
            contentValues.apply {
                put(MediaStore.Images.Media.TITLE, filename)
                put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                put(MediaStore.Images.Media.DATE_TAKEN, now)
                put(MediaStore.Images.Media.DATE_ADDED, now)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.MediaColumns.WIDTH, bm.width)
                put(MediaStore.MediaColumns.HEIGHT, bm.height)
                // Marking the row pending keeps other apps from seeing it until the bytes are
                // written and the flag is set back to 0 below.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
            imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            if(imageUri != null) {
                try {
                    // A null output stream yields written = false, so the check throws just as a
                    // failed compress would.
                    val oStream: OutputStream? =
                        resolver.openOutputStream(imageUri); val written = oStream?.use {
                        // Write the data in bitmap
                        bm.compress(Bitmap.CompressFormat.JPEG, 80, it)
                    } ?: false
                    check(written) { "Unable to write image data" }
                    resolver.loadThumbnail(imageUri, Size(100, 100), null)
                    contentValues.clear()
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                    resolver.update(imageUri, contentValues, null, null)
                } catch (e: Exception) {
                    // Removes the half-written row so no empty entry stays in the collection. The
                    // exception is then rethrown to doWork, which turns it into a failure.
                    resolver.delete(imageUri, null, null)
                    throw e
                }
            }
            // A null insert result skips the write entirely and makes this method return null.
            insertedUrl = imageUri?.toString()
        } else {
            val filename = DATE_TIME_FORMATTER.format(LocalDateTime.now())
            // The legacy call returns the inserted URL string, or null if the insert failed.
            insertedUrl = MediaStore.Images.Media.insertImage(resolver, bm, filename, "bunz_image")
        }
        return insertedUrl
    }

    override fun doWork(): Result {
        val uriStr = inputData.getString("bunz_image_uri")

        // to sanity check the input
        if(uriStr.isNullOrEmpty()) {
            return Result.failure()
        }

        val context = applicationContext
        val resolver = context.contentResolver

        try {
            val stream = resolver.openInputStream(Uri.parse(uriStr))
            // use closes the input stream once decoding finishes.
            val bmp = stream.use { BitmapFactory.decodeStream(it) }

            val insertedUrl = insertImage(bmp)

            // Treats a null or empty URI from insertImage as a failed save.
            if(insertedUrl.isNullOrEmpty()) {
                LogUtils.e(TAG, "Writing to MediaStore failed")
                return Result.failure()
            }

        } catch (e: Exception) {
            LogUtils.e(TAG, "Unable to save image to Gallery", e)
            return Result.failure()
        }
        return Result.success()
    }
}
