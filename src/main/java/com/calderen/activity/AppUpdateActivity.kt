/*
 * Base activity that gives subclasses in-app flexible updates, security provider installation,
 * Play services checks, notification launch bookkeeping and resume-time analytics. Calling
 * checkForUpdate publishes the update info and then a true flag to LiveData. The observer
 * registered in onCreate hands that info to startUpdate, whose result comes back through
 * onActivityResult under SNACKBAR_REQUEST_CODE. Download progress reaches onStateUpdate through
 * the listener registered in onCreate and removed in onDestroy or after the restart action. The
 * pause timestamp lives in the companion, so every instance shares it for the long-resume check.
 */
package com.calderen.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.MutableLiveData
import com.calderen.BunzApplication
import com.calderen.R
import com.calderen.core.analytics.StatSource
import com.calderen.core.analytics.Stats
import com.calderen.core.analytics.events.AnalyticsEvent
import com.calderen.util.NotificationBuilder
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Subclasses override onLongResume for work after a long absence. onPause, onResume and
 * onSaveInstanceState are CallSuper because they keep the pause timestamp and the notification id.
 */
@SuppressLint("Registered")
open class AppUpdateActivity : AppCompatActivity, ProviderInstaller.ProviderInstallListener, InstallStateUpdatedListener {
    /**
     * Id from the launching intent's notification_id extra, or -1 when the extra is absent. After
     * recreation it comes from saved state instead.
     */
    protected var notificationId = 0
        private set
    /**
     * Set on return from the provider error dialog, then consumed by onPostResume to retry
     * provider installation.
     */
    private var awaitingUpdateReturn = false
    private val appUpdateManager by lazy {
        AppUpdateManagerFactory.create(applicationContext)
    }
    /**
     * Holds the info matched by checkForUpdate, or null when no flexible update applies.
     */
    private val updateInfoLiveData by lazy {
        MutableLiveData<AppUpdateInfo?>()
    }
    private val availabilityLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    constructor() : super()
    constructor(@LayoutRes layoutResID: Int) : super(layoutResID)

    /**
     * Called from onResume when more than LONG_RESUME_TIMEOUT has passed since the last recorded
     * pause. It is skipped before any pause has been recorded.
     */
    protected open fun onLongResume() {
    }

    protected fun trackEvent(event: AnalyticsEvent) {
        BunzApplication.getInstance().communityAnalytics.track(event)
    }

    /**
     * Only errors the user can resolve get a dialog. Its result returns under UPDATE_REQUEST_CODE,
     * which onActivityResult turns into a retry.
     */
    override fun onProviderInstallFailed(errorCode: Int, resolution: Intent?) {
        val apiInstance = GoogleApiAvailability.getInstance()
        if (apiInstance.isUserResolvableError(errorCode))
            apiInstance.showErrorDialogFragment(
                this,
                errorCode,
                UPDATE_REQUEST_CODE
            )
    }

    /**
     * Uses the focused view's window token, so nothing happens when no view has focus.
     */
    protected fun hideKeyboard() {
        if (currentFocus != null) {
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
    }

    // Publishes whether a flexible update is available, together with its info.
    @Suppress("unused")
    protected fun checkForUpdate() {
        // The query is asynchronous and only success is handled, so a failed query leaves both
        // LiveData values as they were.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->

            // Checks that the platform will allow the specified type of update.
            if (appUpdateInfo.updateAvailability() ==
                UpdateAvailability.UPDATE_AVAILABLE &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) {
                // Info is set before the flag because the observer in onCreate reads it with a
                // non-null assertion as soon as the flag turns true.
                updateInfoLiveData.value = appUpdateInfo
                availabilityLiveData.value = true
            } else {
                updateInfoLiveData.value = null
                availabilityLiveData.value = false
            }

        }
    }

