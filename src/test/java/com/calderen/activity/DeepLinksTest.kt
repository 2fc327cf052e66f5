package com.calderen.activity

import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.calderen.AppProcess
import com.calderen.BunzApplication
import com.calderen.R
import com.calderen.Screens.follow
import com.calderen.Screens.settle
import com.calderen.Screens.texts
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.model.AuthPerson
import com.calderen.feature.main.MainActivity
import com.calderen.util.DeeplinkUtils
import com.calderen.util.SessionManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * The sign-in screens of the Facebook and Google libraries, and the links the app shares (a post,
 * a profile, an invite) opened from outside as Android opens them: a VIEW intent resolved by the
 * package manager, against the server stand-in.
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
    fun socialSignInFailsAsTheLibrariesReportIt() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()

        // Facebook's login screen opens its web login, which no browser here shows: the library reports a failed login.
        launch.findViewById<View>(R.id.btn_login_facebook).performClick()
        assertEquals(app.getString(R.string.error_facebook_login), toastAfter { runForResult(launch) })

        // Google's sign-in screen reports that Play services can't sign in (ButterKnife lets a click through once idle).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        launch.findViewById<View>(R.id.btn_google_signin).performClick()
        assertEquals(app.getString(R.string.error_api_general), toastAfter { runForResult(launch) })

        // Find Facebook friends (the drawer's entry), Connect: the same failure, and the switch is ready again.
        signUp("ada")
        InviteFriendsActivity.launchFindFacebookFriends(launch)
        val friends = Robolectric.buildActivity(InviteFriendsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val connect = settle { friends.findViewById<SwitchCompat>(R.id.switch_connect) }
        connect.isPressed = true
        connect.performClick()
        assertEquals(app.getString(R.string.error_facebook_login), toastAfter { runForResult(friends) })
        assertTrue(connect.isEnabled && !connect.isChecked)
    }

    @Test
    fun postAndProfileLinksTheAppSharesOpenTheirScreens() {
        val bob = signUp("bob")
        val post = BunzApi.createPost("Red bike", "A red bike", BigInteger.ZERO, bob.location, 1, false).execute().body()!!.item
        val bobProfile = BunzApi.getBunzClient().getProfileWithId(bob.id).execute().body()!!.user
        signUp("ada")

        // Ada shares Bob's post and his profile from their screens' share actions.
        val postLink = sharedFrom(PostViewActivity.newIntent(app, post), R.id.action_share_post)
        ProfileActivity.start(app, bobProfile)
        val profileLink = sharedFrom(shadowOf(app).nextStartedActivity, R.id.action_share_profile)

        // Each opens its screen; so does the profile's web address (what the share falls back to).
        for ((link, shown) in listOf(postLink to "A red bike", profileLink to bob.name, Uri.parse(bobProfile.shareUrl) to bob.name)) {
            val screen = view(link)
            settle { texts(screen.window.decorView).contains(shown) }
        }
    }

    @Test
    fun anInviteLinkTheAppBuiltRecordsTheInviter() {
        val bob = signUp("bob")
        // Bob copies his link on the invite screen (the drawer's entry).
        InviteFriendsActivity.start(app)
        val invite = Robolectric.buildActivity(InviteFriendsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle { SessionManager.getInviteUrl(app) }
        invite.findViewById<View>(R.id.card_copy_link).performClick()
        val link = Uri.parse(app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        BunzApplication.getInstance().logout()

        // Someone new opens it: the sign-up screen, then, once signed up, the main screen welcomes her from Bob.
        assertTrue(view(link) is LaunchActivity)
        signUp("ada")
        val toasts = ShadowToast.shownToastCount()
        follow(app, Intent(app, LaunchActivity::class.java)) as MainActivity
        val welcome = app.getString(R.string.dialog_message_onboarding_invite, "Bob")
        settle { ShadowDialog.getShownDialogs().any { it.isShowing && texts(it.window!!.decorView).contains(welcome) } }
        // The referral call the dialog makes is answered without an error toast, and the server refuses it a second time.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
        assertEquals(toasts, ShadowToast.shownToastCount())
        val again = JsonObject().apply { addProperty("referrer", bob.id) }
        assertEquals(400, BunzApi.getBunzClient().checkReferral(again).execute().body()!!.error)
    }

    @Test
    fun theCommunitiesLinkWithNoCommunityOpensTheMainScreen() {
        signUp("ada")
        assertTrue(view(Uri.parse("https://tradeapp.example/communities")) is MainActivity)
    }

    @Test
    fun aLinkToAnotherSiteWhoseHostStartsWithTheAppDomainGoesToTheSystem() {
        signUp("ada")
        shadowOf(app).checkActivities(false) // the system's browser is no screen of the app
        val link = "https://tradeapp.example.other.net/offers"
        DeeplinkUtils.startActivity(app, link, false)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to link, started.action to started.dataString)
    }

    /** Runs the screen [caller] started for a result as Android runs it (and any it starts so in turn), handing the result back. */
    private fun runForResult(caller: Activity) {
        val started = shadowOf(caller).nextStartedActivityForResult
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent)
        shadowOf(controller.get()).setCallingActivity(caller.componentName)
        val screen = controller.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        if (!screen.isFinishing) runForResult(screen)
        settle { screen.isFinishing }
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    private fun toastAfter(act: () -> Unit): String {
        val count = ShadowToast.shownToastCount()
        act()
        return settle { if (ShadowToast.shownToastCount() > count) ShadowToast.getTextOfLatestToast() else null }
    }

    /** Opens the screen [intent] starts, taps its share action and returns the link handed to the system's share sheet. */
    private fun sharedFrom(intent: Intent, action: Int): Uri {
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(app).checkActivities(false) // the system's share sheet is no screen of the app
        shadowOf(screen).clickMenuItem(action)
        val chooser = settle { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER } }
        shadowOf(app).checkActivities(true)
        return Uri.parse(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    private fun view(link: Uri) = follow(app, Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE))

    /** A member of the server stand-in, signed in on the app (its session is the last one's). */
    private fun signUp(name: String): AuthPerson {
        val body = Gson().fromJson(USER, JsonObject::class.java).apply {
            addProperty("username", "$name${++people}")
            addProperty("name", name.replaceFirstChar { it.uppercase() } + " Lee")
            addProperty("email", "$name$people@example.com")
        }
        return BunzApi.getBunzClient().signUp(body).execute().body()!!.user.also { AuthUserRepo.getInstance().saveCurrentUser(app, it) }
    }

    companion object {
        private var people = 0
        private const val USER = """{"password":"Secret123",
            "location":{"city":"Toronto","placeId":"p1","coords":[-79.38,43.65],"distance":25}}"""
    }
}
