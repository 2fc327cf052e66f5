package com.calderen.fragment

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calderen.AppProcess
import com.calderen.R
import com.calderen.Screens
import com.calderen.Screens.settle
import com.calderen.feature.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A new user's wallet (the app holds the sign-up's session): the Welcome bonus row names its sender, the app's own account. */
@RunWith(RobolectricTestRunner::class)
class WalletBonusRowTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun theWelcomeBonusRowShowsTheAppsAccountAsSender() {
        AppProcess.start(app)
        Screens.signUp("ada", "Ada Lee")
        Screens.signIn(app)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle { main.findViewById<BottomNavigationView>(R.id.bottom_navigation)?.takeIf { it.isShown } }.selectedItemId = R.id.nav_wallet
        // The bonus, the only transaction, once its row is on screen.
        val texts = settle { main.findViewById<RecyclerView>(R.id.lst_transaction)?.let(Screens::texts)?.takeIf { "+100 BTZ" in it } }
        assertTrue(texts.toString(), texts.containsAll(listOf("Calderen", "@calderen")))
    }
}
