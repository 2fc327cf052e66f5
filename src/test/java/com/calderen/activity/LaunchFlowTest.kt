/*
 * Drives one user journey by clicks and typed text, waiting on each asynchronous step with
 * Screens.settle, which polls while advancing the main looper. Robolectric only records the
 * screens the app starts. started therefore drains that record up to the wanted screen, and start
 * then builds and runs it. The record and the toast count are shared by all steps, so each is
 * drained or counted before the step checked against it. AppProcess.start is called before the
 * first screen is built, so the manifest's providers exist and the device reads as online.
 */
package com.calderen.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.calderen.AppProcess
import com.calderen.R
import com.calderen.Screens
import com.calderen.Screens.settle
import com.calderen.feature.main.MainActivity
import com.calderen.feature.signup.CreateAccountActivity
import com.calderen.fragment.LoginFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * From the launcher to the main screen through the app's own screens, against the server
 * stand-in: sign up with email, a logged-in start, logout, a wrong password, and logging in.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchFlowTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun signUpLogOutAndLogInReachTheExploreTab() {
        AppProcess.start(app)
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()

        // Sign up: email and password, full name, username and picture, wish list, privacy, picture.
        launch.findViewById<View>(R.id.btn_signup_email).performClick()
        // The click only records an intent; the sign-up screen exists once start builds it.
        val signUp = start(started(CreateAccountActivity::class.java)) as CreateAccountActivity
        type(signUp, R.id.edt_email, "ada@example.com")
        type(signUp, R.id.edt_password, "secret123")
        next(signUp)
        // Each step's fields appear only after the previous step finishes, so they are awaited
        // before typing.
        settle { signUp.findViewById<View>(R.id.edt_full_name) != null }
        type(signUp, R.id.edt_full_name, "Ada Lee")
        next(signUp)
        settle { signUp.findViewById<View>(R.id.edt_username) != null }
        type(signUp, R.id.edt_username, "adalee")
        // The picture step starts only once the checkmark beside the username is shown.
        settle { signUp.findViewById<View>(R.id.img_checkmark).visibility == View.VISIBLE }
        pickPicture(signUp)
        next(signUp)
        settle { signUp.findViewById<View>(R.id.btn_create_iso_list_done) != null }
        // The wish list: add an item and name it.
        settle { signUp.findViewById<View>(R.id.tv_iso_add_title) }.performClick()
        val name = settle { signUp.findViewById<EditText>(R.id.et_iso_item_name) }
        // The text is set between gaining and losing focus, as typing would, and the done button
        // is then awaited rather than assumed enabled.
        name.requestFocus()
        name.setText("Bike")
        name.clearFocus()
        settle { signUp.findViewById<View>(R.id.btn_create_iso_list_done).isEnabled }
        signUp.findViewById<View>(R.id.btn_create_iso_list_done).performClick()
        settle { signUp.findViewById<View>(R.id.btnCreateIsoListPrompt) != null }
        signUp.findViewById<View>(R.id.btnCreateIsoListPrompt).performClick()
        (settle { ShadowDialog.getLatestDialog() } as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A missing button counts as not ready, so the wait goes on instead of failing.
        settle { signUp.findViewById<View>(R.id.btn_skip_confirmation_for_now)?.isShown == true }
        signUp.findViewById<View>(R.id.btn_skip_confirmation_for_now).performClick()
        val main = start(started(MainActivity::class.java)) as MainActivity
        assertExploreTab(main)

        // A logged-in start goes straight to the main screen.
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        // The second launch screen is not kept; the check is only that it starts the main screen.
        started(MainActivity::class.java)

        // Logout from the drawer returns to the launcher.
        main.findViewById<View>(R.id.fl_drawer_logout).performClick()
        // (Play services' own dialog may show over the main screen too.)
        settle { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing } }.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val login = start(started(LaunchActivity::class.java)) as LaunchActivity
        login.findViewById<View>(R.id.btn_login).performClick()
        settle { login.supportFragmentManager.findFragmentById(R.id.fragment_container) is LoginFragment }

        // A wrong password shows the server's error and stays on the login screen.
        type(login, R.id.edt_email, "ada@example.com")
        type(login, R.id.edt_password, "wrongpass1")
        // Drains earlier starts, so the null check below sees only what the failed login starts.
        generateSequence { shadowOf(app).nextStartedActivity }.count()
        val toasts = ShadowToast.shownToastCount()
        login.findViewById<View>(R.id.btn_login_email).performClick()
        settle { ShadowToast.shownToastCount() > toasts }
        // The toast must carry a specific message, not the generic API error.
        assertNotEquals(login.getString(R.string.error_api_general), ShadowToast.getTextOfLatestToast())
        assertTrue(login.supportFragmentManager.findFragmentById(R.id.fragment_container) is LoginFragment)
        assertEquals(null, shadowOf(app).nextStartedActivity)

        // The email typed earlier stays in place; only the password changes.
        type(login, R.id.edt_password, "secret123")
        login.findViewById<View>(R.id.btn_login_email).performClick()
        assertExploreTab(start(started(MainActivity::class.java)) as MainActivity)
    }

    private fun assertExploreTab(main: MainActivity) {
        settle { main.supportFragmentManager.fragments.isNotEmpty() }
        // The main screen opens on tab 0, with four entries in the bottom bar.
        assertEquals(0, main.currentTabPosition())
        assertEquals(4, main.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.size())
    }

    /** The user picks a picture from the gallery and crops it. */
    private fun pickPicture(signUp: CreateAccountActivity) {
        signUp.onImagePicked(Screens.galleryPicture(app))
        // The picked image starts the cropper for a result; the test runs it and hands its result
        // back itself.
        val crop = shadowOf(signUp).nextStartedActivityForResult
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup().get()
        settle { cropper.isFinishing }
        shadowOf(signUp).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        // Lets the screen handle the crop result before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    /** The next screen started of [screen], the ones started before it passed over. */
    private fun started(screen: Class<out Activity>): Intent = settle {
        // Each pull removes an intent from the record. Those before the match are dropped, later
        // ones stay queued, and with no match settle retries until it times out.
        generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }
    }

    /**
     * The intent must name its component; an implicit one fails at the !!.
     */
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup().get()

    /**
     * Sets the text directly, with no key events.
     */
    private fun type(activity: FragmentActivity, id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
    }

    private fun next(activity: FragmentActivity) {
        // Taps whichever Next button the current step shows.
        activity.findViewById<View>(R.id.btn_next).performClick()
    }
}
