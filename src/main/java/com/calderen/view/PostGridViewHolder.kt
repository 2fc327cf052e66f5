/*
 * Binds a post item to a grid cell. bindItem stores the item, sets its title, description,
 * btzValue and status binding variables and loads its first image with Glide, while the
 * single-field bind methods refresh one variable each. Once an item is stored, a click runs the
 * supplied callback and then opens the post screen, sharing the image view only when the first
 * image is valid. Image requests reuse two option sets built once in init, cloned per request and
 * keyed by image id.
 */
package com.calderen.view

import android.content.Context
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.calderen.R
import com.calderen.activity.PostViewActivity
import com.calderen.core.BR
import com.calderen.core.api.main.model.Image
import com.calderen.core.api.main.model.Item
import com.calderen.core.util.graphics.ImageModelLoader
import com.calderen.core.util.graphics.RoundedCornersTransformation

/**
 * onClickCallback runs with the root view's context before the post screen starts.
 */
class PostGridViewHolder(
        binding: ViewDataBinding,
        onClickCallback: (Context) -> Unit
) : BindingViewHolder(binding) {

    val imageView: ImageView
    private val thumbnailOptions: RequestOptions
    private val imageOptions: RequestOptions

    /**
     * Stays null until setItem or bindItem runs, so earlier clicks are ignored.
     */
    private var item: Item? = null

    init {
        imageView = binding.root.findViewById(R.id.img_post)

        binding.root.apply {
            setOnClickListener { view ->
                item?.let {
                    onClickCallback(context)

                    // The image is only shared with the post screen when the first image is valid
                    val imageView = it.images?.let {
                        if (it.isNotEmpty() && it[0].isValid) {
                            this@PostGridViewHolder.imageView
                        } else null
                    }

                    PostViewActivity.start(
                            context,
                            it,
                            imageView
                    )
                }
            }
        }

        // Thumbnail options center-crop and round the corners with the grid radius but set no
        // placeholder, so the main request's placeholder shows first.
        thumbnailOptions = RequestOptions().apply {
            transform(
                    com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                    RoundedCornersTransformation(
                            binding.root.context.resources.getDimensionPixelSize(R.dimen.post_grid_radius)
                    )
            )
        }

        imageOptions = RequestOptions().apply {
            transform(
                    com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                    RoundedCornersTransformation(
                            binding.root.context.resources.getDimensionPixelSize(R.dimen.post_grid_radius)
                    )
            )
            placeholder(R.drawable.post_grid_placeholder)
            error(R.drawable.post_grid_placeholder)
            // DATA caches only the fetched source data on disk, not the transformed results.
            diskCacheStrategy(DiskCacheStrategy.DATA)
        }
    }

    fun bindBtzValue(item: Item) {
        binding.setVariable(BR.btzValue, item.btzValue)
        binding.executePendingBindings()
    }

    fun bindDescription(item: Item) {
        binding.setVariable(BR.desc, item.description)
        binding.executePendingBindings()
    }

    fun loadImage(requestManager: RequestManager, images: ArrayList<Image>?) {
        // Clearing first cancels any request still pending for this recycled view, so an earlier
        // item's image cannot land over the new one.
        requestManager.clear(imageView)

        if (!images.isNullOrEmpty()) {
            val imageModel = images[0]

            val thumbnailUrl = ImageModelLoader.getPostThumbnailUrl(imageModel)

            requestManager.load(
                    imageModel
            ).apply(
                    imageOptions.clone().signature(ObjectKey(imageModel.id))
            ).also {
                // A thumbnail request is attached only when a thumbnail URL can be built for the
                // image.
                if (thumbnailUrl != null) {
                    it.thumbnail(requestManager.load(
                            thumbnailUrl
                    ).apply(
                            thumbnailOptions.clone().signature(ObjectKey("${imageModel.id}_thumbnail"))
                    ))
                }
            }.into(
                    imageView
            )
        } else {
            // When the list is null or empty, the placeholder drawable is loaded through Glide in
            // place of a post image.
            requestManager.load(
                    R.drawable.post_grid_placeholder
            ).into(
                    imageView
            )
        }
    }

    fun bindStatus(item: Item) {
        binding.setVariable(BR.status, item.status)
        binding.executePendingBindings()
    }

    fun bindName(item: Item) {
        binding.setVariable(BR.title, item.name)
        binding.executePendingBindings()
    }

    /**
     * Sets all four variables before a single executePendingBindings call, then loads the image.
     */
    fun bindItem(requestManager: RequestManager, item: Item) {
        setItem(item)

        binding.apply {
            setVariable(BR.title, item.name)
            setVariable(BR.desc, item.description)
            setVariable(BR.btzValue, item.btzValue)
            setVariable(BR.status, item.status)
            executePendingBindings()
        }

        loadImage(requestManager, item.images)
    }

    fun setItem(item: Item) {
        this.item = item
    }
}
