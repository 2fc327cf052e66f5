/*
 * Lays out feed posts as a diffed grid with one optional native ad row after them, and feeds Glide
 * preloading with each post's first thumbnail. submitList records the post count. getItemViewType
 * uses it to split post rows from the ad row, and getItemCount uses it to add the ad slot. Post
 * rows bind through PostGridViewHolder, and Bundle payloads rebind only the named fields. The
 * RequestManager passed in has its default options replaced in init, so every request it makes,
 * preloads included, is center-cropped and rounded and shows the grid placeholder while loading or
 * on error.
 */
package com.calderen.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.calderen.BunzApplication
import com.calderen.R
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.model.FeedContent
import com.calderen.core.api.main.model.Item
import com.calderen.core.util.diffcallbacks.ItemDiffCallback
import com.calderen.core.util.graphics.ImageModelLoader
import com.calderen.core.util.graphics.RoundedCornersTransformation
import com.calderen.core.util.preloader.ListPreloader
import com.calderen.view.PostGridViewHolder
import com.google.android.gms.ads.nativead.NativeAd

class FeedAdapter(
    context: Context,
    private val requestManager: RequestManager
) : BaseDiffAdapter<Item, RecyclerView.ViewHolder>(
    diffCallback
),
    ListPreloader.PreloadSizeProvider<Item>, ListPreloader.PreloadModelProvider<Item> {

    private val inflater: LayoutInflater

    /**
     * A square thumbnail size, and getPreloadSize returns this same array for every item.
     */
    private val previewSize: IntArray

    private var postCount = 0
    private var nativeAd: NativeAd? = null

    init {
        inflater = LayoutInflater.from(context)
        previewSize = intArrayOf(ImageModelLoader.THUMBNAIL_SIZE, ImageModelLoader.THUMBNAIL_SIZE)
        // The corner radius comes from a dimension resource in pixels and is applied after the
        // center crop.
        val options = RequestOptions()
            .transform(CenterCrop(), RoundedCornersTransformation(
                context.resources.getDimensionPixelSize(R.dimen.post_grid_radius)))
            .placeholder(R.drawable.post_grid_placeholder)
            .error(R.drawable.post_grid_placeholder)

        requestManager.setDefaultRequestOptions(options)
    }

    override fun getItemCount(): Int {
        // Example: 10 posts and an ad give 11 rows, with posts at 0 to 9 and the ad at 10. No
        // posts give 0 rows, even with an ad.
        var count = postCount
        // The ad takes one extra slot after the posts
        if (count > 0 && nativeAd != null) {
            count++
        }

        return count
    }

    override fun getItemViewType(position: Int): Int {
        // Any position at or past postCount is treated as the ad row.
        return if (position < postCount) {
            FeedContent.TYPE_ITEM
        } else {
            FeedContent.TYPE_NATIVE_AD
        }
    }

    override fun getPreloadItems(position: Int): List<Item> {
        return listOf(getItem(position))
    }

    override fun getPreloadRequestBuilder(item: Item): RequestBuilder<*>? {
        // Posts without images get no preload request. Otherwise only the first image's thumbnail
        // URL is loaded.
        if (item.images.isEmpty()) {
            return null
        }
        val image = item.images[0]
        return requestManager.load(image.let { ImageModelLoader.getPostThumbnailUrl(it) })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that are not post holders are ad holders, and they are bound only while an ad is
        // set.
        if (holder is PostGridViewHolder) {
            val item = getItem(position)
            holder.bindItem(requestManager, item)
        } else if (nativeAd != null) {
            val adHolder = holder as FeedAdapter2.NativeAdViewHolder
            adHolder.bind(nativeAd!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        if (viewType == FeedContent.TYPE_ITEM) {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(
                inflater, R.layout.item_feed_content_post, parent, false)
            // The callback given to each post holder advances the app's login step and tags stats
            // with the trending-feed source.
            holder = PostGridViewHolder(binding) {
                BunzApplication.getInstance().advanceLoginStep()
                Stats.setSource(StatSource.FEED_TRENDING)
            }
        } else {
            val adView = inflater.inflate(R.layout.item_feed_unified_ad, parent, false)
            holder = FeedAdapter2.NativeAdViewHolder(adView)
        }
        return holder
    }

    override fun getPreloadSize(item: Item, adapterPosition: Int, perItemPosition: Int): IntArray {
        return previewSize
    }

    fun setNativeAd(ad: NativeAd) {
        val hadAd = nativeAd != null
        this.nativeAd = ad
        // The ad row goes right after the last post. With no posts it is not counted, so nothing
        // is inserted. A later ad replaces the shown one in the same row.
        if (postCount > 0) {
            if (hadAd) notifyItemChanged(postCount) else notifyItemInserted(postCount)
        }
    }

    override fun submitList(list: List<Item>?) {
        super.submitList(list)
        // postCount is taken from the submitted list right after it is handed to the base class,
        // and a null list counts as 0.
        postCount = list?.size ?: 0
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any?>
    ) {
        if (payloads.isNotEmpty() && holder is PostGridViewHolder) {
            // A payload that is not a Bundle falls back to a full bind.
            if (payloads[0] !is Bundle) {
                onBindViewHolder(holder, position)
                return
            }
            val bundle = payloads[0] as Bundle
            val item = getItem(position)
            // An empty Bundle also rebinds the whole post. A keyed Bundle instead updates the
            // holder's item, then redraws only the listed parts.
            if (bundle.isEmpty) {
                holder.bindItem(requestManager, item)
                return
            }
            holder.setItem(item)
            for (key in bundle.keySet()) {
                if (key == null) continue
                when (key) {
                    "image" -> holder.loadImage(requestManager, item.images)
                    "title" -> holder.bindName(item)
                    "btz_value" -> holder.bindBtzValue(item)
                    "status" -> holder.bindStatus(item)
                    "desc" -> holder.bindDescription(item)
                }
            }
        } else {
            // Ad rows, and calls with no payloads, take the full bind path.
            onBindViewHolder(holder, position)
        }
    }

    companion object {
        private val diffCallback = ItemDiffCallback()
    }
}
