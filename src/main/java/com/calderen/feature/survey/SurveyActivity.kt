/*
 * Runs the survey screen. onCreate asks SurveyViewModel for the current earnable at the user's
 * location, then observes loadStateLiveData and sends each state to the loading views, a survey
 * fragment, a rewarded-ad load or the error handling. For a rewarded ad, the AdMob ad is loaded
 * with server-side verification data and kept in the rewardedAd field. Setting loadingLiveData to
 * true then fires the second observer, which hides the loading views and asks the user to watch.
 * Earning the reward calls viewModel.claimReward, and every exit shown here goes through
 * onBackPressed.
 */
package com.calderen.feature.survey

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.calderen.R
import com.calderen.activity.AppUpdateActivity
import com.calderen.core.analytics.Stats
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.main.model.Campaign
import com.calderen.core.api.main.response.BaseResponse
import com.calderen.core.util.graphics.BlurTransformation
import com.calderen.core.util.graphics.ImageModelLoader
import com.calderen.core.util.graphics.TintTransformation
import com.calderen.databinding.SurveyBinding
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback

class SurveyActivity : AppUpdateActivity() {
  /**
   * Public so that SurveyEmptyFragment can read hoursUntilCutoff through its host activity.
   */
  val viewModel: SurveyViewModel by viewModels()

  private lateinit var binding: SurveyBinding

  // Ad Reference
  private var rewardedAd: RewardedAd? = null

  /**
   * Shows the empty survey screen when no survey is available.
   */
  private fun showEmptyFragment() {
    supportFragmentManager
        .beginTransaction()
        .replace(R.id.fragment_container, SurveyEmptyFragment.create())
        .commit()
  }

  /**
   * Hides both the Loading text and the Loading Indicator.
   */
  private fun hideLoadingViews() {
    binding.messageText.visibility = View.GONE
    binding.loadingView.visibility = View.GONE
  }

  /**
   * Logs any possible errors associated with the failed ad load.
   */
  private fun handleAdLoadError(e: LoadAdError? = null) {
    // e is null when loadRewardedAd stops before requesting an ad, so nothing is logged but the
    // failure toast still shows.
    e?.let { AdErrorLogger.logLoadError(it) }
    viewModel.loadingLiveData.value = false
    showAdFailedToast()
  }

