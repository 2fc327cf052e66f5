/*
 * Fetches the trade repost price and submits trade reposts, turning each enqueued Retrofit
 * callback into a LiveData of Resource. Each method returns at once with a LiveData that already
 * holds loading. Its callback then posts one final state: success, apiError when the body reports
 * failure, or error on a transport failure or a missing body. Values go out through postValue. One
 * shared instance comes from getInstance.
 */
package com.calderen.core.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.BunzClient
import com.calderen.core.util.Resource

import java.math.BigInteger

import com.calderen.core.api.main.response.BaseResponse
import com.calderen.core.api.main.response.TradeRepostPriceResponse
import com.calderen.core.util.ErrorMessageManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TradeRepostRepo(private val bunzClient: BunzClient) {

    /**
     * A new LiveData and a new request are made on every call, with no caching, so each call hits
     * the network.
     */
    fun getTradeRepostPrice(): LiveData<Resource<BigInteger>> {
        val data = MutableLiveData<Resource<BigInteger>>(Resource.loading(null))

        bunzClient.tradeRepostPrice.enqueue(object : Callback<TradeRepostPriceResponse> {
            override fun onFailure(call: Call<TradeRepostPriceResponse>, t: Throwable) {
                // Throwable.message can be null, so the fixed "Unknown error" text keeps the error
                // message non-null.
                data.postValue(Resource.error(t.message ?: "Unknown error", null ))
            }

            override fun onResponse(
                call: Call<TradeRepostPriceResponse>,
                response: Response<TradeRepostPriceResponse>
            ) {
                // A null body, as on a non-2xx response, posts an error built from the HTTP
                // status message.
                response.body()?.let {
                    // The body's isSuccess flag decides the outcome, so an HTTP 2xx response can
                    // still end as apiError. ErrorMessageManager turns the body's error into the
                    // text shown.
                    if(it.isSuccess) {
                        data.postValue(Resource.success(it.amount))
                    } else {
                        val errorMessage = ErrorMessageManager.getErrorMessage(it.error)

                        data.postValue(Resource.apiError(errorMessage))
                    }
                } ?: data.postValue(Resource.error(response.message().ifEmpty { "Unknown error" }, null))
            }
        })

        return data
    }

    fun repostTrade(itemId: String): LiveData<Resource<Unit>> {
        // Loading carries Unit as its data, while getTradeRepostPrice starts with null. The
        // request goes through BunzApi.repostTrade, not the injected bunzClient.
        val data = MutableLiveData<Resource<Unit>>(Resource.loading(Unit))

        BunzApi.repostTrade(itemId, object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                data.postValue(Resource.error(t.message ?: "Unknown error", null))
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                // Same handling as getTradeRepostPrice: a null body posts an error.
                response.body()?.let {
                    if(it.isSuccess) {
                        data.postValue(Resource.success(Unit))
                    } else {
                        val errorMessage = ErrorMessageManager.getErrorMessage(it.error)

                        data.postValue(Resource.apiError(errorMessage))
                    }
                } ?: data.postValue(Resource.error(response.message().ifEmpty { "Unknown error" }, null))
            }

        })

        return data
    }

    companion object {
        private var instance: TradeRepostRepo? = null

        /**
         * The synchronized block makes concurrent first calls create only one repo, built on the
         * client from BunzApi.getBunzClient.
         */
        fun getInstance() = synchronized(TradeRepostRepo::class.java) {
            if (instance == null) {
                instance = TradeRepostRepo(BunzApi.getBunzClient())
            }
            instance!!
        }
    }
}
