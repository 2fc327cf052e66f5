/*
 * Lists the states that SurveyActivity reacts to: Loading, a custom survey with an optional
 * campaign, a rewarded-ad earnable, or an error code. Idle and Hidden only hide the loading views.
 */
package com.calderen.feature.survey

import com.calderen.core.api.main.model.Campaign
import com.calderen.core.api.main.model.earnable.CustomSurvey
import com.calderen.core.api.main.model.earnable.RewardedAd

sealed class SurveyLoadState {
  object Idle : SurveyLoadState()
  object Loading : SurveyLoadState()
  object Hidden : SurveyLoadState()
  data class SuccessCustomSurvey(val customSurvey: CustomSurvey?, val campaign: Campaign?) : SurveyLoadState()
  data class SuccessRewardedAd(val rewardedAd: RewardedAd?) : SurveyLoadState()
  data class Error(val error: Int) : SurveyLoadState()
}
