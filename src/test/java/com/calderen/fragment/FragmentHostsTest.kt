package com.calderen.fragment

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.calderen.AppProcess
import com.calderen.activity.ArchiveInboxActivity
import com.calderen.activity.CommentListActivity
import com.calderen.activity.CreatePostActivity
import com.calderen.activity.DirectMessageActivity
import com.calderen.activity.EditPostActivity
import com.calderen.activity.InfoActivity
import com.calderen.activity.InviteFriendsActivity
import com.calderen.activity.NotificationsActivity
import com.calderen.activity.PostViewActivity
import com.calderen.activity.ProfileActivity
import com.calderen.activity.ReportActivity
import com.calderen.activity.SeeMorePostsActivity
import com.calderen.activity.SendBtzActivity
import com.calderen.activity.SettingsActivity
import com.calderen.activity.ShareToChatActivity
import com.calderen.activity.communities.CommunityActivity
import com.calderen.activity.communities.CreateCommunityActivity
import com.calderen.activity.communities.CreateTopicActivity
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.main.model.AuthPerson
import com.calderen.core.api.main.model.Item
import com.calderen.core.api.main.model.Person
import com.calderen.core.api.main.model.ReportType
import com.calderen.fragment.community.MyCommunitiesFragment
import com.calderen.fragment.community2.CommunityTitleFragment
import com.calderen.fragment.topic.CommunityViewFragment
import com.calderen.fragment.topic.CreateTopicFragment
import com.calderen.server.BackendServer
import com.google.gson.Gson
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters
import org.robolectric.Robolectric
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper

/**
 * Each screen fragment opens inside the activity that hosts it in the app, started with the extras
 * its callers send, against the server stand-in and a signed-in user: the host puts the fragment
 * on screen and its view is inflated.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FragmentHostsTest(
    private val fragment: Class<out Fragment>,
    private val host: Class<out FragmentActivity>,
    private val extras: (Context) -> Intent,
) {

    @Test
    fun opensInsideItsHost() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        AppProcess.start(context)
        AuthUserRepo.getInstance().saveCurrentUser(context, Gson().fromJson(USER, AuthPerson::class.java))
        val activity = Robolectric.buildActivity(host, extras(context).setClass(context, host)).setup().get()
        ShadowLooper.idleMainLooper()
        val shown = find(activity.supportFragmentManager, fragment)
        assertNotNull("$host shows no $fragment", shown)
        assertNotNull("$fragment has no view", shown!!.view)
    }

    private fun find(manager: FragmentManager, cls: Class<*>): Fragment? {
        for (f in manager.fragments) {
            if (cls.isInstance(f)) return f
            if (f.isAdded) find(f.childFragmentManager, cls)?.let { return it }
        }
        return null
    }

    companion object {
        private const val USER = """{"_id":"u1","username":"ada","name":"Ada Lee","displayName":"Ada Lee",
            "email":"ada@example.com","verified":{"emailConfirmed":true},"avatar":{"url":""},
            "location":{"city":"Toronto","placeId":"p1","coords":[-79.38,43.65],"distance":25}}"""

        // An item as the server sends it, with its (empty) image list.
        private fun item(): Parcelable = Gson().fromJson("""{"_id":"i1","title":"Bike","btzValue":0,"images":[]}""", Item::class.java)

        private fun person(): Parcelable = Person("bob")

        private fun pair(
            fragment: Class<out Fragment>,
            host: Class<out FragmentActivity>,
            extras: (Context) -> Intent = { Intent() },
        ) = arrayOf<Any>(fragment, host, extras)

        @JvmStatic
        @Parameters(name = "{0} in {1}")
        fun pairs(): List<Array<Any>> {
            BackendServer.shared()
            return listOf(
                pair(ArchivedChatsFragment::class.java, ArchiveInboxActivity::class.java),
                pair(NotificationListFragment::class.java, NotificationsActivity::class.java),
                pair(FollowNotificationsFragment::class.java, NotificationsActivity::class.java) { Intent().putExtra("following", true) },
                pair(InviteFriendsFragment::class.java, InviteFriendsActivity::class.java),
                pair(FacebookFriendsSyncFragment::class.java, InviteFriendsActivity::class.java) { Intent().putExtra("find_friends", true) },
                pair(ShareFragment::class.java, ShareToChatActivity::class.java) {
                    Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "https://app.example/view/i1")
                },
                pair(SettingsFragment::class.java, SettingsActivity::class.java),
                pair(TrendingFragment::class.java, SeeMorePostsActivity::class.java) { Intent().putExtra("view_type", 7) },
                pair(MyCommunitiesFragment::class.java, SeeMorePostsActivity::class.java) { Intent().putExtra("view_type", 6) },
                pair(PostLikeListFragment::class.java, SeeMorePostsActivity::class.java) {
                    Intent().putExtra("view_type", 1).putExtra("item", item())
                },
                pair(FollowUserListFragment::class.java, SeeMorePostsActivity::class.java) {
                    Intent().putExtra("view_type", 2).putExtra("user", person())
                },
                pair(TransactionListFragment::class.java, SeeMorePostsActivity::class.java) {
                    Intent().putExtra("view_type", 4).putParcelableArrayListExtra("transactions", ArrayList())
                },
                pair(FeedFragment::class.java, SeeMorePostsActivity::class.java) {
                    Intent().putExtra("view_type", 5).putExtra("feed_id", "f1").putExtra("title", "Bikes")
                },
                pair(PostViewFragment::class.java, PostViewActivity::class.java) { Intent().putExtra("extra_item", item()) },
                pair(ProfileFragment::class.java, ProfileActivity::class.java) { Intent().putExtra("EXTRA_USER", person()) },
                pair(CommentListFragment::class.java, CommentListActivity::class.java) { Intent().putExtra("extra_comment_item", item()) },
                pair(CreatePostFragment::class.java, CreatePostActivity::class.java),
                pair(EditPostFragment::class.java, EditPostActivity::class.java) { Intent().putExtra("item", item()) },
                pair(DirectMessagesFragment::class.java, DirectMessageActivity::class.java) { Intent().putExtra("user", person()) },
                pair(ChatInfoFragment::class.java, InfoActivity::class.java) { Intent().putExtra("user", person()) },
                pair(BtzInputFragment::class.java, SendBtzActivity::class.java) { Intent().putExtra("recipient", person()) },
                pair(AbuseListFragment::class.java, ReportActivity::class.java) {
                    Intent().putExtra("type", ReportType.UserReport("u2", "bob"))
                },
                pair(CommunityViewFragment::class.java, CommunityActivity::class.java) { Intent().putExtra("community", 1) },
                pair(CommunityTitleFragment::class.java, CreateCommunityActivity::class.java),
                pair(CreateTopicFragment::class.java, CreateTopicActivity::class.java) { Intent().putExtra("community_id", 1) },
            )
        }
    }
}
