/*
 * Lets a subclass take an image from the picker sheet and upload it through UploadViewModel's
 * background work. A picked tile is kept only if it is an image or camera tile, and the subclass
 * is then notified through onTileReady. A later upload reads that tile's URI and reports back
 * through onUploadFailed or onUploadResult, which stores the returned upload id. Storage
 * permission requests reopen the picker sheet when granted or show a snackbar on any denial, and
 * imageUri survives recreation through the saved state bundle.
 */
package com.calderen.fragment.community

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.work.Data
import androidx.work.WorkInfo
import com.calderen.R
import com.calderen.core.model.ImagePickerTile
import com.calderen.core.util.SystemUtils
import com.calderen.core.util.graphics.GraphicUtils
import com.calderen.fragment.BaseFragment
import com.calderen.feed.picker.ImagePickerListener
import com.calderen.util.DisplayUtils
import com.calderen.viewmodel.UploadViewModel
import com.google.android.material.snackbar.Snackbar

/**
 * Base fragment that lets the user pick an image tile and upload the chosen image.
 */
abstract class ImagePickerFragment : BaseFragment(),
        ImagePickerListener {
    private var imageUri: Uri? = null
    /**
     * Registered during field initialization, because the activity result API requires launchers
     * to be registered before the fragment is created.
     */
    private val permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        val denied = permissions.containsValue(false)
        if (denied) {
            showStoragePermissionDeniedSnackbar()
        } else {
            showImagePickerSheetDelayed()
        }
    }

    protected var selectedTile: ImagePickerTile? = null
    protected val viewModel by viewModels<UploadViewModel>()

    protected var imageUploadId: String? = null

    /**
     * Lazy, because resources need an attached context; 8 dp becomes 8 × display density pixels,
     * for example 24 px at density 3.
     */
    protected val gridPadding: Int by lazy {
        GraphicUtils.dpToPx(8, resources.displayMetrics)
    }

    protected abstract fun onTileReady(requestGalleryViewFocus: Boolean)

    /**
     * Handles a tile picked from the image picker.
     */
    override fun onImagePicked(tile: ImagePickerTile) {
        if (tile.isImageTile || tile.isCameraImageTile) {
            selectedTile = tile
            onTileReady(false)
        } else {
            Toast.makeText(activity, R.string.error_choose_img_general, Toast.LENGTH_SHORT).show()
        }
    }

    // Shows the picker sheet again once storage access has been granted.
    private fun showImagePickerSheetDelayed() {
        Handler(Looper.getMainLooper()).postDelayed({
            DisplayUtils.showImagePickerSheet(this, true)
        }, 400)
    }

    private fun showStoragePermissionDeniedSnackbar() {
        val snackbar = Snackbar.make(
                requireView(),
                R.string.error_storage_access_denied_for_img,
                Snackbar.LENGTH_SHORT)
        snackbar.show()
    }

    protected fun uploadSelectedImage(updateProfilePhoto: Boolean) {
        uploadImage(updateProfilePhoto, true)
    }

    protected fun uploadImage(updateProfilePhoto: Boolean, allowRetry: Boolean) {
        // Requires that a tile has been picked, and returns without uploading when that tile has
        // no URI.
        if (selectedTile!!.imageUri == null) return

        // Observed with the fragment's own lifecycle, so updates stop once the fragment is
        // destroyed.
        viewModel.enqueueUpload(selectedTile!!.imageUri, updateProfilePhoto, allowRetry)
                .observe(this, Observer { uploadJob ->
                    if (uploadJob == null) return@Observer

                    if (!uploadJob.state.isFinished) {
                        onUploadFailed()
                    } else {
                        // FAILED and CANCELLED also count as finished, so they reach
                        // onUploadResult with isSuccessful false.
                        val isSuccessful = uploadJob.state == WorkInfo.State.SUCCEEDED
                        val data = uploadJob.outputData
                        onUploadResult(isSuccessful, data)
                    }
                })
    }

    protected open fun onUploadResult(isSuccessful: Boolean, outputData: Data) {
        if (isSuccessful) {
            // On failure the previous imageUploadId is kept unchanged.
            imageUploadId = outputData.getString("bunz_image_upload_id")
        }
    }

    protected abstract fun onUploadFailed()

    protected fun requestStoragePermissions() {
        // On API 29 and above only read access is requested, while older versions ask for both
        // write and read.
        val permissions = if (SystemUtils.hasSdk29()) {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        hideKeyboard()
        permissionLauncher.launch(permissions)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imageUri?.let { outState.putParcelable("image_uri", it) }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Only imageUri is restored, so selectedTile and imageUploadId start again as null after
        // recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey("image_uri")) {
            imageUri = savedInstanceState.getParcelable("image_uri")
        }
    }
}
