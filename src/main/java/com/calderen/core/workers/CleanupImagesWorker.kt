/*
 * Background job that deletes JPEG files from two app directories: the private bunz_images folder
 * and a Bunz folder under the external pictures directory. Each folder is skipped if it is
 * missing. Any exception stops the sweep and reports failure.
 */
package com.calderen.core.workers

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.calderen.core.util.LogUtils
import java.io.File

class CleanupImagesWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    companion object {
        private val TAG = CleanupImagesWorker::class.java.simpleName
    }

    override fun doWork(): Result {
        val appContext = applicationContext

        return try {
            var outputDir = File(appContext.filesDir, "bunz_images")
            if (outputDir.exists()) {
                // listFiles returns null when the path is not a readable directory, so both null
                // and empty arrays skip the loop.
                val entries = outputDir.listFiles()

                // Delete all .jpg files
                if (entries != null && !entries.isEmpty()) {
                    for (entry in entries) {
                        val name = entry.name
                        if (!TextUtils.isEmpty(name)) {
                            // Matching is case-sensitive and covers only direct entries;
                            // subdirectories are not searched.
                            if (name.endsWith(".jpg")) {
                                val deleted = entry.delete()
                                // A failed delete is only logged and does not stop the loop or
                                // change the result.
                                LogUtils.i(TAG, String.format("Deleted %s - %s", name, deleted))
                            }
                        }
                    }
                }
            }

            // The same sweep is repeated for app-specific external storage.
            outputDir = File(
                appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "Bunz"
            )
            if (outputDir.exists()) {
                val entries = outputDir.listFiles()

                // Delete all .jpg files
                if (entries != null && !entries.isEmpty()) {
                    for (entry in entries) {
                        val name = entry.name
                        if (!TextUtils.isEmpty(name)) {
                            if (name.endsWith(".jpg")) {
                                val deleted = entry.delete()
                                LogUtils.i(
                                    TAG,
                                    String.format("Deleted %s - %s", name, deleted)
                                )
                            }
                        }
                    }
                }
            }

            Result.success()
        } catch (e: Exception) {
            LogUtils.e(CleanupImagesWorker.TAG, "Error cleaning up", e)
            Result.failure()
        }
    }
}
