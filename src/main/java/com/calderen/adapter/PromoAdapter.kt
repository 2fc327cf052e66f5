/*
 * Lists promo banners of two kinds, marketing promos and unified native ads, using view type 1 and
 * view type 2 respectively. Stable ids come from each banner's hashCode. A marketing holder sizes
 * its card to the screen width minus 32dp at creation and sends clicks to EventHandler with the
 * promo it last bound. A native ad holder registers its headline, media and body views once and
 * fills them on bind.
 */
package com.calderen.adapter

import android.content.Context
import android.graphics.Point
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.calderen.R
import com.calderen.core.BR
import com.calderen.core.api.main.model.MarketingPromo
import com.calderen.core.model.PromoBanner
import com.calderen.core.util.diffcallbacks.MarketingPromoDiffCallback
import com.calderen.core.util.graphics.GraphicUtils
import com.calderen.util.EventHandler
import com.calderen.view.BindingViewHolder
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import java.math.BigInteger

class PromoAdapter : BaseDiffAdapter<PromoBanner, RecyclerView.ViewHolder>(diffCallback) {

    init {
        setHasStableIds(true)
    }

    /**
     * The id is the banner's hashCode widened to Long. Equal banners share an id, and a banner
     * whose hash changes is treated as a new row.
     */
    override fun getItemId(position: Int): Long = getItem(position).hashCode().toLong()

    /**
     * The when covers both PromoBanner subtypes without an else, so any new subtype must be added
     * here and in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val promo = getItem(position)
        return when (promo) {
            is PromoBanner.Marketing -> 1
            is PromoBanner.UnifiedAd -> 2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val promo = getItem(position)
        when (promo) {
            is PromoBanner.Marketing -> (holder as MarketingPromoViewHolder).bind(promo.payload)
            is PromoBanner.UnifiedAd -> (holder as UnifiedAdViewHolder).bind(promo.payload)
        }
    }

    /**
     * Any view type other than 1 creates an ad holder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(viewGroup.context), R.layout.item_marketing_promo, viewGroup, false).let {
                MarketingPromoViewHolder(it)
            }
            else -> LayoutInflater.from(viewGroup.context).inflate(R.layout.item_marketing_promo_unified_ad, viewGroup, false).let {
                UnifiedAdViewHolder(it)
            }
        }
    }

    class UnifiedAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val headlineView: TextView
        private val mediaView: MediaView
        private var bodyView: TextView
        private val adView: NativeAdView

        init {
            this.adView = itemView.findViewById(R.id.unav_ad_container)
            headlineView = adView.findViewById(R.id.tv_primary)
            adView.headlineView = headlineView
            mediaView = adView.findViewById(R.id.mv_media)
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            adView.mediaView = mediaView
            bodyView = adView.findViewById(R.id.tv_body)
            adView.bodyView = bodyView
        }

        /**
         * Fills the headline and body, then hands the ad to the view.
         */
        fun bind(nativeAd: NativeAd) {
            val params = adView.mediaView?.layoutParams as ConstraintLayout.LayoutParams

            adView.mediaView?.layoutParams = params

            headlineView.text = nativeAd.headline
            bodyView.text = nativeAd.body

            adView.setNativeAd(nativeAd)
        }
    }

    class MarketingPromoViewHolder(binding: ViewDataBinding) : BindingViewHolder(binding) {

        private val context: Context
        private var promo: MarketingPromo? = null
        private val eventHandler: EventHandler

        init {
            context = binding.root.context
            eventHandler = EventHandler()
            // Width comes from the default display's size in pixels. For example, if dpToPx(32)
            // gives 96 on a 1080px-wide screen, the card is 984px wide.
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val point = Point()
            windowManager.defaultDisplay.getSize(point)
            // Card spans the screen width minus 32dp
            val width = point.x - GraphicUtils.dpToPx(32, context.resources.displayMetrics)
            (binding.root.layoutParams as RecyclerView.LayoutParams).let {
                // The root must already have RecyclerView.LayoutParams. Inflating against the
                // RecyclerView parent with attachToRoot false supplies them.
                it.width = width
                binding.root.layoutParams = it
            }

            // Reads the promo saved by the last bind. A click before any bind finds null and does
            // nothing.
            binding.root.setOnClickListener { view ->
                promo?.let {
                    eventHandler.onPromoClick(view, it)
                }
            }
        }

        /**
         * A sponsored offer shows the sponsor's logo and business name with a fixed description.
         * Other promos clear the logo and show their own title and description, so a recycled row
         * never keeps a stale sponsor logo.
         */
        private fun bindSponsored(promo: MarketingPromo) {
            this.promo = promo
            if (promo.isSponsoredOffer) {
                val sponsor = promo.campaign.sponsor
                binding.setVariable(BR.logo, sponsor.logo)
                binding.setVariable(BR.title, sponsor.businessName)
                binding.setVariable(BR.description, context.resources.getString(R.string.txt_sponsored_btz_drop))
            } else {
                binding.setVariable(BR.logo, null as String?)
                binding.setVariable(BR.title, promo.title)
                binding.setVariable(BR.description, promo.description)
            }
            binding.executePendingBindings()
        }

        /**
         * Custom reward text is used as given. When it is empty and the reward is positive, the
         * text is built from the reward; for example, a reward of 50 formats txt_earn_btz with
         * "50". The text color is set only in the empty-text case, and this method leaves flushing
         * to bind.
         */
        private fun bindReward(promo: MarketingPromo) {
            this.promo = promo
            var string: String? = promo.rewardText
            if (TextUtils.isEmpty(string)) {
                if (promo.reward > BigInteger.ZERO) {
                    string = context.resources.getString(R.string.txt_earn_btz, promo.reward.toString())
                }
                binding.setVariable(BR.textColor, promo.textColor)
            }
            binding.setVariable(BR.rewardDesc, string)
        }

        /**
         * bindSponsored flushes its own variables first. The reward and image variables set
         * afterward are flushed by the final executePendingBindings.
         */
        fun bind(promo: MarketingPromo) {
            bindSponsored(promo)
            bindReward(promo)
            binding.setVariable(BR.image, promo.image)
            binding.executePendingBindings()
        }
    }

    companion object {
        /**
         * One callback instance is shared by every PromoAdapter.
         */
        private val diffCallback = MarketingPromoDiffCallback()
    }
}
