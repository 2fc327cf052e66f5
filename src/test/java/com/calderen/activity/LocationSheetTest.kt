package com.calderen.activity

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.calderen.AppProcess
import com.calderen.Screens.follow
import com.calderen.Screens.settle
import com.calderen.Screens.signUp
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.BunzApi
import com.calderen.explorefeed.ExploreFeedFragment
import com.calderen.feature.main.MainActivity
import com.calderen.fragment.PermissionBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The location sheet a new user sees after sign-up: "Try it" asks for the permission, "Later" keeps the address's city, a denial the IP lookup's. */
@RunWith(RobolectricTestRunner::class)
class LocationSheetTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun laterKeepsTheCityFoundByAddress() {
        val main = newUser("sheetlater")
        tap(main, "Later")
        assertNull(shadowOf(main).lastRequestedPermission)
        stored()
    }

    @Test
    fun tryItAsksForThePermissionAndADenialKeepsTheIpLookupsCityOnEveryStart() {
        val main = newUser("sheetdeny")
        tap(main, "Try it")
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(main).lastRequestedPermission?.requestedPermissions?.toList())
        main.onRequestPermissionsResult(50, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        stored()
        explore(main)
        // Started again from the launcher: the explore tab, no sheet.
        val again = follow(app, Intent(app, LaunchActivity::class.java)) as MainActivity
        explore(again)
        assertNull(again.supportFragmentManager.findFragmentByTag("location_bottom_sheet"))
    }

    /** Signs up on the server stand-in without a city and opens the main screen as sign-up does, once the IP lookup has answered. */
    private fun newUser(name: String): MainActivity {
        AppProcess.start(app)
        val user = signUp(name, "Ada Lee")
        AuthUserRepo.getInstance().saveCurrentUser(app, user)
        // Sign-up starts the main screen once the app holds the new user (not the last test's).
        settle { AuthUserRepo.getInstance().getCurrentUser(app)?.id == user.id }
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("is_from_signup", true)).setup().get()
        settle { main.latLng }
        return main
    }

    /** The IP lookup's city (Toronto with the stand-in) stored on the app and on the server: the screen's location work has ended. */
    private fun stored() = settle {
        val user = AuthUserRepo.getInstance().getCurrentUser(app)!!
        user.location?.city == "Toronto" && BunzApi.getBunzClient().getProfileWithId(user.id).execute().body()!!.user.location?.city == "Toronto"
    }

    private fun explore(main: MainActivity) =
        settle { main.supportFragmentManager.fragments.filterIsInstance<ExploreFeedFragment>().firstOrNull { it.isResumed } }

    private fun tap(main: MainActivity, text: String) {
        val sheet = settle { main.supportFragmentManager.findFragmentByTag("location_bottom_sheet")?.view }
        listOf(com.calderen.R.id.btnPositive, com.calderen.R.id.btnNegative).map { sheet.findViewById<Button>(it) }.first { it.text == text }.performClick()
    }
}