    protected fun checkPlayServices() {
        val instance = GoogleApiAvailability.getInstance()
        val result: Int = instance.isGooglePlayServicesAvailable(this)
        // SUCCESS, or a code the user cannot resolve, shows nothing.
        if (result != ConnectionResult.SUCCESS && instance.isUserResolvableError(result)) {
            instance.showErrorDialogFragment(
                this,
                result,
                PLAY_SERVICES_REQUEST_CODE
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            UPDATE_REQUEST_CODE -> {
                // onActivityResult runs before the activity resumes, so onPostResume sees this
                // flag on the way back.
                awaitingUpdateReturn = true
            }

            SNACKBAR_REQUEST_CODE -> {
                if (resultCode != Activity.RESULT_OK) {
                    // RESULT_IN_APP_UPDATE_FAILED gives the error message. Any other non-OK code,
                    // such as the user cancelling, gives the manual-install message with a store
                    // action.
                    showUpdateFailedSnackbar(resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            // A missing extra yields -1. Any value from 0 up counts as a notification launch,
            // which clears that notification stack and tags the stats source.
            notificationId = intent.getIntExtra("notification_id", -1)
            if (notificationId > -1) {
                NotificationBuilder.clearStack(notificationId, true)
                Stats.setSource(StatSource.PUSH_NOTIFICATION)
            }
        } else {
            notificationId = savedInstanceState.getInt("notification_id")
        }

        // Runs asynchronously and answers through onProviderInstalled or onProviderInstallFailed.
        ProviderInstaller.installIfNeededAsync(this, this)

        appUpdateManager.registerListener(this)

        // LiveData delivers only while the activity is at least started, and a false value does
        // nothing.
        availabilityLiveData.observe(this) {
            if (it) {
                startUpdate(updateInfoLiveData.value!!)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        appUpdateManager.unregisterListener(this)
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        // Stored in the companion, so a pause in any instance counts for the next resume of any
        // other.
        lastPausedAt = System.currentTimeMillis()
    }

    override fun onPostResume() {
        super.onPostResume()
        if (awaitingUpdateReturn) {
            ProviderInstaller.installIfNeededAsync(this, this)
        }
        awaitingUpdateReturn = false
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        // Example: with a 300000 ms timeout, pausing at 1000000 and resuming at 1400000 passes
        // this check. On the first resume lastPausedAt is 0, so the app-open stat is recorded but
        // onLongResume is skipped.
        if (System.currentTimeMillis() > lastPausedAt + LONG_RESUME_TIMEOUT) {
            Stats.onAppOpen("4.8.1")
            if (lastPausedAt != 0L) {
                onLongResume()
            }
        }

        // Shows the restart prompt again on every resume while a downloaded update is waiting to
        // be installed.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            val installStatus = appUpdateInfo.installStatus()
            if (installStatus == InstallStatus.DOWNLOADED) {
                showUpdateDownloadedSnackbar()
            }
        }
    }

    @CallSuper
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so onCreate can restore the id instead of rereading the intent and clearing the
        // notification stack again.
        outState.putInt("notification_id", notificationId)
    }

    override fun onProviderInstalled() {
    }

    /**
     * Only DOWNLOADED matters here; other install states are ignored.
     */
    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateDownloadedSnackbar()
        }
    }

    fun showKeyboard() {
        if (currentFocus != null) {
            val imm =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)
        }
    }

    protected fun showPrivacyDialog(onAccept: () -> Unit, onDecline: () -> Unit) {
        // Inflated without a parent because the dialog supplies its own container.
        val view = layoutInflater.inflate(R.layout.popup_privacy_agreement, null)
        // Lets links in the agreement text respond to taps.
        view.findViewById<TextView>(R.id.textView).movementMethod =
            LinkMovementMethod.getInstance()
        MaterialAlertDialogBuilder(this)
            .setTitle(resources.getString(R.string.txt_privacy_alert_title))
            .setView(view)
            .setPositiveButton(R.string.txt_privacy_alert_agree) { _, _ ->
                onAccept.invoke()
            }
            .setNegativeButton(R.string.txt_privacy_alert_disagree) { _, _ -> onDecline.invoke() }
            .show()
    }

    private fun showUpdateFailedSnackbar(error: Boolean) {
        // Anchored on the window's content view so it works with any subclass layout.
        Snackbar.make(
            findViewById(android.R.id.content),
            if (error) R.string.txt_app_update_error_install_update else R.string.txt_app_update_install_manually,
            Snackbar.LENGTH_LONG
        ).apply {
            if (!error) {
                setAction(R.string.txt_app_update_install_manually_open) { openPlayStoreListing() }
            }
        }.show()
    }

    private fun showUpdateDownloadedSnackbar() {
        Snackbar.make(
            findViewById(android.R.id.content),
            R.string.txt_app_update_downloaded,
            Snackbar.LENGTH_INDEFINITE
        ).apply {
            // The indefinite length keeps the prompt up until the user restarts. The listener is
            // removed after completeUpdate, so no further install states reach this activity.
            setAction(R.string.btn_txt_restart) {
                appUpdateManager.completeUpdate()
                appUpdateManager.unregisterListener(this@AppUpdateActivity)
            }
        }.show()
    }

    private fun openPlayStoreListing() {
        startActivity(Intent(Intent.ACTION_VIEW).apply {
            // Builds the details URL with the app's own package as id, and limits the intent to
            // the store app's package.
            data = Uri.parse("https://play.google.com/store/apps/details")
                .buildUpon()
                .appendQueryParameter("id", packageName)
                .build()
            setPackage("com.android.vending")
        })
    }

    /**
     * Started with SNACKBAR_REQUEST_CODE so the outcome comes back to onActivityResult.
     */
    private fun startUpdate(appUpdateInfo: AppUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.FLEXIBLE,
                this,
                SNACKBAR_REQUEST_CODE
            )
        } catch (e: IntentSender.SendIntentException) {
            // If the flow cannot be launched, the failure is recorded and the user is offered the
            // store listing instead.
            Stats.onInAppUpdatedFailed(e.localizedMessage)
            showUpdateFailedSnackbar(error = false)
        }
    }

    companion object {
        /**
         * 1000 * 5 * 60 = 300000 milliseconds, which is five minutes.
         */
        private const val LONG_RESUME_TIMEOUT = 1000 * 5 * 60L
        /**
         * Zero until any instance has paused. onResume uses this to tell a first start from a long
         * absence.
         */
        private var lastPausedAt = 0L

        //region /* Activity Results */
        private const val UPDATE_REQUEST_CODE = 1

        private const val SNACKBAR_REQUEST_CODE = 9999

        private const val PLAY_SERVICES_REQUEST_CODE = 15

        //endregion
        init {
            // Runs once, when the class is first initialized, so vector drawables from resources
            // work in every instance.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
