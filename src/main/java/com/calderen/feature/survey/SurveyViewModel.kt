/*
 * Loads the user's current earnable from BunzApi and exposes it to the UI as LiveData. The result
 * is one of four outcomes: a custom survey with its campaign, a rewarded ad, an error, or a hidden
 * state when the request fails. fetchCurrentEarnable moves loadStateLiveData from Loading to one
 * of those outcomes. For a rewarded ad, claimReward later reads the ad back out of that state and
 * reports the view to the server. The campaign lives in SavedStateHandle under the key "campaign":
 * setCampaign and the survey path change the live value, and saveCampaign copies it into saved
 * state. hoursUntilCutoff is independent of the rest and works from the device's time zone.
 */
package com.calderen.feature.survey

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.model.Campaign
import com.calderen.core.api.main.model.earnable.CustomSurvey
import com.calderen.core.api.main.model.earnable.RewardedAd
import com.calderen.core.api.main.response.EarnableResponse
import com.calderen.core.api.main.response.BaseResponse
import com.calderen.core.util.LogUtils
import com.calderen.model.BaseCallback
import com.google.android.gms.ads.rewarded.RewardItem

import kotlin.math.abs

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit

import retrofit2.Call
import retrofit2.Response

class SurveyViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {
    companion object {
        private val TAG = SurveyViewModel::class.java.simpleName
    }

    /**
     * Bound to the saved-state entry "campaign", so it is restored with the handle and starts as
     * null when nothing was saved.
     */
    val campaignLiveData: MutableLiveData<Campaign?> =
        savedStateHandle.getLiveData("campaign", null)

    /**
     * Amount from the last RewardItem passed to claimReward; null until then.
     */
    var rewardAmount: Int? = null
        private set

    val loadStateLiveData = MutableLiveData<SurveyLoadState>(SurveyLoadState.Idle)

    val loadingLiveData = MutableLiveData<Boolean>(false)

    @SuppressLint("NullSafeMutableLiveData")
    private fun handleRewardedAd(response: EarnableResponse) {
        val rewardedAd = response.rewardedAd as RewardedAd
        // A rewarded ad carries no campaign, so any previous one is cleared.
        campaignLiveData.value = null
        loadStateLiveData.value = SurveyLoadState.SuccessRewardedAd(rewardedAd)
    }

    private fun handleCustomSurvey(response: EarnableResponse) {
        val customSurvey = response.customSurvey as CustomSurvey
        campaignLiveData.value = customSurvey.survey.campaign
        loadStateLiveData.value =
            SurveyLoadState.SuccessCustomSurvey(customSurvey, campaignLiveData.value)
    }

    /**
     * A custom survey wins over a rewarded ad when the response has both. A successful response
     * with neither is reported as an Error carrying response.error.
     */
    fun fetchCurrentEarnable(ds: DoubleArray?) {
        loadStateLiveData.value = SurveyLoadState.Loading
        loadingLiveData.value = false
        BunzApi.getCurrentEarnable(ds, object : BaseCallback<EarnableResponse>() {
            override fun onResponse(
                call: Call<EarnableResponse>,
                response: Response<EarnableResponse>
            ) {
                super.onResponse(call, response)

                // When the base callback marks the call as cancelled, the state returns to Idle
                // and the body is never read.
                if (shouldCancel) {
                    loadStateLiveData.value = SurveyLoadState.Idle
                    return
                }

                val response = response.body()!!
                if (response.isSuccess) {
                    if (response.customSurvey != null) {
                        handleCustomSurvey(response)
                    } else if (response.rewardedAd != null) {
                        handleRewardedAd(response)
                    } else {
                        loadStateLiveData.value = SurveyLoadState.Error(response.error)
                    }
                } else {
                    loadStateLiveData.value = SurveyLoadState.Error(response.error)
                }
            }

            override fun onFailure(call: Call<EarnableResponse>, t: Throwable) {
                loadStateLiveData.value = SurveyLoadState.Hidden
            }
        })
    }

    // Whole hours from now until today's 15:00 cutoff, or the next one once it has passed
    val hoursUntilCutoff: Int
        get() {
            val cutoffTime = ZonedDateTime.of(
                LocalDateTime.of(
                    LocalDate.now(ZoneId.systemDefault()),
                    LocalTime.of(15, 0)
                ),
                ZoneId.systemDefault()
            )
            val nextCutoffTime = cutoffTime.plusDays(1L)
            val now = ZonedDateTime.now(ZoneId.systemDefault())
            // Example: at 16:30 the cutoff has passed, so the span to tomorrow's 15:00 is 22.5
            // hours, which HOURS.between truncates to -22 and abs turns into 22. At 09:20 the same
            // steps give 5.
            val diff =
                if (now.isAfter(cutoffTime)) ChronoUnit.HOURS.between(nextCutoffTime, now) else ChronoUnit.HOURS.between(
                    cutoffTime,
                    now
                )
            return abs(diff).toInt()
        }

    fun saveCampaign() {
        // Writing through the handle also updates campaignLiveData, since both use the same key.
        savedStateHandle.set(
            "campaign",
            campaignLiveData.value
        )
    }

    @SuppressLint("NullSafeMutableLiveData")
    fun setCampaign(campaign: Campaign?) {

        campaignLiveData.value = campaign
    }

    /**
     * Must only run while loadStateLiveData holds SuccessRewardedAd; in any other state the cast
     * throws before anything is posted.
     */
    fun claimReward(reward: RewardItem) {
        rewardAmount = reward.amount
        val rewardedAd = (loadStateLiveData.value as SurveyLoadState.SuccessRewardedAd).rewardedAd
        val rewardId = rewardedAd?.id ?: ""
        BunzApi.postRewardedAdViewed(rewardId, PostRewardedAdCallback())
    }

    private class PostRewardedAdCallback : BaseCallback<BaseResponse?>() {
        override fun onResponse(call: Call<BaseResponse?>, response: Response<BaseResponse?>) {
            super.onResponse(call, response)
            if (shouldCancel) return
        }

        /**
         * A failed post is only logged; the rewarded state and rewardAmount stay as they were.
         */
        override fun onFailure(call: Call<BaseResponse?>, t: Throwable) {
            super.onFailure(call, t)
            LogUtils.e(TAG, "Failed to post rewarded ad viewed", t)
        }
    }
}
