/*
 * Lets the user pick a header image for a community being created, shows it in the image view,
 * uploads it through the inherited picker logic and stores the resulting upload id in the
 * activity-scoped CreateCommunityViewModel. When onTileReady runs, the chosen tile is displayed
 * and its upload starts. onUploadResult then hides the loading view and either shows the error
 * view or records imageUploadId. The remove button undoes all of this, and retry reruns the
 * upload. selectedTile, imageUploadId and viewModel are inherited state that this fragment reads
 * and clears.
 */
package com.calderen.fragment.community2

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.activityViewModels
import androidx.work.Data
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.calderen.BunzApplication
import com.calderen.R
import com.calderen.ResourceIds
import com.calderen.community.viewmodel.CreateCommunityViewModel
import com.calderen.core.analytics.events.community.CommunityCreateSetInfoEvent
import com.calderen.fragment.community.ImagePickerFragment
import com.calderen.util.graphics.GlideApp

class CommunityBannerFragment : ImagePickerFragment() {
    /**
     * Puts the image view back into its empty camera-icon state. It hides the remove button and
     * the error view, then restores the grey tint and the centered scale type that onTileReady
     * removed.
     */
    private fun resetImage() {
        requireView().findViewById<ImageView>(R.id.btnRemoveImage)
            .visibility = ImageView.GONE
        requireView().findViewById<View>(R.id.errorView)
            .visibility = View.GONE

        // Clears any pending Glide load first, so a load that finishes late cannot replace the
        // camera icon set below.
        Glide.with(this).clear(
            requireView().findViewById<ImageView>(
                R.id.imgCommunity)
        )

        requireView().findViewById<ImageView>(R.id.imgCommunity).let {
            ImageViewCompat.setImageTintList(
                it,
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.grey
                    )
                )
            )
            it.setImageResource(R.drawable.ic_camera_outline)
            it.scaleType = ImageView.ScaleType.CENTER
        }
    }

    /**
     * Scoped to the hosting activity, so other fragments of that activity read the same image id.
     */
    private val communityViewModel: CreateCommunityViewModel by activityViewModels()

    /**
     * Relies on selectedTile being set before this call, otherwise the !! below throws. The tint
     * is cleared so the photo is not drawn grey, and CENTER_CROP fills the view. The imageTile
     * flag is passed unchanged to uploadSelectedImage.
     */
    override fun onTileReady(imageTile: Boolean) {
        requireView().findViewById<ImageView>(R.id.btnRemoveImage)
            .visibility = ImageView.VISIBLE

        requireView().findViewById<ImageView>(R.id.imgCommunity).let {
            it.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageViewCompat.setImageTintList(it, null)
            GlideApp.with(this)
                .load(selectedTile!!.imageUri)
                .roundImage(gridPadding)
                .apply(
                    RequestOptions()
                        .placeholder(R.color.grey_light)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(it)
        }

        uploadSelectedImage(imageTile)
    }

    /**
     * Calls super first, then always hides the loading view. The view model gets imageUploadId
     * only on success, and the analytics event is tracked only on success.
     */
    override fun onUploadResult(success: Boolean, outputData: Data) {
        super.onUploadResult(success, outputData)

        requireView().findViewById<FrameLayout>(R.id.loadingView).also {
            it.visibility = View.GONE
        }

        if (!success) {
            requireView().findViewById<View>(R.id.errorView).also {
                it.visibility = View.VISIBLE
            }
        } else {
            communityViewModel.setImage(imageUploadId)
            BunzApplication.getInstance().communityAnalytics.track(CommunityCreateSetInfoEvent("Header"))
        }
    }

    /**
     * Shows the loading view; onUploadResult hides it again.
     */
    override fun onUploadFailed() {
        requireView().findViewById<FrameLayout>(R.id.loadingView).also {
            it.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_community_banner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).setSupportActionBar(
            requireView().findViewById(
                R.id.toolbar
            )
        )
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_dark)

        // Clears the selection and the UI, then cancels the upload. Only after that does it null
        // the id both here and in the view model, so a stale id is not left behind.
        requireView().findViewById<ImageView>(R.id.btnRemoveImage).setOnClickListener {
            selectedTile = null
            resetImage()

            viewModel.cancelUpload()
            imageUploadId = null
            communityViewModel.setImage(null)
        }

        // Hides the remove button while the upload is retried through the inherited viewModel.
        requireView().findViewById<Button>(R.id.btnRetry).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.btnRemoveImage)
                .visibility = ImageView.GONE

            viewModel.retryUpload()
        }

        // Tapping the image starts picking by asking for storage permissions.
        requireView().findViewById<ImageView>(R.id.imgCommunity).setOnClickListener {
            requestStoragePermissions()
        }
    }

    companion object Factory {
        fun newInstance() = CommunityBannerFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
