/*
 * Background job that reads an image uri from its input, compresses it into a JPEG under the app's
 * private bunz_images directory, and returns the new file's uri. The resize settings go to
 * CompressorKt's builder. A null result or an IOException ends the job as a failure.
 */
package com.calderen.core.workers

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.calderen.core.util.CompressorKt
import com.calderen.core.util.LogUtils
import java.io.File
import java.io.IOException
import java.util.UUID

class BitmapResizeWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    companion object {
        private val TAG = SaveImageToFileWorker::class.java.simpleName
    }

    override fun doWork(): Result {
        // Ensure we have an input uri
        val uriString = inputData.getString("bunz_image_uri")
        // A missing or empty uri throws instead of returning a failure result.
        if (TextUtils.isEmpty(uriString)) {
            throw IllegalArgumentException("$TAG: Invalid input uri")
        }
        val uri = Uri.parse(uriString)
        // Falls back to 1080 when the caller sets no maximum width.
        val maxSize = inputData.getFloat("bunz_image_max_width", 1080f)

        // Create the output directory for the resized image
        val appContext = applicationContext
        val filesDir = appContext.filesDir
        val outputDir = File(filesDir, "bunz_images")
        if (!outputDir.exists()) {
            outputDir.mkdirs()
        }

        return try {
            val outputFile =
                CompressorKt.create(applicationContext) {
                    quality { 70 }

                    maxWidth { maxSize }

                    // A random UUID in the name keeps runs from overwriting each other's output.
                    fileName { String.format("bunz-output-%s.jpg", UUID.randomUUID().toString()) }

                    destinationDirectoryPath { outputDir.absolutePath }
                }.compressToFile(uri) ?: return Result.failure()

            // Add the output file uri to the output data
            val outputData = workDataOf(
                "bunz_image_uri" to Uri.fromFile(outputFile)
                    .toString()
            )

            // The output reuses the input key, so a chained worker can read the resized uri the
            // same way.
            Result.success(outputData)
        } catch (e: IOException) {
            LogUtils.e(TAG, "Failed to decode input stream", e)
            Result.failure()
        }
    }
}
