/*
 * Reports AdMob load and show failures to Crashlytics. Each method stores the error's code and
 * message as custom keys, then records an exception with a fixed message so that the report
 * carries those keys.
 */
package com.calderen.feature.survey

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.AdError
import com.google.firebase.crashlytics.FirebaseCrashlytics

object AdErrorLogger {

  fun logAdError(adError: AdError) {
    val crashlytics = FirebaseCrashlytics.getInstance()
    crashlytics.setCustomKey("AD_ERROR_CODE", adError.code)
    crashlytics.setCustomKey("AD_ERROR_MESSAGE", adError.message)
    // Custom keys stay set until they are overwritten, so this report may also carry AD_LOAD_*
    // keys from an earlier load failure.
    crashlytics.recordException(Exception("Failed to show ad"))
  }

  fun logLoadError(loadAdError: LoadAdError) {
    val crashlytics = FirebaseCrashlytics.getInstance()
    crashlytics.setCustomKey("AD_LOAD_ERROR_CODE", loadAdError.code)
    crashlytics.setCustomKey("AD_LOAD_ERROR_MESSAGE", loadAdError.message)
    // When loadAdError.cause is non-null, its values also go under the AD_ERROR_* keys that
    // logAdError uses.
    loadAdError.cause?.let { adError ->
      crashlytics.setCustomKey("AD_ERROR_CODE", adError.code)
      crashlytics.setCustomKey("AD_ERROR_MESSAGE", adError.message)
    }
    crashlytics.recordException(Exception("Failed to load ad"))
  }
}
