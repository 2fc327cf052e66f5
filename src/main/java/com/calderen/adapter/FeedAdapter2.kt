/*
 * Adapts feed entries to a RecyclerView with three row kinds: post cards, feed ads and Google
 * native ads, chosen by the entry's type code. onCreateViewHolder builds the holder for a type
 * code, and onBindViewHolder casts the holder and unwraps the matching nullable field of the entry
 * with !!, so each entry must carry the field its type implies. The payload overload updates only
 * the changed fields of post rows, named as keys in a Bundle, and falls back to a full bind
 * otherwise. trackImpression lets a caller log each feed ad impression once by passing back the id
 * it last returned.
 */
package com.calderen.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.calderen.BunzApplication
import com.calderen.R
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.api.main.model.FeedContent
import com.calderen.feature.main.MainActivity
import com.calderen.feature.searchresult.SearchResultActivity
import com.calderen.view.FeedAdViewHolder
import com.calderen.view.PostGridViewHolder
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Java callers may omit maxSize, which then defaults to 0. The request manager and maxSize are
 * passed to the superclass.
 */
open class FeedAdapter2 @JvmOverloads constructor(
        context: Context,
        requestManager: RequestManager,
        maxSize: Int = 0
) : PreloadingFeedAdapter(requestManager, maxSize) {

    private val appContext: Context = context
    /**
     * Returns the constructor's context unchanged. The post callback checks which activity this
     * is, so an application context would match neither branch there.
     */
    protected val context: Context get() = appContext
    protected val inflater = LayoutInflater.from(context)

    /**
     * Any holder that is neither a post nor a feed ad is cast to NativeAdViewHolder. A different
     * holder type throws ClassCastException, and an entry missing the field for its row throws
     * NullPointerException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PostGridViewHolder) {
            holder.bindItem(requestManager, getItem(position).item!!)
        } else if (holder is FeedAdViewHolder) {
            holder.bindAd(getItem(position).feedAd!!)
        } else {
            (holder as NativeAdViewHolder).bind(getItem(position).nativeAd!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): RecyclerView.ViewHolder {
        // 1000: post, 2000: feed ad, anything else: native ad
        when (itemType) {
            FeedContent.TYPE_ITEM -> {
                val binding: ViewDataBinding = DataBindingUtil.inflate(inflater, R.layout.item_feed_content_post, parent, false)
                // The callback picks the stats source from the hosting screen. Search results set
                // FEED_SEARCH. The main screen first advances the login step and then sets
                // FEED_HOME. Any other context does nothing.
                return PostGridViewHolder(binding) {
                    context.also {
                        if (it is SearchResultActivity) {
                            Stats.setSource(StatSource.FEED_SEARCH)
                        } else if (it is MainActivity) {
                            BunzApplication.getInstance().advanceLoginStep()
                            Stats.setSource(StatSource.FEED_HOME)
                        }
                    }
                }
            }
            FeedContent.TYPE_AD -> {
                val binding: ViewDataBinding = DataBindingUtil.inflate(inflater, R.layout.item_feed_ad, parent, false)
                return FeedAdViewHolder(binding)
            }
            else -> {
                // NativeAdViewHolder looks up its own views, so this layout is inflated without
                // data binding.
                return NativeAdViewHolder(inflater.inflate(R.layout.item_feed_unified_ad, parent, false))
            }
        }
    }

    /**
     * Returns null when the entry has no feed ad. If the ad's impressionId differs from id, it
     * logs the impression and returns the new id; otherwise it logs nothing and returns id.
     * Example: passing null logs an ad whose impressionId is "a" and returns "a", and passing "a"
     * again logs nothing.
     */
    fun trackImpression(position: Int, id: String?): String? {
        (getItem(position).feedAd)?.let {
            if (it.impressionId != id) {
                Stats.onAdImpression(it.ad.id, it.impressionId, it.ad.title)
                return it.impressionId
            }
            return id
        }
        return null
    }

    /**
     * Only the first payload is read. Empty payload lists and non-post holders get a full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty() && holder is PostGridViewHolder) {
            if (payloads[0] !is Bundle) {
                onBindViewHolder(holder, position)
                return
            }
            val bundle = payloads[0] as Bundle
            // A post row whose entry has no item is left as it is.
            val item = getItem(position).item ?: return
            if (bundle.isEmpty) {
                holder.bindItem(requestManager, item)
                return
            }
            val postHolder = holder
            // The holder gets the current item before the per-field binders run. Unknown keys are
            // skipped, so a bundle holding only such keys changes nothing beyond setItem.
            postHolder.setItem(item)
            for (key in bundle.keySet()) {
                if (key == null) {
                    continue
                }
                when (key) {
                    "image" -> {
                        postHolder.loadImage(requestManager, item.images)
                    }
                    "title" -> {
                        postHolder.bindName(item)
                    }
                    "desc" -> {
                        postHolder.bindDescription(item)
                    }
                    "btz_value" -> {
                        postHolder.bindBtzValue(item)
                    }
                    "status" -> {
                        postHolder.bindStatus(item)
                    }
                }
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    /**
     * Registers the headline, media and body views with the NativeAdView once per holder, so bind
     * only has to fill content.
     */
    class NativeAdViewHolder(root: View) : RecyclerView.ViewHolder(root) {

        private val headlineView: TextView
        private val mediaView: MediaView
        private val bodyView: TextView
        private var adView: NativeAdView

        init {
            this.adView = root.findViewById<View>(R.id.native_ad_view) as NativeAdView
            headlineView = adView.findViewById(R.id.primary)
            adView.headlineView = headlineView
            mediaView = adView.findViewById(R.id.media_view)
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            adView.mediaView = mediaView
            bodyView = adView.findViewById(R.id.body)
            adView.bodyView = bodyView
        }

        fun bind(ad: NativeAd) {
            // Builds a ConstraintLayout ratio from the media's aspect ratio. For example, 1.5
            // gives "1.5:1", which makes the media height its width divided by 1.5. The cast
            // requires the media view to sit in a ConstraintLayout.
            val params = adView.mediaView?.layoutParams as ConstraintLayout.LayoutParams
            params.dimensionRatio = "${ad.mediaContent?.aspectRatio}:1"
            adView.mediaView?.layoutParams = params

            headlineView.text = ad.headline
            bodyView.text = ad.body

            // The ad is handed to the view only after the asset views hold its text.
            adView.setNativeAd(ad)
        }
    }
}
