/*
 * Holds the user's coordinates as LiveData and, on loadPromos, sends one Retrofit request for
 * them, publishing Loading and then Failure, Empty or Loaded through state. At most one request is
 * kept at a time: a new load cancels the previous one, and onCleared cancels whatever is still
 * pending. isLoading follows the same request, and regionId is only stored here for the screen to
 * read back.
 */
package com.calderen.explorefeed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.response.MarketingPromosResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Loads the marketing promos for the user's coordinates and keeps the explore screen's current
 * page (regionId).
 */
class PromosViewModel : ViewModel() {

    private val coordinatesData = MutableLiveData<DoubleArray?>()
    val coordinates: LiveData<DoubleArray?> = coordinatesData

    private val stateData = MutableLiveData<PromosState>()
    val state: LiveData<PromosState> = stateData

    var regionId: Int? = null
        private set

    var isLoading = false
        private set

    private var call: Call<MarketingPromosResponse>? = null

    /**
     * Only a change of coordinates is published, so observers reload once per new location.
     */
    fun setCoordinates(coords: DoubleArray?) {
        // contentEquals compares element by element and treats two nulls as equal. Setting [43.6,
        // -79.4] twice, or null twice, publishes only once.
        if (!coords.contentEquals(coordinatesData.value)) {
            coordinatesData.value = coords
        }
    }

    fun setRegionId(regionId: Int) {
        this.regionId = regionId
    }

    /**
     * Without coordinates there is nothing to ask for. A new load replaces one still running.
     */
    fun loadPromos() {
        val coords = coordinatesData.value ?: return
        // The canceled call's onFailure sees isCanceled and returns, so it can neither overwrite
        // the new Loading state nor clear isLoading.
        call?.cancel()
        isLoading = true
        stateData.value = PromosState.Loading
        call = BunzApi.getMarketingPromos(coords).also {
            it.enqueue(object : Callback<MarketingPromosResponse> {
                override fun onResponse(call: Call<MarketingPromosResponse>, response: Response<MarketingPromosResponse>) {
                    isLoading = false
                    val body = response.body()
                    stateData.value = when {
                        // A null body, which Retrofit gives for unsuccessful HTTP responses,
                        // counts the same as a body whose isSuccess is false.
                        body == null || !body.isSuccess -> PromosState.Failure
                        // Null offers and an empty list both map to Empty, so Loaded always
                        // carries at least one promo.
                        body.offers.isNullOrEmpty() -> PromosState.Empty
                        else -> PromosState.Loaded(body.offers)
                    }
                }

                override fun onFailure(call: Call<MarketingPromosResponse>, t: Throwable) {
                    // A canceled call leaves state to the load that replaced it or to the cleared
                    // view model.
                    if (call.isCanceled) return
                    isLoading = false
                    stateData.value = PromosState.Failure
                }
            })
        }
    }

    override fun onCleared() {
        // Canceling here stops the callback from writing into LiveData after the view model is
        // gone.
        call?.cancel()
    }
}
