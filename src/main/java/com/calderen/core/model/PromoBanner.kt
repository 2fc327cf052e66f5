/*
 * Banner content: either a marketing promo or a Google Mobile Ads native ad.
 */
package com.calderen.core.model

import com.calderen.core.api.main.model.MarketingPromo
import com.google.android.gms.ads.nativead.NativeAd

sealed class PromoBanner {
    data class Marketing(val payload: MarketingPromo) : PromoBanner()
    data class UnifiedAd(val payload: NativeAd) : PromoBanner()
}
