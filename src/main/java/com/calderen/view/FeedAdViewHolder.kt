/*
 * Holds a feed ad for a data-bound row; bindAd stores it and sets it as the binding's ad, and a
 * click on the row opens the ad's intent.
 */
package com.calderen.view

import androidx.databinding.ViewDataBinding
import com.calderen.core.BR
import com.calderen.core.api.main.model.FeedAd
import com.calderen.util.DeeplinkUtils

class FeedAdViewHolder(binding: ViewDataBinding) : BindingViewHolder(binding) {

    var feedAd: FeedAd? = null
        private set

    init {
        // Clicks before the first bindAd call find feedAd null and do nothing.
        binding.root.setOnClickListener { view ->
            feedAd?.let {
                DeeplinkUtils.startActivity(view.context, it.ad.intent, true)
            }
        }
    }

    fun bindAd(feedAd: FeedAd) {
        this.feedAd = feedAd
        binding.setVariable(BR.ad, feedAd.ad)
        // Executes the binding right away so the row shows the new ad without waiting a frame.
        binding.executePendingBindings()
    }
}
