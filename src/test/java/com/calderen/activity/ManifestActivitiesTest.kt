/*
 * Runs one case per entry of activities(), each a pair of the activity class expected and a lambda
 * that starts it the way its caller does. For each case the test starts the app process, signs a
 * user in, builds a bare resumed host activity and runs the lambda on it. It then reads the next
 * started intent through Robolectric's shadow, checks that the intent names the expected class,
 * and drives that class through setup with the same intent. The case passes if nothing throws. The
 * parameters are built before any test runs, and building them calls BackendServer.shared() first.
 */
package com.calderen.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.calderen.AppProcess
import com.calderen.Screens
import com.calderen.activity.communities.CommunityActivity
import com.calderen.activity.communities.CreateCommunityActivity
import com.calderen.activity.communities.CreateTopicActivity
import com.calderen.core.api.main.model.Collection
import com.calderen.core.api.main.model.Item
import com.calderen.core.api.main.model.Person
import com.calderen.feature.main.MainActivity
import com.calderen.server.BackendServer
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.zxing.integration.android.IntentIntegrator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Every activity of the manifest in activity/ and feature/main starts (create, start, resume,
 * visible) from the intent its callers build, against the server stand-in and a signed-in user.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class ManifestActivitiesTest(private val screen: Class<out Activity>, private val start: (Activity) -> Unit) {

    @Test
    fun startsFromItsCaller() {
        // The process is started and a user signed in before the host is built, so the screen
        // under test is created with a signed-in user already stored.
        val context = ApplicationProvider.getApplicationContext<Context>()
        AppProcess.start(context)
        Screens.signIn(context)
        // A plain AppCompatActivity taken through setup gives each lambda a resumed Activity to
        // start from. Under Robolectric its startActivity records the intent instead of launching
        // anything.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The MainActivity case ignores the host and builds LaunchActivity instead. The intent
        // read next is then the one LaunchActivity starts with the stored user.
        start(host)
        // This takes the oldest recorded intent off the queue. If the lambda started nothing, this
        // is null and the next line throws, which fails the case.
        val intent = shadowOf(host).nextStartedActivity
        // The check is by class name, so every lambda must yield an explicit intent. That is why
        // the ACTION_VIEW and ACTION_SEND cases call setClass; without a component, the `!!`
        // throws.
        assertEquals(screen.name, intent.component!!.className)
        // This runs create, start, resume and visible with the caller's intent. Any exception in
        // those steps fails the case; nothing else is asserted.
        Robolectric.buildActivity(screen, intent).setup()
    }

    companion object {
        /**
         * Each call parses a new minimal Item, so no case sees changes another case made to it.
         */
        private fun item() = Gson().fromJson("""{"_id":"i1","title":"Bike","btzValue":0,"images":[]}""", Item::class.java)

        /**
         * This is a new Person per call with id u2, username and name, used by the cases that open
         * a screen about another member.
         */
        private fun person() = Gson().fromJson("""{"_id":"u2","username":"bob","name":"Bob"}""", Person::class.java)

        /**
         * The parameterized runner passes each array's elements to the constructor by position, so
         * the screen class must come first and the lambda second.
         */
        private fun case(screen: Class<out Activity>, start: (Activity) -> Unit) = arrayOf<Any>(screen, start)

        /**
         * The "{0}" pattern names each case after its screen class. The two InviteFriendsActivity
         * entries therefore share a name while testing different entry points.
         */
        @JvmStatic
        @Parameters(name = "{0}")
        fun activities(): List<Array<Any>> {
            // This is called when the runner collects parameters, so it runs before the first
            // test. Its string form also serves as the host of the WebViewActivity case's URL.
            BackendServer.shared()
            return listOf(
                // BunzApplication.logout's intent; with a stored user LaunchActivity goes on to MainActivity.
                case(LaunchActivity::class.java) { it.startActivity(Intent(it, LaunchActivity::class.java).putExtra("logout", true)) },
                case(MainActivity::class.java) { Robolectric.buildActivity(LaunchActivity::class.java).setup() },
                case(DeepLinkActivity::class.java) { it.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("bunz://login")).setClass(it, DeepLinkActivity::class.java)) },
                case(ShareToChatActivity::class.java) {
                    // An ACTION_SEND intent with EXTRA_TEXT has the shape of a share from another
                    // app. setClass makes it explicit for the check above.
                    it.startActivity(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "look").setClass(it, ShareToChatActivity::class.java))
                },
                case(PostViewActivity::class.java) { PostViewActivity.start(it, item(), 1, null) },
                case(ProfileActivity::class.java) { ProfileActivity.start(it, person()) },
                case(CommentListActivity::class.java) { CommentListActivity.openCommentList(it, item()) },
                case(CreatePostActivity::class.java) { CreatePostActivity.start(it, 1) },
                case(EditPostActivity::class.java) { EditPostActivity.startForResult(it, item(), 1) },
                case(DirectMessageActivity::class.java) { DirectMessageActivity.startChatWithOffer(it, person(), item()) },
                case(ArchiveInboxActivity::class.java) { ArchiveInboxActivity.launchForResult(it, 1) },
                case(NotificationsActivity::class.java) { NotificationsActivity.start(it, true) },
                case(CollectionActivity::class.java) { CollectionActivity.start(it, Collection("c1", "Bikes", "Two wheels")) },
                case(SettingsActivity::class.java) { SettingsActivity.start(it, 1) },
                // Live support from the settings (Smooch's conversation screen, a stand-in here).
                case(io.smooch.ui.ConversationActivity::class.java) { io.smooch.ui.ConversationActivity.builder().show(it) },
                case(SeeMorePostsActivity::class.java) { SeeMorePostsActivity.startWithItem(it, item()) },
                case(LocationSelectActivity::class.java) { LocationSelectActivity.launchNearbyFilter(it, doubleArrayOf(43.65, -79.38), 25, 1) },
                case(MapViewActivity::class.java) { MapViewActivity.startWithLocation(it, LatLng(43.65, -79.38)) },
                case(QrCodeScanActivity::class.java) {
                    // IntentIntegrator builds the scan intent with QrCodeScanActivity as the
                    // capture activity and QR_CODE as the only format. initiateScan starts it from
                    // the host.
                    IntentIntegrator(it).setCaptureActivity(QrCodeScanActivity::class.java).setDesiredBarcodeFormats("QR_CODE").initiateScan()
                },
                case(SendBtzActivity::class.java) { SendBtzActivity.startForChat(it, person(), 1) },
                case(ReportActivity::class.java) { ReportActivity.start(it, person()) },
                case(YoutubePlayerActivity::class.java) { YoutubePlayerActivity.start(it, "https://youtu.be/abc") },
                case(FullscreenImageActivity::class.java) { FullscreenImageActivity.start(it, item(), 0) },
                case(InfoActivity::class.java) { InfoActivity.start(it, person(), null) },
                case(InviteFriendsActivity::class.java) { InviteFriendsActivity.start(it) },
                case(InviteFriendsActivity::class.java) { InviteFriendsActivity.launchFindFacebookFriends(it) },
                case(WebViewActivity::class.java) { WebViewActivity.start(it, "http://${BackendServer.shared()}/") },
                case(CommunityActivity::class.java) { CommunityActivity.start(it, 1) },
                case(CreateCommunityActivity::class.java) { CreateCommunityActivity.launch(it) },
                case(CreateTopicActivity::class.java) { CreateTopicActivity.startWithResult(it, 1, 1) },
            )
        }
    }
}
