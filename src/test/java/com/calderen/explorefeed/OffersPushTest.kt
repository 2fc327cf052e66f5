/*
 * Starts the app process, signs in, and feeds hand-built RemoteMessage bundles to a freshly
 * created messaging service, then checks how the app responds. The promo test waits for the
 * explore fragment's first promo load to finish, counts later Loading states and expects exactly
 * one after the offers push. The other tests expect a marketing push to post one notification even
 * when its link opens no screen, and a like push to go out as an update broadcast of the likes
 * type.
 */
package com.calderen.explorefeed

import android.app.Application
import android.app.NotificationManager
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.calderen.AppProcess
import com.calderen.Screens
import com.calderen.Screens.settle
import com.calderen.feature.main.MainActivity
import com.calderen.model.pushnotifs.PushNotification
import com.calderen.service.BunzFcmListenerService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The server's "offers changed" push, as the app's messaging service receives it, reloads the explore screen's promos. */
@RunWith(RobolectricTestRunner::class)
class OffersPushTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun theOffersPushReloadsThePromoStrip() {
        AppProcess.start(app)
        Screens.signIn(app)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val explore = settle { main.supportFragmentManager.fragments.filterIsInstance<ExploreFeedFragment>().firstOrNull { it.view != null } }
        // Taken from the fragment's own ViewModel store, so it is the same instance the explore
        // screen observes.
        val promos = ViewModelProvider(explore)[PromosViewModel::class.java]
        // The first load (for the user's city) has answered, whatever the server had.
        settle { promos.state.value.let { it != null && it != PromosState.Loading } }
        // The counter starts only after the first load has settled, so it counts just the loads
        // caused by the push.
        var loads = 0
        promos.state.observeForever { if (it == PromosState.Loading) loads++ }
        Robolectric.buildService(BunzFcmListenerService::class.java).create().get()
            .onMessageReceived(RemoteMessage(Bundle().apply { putString("id", "updateOffers") }))
        settle { loads == 1 }
    }

    @Test
    fun aMarketingPushWhoseLinkOpensNoScreenStillShowsItsNotification() {
        AppProcess.start(app)
        Screens.signIn(app)
        Robolectric.buildService(BunzFcmListenerService::class.java).create().get()
            .onMessageReceived(RemoteMessage(Bundle().apply {
                putString("id", "marketingMessage"); putString("message", "Check your settings")
                putString("intent", """{"title":"Settings","link":"https://tradeapp.example/settings/notifications"}""")
            }))
        // Counts every notification the app has posted; the marketing push should be the only one.
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }

    @Test
    fun aLikePushIsBroadcastAsALike() {
        AppProcess.start(app)
        Screens.signIn(app)
        Robolectric.buildService(BunzFcmListenerService::class.java).create().get()
            .onMessageReceived(RemoteMessage(Bundle().apply { putString("id", "itemLike"); putString("_item", "p1") }))
        // The newest broadcast with the update action is checked, and the -1 default makes a
        // missing type extra fail the assertion.
        val sent = shadowOf(app).broadcastIntents.last { it.action == PushNotification.ACTION_INTENT_UPDATE }
        assertEquals(PushNotification.TYPE_LIKES, sent.getIntExtra(PushNotification.EXTRA_PUSH_TYPE, -1))
    }
}
