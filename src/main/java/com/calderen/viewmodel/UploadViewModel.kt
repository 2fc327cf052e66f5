/*
 * Builds and starts a WorkManager chain that optionally resizes an image, uploads it once a
 * network is available, and optionally saves it to a file. The chain runs under one unique name
 * with the REPLACE policy, so starting an upload supersedes any pending one and cancelUpload stops
 * it. The last uri and save choice are kept so retryUpload can start the chain again.
 */
package com.calderen.viewmodel

import android.app.Application
import android.content.SharedPreferences
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.preference.PreferenceManager
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkContinuation
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.calderen.R
import com.calderen.core.workers.BitmapResizeWorker
import com.calderen.core.workers.CleanupImagesWorker
import com.calderen.core.workers.ImageUploadWorker
import com.calderen.core.workers.SaveImageToFileWorker

class UploadViewModel(application: Application) : AndroidViewModel(application) {

    private val workManager: WorkManager
    private val preferences: SharedPreferences
    private var imageUri : Uri? = null
    private var savePhoto = false


    init {
        workManager = WorkManager.getInstance(application)
        preferences = PreferenceManager.getDefaultSharedPreferences(application.applicationContext)
    }

    /**
     * Input for the first worker of the chain: the image uri as text and a maximum width of 1080.
     */
    private fun buildWorkData(): Data {
        val builder = Data.Builder()
        builder.putString("bunz_image_uri", imageUri.toString())
        builder.putFloat("bunz_image_max_width", 1080F)
        return builder.build()
    }

    fun cancelUpload() {
        workManager.cancelUniqueWork("image_upload_work")
    }

    fun retryUpload() {
        // Reuses the stored uri and save choice but never resizes on retry.
        enqueueUpload(imageUri, savePhoto, false)
    }

    fun enqueueUpload(uri: Uri?, savePhoto: Boolean, resizeImage: Boolean): LiveData<WorkInfo> {
        imageUri = uri
        // Cleanup is enqueued on its own, outside the unique chain, so no order relative to the
        // upload is set.
        workManager.enqueue(OneTimeWorkRequest.Builder(CleanupImagesWorker::class.java).build())

        var result: WorkContinuation? = null
        if (resizeImage) {
            val resizeImagesBuilder = OneTimeWorkRequest.Builder(BitmapResizeWorker::class.java)
            resizeImagesBuilder.setInputData(buildWorkData())
            result = workManager.beginUniqueWork("image_upload_work", ExistingWorkPolicy.REPLACE, resizeImagesBuilder.build())
        }

        val imageUploadBuilder = OneTimeWorkRequest.Builder(ImageUploadWorker::class.java)
            .addTag("image_upload")

        val constraintBuilder = Constraints.Builder()
        constraintBuilder.setRequiredNetworkType(NetworkType.CONNECTED)

        imageUploadBuilder.setConstraints(constraintBuilder.build())

        // The upload gets the uri directly only when it is first in the chain; after a resize it
        // receives the resize worker's output as input.
        if (result == null)
            imageUploadBuilder.setInputData(buildWorkData())

        val upload = imageUploadBuilder.build()

        result = if (result == null)
            workManager.beginUniqueWork("image_upload_work", ExistingWorkPolicy.REPLACE, upload)
        else
            result.then(upload)
        this.savePhoto = savePhoto

        // Saving needs both the caller's flag and the user preference, which counts as on when
        // never set.
        if (savePhoto &&
            preferences.getBoolean(
                getApplication<Application>().applicationContext.getString(R.string.pref_key_save_photo),
                true
            )
        ) {
            result = result.then(OneTimeWorkRequest.Builder(SaveImageToFileWorker::class.java).build())
        }
        result.enqueue()

        // Tracks the upload request alone, not the resize or save steps.
        return workManager.getWorkInfoByIdLiveData(upload.id)
    }
}
