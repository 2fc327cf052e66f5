/*
 * Application singleton that sets up the API client, analytics, notifications and messaging SDKs
 * at startup and tears down user state on logout or deactivation. onCreate stores the instance for
 * getInstance, builds the API config, restores the login flag from a saved user, fetches feature
 * flags and starts the web socket client. It then sets up analytics synchronously and the
 * remaining SDKs on an IO coroutine. logout and deactivateAccount share one path: tell the server,
 * clear local sessions, the database and search history, then restart LaunchActivity in a fresh
 * task.
 */
package com.calderen

import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.provider.SearchRecentSuggestions
import android.widget.Toast

import androidx.work.WorkManager

import com.amplitude.api.AmplitudeClient
import com.bumptech.glide.Glide
import com.calderen.activity.LaunchActivity
import com.calderen.core.AppExecutors
import com.calderen.core.analytics.AmplitudeStats
import com.calderen.core.analytics.CommunityAnalytics
import com.calderen.core.analytics.FirebaseStats
import com.calderen.core.analytics.Stats
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.BunzApi
import com.calderen.core.api.BunzApiConfig
import com.calderen.core.api.main.response.BaseResponse
import com.calderen.core.api.main.response.FeatureFlagsResponse
import com.calderen.core.api.websocket.WebSocketClient
import com.calderen.core.db.AppDatabase
import com.calderen.core.repository.communities.CommunitiesRepo
import com.calderen.core.util.AuthUtils
import com.calderen.provider.BunzSearchProvider
import com.calderen.util.NotificationBuilder
import com.calderen.util.NotificationsSettingsManager
import com.calderen.util.SessionManager
import com.facebook.appevents.AppEventsLogger
import com.facebook.login.LoginManager

