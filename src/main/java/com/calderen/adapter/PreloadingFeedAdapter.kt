/*
 * Feed adapter for FeedContent entries after a number of leading header rows. It also serves as
 * both the size and the model provider for ListPreloader. Each row's view type is the entry's
 * contentType and its id is the entry's hashCode. For rows of type TYPE_ITEM the preloader is
 * given the row's Item, and a Glide thumbnail request for that item's first image at a fixed
 * square size.
 */
package com.calderen.adapter

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.calderen.R
import com.calderen.core.api.main.model.FeedContent
import com.calderen.core.api.main.model.Item
import com.calderen.core.util.diffcallbacks.FeedContentDiffCallback
import com.calderen.core.util.graphics.ImageModelLoader
import com.calderen.core.util.preloader.ListPreloader

abstract class PreloadingFeedAdapter(val requestManager: RequestManager, headerCount: Int)
    : BaseDiffAdapter<FeedContent, RecyclerView.ViewHolder>(diffCallback, headerCount), ListPreloader.PreloadSizeProvider<Item>, ListPreloader.PreloadModelProvider<Item> {

    /**
     * One shared array is returned for every item, so it must not be modified.
     */
    private val thumbnailSize = intArrayOf(ImageModelLoader.THUMBNAIL_SIZE, ImageModelLoader.THUMBNAIL_SIZE)

    /**
     * Out-of-range positions or an empty list give -100. Header positions go through getItem's
     * clamping, so with one header, position 0 takes the hashCode of the first feed entry.
     */
    override fun getItemId(position: Int) =
        if (position < 0 || dataSize == 0|| position >= itemCount) -100L else getItem(position).hashCode().toLong()

    private fun getContentType(position: Int) =
        if (position < 0 || dataSize == 0|| position >= itemCount) -1 else getItem(position).contentType

    override fun getItemViewType(position: Int) = getContentType(position)

    override fun getPreloadItems(position: Int): List<Item> {
        // itemCount minus dataSize equals headerCount here, so only data positions can produce
        // preload items.
        if (dataSize != 0 && (position >= itemCount - dataSize)) {
            val viewType = getItemViewType(position)
            // Only item content is preloaded
            if (viewType != FeedContent.TYPE_ITEM) {
                return emptyList()
            }

            return getItem(position).item?.let { listOf(it) } ?: emptyList()
        }

        return emptyList()
    }

    /**
     * Only the first image is preloaded. The "_small" signature keeps this thumbnail's cache entry
     * apart from other loads of the same image id.
     */
    override fun getPreloadRequestBuilder(item: Item): RequestBuilder<*>? {
        if (item.images.isEmpty()) {
            return null
        }

        val image = item.images[0]
        val options = RequestOptions()
            .centerCrop()
            .placeholder(R.color.grey_light)
            .signature(ObjectKey("${image.id}_small"))

        return requestManager
            .load(ImageModelLoader.getPostThumbnailUrl(image))
            .apply(options)
    }

    override fun getPreloadSize(item: Item, adapterPosition: Int, perItemPosition: Int) = thumbnailSize

    companion object {
        private val diffCallback = FeedContentDiffCallback()
    }
}
