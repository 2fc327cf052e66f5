/*
 * Starts the app process, signs Bob up, signs in, fetches Bob's profile through the API client and
 * opens the profile screen on his user, then collapses the app bar without animation. The check
 * reads whichever title is displayed: the collapsing layout's when its title is enabled, the
 * toolbar's otherwise, and expects Bob's full name.
 */
package com.calderen.fragment

import android.app.Application
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import com.calderen.AppProcess
import com.calderen.R
import com.calderen.Screens
import com.calderen.Screens.settle
import com.calderen.activity.ProfileActivity
import com.calderen.core.api.BunzApi
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Another user's profile, collapsed, is titled with their name, not the app's. */
@RunWith(RobolectricTestRunner::class)
class ProfileTitleTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun theCollapsedBarShowsTheOtherUsersName() {
        AppProcess.start(app)
        val bobId = Screens.signUp("bob", "Bob Ray").id
        Screens.signIn(app)
        // getProfileWithId runs synchronously here; body()!! throws if the response has no body,
        // failing the test at this point.
        ProfileActivity.start(app, BunzApi.getBunzClient().getProfileWithId(bobId).execute().body()!!.user)
        // Robolectric records the started intent without opening the screen, so the activity is
        // built from the intent the application recorded.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Waits until the profile fragment's view exists, so the app bar and toolbar are in place.
        settle { profile.supportFragmentManager.fragments.firstOrNull { it is ProfileFragment }?.view }

        // setExpanded(false, false) collapses the bar at once, with no animation to wait for.
        profile.findViewById<AppBarLayout>(R.id.lyt_app_bar).setExpanded(false, false)
        val toolbar = profile.findViewById<Toolbar>(R.id.toolbar)
        // Retries until the toolbar reads Bob Ray, so the check does not race the title being set.
        settle { toolbar.title.toString() == "Bob Ray" }
        val bar = profile.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        assertEquals("Bob Ray", (if (bar.isTitleEnabled) bar.title else toolbar.title).toString())
    }
}
