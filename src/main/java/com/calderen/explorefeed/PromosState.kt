package com.calderen.explorefeed

import com.calderen.core.api.main.model.MarketingPromo

/**
 * What the promo strip above the feeds shows.
 */
sealed class PromosState {
    object Loading : PromosState()
    data class Loaded(val offers: List<MarketingPromo>) : PromosState()
    object Empty : PromosState()
    object Failure : PromosState()
}
