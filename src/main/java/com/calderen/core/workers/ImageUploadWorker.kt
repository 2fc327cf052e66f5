/*
 * Uploads an image given by a content URI string in the input data. The worker first copies the
 * URI's bytes into a private file named after the work id under filesDir/bunz_images. It then
 * sends that file as image/jpeg along with its byte length and a filename taken from the URI's
 * last path segment. On success it outputs the original URI and the server's image id, and every
 * other outcome returns failure.
 */
package com.calderen.core.workers

import android.content.Context
import android.net.Uri
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.calderen.core.api.BunzApi
import com.calderen.core.util.LogUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.io.copyTo
import kotlin.io.use
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody

class ImageUploadWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    companion object {
        private val TAG = ImageUploadWorker::class.java.simpleName
    }

    override fun doWork(): Result {

        val uriStr = inputData.getString("bunz_image_uri")

        // to sanity check the input
        if(uriStr.isNullOrEmpty()) {
            // A missing or empty URI throws from doWork instead of returning a failure result.
            throw IllegalArgumentException("$TAG: Invalid input uri")
        }

        // we need to create a  temp file
        var inputStream: InputStream? = null
        val fileToCreate: File
        val os: FileOutputStream
        try {
            val context = applicationContext
            val appContentResolver = context.contentResolver
            // If the resolver returns a null stream, the copy below writes nothing and leaves an
            // empty file to upload.
            inputStream = appContentResolver.openInputStream(Uri.parse(uriStr))
            // we directly write the file to the file system
            val directory = File(context.filesDir, "bunz_images")
            if (!directory.exists()) {
                directory.mkdirs()
            }
            // Each run writes to its own path, named by the work id.
            fileToCreate = File(
                directory,
                "temp_$id.jpg"
            )
            os = FileOutputStream(fileToCreate)
        } catch (e: Exception) {
            LogUtils.e(TAG, "FAiled to open file", e)
            // Only the input can be open at this point, so it is closed here. The output stream is
            // opened last in the block.
            try { inputStream?.close() } catch (_: IOException) { }
            return Result.failure()
        }

        try {
            // The nested use blocks close both streams even when the copy throws.
            inputStream.use { input ->
                os.use { output ->
                    input?.copyTo(output)
                }
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "FAiled to open file", e)
            return Result.failure()
        }

        try {
            val client = BunzApi.getBunzCommunityClient()
            // uri start with content://bunz_images/bunzs/filename.jpg
            val slashIndex = uriStr.lastIndexOf("/")
            val length = uriStr.length
            val filename = uriStr.substring(slashIndex + 1, length)
            val call = client.uploadImage(fileToCreate.asRequestBody("image/jpeg".toMediaTypeOrNull()), filename, fileToCreate.length())

            val response = call.execute()
            // A non-2xx response, a missing body or a body reporting no success falls through to
            // the failure result below.
            if(response.isSuccessful) {
                val result = response.body()
                if(result != null && result.isSuccess) {
                    return Result.success(workDataOf("bunz_image_uri" to uriStr.toString(),
                        "bunz_image_upload_id" to result.image.id))
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return Result.failure()
    }
}