  /**
   * Attempts to load the rewarded ad. Once it's loaded, the user is asked
   * whether to watch it.
   */
  private fun loadRewardedAd(loadState: SurveyLoadState.SuccessRewardedAd) {
    // This is the API model from core.api, not the AdMob class; its id becomes the verification
    // custom data and the local val shadows the field.
    val rewardedAd = loadState.rewardedAd
    val earnableId = rewardedAd?.id
    val userId = AuthUserRepo.getInstance().getCurrentUser(applicationContext)?.id
    // Verification needs both ids, so a missing earnable or a signed-out user ends here with the
    // failure toast.
    if (earnableId == null || userId == null) {
      handleAdLoadError()
      return
    }

    binding.messageText.setText(R.string.txt_earnable_options_verified)

    // The ad unit id comes from a string resource, and the result arrives later through the
    // callback below.
    RewardedAd.load(this, getString(R.string.admob_claim_btz_rewarded_ad_unit),
        AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
      override fun onAdFailedToLoad(e: LoadAdError) {
        handleAdLoadError(e)
      }

      override fun onAdLoaded(ad: RewardedAd) {
        // AdMob sends the custom data and the user id with its reward callback to the backend,
        // which can match the reward to this earnable and user.
        val params = ServerSideVerificationOptions.Builder().apply {
          setCustomData(earnableId)
          setUserId(userId)
        }.build()
        ad.setServerSideVerificationOptions(params)
        // The qualifier is needed because the local rewardedAd in this method hides the field.
        this@SurveyActivity.rewardedAd = ad
        // True means the ad is ready, and the loadingLiveData observer in onCreate reacts by
        // showing the watch dialog.
        viewModel.loadingLiveData.value = true
      }
    })
  }

  private fun applyCampaignBackground(campaign: Campaign?) {
    // No image load starts once the activity is finishing.
    if (isFinishing) {
      return
    }

    // A transparent window lets the img_background image replace the survey colour that onCreate
    // set.
    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // Crop, then BlurTransformation(10), then TintTransformation are applied in that order, and
    // grey_light shows while the image loads.
    val blur = RequestOptions()
        .placeholder(R.color.grey_light)
        .transform(CenterCrop(), BlurTransformation(10), TintTransformation())
    findViewById<ImageView>(R.id.img_background).apply {
      visibility = View.VISIBLE
      // Using applicationContext binds the Glide request to the application lifecycle rather than
      // this activity's.
      Glide.with(applicationContext)
          .asBitmap()
          .apply(blur)
          .load(ImageModelLoader.getFullImageUrl(300, campaign?.banner))
          .into(this)
    }
  }

  private fun showApiUpdateDialog() {
    com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
        .setTitle(R.string.error_api_update_required_title)
        .setMessage(R.string.error_api_update_required_surveys)
        .setNegativeButton(android.R.string.ok, null)
        .show()
  }

  private fun showLoadingViews() {
    binding.messageText.setText(R.string.txt_checking_earnable_options)
    binding.messageText.visibility = View.VISIBLE
    binding.loadingView.visibility = View.VISIBLE
  }

  /**
   * Attempts to present the rewarded ad.
   */
  private fun presentRewardedAd() {
    // The callback is set before show so that the open, dismiss and show-failure events reach it.
    rewardedAd?.fullScreenContentCallback = (object : FullScreenContentCallback() {
      override fun onAdDismissedFullScreenContent() {
        Stats.onRewardedAdClose()
        // Dismissing the ad closes the survey screen, then shows the earned toast only if a reward
        // amount exists.
        onBackPressed()
        showRewardEarnedToast()
      }

      override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        adError?.let { AdErrorLogger.logAdError(it) }
        showAdFailedToast()
      }

      override fun onAdShowedFullScreenContent() {
        Stats.onRewardedAdOpen()
      }
    })

    // The lambda runs when the user earns the reward and hands the reward item to the view model.
    rewardedAd?.show(this) { rewardItem ->
      Stats.onRewardedAdComplete()
      viewModel.claimReward(rewardItem)
    }
  }

  private fun showRewardEarnedToast() {
    // Nothing is shown while rewardAmount is null.
    if (viewModel.rewardAmount != null) {
      Toast.makeText(applicationContext,
          getString(R.string.txt_survey_rewarded_ad_earned, viewModel.rewardAmount),
          Toast.LENGTH_LONG).show()
    }
  }

  private fun showAdFailedToast() {
    Toast.makeText(applicationContext, R.string.txt_survey_rewarded_ad_failed_to_show,
        Toast.LENGTH_SHORT).show()
  }

  /**
   * Watch calls presentRewardedAd, and Cancel leaves through onBackPressed, which also logs the
   * survey close.
   */
  private fun showWatchAdDialog() {
    com.google.android.material.dialog.MaterialAlertDialogBuilder(this)
        .setTitle(R.string.txt_rewarded_ad_title)
        .setMessage(R.string.txt_rewarded_ad_message)
        .setPositiveButton(R.string.txt_rewarded_ad_action_watch) { _, _ ->
          presentRewardedAd()
        }
        .setNegativeButton(android.R.string.cancel) { _, _ ->
          onBackPressed()
        }
        .show()
  }

  private fun showSurveyFragment(loadState: SurveyLoadState.SuccessCustomSurvey) {
    hideLoadingViews()
    // With no campaign the plain SurveyFragment is used; with a campaign, CampaignSurveyFragment
    // is used and the campaign banner becomes the blurred window background.
    val fragment = if (loadState.campaign == null) {
      SurveyFragment.newInstance(loadState.customSurvey)
    } else {
      CampaignSurveyFragment.newInstance(
          loadState.customSurvey, loadState.campaign)
          .also {
            applyCampaignBackground(loadState.campaign)
          }
    }

    supportFragmentManager
        .beginTransaction()
        .replace(R.id.fragment_container, fragment)
        .commit()
  }

  private fun handleLoadError(loadState: SurveyLoadState.Error) {
    hideLoadingViews()
    // Only the three listed codes get a reaction; any other code just hides the loading views.
    when (loadState.error) {
      BaseResponse.ERROR_CODE_SURVEY_NOT_FOUND, BaseResponse.ERROR_CODE_REWARDED_AD_ALREADY_WATCHED -> showEmptyFragment()
      BaseResponse.ERROR_CODE_UPDATE_REQUIRED -> showApiUpdateDialog()
    }
  }

  @Suppress("DEPRECATION")
  override fun onBackPressed() {
    // The back key, dialog Cancel, ad dismissal and the empty screen's back button all come here,
    // so each one logs a survey close.
    Stats.onSurveyClose()
    super.onBackPressed()
    // Called after super so that the fade-in and slide-out pair replaces the default exit
    // animation, matching the slide-in from startActivityWithTransition.
    overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_bottom)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = SurveyBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // This is null when the screen is started through launch(), which puts no EXTRA_CAMPAIGN.
    viewModel.campaignLiveData.value = intent.getParcelableExtra(EXTRA_CAMPAIGN)

    // Fetch the current earnable based on the user's location.
    val location = AuthUserRepo.getInstance().getUserLocation(this@SurveyActivity)?.coords
    viewModel.fetchCurrentEarnable(location)
    // Idle and Hidden fall to the else branch and only hide the loading views.
    viewModel.loadStateLiveData.observe(this, Observer { loadState ->
      when (loadState) {
        is SurveyLoadState.Loading -> showLoadingViews()
        is SurveyLoadState.SuccessCustomSurvey -> showSurveyFragment(loadState)
        is SurveyLoadState.SuccessRewardedAd -> loadRewardedAd(loadState)
        is SurveyLoadState.Error -> handleLoadError(loadState)
        else -> hideLoadingViews()
      }
    })

    // Only true acts; the false posted by handleAdLoadError is ignored.
    viewModel.loadingLiveData.observe(this, Observer { loaded ->
      if (loaded) {
        hideLoadingViews()
        showWatchAdDialog()
      }
    })

    // LiveData delivers to the observers only once the activity starts, so a campaign background
    // applied later replaces this colour.
    window.setBackgroundDrawableResource(R.color.color_background_survey)
    binding.messageText.setTextColor(ContextCompat.getColor(applicationContext, R.color.text_primary))
  }

  override fun onSaveInstanceState(outState: Bundle) {
    viewModel.saveCampaign()
    super.onSaveInstanceState(outState)
  }

  companion object {
    /**
     * The key is shared by launchWithCampaign, which writes it, and onCreate, which reads it.
     */
    private const val EXTRA_CAMPAIGN = "campaign"

    @JvmStatic
    fun launch(context: Context) {
      val starter = Intent(context, SurveyActivity::class.java)
      startActivityWithTransition(context, starter)
    }

    @JvmStatic
    fun launchWithCampaign(context: Context, campaign: Campaign?) {
      val starter = Intent(context, SurveyActivity::class.java)
      // The cast selects the Parcelable overload of putExtra, and a null campaign is read back as
      // null in onCreate.
      starter.putExtra(EXTRA_CAMPAIGN, campaign as Parcelable?)
      startActivityWithTransition(context, starter)
    }

    private fun startActivityWithTransition(context: Context, intent: Intent) {
      // The slide-in animation is applied only when starting from an Activity; any other context
      // starts the screen with default transitions.
      if (context is Activity) {
        val optionsCompat =
            ActivityOptionsCompat.makeCustomAnimation(
                context, R.anim.slide_in_bottom, android.R.anim.fade_out)
        ContextCompat.startActivity(context, intent, optionsCompat.toBundle())
      } else {
        context.startActivity(intent)
      }
    }
  }
}
