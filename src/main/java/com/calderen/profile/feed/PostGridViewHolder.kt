/*
 * Shows one post as a rounded, center-cropped image in a grid cell. bind first pushes the item
 * into the layout's data binding, then loads the first image with Glide. When a thumbnail URL
 * exists, that thumbnail is shown until the full image arrives. Both option sets are built once
 * per holder in init and cloned for each load.
 */
package com.calderen.profile.feed

import android.annotation.SuppressLint
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.calderen.BR
import com.calderen.R
import com.calderen.core.api.main.model.Image
import com.calderen.core.api.main.model.Item
import com.calderen.core.util.graphics.ImageModelLoader
import com.calderen.core.util.graphics.RoundedCornersTransformation
import com.calderen.view.BindingViewHolder

class PostGridViewHolder(binding: ViewDataBinding) : BindingViewHolder(binding) {
    private val imageView: ImageView
    private val thumbnailOptions: RequestOptions
    private val imageOptions: RequestOptions

    @SuppressLint("CheckResult")
    private fun loadImages(rm: RequestManager, item: List<Image>) {
        // Cancels any load left from the holder's previous item, so a recycled cell cannot show
        // the old image.
        rm.clear(imageView)
        if (item.isEmpty()) {
            // default placeholder
            rm.load(R.drawable.post_grid_placeholder).into(imageView)
        } else {
            // we can safely load the first image here
            val first = item[0]
            val thumbUrl = ImageModelLoader.getPostThumbnailUrl(first)
            val imageRequestBuilder = rm.load(first.url)
                    .apply(imageOptions.clone().signature(ObjectKey(first.id)))
            if (thumbUrl != null && thumbUrl.isNotEmpty()) {
                val thumbnail = rm.load(thumbUrl)
                        .apply(thumbnailOptions.clone().signature(ObjectKey("${first.id}_thumbnail")))
                imageRequestBuilder.thumbnail(thumbnail)
            }
            imageRequestBuilder.into(imageView)
        }
    }

    fun bind(rm: RequestManager, item: Item?) {
        // bind the item to the layout's data-binding variable
        binding.setVariable(BR.item, item)
        // Applies the binding now rather than on the next frame, so the cell's views hold this
        // item before the image load starts.
        binding.executePendingBindings()
        val images = item?.images ?: emptyList()
        loadImages(rm, images)
    }

    init {
        val context = binding.root.context
        val radius = context.resources.getDimensionPixelSize(R.dimen.post_grid_radius)
        imageView = binding.root.findViewById(R.id.img_post)
        thumbnailOptions = RequestOptions()
                .transform(CenterCrop(), RoundedCornersTransformation(radius))
        // Transforms run in order: crop to the view first, then round the corners of the cropped
        // result.
        imageOptions = RequestOptions()
                .transform(CenterCrop(), RoundedCornersTransformation(radius))
                .placeholder(R.drawable.post_grid_placeholder)
                .error(R.drawable.post_grid_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
    }
}
