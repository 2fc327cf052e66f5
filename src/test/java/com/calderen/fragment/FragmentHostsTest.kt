/*
 * Checks, for each row of pairs(), that a fragment class ends up with a view inside its host
 * activity. A row holds the fragment class, the host class, a function building the launch intent
 * and an open step run on the started host. The test signs in, builds the host, idles the paused
 * looper, records fragments whose view gets created, runs the open step and idles again. It then
 * looks the fragment up in the host's fragment tree or among the recorded ones. Companion helpers
 * wait through Screens.settle, click, type, choose menu items and answer result intents. signUp
 * and communityWithTopic create server data through the app's BunzApi clients.
 */
package com.calderen.fragment

import android.content.Context
import android.content.Intent
import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calderen.R
import com.calderen.Screens
import com.calderen.ResourceIds
import com.calderen.activity.CollectionActivity
import com.calderen.core.api.main.model.Collection
import com.calderen.core.api.main.model.ReviewMessage
import com.calderen.core.api.main.model.Transaction
import com.calderen.feature.communityexplore.CommunityExploreActivity
import com.calderen.feature.main.MainActivity
import com.calderen.feature.searchfilters.SearchFiltersActivity
import com.calderen.model.pushnotifs.ReviewRequestNotification
import com.calderen.fragment.community.CommunityDiscoverFragment
import com.calderen.fragment.community.CommunityInfoFragment
import com.calderen.fragment.community.CommunityInfoFragment2
import com.calderen.fragment.community.CommunityMembersFragment
import com.calderen.fragment.community.CommunityOptionsFragment
import com.calderen.fragment.community.EditCommunityFragment
import com.calderen.fragment.community.SelectCommunityFragment
import com.calderen.fragment.community2.CommunityBannerFragment
import com.calderen.fragment.community2.CommunityDescriptionFragment
import com.calderen.fragment.community2.CommunityShareFragment
import com.calderen.fragment.topic.TopicMessageSheet
import com.calderen.communities.topic.TopicMessageListAdapter.TopicMessageViewHolder
import com.calderen.feed.picker.ImagePickerListener
import android.widget.EditText
import com.calderen.fragment.topic.CommunityFeedFragment
import com.calderen.fragment.topic.ShareToTopicFragment
import com.calderen.fragment.topic.SubscribedTopicsFragment
import com.calderen.fragment.topic.TopicMessagesFragment
import com.calderen.fragment.topic.TopicOptionsSheet
import com.calderen.fragment.topic.TopicEditFragment
import com.calderen.fragment.topic.TopicSortSheet
import com.calderen.core.util.sha256
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.calderen.feature.userisolist.UserISOListActivity
import com.calderen.isopost.IsoPostFragment
import android.widget.TextView
import com.calderen.util.EventHandler
import com.calderen.view.ScrollableFitTabLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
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
import com.calderen.community.topic.viewmodel.TopicViewModel
import com.calderen.community.viewmodel.CommunityViewModel2
import com.calderen.community.viewmodel.CreateCommunityViewModel
import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.model.Item
import com.calderen.core.api.main.model.Location
import com.calderen.core.api.main.model.Person
import com.calderen.core.api.main.model.ReportType
import com.calderen.fragment.community.MyCommunitiesFragment
import com.calderen.fragment.community2.CommunityTitleFragment
import com.calderen.fragment.topic.CommunityViewFragment
import com.calderen.fragment.topic.CreateTopicFragment
import com.calderen.server.BackendServer
import com.google.gson.Gson
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/**
 * Each screen fragment opens inside the activity that hosts it in the app, started with the extras
 * its callers send, against the server stand-in and a signed-in user: the host puts the fragment
 * on screen and its view is inflated. Tabs, child screens and dialogs are reached as the app reaches
 * them: the host's own click, menu item or method that shows them, called on the started host.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device (precomputed text in the community lists)
class FragmentHostsTest(
    private val fragment: Class<out Fragment>,
    private val host: Class<out FragmentActivity>,
    private val extras: (Context) -> Intent,
    private val open: (FragmentActivity) -> Unit,
) {

    @Test
    fun opensInsideItsHost() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        AppProcess.start(context)
        Screens.signIn(context)
        // setClass retargets whatever intent the row built to the host. A row may therefore return
        // a bare Intent or one made by a screen's createIntent, and its action and extras are
        // kept.
        val activity = Robolectric.buildActivity(host, extras(context).setClass(context, host)).setup().get()
        // The looper is paused, so work the host posted while starting runs only here, before the
        // open step acts on the screen.
        ShadowLooper.idleMainLooper()
        // A dialog that closes itself once its work is done (posting progress) counts when its view was made.
        val inflated = ArrayList<Fragment>()
        // Recursive registration also sees fragments in child managers. It records those whose
        // view is created from here on, so a dialog that dismissed itself before the check still
        // counts.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) { if (fragment.isInstance(f)) inflated += f }
        }, true)
        open(activity)
        ShadowLooper.idleMainLooper()
        // A fragment still attached anywhere in the tree is preferred. The recorded ones are only
        // the fallback.
        val shown = find(activity.supportFragmentManager, fragment) ?: inflated.firstOrNull()
        assertNotNull("$host shows no $fragment", shown)
        // Passes if the fragment has a view, is a dialog fragment whose dialog is showing, or had
        // its view created while the open step ran.
        assertTrue("$fragment has no view", shown!!.view != null || (shown as? DialogFragment)?.dialog?.isShowing == true || shown in inflated)
    }

    companion object {
        /**
         * Searches depth-first over the manager tree, each parent before its children. The isAdded
         * check stops it from asking an unattached fragment for its child manager, which Fragment
         * refuses.
         */
        private fun find(manager: FragmentManager, cls: Class<*>): Fragment? {
            for (f in manager.fragments) {
                if (cls.isInstance(f)) return f
                if (f.isAdded) find(f.childFragmentManager, cls)?.let { return it }
            }
            return null
        }

        /**
         * The location given to every signed-up member, and the answer sent to the location picker
         * in the post flow.
         */
        private const val PLACE = """{"city":"Toronto","neighborhood":"Toronto","state":"Ontario","country":"Canada",
            "countryShort":"CA","placeId":"p1","coords":[43.65,-79.38],"distance":25}"""

        // An item as the server sends it, with its (empty) image list.
        private fun item(): Parcelable = Gson().fromJson("""{"_id":"i1","title":"Bike","btzValue":0,"images":[]}""", Item::class.java)

        private fun person(): Parcelable = Person("bob")

        /**
         * A row whose fragment the host shows by itself on start. Its open step does nothing, and
         * its extras default to an empty intent.
         */
        private fun pair(
            fragment: Class<out Fragment>,
            host: Class<out FragmentActivity>,
            extras: (Context) -> Intent = { Intent() },
        ) = arrayOf<Any>(fragment, host, extras, { _: FragmentActivity -> })

        /** A fragment the app puts on screen from its host by a click or call after the host opened. */
        private fun path(
            fragment: Class<out Fragment>,
            host: Class<out FragmentActivity>,
            extras: (Context) -> Intent,
            open: (FragmentActivity) -> Unit,
        ) = arrayOf<Any>(fragment, host, extras, open)

        /** Lets the main looper and the app's background work run until [what] gives a value (at most 30 s). */
        private fun <T> await(what: () -> T?): T = Screens.settle(Duration.ofSeconds(30), Duration.ofMillis(100), what)

        /**
         * Waits until a view with this id exists in the host, then clicks it.
         */
        private fun click(a: FragmentActivity, id: Int) = await<View> { a.findViewById(id) }.performClick()

        /**
         * clickMenuItem hands the item to the activity's menu handling, as a tap on that item
         * would.
         */
        private fun menu(a: FragmentActivity, id: Int) {
            await { true }
            shadowOf(a).clickMenuItem(id)
        }

        /**
         * Unlike find, this looks only at the activity's top-level fragments. It waits until one
         * of class cls is there and returns it cast to that class.
         */
        private fun <T : Fragment> shown(a: FragmentActivity, cls: Class<T>): T =
            await { a.supportFragmentManager.fragments.firstOrNull { cls.isInstance(it) }?.let { cls.cast(it) } }

        /**
         * The list is fetched again on every check, since it may not exist yet. The wait passes
         * once the row at this position has a view holder.
         */
        private fun clickRow(position: Int, list: () -> RecyclerView) =
            await { list().findViewHolderForAdapterPosition(position) }.itemView.performClick()

        /**
         * Waits for the field, then sets its text directly, which fires its text watchers as
         * typing would.
         */
        private fun type(a: FragmentActivity, id: Int, text: String) = await<EditText> { a.findViewById(id) }.setText(text)

        /**
         * Waits until the view is both present and enabled before clicking, so a click on a
         * still-disabled button is not lost.
         */
        private fun clickEnabled(a: FragmentActivity, id: Int) = await { a.findViewById<View>(id)?.takeIf { it.isEnabled } }.performClick()

        /** A picture picked from the gallery, as the picker sheet hands it to the screen. */
        private fun pickPicture(a: FragmentActivity, screen: ImagePickerListener) = screen.onImagePicked(Screens.galleryPicture(a))

        /** The screen [a] started for a result (gallery, location picker) answers with [data]. */
        private fun answer(a: FragmentActivity, data: Intent) =
            shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, data)

        /**
         * The counter behind the usernames. The CommunityShareFragment row also reads it to name
         * its community.
         */
        private var makers = 0

        /** A person who signs up on the server with a wish list (the app's own client); the session is then theirs. */
        private fun signUp(): Int {
            val n = ++makers
            val person = JsonObject().apply {
                addProperty("username", "maker$n"); addProperty("name", "Maker"); addProperty("password", "secret-1".sha256())
                addProperty("email", "maker$n@example.org"); addProperty("product", "shufl"); addProperty("userType", "consumer")
                add("isoList", JsonArray().apply { add(JsonObject().apply { addProperty("name", "Bike pump"); addProperty("description", "Floor pump") }) })
            }
            BunzApi.getBunzClient().signUp(person).execute()
            BunzApi.getBunzClient().setLocation(JsonObject().apply { add("location", Gson().fromJson(PLACE, JsonObject::class.java)) }).execute()
            return n
        }

        /** A community with one topic, made on the server by a member who signed up there (the app's own clients). */
        private fun communityWithTopic(): Pair<Int, Int> {
            val n = signUp()
            val communities = BunzApi.getBunzCommunityClient()
            val community = communities.createCommunity(JsonObject().apply {
                add("community", JsonObject().apply { addProperty("title", "Bike repair $n"); addProperty("description", "Fixing bikes together") })
            }).execute().body()!!.community
            // The !! fails the row at once if a create call returns no body. Both ids go into the
            // intents of the CommunityActivity rows that use this helper.
            val topic = communities.createTopic(community.id, JsonObject().apply {
                add("topic", JsonObject().apply { addProperty("name", "Flat tyres") })
            }).execute().body()!!.topic
            return community.id to topic.id
        }

        /**
         * Same shape as item() but with its own id, title and an _owner. The EditPostOptionsSheet
         * row opens PostViewActivity with it, while the PostOptionsBottomSheet row uses item()
         * with the same menu action.
         */
        private fun mine(): Parcelable = Gson().fromJson(
            """{"_id":"i2","title":"Lamp","btzValue":0,"images":[],"_owner":{"_id":"u1","username":"ada"}}""", Item::class.java)

        /**
         * A single transaction, so the TransactionDialogFragment row has a row 0 to click.
         */
        private fun transaction(): Parcelable = Gson().fromJson(
            """{"_id":"t1","_from":{"_id":"u1","username":"ada"},"_to":{"_id":"u2","username":"bob"},
            "created":"2026-01-01T00:00:00.000Z","amount":5,"status":"completed"}""", Transaction::class.java)

        @JvmStatic
        @Parameters(name = "{0} in {1}")
        fun pairs(): List<Array<Any>> {
            // Called before the rows are built. The row lambdas run later, inside each test.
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
                    // The view_type extra chooses what SeeMorePostsActivity shows, as these rows
                    // pair them: 7 TrendingFragment, 6 MyCommunitiesFragment, 1
                    // PostLikeListFragment with an item, 2 FollowUserListFragment with a user, 4
                    // TransactionListFragment, 5 FeedFragment.
                    Intent().putExtra("view_type", 1).putExtra("item", item())
                },
                pair(FollowUserListFragment::class.java, SeeMorePostsActivity::class.java) {
                    Intent().putExtra("view_type", 2).putExtra("user", person())
                },
                pair(TransactionListFragment::class.java, SeeMorePostsActivity::class.java) {
                    // An empty list is enough for the list screen. The TransactionDialogFragment
                    // row below passes one entry so there is something to click.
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
                    // A report about user u2. The ReportFragment row below starts from the same
                    // intent.
                    Intent().putExtra("type", ReportType.UserReport("u2", "bob"))
                },
                pair(CommunityViewFragment::class.java, CommunityActivity::class.java) { Intent().putExtra("community", 1) },
                pair(CommunityTitleFragment::class.java, CreateCommunityActivity::class.java),
                pair(CreateTopicFragment::class.java, CreateTopicActivity::class.java) { Intent().putExtra("community_id", 1) },
                pair(FacebookFriendsFragment::class.java, InviteFriendsActivity::class.java) {
                    // facebook on top of find_friends leads to FacebookFriendsFragment, while
                    // find_friends alone leads to FacebookFriendsSyncFragment, as the two rows
                    // show.
                    Intent().putExtra("find_friends", true).putExtra("facebook", true)
                },
                pair(CollectionFragment::class.java, CollectionActivity::class.java) {
                    Intent().putExtra("collection", Collection("c1", "Picks", "Our picks"))
                },
                pair(WalletFragment::class.java, MainActivity::class.java),
                pair(PermissionBottomSheet::class.java, MainActivity::class.java) { Intent().putExtra("is_from_signup", true) },
                path(ChatsFragment::class.java, MainActivity::class.java, { Intent() }) {
                    // Setting selectedItemId goes through the navigation view's selection
                    // listener, as a tap on the inbox tab does.
                    it.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_inbox
                },
                path(ShowQrCodeFragment::class.java, MainActivity::class.java, { Intent() }) { click(it, R.id.btn_show_qr_code) },
                path(ChangePasswordFragment::class.java, SettingsActivity::class.java, { Intent() }) {
                    // Waits for SettingsFragment, then clicks the preference found by the key in
                    // R.string.pref_key_change_password. The !! fails the row if that preference
                    // is absent.
                    val settings = shown(it, SettingsFragment::class.java)
                    settings.findPreference<Preference>(settings.getString(R.string.pref_key_change_password))!!.performClick()
                },
                path(TransactionDialogFragment::class.java, SeeMorePostsActivity::class.java, {
                    Intent().putExtra("view_type", 4).putParcelableArrayListExtra("transactions", arrayListOf(transaction()))
                }) { clickRow(0) { it.findViewById(R.id.lst_transaction) } },
                path(SearchCategoryFragment::class.java, SearchFiltersActivity::class.java, {
                    // onCategoriesSelected is called directly on the started host, which the cast
                    // requires to be a SearchFiltersActivity.
                    SearchFiltersActivity.createIntent(it, "Toronto")
                }) { (it as SearchFiltersActivity).onCategoriesSelected() },
                path(ReviewRequestFragment::class.java, DirectMessageActivity::class.java, { Intent().putExtra("user", person()) }) {
                    click(it, R.id.btn_review_action)
                },
                path(ReviewFragment::class.java, DirectMessageActivity::class.java, { Intent().putExtra("user", person()) }) {
                    await { true }
                    // The push of an accepted review request, as the messaging service hands it on.
                    ReviewRequestNotification(mapOf("id" to "ratingRequestAccepted", "_person" to "bob", "username" to "bob")).sendBroadcast(it)
                    // Same host and button as the ReviewRequestFragment row. After the
                    // accepted-request broadcast reaches the activity, the button leads to
                    // ReviewFragment instead.
                    click(it, R.id.btn_review_action)
                },
                path(RatingViewFragment::class.java, DirectMessageActivity::class.java, { Intent().putExtra("user", person()) }) {
                    val message = Gson().fromJson("""{"_id":"m1","_rating":"r1","text":"personRatingReview",
                        "_from":{"_id":"u2","username":"bob"},"_to":{"_id":"u1","username":"ada"}}""", ReviewMessage::class.java)
                    // The click goes through EventHandler with the content view and a message that
                    // carries a rating id.
                    EventHandler().onReviewMessageClick(it.findViewById(android.R.id.content), message)
                },
                path(ReviewListFragment::class.java, ProfileActivity::class.java, { Intent().putExtra("EXTRA_USER", person()) }) {
                    EventHandler().onReviewClick(it.findViewById(android.R.id.content), Person("bob"))
                },
                path(EditPostOptionsSheet::class.java, PostViewActivity::class.java, { Intent().putExtra("extra_item", mine()) }) {
                    // Opening mine() and item() with the same action_more gives different sheets:
                    // EditPostOptionsSheet here, PostOptionsBottomSheet in the next row.
                    menu(it, R.id.action_more)
                },
                path(PostOptionsBottomSheet::class.java, PostViewActivity::class.java, { Intent().putExtra("extra_item", item()) }) {
                    menu(it, R.id.action_more)
                },
                path(ShareBottomSheet::class.java, PostViewActivity::class.java, { Intent().putExtra("extra_item", item()) }) {
                    menu(it, R.id.action_share_post)
                },
                path(ShareToTopicFragment::class.java, PostViewActivity::class.java, { Intent().putExtra("extra_item", item()) }) {
                    menu(it, R.id.action_share_post)
                    // ShareToTopicFragment is reached from inside ShareBottomSheet, so that sheet
                    // is awaited first and its btnShareToTopic is clicked.
                    shown(it, ShareBottomSheet::class.java).requireView().findViewById<View>(R.id.btnShareToTopic).performClick()
                },
                path(ReportFragment::class.java, ReportActivity::class.java, {
                    Intent().putExtra("type", ReportType.UserReport("u2", "bob"))
                }) {
                    // Row 0 is the list's header; the first reason follows it.
                    clickRow(1) { shown(it, AbuseListFragment::class.java).requireView() as RecyclerView }
                },
                path(TopicSortSheet::class.java, CommunityActivity::class.java, { Intent().putExtra("community", 1) }) {
                    click(it, R.id.btn_sort_topics)
                },
                path(MembersInviteFragment::class.java, CommunityActivity::class.java, {
                    // Unlike the rows that pass community 1, this one passes the id of a community
                    // just made on the server.
                    Intent().putExtra("community", communityWithTopic().first)
                }) {
                    // The invite screen shares the community the screen has loaded.
                    await { ViewModelProvider(it).get(CommunityViewModel2::class.java).getCommunity() }
                    click(it, R.id.btn_invite_members)
                },
                path(TopicEditFragment::class.java, CommunityActivity::class.java, {
                    val (community, topic) = communityWithTopic()
                    Intent().putExtra("community", community).putExtra("topic", topic)
                }) {
                    // The topic's options sheet asks the screen to edit the topic it has loaded.
                    val messages = shown(it, TopicMessagesFragment::class.java)
                    val topic = await { ViewModelProvider(messages).get(TopicViewModel::class.java).topic.value }
                    // editTopic is given the topic that TopicMessagesFragment's own TopicViewModel
                    // loaded, so the value must be awaited first.
                    ViewModelProvider(it).get(CommunityViewModel2::class.java).editTopic(topic)
                },
                path(CommunityInfoFragment2::class.java, CommunityActivity::class.java, { Intent().putExtra("community", 1) }) {
                    menu(it, R.id.action_show_info)
                },
                path(CommunityInfoFragment::class.java, CommunityActivity::class.java, { Intent().putExtra("community", 1) }) {
                    menu(it, R.id.action_show_info)
                },
                path(CommunityMembersFragment::class.java, CommunityActivity::class.java, { Intent().putExtra("community", 1) }) {
                    // The same action_show_info serves the three rows above. Since find searches
                    // child managers, each fragment may sit anywhere under the host.
                    menu(it, R.id.action_show_info)
                },
                path(CommunityOptionsFragment::class.java, CommunityActivity::class.java, { Intent().putExtra("community", 1) }) {
                    menu(it, R.id.action_show_info)
                    // Two menu clicks, in order: first the info screen, then action_view_more from
                    // it.
                    menu(it, R.id.action_view_more)
                },
                path(EditCommunityFragment::class.java, CommunityActivity::class.java, { Intent().putExtra("community", 1) }) {
                    menu(it, R.id.action_show_info)
                    menu(it, R.id.action_edit_community)
                },
                pair(TopicMessagesFragment::class.java, CommunityActivity::class.java) {
                    Intent().putExtra("community", 1).putExtra("topic", 1)
                },
                path(TopicOptionsSheet::class.java, CommunityActivity::class.java, {
                    Intent().putExtra("community", 1).putExtra("topic", 1)
                }) { menu(it, R.id.action_more) },
                path(SelectCommunityFragment::class.java, CreateTopicActivity::class.java, { Intent() }) {
                    click(it, R.id.txt_choose_community)
                },
                path(CommunityDescriptionFragment::class.java, CreateCommunityActivity::class.java, { Intent() }) {
                    click(it, ResourceIds.btnNext)
                },
                path(CommunityBannerFragment::class.java, CreateCommunityActivity::class.java, { Intent() }) {
                    click(it, ResourceIds.btnNext)
                    // Each btnNext click moves the create flow on one step: one click reaches
                    // CommunityDescriptionFragment, two reach CommunityBannerFragment.
                    click(it, ResourceIds.btnNext)
                },
                path(CommunityShareFragment::class.java, CreateCommunityActivity::class.java, { signUp(); Intent() }) {
                    type(it, R.id.input_title, "Bike fixers $makers")
                    // clickEnabled rather than click, since each step here follows text that was
                    // just typed.
                    clickEnabled(it, ResourceIds.btnNext)
                    type(it, R.id.edtCommunityDescription, "We fix bikes together")
                    clickEnabled(it, ResourceIds.btnNext)
                    pickPicture(it, shown(it, CommunityBannerFragment::class.java))
                    // Waits until CreateCommunityViewModel's isImageValid is true. takeIf turns
                    // false into null, so await keeps waiting.
                    await { ViewModelProvider(it).get(CreateCommunityViewModel::class.java).isImageValid.value?.takeIf { v -> v } } // uploaded
                    clickEnabled(it, ResourceIds.btnNext)
                    // The row fails once await times out if the last step never shows the share
                    // screen.
                    shown(it, CommunityShareFragment::class.java)
                },
                path(TopicMessageSheet::class.java, CommunityActivity::class.java, {
                    val (community, topic) = communityWithTopic()
                    Intent().putExtra("community", community).putExtra("topic", topic)
                }) {
                    // The topic is closed by its maker while the screen is open: the message sent then fails.
                    await { it.findViewById<View>(R.id.btn_add_image)?.takeIf { b -> b.isEnabled } }
                    // The ids are read back from the host's own intent and default to 0 if absent.
                    BunzApi.getBunzCommunityClient().deleteTopic(it.intent.getIntExtra("community", 0), it.intent.getIntExtra("topic", 0)).execute()
                    type(it, R.id.edt_comment, "Anyone got a pump?")
                    clickEnabled(it, R.id.btn_send)
                    val list = it.findViewById<RecyclerView>(R.id.lst_messages)
                    // Waits until the row at adapter position 0 holds a message whose state is 2,
                    // then clicks that row.
                    await { (list.findViewHolderForAdapterPosition(0) as? TopicMessageViewHolder)?.takeIf { h -> h.getMessage()?.state == 2 } }
                        .itemView.performClick()
                },
                path(PostingProgressFragment::class.java, UserISOListActivity::class.java, {
                    signUp(); Intent().putExtra("EXTRA_VIEW_TYPE", 1)
                }) {
                    click(it, R.id.fab_edit_iso_list_post_iso)
                    // The repost dialog offers to post once the wish list it shows has loaded.
                    val post = await { find(it.supportFragmentManager, IsoPostFragment::class.java)?.view?.takeIf { v -> v.findViewById<TextView>(R.id.tv_iso_1).text.isNotEmpty() } }
                    post.findViewById<View>(R.id.btn_post_iso_post).performClick()
                    // Right after the tap (the looper not run on) the progress dialog shows; the server's answer closes it.
                    val repost = find(it.supportFragmentManager, IsoPostFragment::class.java)!!
                    // Applies the dialog's pending commit without running the looper, so the
                    // dialog can be checked before the server's answer is processed.
                    repost.childFragmentManager.executePendingTransactions()
                    // Found by the tag that PostingProgressFragment.getTag() gives. The cast and
                    // the !! fail the row if the dialog is missing or has no Dialog.
                    assertTrue((repost.childFragmentManager.findFragmentByTag(PostingProgressFragment.getTag()) as DialogFragment).dialog!!.isShowing)
                    // Waits until the repost fragment is removed. By then the lifecycle callback
                    // has recorded the progress dialog's view, which the final check accepts.
                    await<Fragment> { repost.takeIf { r -> !r.isAdded } }
                },
                path(AppReviewDialogFragment::class.java, CreatePostActivity::class.java, { signUp(); Intent() }) {
                    // The review prompt comes with every third post.
                    repeat(3) { n ->
                        val tile = Screens.galleryPicture(it)
                        // Each pass picks a gallery picture through an activity-result answer. The
                        // location is answered only on the first pass, n == 0.
                        click(it, R.id.btn_add_photo)
                        answer(it, Intent().putParcelableArrayListExtra("selected_images", arrayListOf(tile)))
                        if (n == 0) {
                            click(it, R.id.txt_location)
                            answer(it, Intent().putExtra("location", Gson().fromJson(PLACE, Location::class.java) as Parcelable))
                        }
                        type(it, R.id.edt_post_title, "Bike $n")
                        type(it, R.id.edt_post_description, "Rides well")
                        menu(it, R.id.action_create_post)
                        // Waits for the success layout to be shown at full alpha, so a fade still
                        // running is not taken as done.
                        val done = await { it.findViewById<View>(R.id.lyt_post_success).takeIf { v -> v.isShown && v.alpha == 1f } }
                        // Only passes 0 and 1 start another post and wait for the success layout
                        // to hide. The third pass ends on the success screen.
                        if (n < 2) {
                            click(it, R.id.btn_create_another_post)
                            await<View> { done.takeIf { v -> !v.isShown } }
                        }
                    }
                },
                pair(CommunityFeedFragment::class.java, CommunityExploreActivity::class.java),
                pair(CommunityDiscoverFragment::class.java, CommunityExploreActivity::class.java),
                path(SubscribedTopicsFragment::class.java, CommunityExploreActivity::class.java, { Intent() }) {
                    // Tab index 2 is the one this row expects to show SubscribedTopicsFragment.
                    // await also waits for that tab to exist.
                    await { it.findViewById<ScrollableFitTabLayout>(R.id.tabs).getTabAt(2) }.select()
                },
            )
        }
    }
}
