package com.calderen.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.calderen.AppProcess
import com.calderen.R
import com.calderen.Screens.settle
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.model.AuthPerson
import com.calderen.util.InviteUtils
import com.calderen.util.ShareUtils
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.math.BigInteger
import java.time.Duration

/**
 * The sign-in screens of the Facebook and Google libraries, and the links the app builds (a
 * shared post, an invite) opened from outside as Android opens them: a VIEW intent resolved by
 * the package manager, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinksTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun start() {
        AppProcess.start(app)
        // A new process: no user of an earlier test in this JVM is kept in memory.
        AuthUserRepo.getInstance().setLogin(false)
        shadowOf(Looper.getMainLooper()).idle()
        // As on Android, starting a screen that no manifest declares throws.
        shadowOf(app).checkActivities(true)
    }

    @Test
    fun socialSignInEndsInTheAppsErrorPath() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()

        // Facebook's login screen opens; the user leaves it, since it can't log in here.
        launch.findViewById<View>(R.id.btn_login_facebook).performClick()
        assertEquals(app.getString(R.string.error_facebook_login), toastAfterScreen(launch) { it.onBackPressed() })

        // Google's sign-in screen reports that Play services can't sign in (ButterKnife lets a click through once idle).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        launch.findViewById<View>(R.id.btn_google_signin).performClick()
        assertEquals(app.getString(R.string.error_api_general), toastAfterScreen(launch) { })
    }

    @Test
    fun aPostLinkTheAppBuiltOpensThePost() {
        val bob = signUp("bob")
        val post = BunzApi.createPost("Red bike", "A red bike", BigInteger.ZERO, bob.location, 1, false).execute().body()!!.item
        val share = ShareUtils.buildItemShareUrl(app, post)
        val shared = settle { if (share.isComplete) share.result.shortLink else null }
        signUp("ada")
        // The post's link on the app's domain, and the shared post.
        for (link in listOf(Uri.parse("https://tradeapp.example/view/${post.id}"), shared)) {
            val screen = open(link)
            settle { texts(screen.window.decorView).contains("A red bike") }
        }
    }

    @Test
    fun anInviteLinkTheAppBuiltRecordsTheInviter() {
        val bob = signUp("bob")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var invited: ShortDynamicLink? = null
        InviteUtils.createInviteDynamicLink(host) { invited = it }
        val invite = settle { invited?.shortLink }
        signUp("ada")

        // The main screen welcomes Ada from Bob, and the server records that Bob referred her, once.
        val toasts = ShadowToast.shownToastCount()
        open(invite)
        val welcome = app.getString(R.string.dialog_message_onboarding_invite, "Bob")
        settle { ShadowDialog.getShownDialogs().any { it.isShowing && texts(it.window!!.decorView).contains(welcome) } }
        // The referral call the dialog makes is answered without an error toast.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
        assertEquals(toasts, ShadowToast.shownToastCount())
        val again = JsonObject().apply { addProperty("referrer", bob.id) }
        assertEquals(400, BunzApi.getBunzClient().checkReferral(again).execute().body()!!.error)
    }

    /** Runs the screen [caller] started for a result as Android runs it, hands its result back, and returns the toast then shown. */
    private fun toastAfterScreen(caller: Activity, act: (Activity) -> Unit): String {
        val started = shadowOf(caller).nextStartedActivityForResult
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent)
        shadowOf(controller.get()).setCallingActivity(caller.componentName)
        val screen = controller.setup().get()
        act(screen)
        settle { screen.isFinishing }
        val count = ShadowToast.shownToastCount()
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        return settle { if (ShadowToast.shownToastCount() > count) ShadowToast.getTextOfLatestToast() else null }
    }

    /** Opens [link] as Android does, following the screens that pass it on and finish, to the one that stays. */
    private fun open(link: Uri): Activity {
        var intent = Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE)
        while (true) {
            if (intent.component == null) intent.setClassName(app, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
            generateSequence { shadowOf(app).nextStartedActivity }.count()
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            if (!screen.isFinishing) return screen
            intent = shadowOf(app).nextStartedActivity
        }
    }

    /** A member of the server stand-in, signed in on the app (its session is the last one's). */
    private fun signUp(name: String): AuthPerson {
        val body = Gson().fromJson(USER, JsonObject::class.java).apply {
            addProperty("username", "$name${++people}")
            addProperty("name", name.replaceFirstChar { it.uppercase() } + " Lee")
            addProperty("email", "$name$people@example.com")
        }
        return BunzApi.getBunzClient().signUp(body).execute().body()!!.user.also { AuthUserRepo.getInstance().saveCurrentUser(app, it) }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        private var people = 0
        private const val USER = """{"password":"Secret123",
            "location":{"city":"Toronto","placeId":"p1","coords":[-79.38,43.65],"distance":25}}"""
    }
}
