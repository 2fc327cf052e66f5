/*
 * Opens another user's profile the way a user row does and drives its options menu under
 * Robolectric. openProfile signs up two members, signs in, fetches Bob's person from the server
 * and starts ProfileActivity with it. launch then turns the recorded start intent into a live
 * activity. The block test clicks the same menu item twice, confirming each dialog, and reads
 * Bob's blocked flag back from the server. The message test follows the started intent into the
 * chat screen and checks its title.
 */
package com.calderen.fragment

import android.app.Activity
import android.app.Application
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import com.calderen.AppProcess
import com.calderen.R
import com.calderen.Screens
import com.calderen.Screens.settle
import com.calderen.activity.DirectMessageActivity
import com.calderen.activity.ProfileActivity
import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.model.Person
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Another user's profile, opened as a user row opens it: its menu's block and message actions. */
@RunWith(RobolectricTestRunner::class)
class ProfileActionsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun blockAndUnblockFromTheProfileMenuReachTheServer() {
        val (bob, profile) = openProfile()
        // Both block and unblock go through this one menu item id, so the second click below is
        // meant to reverse the first.
        shadowOf(profile).clickMenuItem(R.id.action_block_user)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(settle { blocked(bob) })
        shadowOf(profile).clickMenuItem(R.id.action_block_user)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle { !blocked(bob) }
    }

    @Test
    fun aChatFromTheProfileIsTitledWithTheOtherPersonsName() {
        val (bob, profile) = openProfile()
        shadowOf(profile).clickMenuItem(R.id.action_message)
        val chat = launch(DirectMessageActivity::class.java)
        assertEquals("${bob.displayName} @${bob.username}", chat.findViewById<Toolbar>(R.id.toolbar).title.toString())
    }

    /**
     * Reads the flag from the profile the server returns to the current session, not from anything
     * the screen shows.
     */
    private fun blocked(bob: Person) = BunzApi.getBunzClient().getProfileWithId(bob.id).execute().body()!!.user.isBlocked

    /** Bob signs up, then the user (whose session the app then holds) opens his profile. */
    private fun openProfile(): Pair<Person, ProfileActivity> {
        AppProcess.start(app)
        val bobId = signUp("bob", "Bob Ray")
        signUp("ada", "Ada Lee")
        Screens.signIn(app)
        val bob = BunzApi.getBunzClient().getProfileWithId(bobId).execute().body()!!.user
        ProfileActivity.start(app, bob)
        val profile = launch(ProfileActivity::class.java)
        settle { profile.supportFragmentManager.fragments.firstOrNull { it is ProfileFragment }?.view }
        return bob to profile
    }

    private fun signUp(username: String, name: String): String {
        // Appends the low six digits of the nanosecond clock, e.g. "bob" at 4123456789 gives
        // "bob456789", so runs do not reuse a username.
        val unique = username + System.nanoTime() % 1_000_000
        return BunzApi.getBunzClient().signUp(JsonObject().apply {
            addProperty("username", unique); addProperty("name", name)
            addProperty("email", "$unique@example.org"); addProperty("password", "Secret123")
        }).execute().body()!!.user.id
    }

    private fun <A : Activity> launch(cls: Class<A>): A {
        // nextStartedActivity removes each intent it returns, so starts of other classes are
        // dropped while searching. The sequence stops at the first null, which leaves null for
        // settle while the wanted start has not happened yet.
        val intent = settle { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == cls.name } }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }
}
