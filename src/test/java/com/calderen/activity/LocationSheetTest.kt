package com.calderen.activity

import android.Manifest
import android.app.Application
import android.content.Intent
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.calderen.AppProcess
import com.calderen.Screens.settle
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.BunzApi
import com.calderen.feature.main.MainActivity
import com.calderen.fragment.PermissionBottomSheet
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The location sheet a new user sees after sign-up: "Try it" asks for the permission, "Later" keeps the address's city. */
@RunWith(RobolectricTestRunner::class)
class LocationSheetTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun tryItAsksForThePermission() {
        val main = newUser("sheettry")
        tap(main, "Try it")
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(main).lastRequestedPermission?.requestedPermissions?.toList())
    }

    @Test
    fun laterKeepsTheCityFoundByAddress() {
        val main = newUser("sheetlater")
        tap(main, "Later")
        assertNull(shadowOf(main).lastRequestedPermission)
        settle { AuthUserRepo.getInstance().getUserLocation(app)?.city == "Toronto" }
    }

    /** Signs up on the server stand-in without a city and opens the main screen as sign-up does, once the IP lookup has answered. */
    private fun newUser(name: String): MainActivity {
        AppProcess.start(app)
        val body = JsonParser.parseString("""{"username":"$name","name":"Ada Lee","email":"$name@example.com","password":"Secret123"}""")
        AuthUserRepo.getInstance().saveCurrentUser(app, BunzApi.getBunzClient().signUp(body.asJsonObject).execute().body()!!.user)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("is_from_signup", true)).setup().get()
        settle { main.latLng }
        return main
    }

    private fun tap(main: MainActivity, text: String) {
        val sheet = settle { main.supportFragmentManager.findFragmentByTag("location_bottom_sheet")?.view }
        listOf(com.calderen.R.id.btnPositive, com.calderen.R.id.btnNegative).map { sheet.findViewById<Button>(it) }.first { it.text == text }.performClick()
    }
}
