/*
 * Holds the item being reposted and exposes the repost price and the repost outcome as LiveData
 * that the fragment observes. Setting refreshTrigger or repostItemId makes switchMap swap in a
 * fresh LiveData from TradeRepostRepo, so each refresh or repost replaces the stream of the
 * earlier request.
 */
package com.calderen.network

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calderen.core.api.main.model.Item
import com.calderen.core.repository.TradeRepostRepo
import com.calderen.core.util.BtzUtils
import com.calderen.core.util.Resource
import com.calderen.core.util.network.NetworkState
import java.math.BigInteger

class TradeRepostViewModel(
    private val repository: TradeRepostRepo
) : ViewModel() {

    private val item = MutableLiveData<Item?>(null)
    /**
     * Starts with a value, so the price is fetched as soon as priceResource is first observed.
     */
    private val refreshTrigger = MutableLiveData(Unit)

    // Re-fetches the repost price each time the trigger is set
    private val priceResource: LiveData<Resource<BigInteger>> = Transformations.switchMap(refreshTrigger) {
        repository.getTradeRepostPrice()
    }

    private val repostItemId = MutableLiveData<String?>(null)

    private val repostResult: LiveData<Resource<Unit>> = Transformations.switchMap(repostItemId) { id ->
        when (id) {
            // With no id, the empty source never emits, so calling repost() before an item is set
            // shows no result.
            null -> MutableLiveData<Resource<Unit>>()
            else -> repository.repostTrade(id)
        }
    }

    fun getItem(): LiveData<Item?> = item

    /**
     * Each call builds a new mapped LiveData over the shared priceResource, so the price and the
     * network state come from the same fetch.
     */
    fun getPriceDisplay(): LiveData<Int> = Transformations.map(priceResource, PriceDisplayMapper)

    fun getNetworkState(): LiveData<NetworkState> = Transformations.map(priceResource, NetworkStateMapper)

    fun getRepostResult(): LiveData<Resource<Unit>> = repostResult

    fun setItem(newItem: Item) {
        item.value = newItem
    }

    fun refreshPrice() {
        refreshTrigger.value = Unit
    }

    fun repost() {
        repostItemId.value = getItem().value?.id
    }

    private object PriceDisplayMapper : Function<Resource<BigInteger>, Int> {
        /**
         * Passes the possibly null data to BtzUtils.divideToDisplay and converts its result to
         * Int.
         */
        override fun apply(input: Resource<BigInteger>?): Int = BtzUtils.divideToDisplay(input?.data).toInt()
    }

    private object NetworkStateMapper : Function<Resource<BigInteger>, NetworkState> {
        override fun apply(input: Resource<BigInteger>): NetworkState = NetworkState(input.status, input.message)
    }

    class Factory(
        private val repository: TradeRepostRepo
    ) : ViewModelProvider.Factory {

        /**
         * Returns a TradeRepostViewModel with the given repository for any requested class.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = TradeRepostViewModel(
            repository
        ) as T
    }
}