import io.smooch.core.Settings
import io.smooch.core.Smooch

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BunzApplication : Application(), BunzApi.OnTokenRefreshListener {
    /**
     * One callback shared by both server sign-out calls; successful replies are ignored and only
     * failures reach the user.
     */
    private val logoutCallback: LogoutCallback = LogoutCallback()
    /**
     * Counts advanceLoginStep calls; isReady is true only at exactly two, so a third call makes it
     * false again.
     */
    private var loginStep = 0
    private var metric: Boolean
    /**
     * Reading this throws UninitializedPropertyAccessException until initAnalytics has run in
     * onCreate.
     */
    lateinit var communityAnalytics: CommunityAnalytics
        private set

    init {
        val locale = Locale.getDefault()
        val isoCountry = locale.isO3Country
        // isO3Country gives a three-letter code, so a default locale of en_US yields USA and
        // metric is false; any other country gives true, and the comparison ignores case.
        metric = !isoCountry.equals("usa", ignoreCase = true)
    }

    private inner class LogoutCallback : Callback<BaseResponse> {

        override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
            // ignore
        }

        override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
            // Cancelled calls are skipped; only other failures show the general error toast.
            if (!call.isCanceled) {
                Toast.makeText(this@BunzApplication, R.string.error_api_general, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private class ClearDatabaseTask constructor(private val database: AppDatabase) : Runnable {

        override fun run() {
            // Wrapping the wipe in one transaction clears all tables together; clearUserData posts
            // this task to the disk IO executor so it stays off the main thread.
            database.runInTransaction(Runnable { database.clearAllTables() })
        }
    }

    fun isReady(): Boolean {
        return loginStep == 2
    }

    fun advanceLoginStep() {
        loginStep++
    }

    val isMetric: Boolean
        get() {
            return metric
        }

    /**
     * Sends the stored push target identifier with true when one exists, otherwise the device
     * token with false. Local clean-up and the restart go ahead without waiting for the server
     * reply.
     */
    fun logout() {
        Stats.onLogout()
        val targetArn = SessionManager.getTokenTargetArn(this)
        if (targetArn != null) {
            BunzApi.logout(targetArn, true, logoutCallback)
        } else {
            val deviceToken = SessionManager.getDeviceToken(this)
            BunzApi.logout(deviceToken, false, logoutCallback)
        }
        AppEventsLogger.clearUserID()
        Smooch.logout(null)
        clearUserData()
        restartToLaunch()
    }

    /**
     * Same teardown as logout, but the server is asked to deactivate the account instead of
     * signing out a push target.
     */
    fun deactivateAccount() {
        Stats.onDeactivate()
        BunzApi.deactivate(logoutCallback)
        AppEventsLogger.clearUserID()
        Smooch.logout(null)
        clearUserData()
        restartToLaunch()
    }

    private fun restartToLaunch() {
        val intent = Intent(this, LaunchActivity::class.java)
        intent.putExtra("logout", true)
        // CLEAR_TASK with NEW_TASK removes every existing activity, so Back cannot return to
        // signed-in screens; NEW_TASK is also required when starting an activity from an
        // application context.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun clearUserData() {
        LoginManager.getInstance().logOut()
        NotificationBuilder.clearStack()

        val suggestions = SearchRecentSuggestions(this, BunzSearchProvider.AUTHORITY, BunzSearchProvider.MODE)
        suggestions.clearHistory()

        val database = AppDatabase.getAppDatabase(this@BunzApplication)
        // The wipe runs asynchronously, so it may still be in progress after the session is
        // cleared and the launch screen opens.
        AppExecutors.getInstance().diskIO().execute(ClearDatabaseTask(database))
        SessionManager.clearSession(this)

        // Stops the unique background work that checks for deactivated communities, so it does not
        // run for a signed-out user.
        WorkManager.getInstance(this).cancelUniqueWork("fetch_deactivated_communities")

        BunzApi.clearSession()
        CommunitiesRepo.getInstance(this).clearMyCommunitiesKey()

        val repo = AuthUserRepo.getInstance()
        repo.setLogin(false)

        Stats.setSource(null)
    }

    override fun onCreate() {
        super.onCreate()
        com.google.android.gms.ads.MobileAds.initialize(this)

        instance = this

        val config: BunzApiConfig.Builder = BunzApiConfig.Builder()
                .mainApiUrl(ApiConfig.BASE_URL)
                .communitiesApiUrl(ApiConfig.local("https://communities-api.app.example/1.0/"))
                .webUrl("https://app.example")
                .assetUrl(ApiConfig.local("https://s3-us-west-2.amazonaws.com/assets.app.example/production/"))
                .webSocketUrl(ApiConfig.local("wss://communities-api.app.example/socket/websocket"))
                .versionName("4.8.1")
        // Initialized here, ahead of the feature-flag and location requests that use BunzApi later
        // in onCreate.
        BunzApi.initRestClient(this, config.build())

        // A stored current user restores the logged-in flag on a cold start without a network
        // round trip.
        if (AuthUserRepo.getInstance().getCurrentUser(this) != null) {
            AuthUserRepo.getInstance().setLogin(true)
        }

        // Flags are saved only for a successful response with a body; failures are dropped
        // silently, so nothing is written in that case.
        BunzApi.getFeatureFlags(object: Callback<FeatureFlagsResponse> {
            override fun onResponse(call: Call<FeatureFlagsResponse>, response: Response<FeatureFlagsResponse>) {
                if (response.isSuccessful) {
                    val flagResponse = response.body()
                    if (flagResponse != null) {
                        AuthUserRepo.getInstance().saveFeatureFlags(applicationContext,flagResponse)
                    }
                }
            }
            override fun onFailure(call: Call<FeatureFlagsResponse>, t: Throwable) {}
        })

        com.jakewharton.threetenabp.AndroidThreeTen.init(this)
        NotificationBuilder.initialize(applicationContext)

        WebSocketClient.getInstance(this)

        // Runs synchronously so communityAnalytics is assigned before onCreate returns.
        initAnalytics()
        // The remaining SDKs initialize on an IO coroutine and may finish after activities start;
        // this scope has no parent job and is never cancelled.
        CoroutineScope(Dispatchers.IO).launch { initThirdPartySdks() }

        // Retries a location upload left pending earlier; the flag is cleared only when the server
        // reports success, so any failure keeps it set for the next start.
        if (SessionManager.isLocationUpdatePending(this)) {
            BunzApi.setLocation(AuthUserRepo.getInstance().getUserLocation(this), object : Callback<BaseResponse> {
                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    val baseResponse = response.body()
                    if (baseResponse != null && baseResponse.isSuccess) {
                        SessionManager.setLocationUpdatePending(applicationContext, false)
                    }
                }

                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {

                }
            })
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Passes the system trim level on so Glide can shrink its memory caches.
        Glide.get(this).trimMemory(level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).clearMemory()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Uses the first locale of the new configuration; metric is then read back from BunzApi
        // rather than recomputed from the country code as in init.
        BunzApi.updateMetricUnit(androidx.core.os.ConfigurationCompat.getLocales(newConfig).get(0))
        metric = BunzApi.isMetric()
    }

    override fun onTokenRefresh(token: String, expiryDate: String) {
        // Persists the refreshed token with its expiry before AuthUserRepo is asked to reconnect.
        AuthUtils.saveAuthTokenToPreferences(this, token, expiryDate)

        AuthUserRepo.getInstance().forceReconnect()
    }

    private fun initAnalytics() {
        val amplitude: AmplitudeClient = com.amplitude.api.Amplitude.getInstance()
        amplitude.initialize(this, getString(R.string.amplitude_key))
        amplitude.enableForegroundTracking(this)
        Stats.initialize(this)

        communityAnalytics = CommunityAnalytics(AmplitudeStats.getInstance(), FirebaseStats.getInstance(this))
    }

    private fun initThirdPartySdks() {
        // Setup font provider
        androidx.emoji.text.EmojiCompat.init(androidx.emoji.text.FontRequestEmojiCompatConfig(this, androidx.core.provider.FontRequest("com.google.android.gms.fonts", "com.google.android.gms",
                "Noto Color Emoji Compat", R.array.com_google_android_gms_fonts_certs)))

        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        NotificationsSettingsManager.init(this)

        val settings = Settings(getString(R.string.smooch_integration_id))
        settings.setFileProviderAuthorities("com.calderen.fileprovider")
        // FCM auto-registration is turned off, so Smooch does not register for push on its own.
        settings.isFirebaseCloudMessagingAutoRegistrationEnabled = false
        Smooch.init(this, settings, null)
    }

    companion object {
        /**
         * Assigned in onCreate; getInstance throws UninitializedPropertyAccessException if called
         * before then.
         */
        private lateinit var instance: BunzApplication

        fun getInstance(): BunzApplication {
            return instance
        }
    }
}
