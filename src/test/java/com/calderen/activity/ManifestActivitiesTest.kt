package com.calderen.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import androidx.test.core.app.ApplicationProvider
import com.calderen.server.BackendServer
import com.google.gson.Gson
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters
import org.robolectric.Robolectric
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper
import java.io.Serializable

/**
 * Every activity of the manifest starts (create, start, resume) with the extras its callers send,
 * against the server stand-in and a signed-in user. Activities whose class is not in the build yet
 * are skipped.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ManifestActivitiesTest(private val activity: String, private val extras: (Context) -> Intent) {

    @Test
    fun startsWithItsCallersExtras() {
        val cls = try {
            Class.forName(activity)
        } catch (e: ClassNotFoundException) {
            null
        }
        assumeTrue("$activity is not in the build", cls != null)
        val context = ApplicationProvider.getApplicationContext<Context>()
        signIn(context)
        val intent = extras(context).setClass(context, cls!!)
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(cls as Class<android.app.Activity>, intent).setup()
        ShadowLooper.idleMainLooper()
    }

    private fun signIn(context: Context) {
        val companion = model("core.api.AuthUserRepo").getField("Companion").get(null)
        val repo = companion.javaClass.getMethod("getInstance").invoke(companion)
        repo.javaClass.getMethod("saveCurrentUser", Context::class.java, model("core.api.main.model.AuthPerson"))
            .invoke(repo, context, Gson().fromJson(USER, model("core.api.main.model.AuthPerson")))
    }

    companion object {
        private const val USER = """{"_id":"u1","username":"ada","name":"Ada Lee","displayName":"Ada Lee",
            "email":"ada@example.com","verified":{"emailConfirmed":true},"avatar":{"url":""},
            "location":{"city":"Toronto","placeId":"p1","coords":[-79.38,43.65],"distance":25}}"""

        private fun model(name: String): Class<*> = Class.forName("com.calderen.$name")

        private fun item(): Parcelable =
            model("core.api.main.model.Item").getConstructor(String::class.java).newInstance("i1") as Parcelable

        private fun person(): Parcelable =
            model("core.api.main.model.Person").getConstructor(String::class.java).newInstance("bob") as Parcelable

        private fun case(name: String, extras: (Context) -> Intent = { Intent() }) =
            arrayOf<Any>("com.calderen.$name", extras)

        @JvmStatic
        @Parameters(name = "{0}")
        fun activities(): List<Array<Any>> {
            // Robolectric creates the manifest's application: until it is in the build, there is
            // nothing to start.
            try {
                Class.forName("com.calderen.BunzApplication")
            } catch (e: ClassNotFoundException) {
                return emptyList()
            }
            BackendServer.shared()
            return listOf(
                case("activity.LaunchActivity"),
                case("activity.LaunchActivity") { Intent().putExtra("logout", true) },
                case("feature.main.MainActivity"),
                case("activity.DeepLinkActivity") {
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://tradeapp.example/view/i1"))
                },
                case("activity.ShareToChatActivity") {
                    Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "https://app.example/view/i1")
                },
                case("activity.PostViewActivity") { Intent().putExtra("extra_item", item()) },
                case("activity.ProfileActivity") { Intent().putExtra("EXTRA_USER", person()) },
                case("activity.CommentListActivity") { Intent().putExtra("extra_comment_item", item()) },
                case("activity.CreatePostActivity"),
                case("activity.EditPostActivity") { Intent().putExtra("item", item()) },
                case("activity.DirectMessageActivity") { Intent().putExtra("user", person()) },
                case("activity.ArchiveInboxActivity"),
                case("activity.NotificationsActivity") { Intent().putExtra("following", true) },
                case("activity.SettingsActivity"),
                case("activity.SeeMorePostsActivity") { Intent().putExtra("view_type", 6) },
                case("activity.LocationSelectActivity") {
                    Intent().putExtra("loc_type", 0).putExtra("coords", doubleArrayOf(-79.38, 43.65))
                        .putExtra("distance", 25)
                },
                case("activity.MapViewActivity"),
                case("activity.QrCodeScanActivity"),
                case("activity.SendBtzActivity") { Intent().putExtra("recipient", person()) },
                case("activity.ReportActivity") {
                    Intent().putExtra("type", model("core.api.main.model.ReportType\$UserReport")
                        .getConstructor(String::class.java, String::class.java).newInstance("u2", "bob") as Serializable)
                },
                case("activity.YoutubePlayerActivity") { Intent().putExtra("video_url", "https://youtu.be/abc") },
                case("activity.FullscreenImageActivity") { Intent().putExtra("item", item()).putExtra("position", 0) },
                case("activity.InfoActivity") { Intent().putExtra("user", person()) },
                case("activity.InviteFriendsActivity"),
                case("activity.InviteFriendsActivity") { Intent().putExtra("find_friends", true) },
                case("activity.WebViewActivity") { Intent().putExtra("url", BackendServer.shared().let { "http://$it/" }) },
                case("activity.communities.CommunityActivity") { Intent().putExtra("community", 1) },
                case("activity.communities.CreateCommunityActivity"),
                case("activity.communities.CreateTopicActivity") { Intent().putExtra("community_id", 1) },
                case("feature.communityexplore.CommunityExploreActivity"),
                case("feature.searchresult.SearchResultActivity") {
                    Intent(Intent.ACTION_SEARCH).putExtra("query", "bike")
                },
                case("feature.searchfilters.SearchFiltersActivity") { Intent().putExtra("city_name", "Toronto") },
                case("feature.savedsearch.SavedSearchActivity") { Intent().putExtra("search_query", "bike") },
                case("feature.savedsearchlist.SavedSearchListActivity"),
                case("feature.survey.SurveyActivity"),
                case("feature.trendingisos.TrendingISOsActivity"),
                case("feature.userisolist.UserISOListActivity") { Intent().putExtra("EXTRA_VIEW_TYPE", 0) },
                case("feature.signup.CreateAccountActivity") { Intent().putExtra("sign_up_type", 0) },
                case("feature.notificationssettings.NotificationsSettingsActivity"),
                case("feature.walletsettings.WalletSettingsActivity"),
                case("feature.confirmemail.ConfirmEmailActivity"),
                case("feature.editprofile.EditProfileActivity"),
                case("feature.gallery.GalleryActivity"),
            )
        }
    }
}
