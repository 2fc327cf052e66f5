/*
 * Opens app screens under Robolectric with native graphics against the shared backend server and
 * checks where their lists and controls land and what the controls do. Each test first makes its
 * data through the API client (users, posts, wish lists, communities, saved searches), then opens
 * a screen by letting the app's own start method fire an intent from a bare host activity and
 * building the activity that intent names. Fragments, sheets and dialogs are looked up through the
 * activity's fragment manager and every added child manager beneath it. All waiting goes through
 * await, and setup clears repository singletons before each test so none from an earlier test is
 * left in place.
 */
package com.calderen.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import com.calderen.AppProcess
import com.calderen.R
import com.calderen.Screens
import com.calderen.activity.CollectionActivity
import com.calderen.activity.LaunchActivity
import com.calderen.activity.PostViewActivity
import com.calderen.activity.SeeMorePostsActivity
import com.calderen.activity.SendBtzActivity
import com.calderen.activity.communities.CommunityActivity
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.model.AuthPerson
import com.calderen.core.api.main.model.Collection
import com.calderen.core.api.main.model.FeedContent
import com.calderen.core.api.main.model.Item
import com.calderen.core.api.main.model.Person
import com.calderen.core.util.Resource
import com.calderen.core.util.network.Status
import com.calderen.feature.main.MainActivity
import com.calderen.feature.savedsearch.SavedSearchActivity
import com.calderen.feature.savedsearch.SavedSearchFragment
import com.calderen.feature.savedsearch.SavedSearchViewModel
import com.calderen.feature.searchresult.SearchResultActivity
import com.calderen.feature.searchresult.grid.SearchResultFragment
import com.calderen.feature.searchresult.grid.SearchResultViewModel
import com.calderen.feature.signup.ChooseFullNameFragment
import com.calderen.feature.signup.ChooseUsernameFragment
import com.calderen.feature.signup.CreateAccountActivity
import com.calderen.feature.signup.EmailSignUpFragment
import com.calderen.feature.userisolist.UserISOListActivity
import com.calderen.feature.userisolist.UserISOListFragment
import com.calderen.fragment.community.MyCommunitiesFragment
import com.calderen.fragment.topic.TopicSortSheet
import com.calderen.isopost.IsoPostFragment
import com.calderen.isopost.PostingSuccessDialog
import com.calderen.network.TradeRepostFragment
import com.calderen.searchfilters.sheet.SearchDistanceSheet
import com.calderen.searchfilters.sheet.SearchSourcesSheet
import com.calderen.server.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.ChipGroup
import com.google.android.material.slider.Slider
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.math.BigInteger
import java.time.Duration

/**
 * The screens whose layouts place their lists and controls: started as the app starts them, with
 * several rows made on the server stand-in, their rows draw below their headers and their
 * controls are on screen and act (the keyboard's action key as the field's editor info offers it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenListsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A per-run token: zq and nanoTime modulo 100000, so at most five digits, e.g. zq4821. It goes
     * into usernames, emails, post titles and wish-list names, so sign-ups are unlikely to reuse
     * an earlier run's username and searches for it pick out what this run made.
     */
    private val word = "zq${System.nanoTime() % 100000}"

    @Before
    fun start() {
        BackendServer.shared()
        AppProcess.start(context)
        // As in a new app process: the repositories Robolectric keeps from an earlier test in this JVM
        // hold that test's server client (its session) and its closed database.
        listOf("db.AppDatabase", "repository.ItemRepo", "repository.ISORepo", "repository.SearchFiltersRepo",
            "repository.SearchSourceRepo", "repository.SearchRepo", "repository.SavedSearchRepo").forEach {
            // Nulls each listed class's static instance field by reflection; a renamed class or
            // field makes Class.forName or getDeclaredField throw here, so every test in the class
            // fails in setup.
            Class.forName("com.calderen.core.$it").getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }

    private fun signUp(name: String, vararg isos: String): AuthPerson {
        // Downtown Toronto with a distance of 25; the saved search made later in this class uses
        // the same coordinates and distance.
        val place = """{"city":"Toronto","neighborhood":"Downtown","country":"Canada","placeId":"p1","coords":[43.65,-79.38],"distance":25}"""
        val user = BunzApi.getBunzClient().signUp(JsonObject().apply {
            addProperty("username", "$name$word"); addProperty("name", "$name Ray"); addProperty("password", "Secret123")
            addProperty("email", "$name$word@example.com")
            add("isoList", JsonArray().apply { isos.forEach { add(JsonObject().apply { addProperty("name", it); addProperty("description", it) }) } })
        }).execute().body()!!.user
        // The setLocation request is executed but its response is not read.
        BunzApi.getBunzClient().setLocation(JsonObject().apply { add("location", Gson().fromJson(place, JsonObject::class.java)) }).execute()
        // The returned user is given the same place locally: the JSON is parsed as an AuthPerson
        // only to lift out its typed location, which callers pass to createPost.
        user.location = Gson().fromJson("""{"location":$place}""", AuthPerson::class.java).location
        return user
    }

    /** Bob's posts and wish list in downtown Toronto (where the app's searches look), then Ada signed in. */
    private fun bobsPostsThenAda(): AuthPerson {
        val bob = signUp("bob", "$word pump", "$word lock")
        // Three posts whose titles are the token plus one, two and three, all at Bob's location;
        // the search-results tests expect exactly these three rows.
        listOf("one", "two", "three").forEach { BunzApi.createPost("$word $it", "A $word", BigInteger.ZERO, bob.location, 0, false).execute() }
        // Ada is signed up last and saved as the app's current user, so screens opened next act as
        // her while Bob's posts and wish list are what searches for the token find.
        return signUp("ada", "Tent", "Kettle").also { AuthUserRepo.getInstance().saveCurrentUser(context, it) }
    }

    /**
     * Screens.settle with a ten-second limit and a 50 ms step; callers wrap lookups in takeIf so a
     * value that exists but isn't ready yet counts as not found, and some pass a Boolean condition
     * instead.
     */
    private fun <T> await(what: () -> T?): T = Screens.settle(Duration.ofSeconds(10), Duration.ofMillis(50), what)

    /** The screen the caller's start method opens. */
    private fun open(start: (Activity) -> Unit): FragmentActivity {
        // A bare AppCompatActivity is enough as the Context for the app's start methods;
        // Robolectric records the intent they start rather than opening the screen.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        start(host)
        // The intent the start method recorded on the host's shadow is built into its activity.
        return launch(shadowOf(host).nextStartedActivity)
    }

    /**
     * Builds the activity the intent names through Robolectric's full setup (create, start, resume
     * and visible) with the intent as its launch intent; the intent must carry an explicit
     * component, and the class is cast unchecked, so it has to be a FragmentActivity.
     */
    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): FragmentActivity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out FragmentActivity>, intent).setup().get()

    /**
     * Depth-first search for the first fragment that is an instance of cls, checking each fragment
     * and then its children before the next sibling, and descending into a child manager only when
     * its fragment is added. Returns null when nothing matches, which the tests use to see a sheet
     * or dialog gone.
     */
    private fun find(manager: FragmentManager, cls: Class<*>): Fragment? {
        for (f in manager.fragments) {
            if (cls.isInstance(f)) return f
            if (f.isAdded) find(f.childFragmentManager, cls)?.let { return it }
        }
        return null
    }

    /**
     * Waits until a fragment of cls is found and its view is created, then returns it typed; a
     * missing or viewless fragment gives null, so settle keeps trying.
     */
    private fun <T : Fragment> shown(a: FragmentActivity, cls: Class<T>): T = await { cls.cast(find(a.supportFragmentManager, cls)?.takeIf { it.view != null }) }

    /**
     * The top edge's y in window coordinates, so views in different parents can be ordered
     * vertically, which getTop, relative to the parent, would not allow.
     */
    private fun top(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[1]

    /**
     * True only when the view and all its ancestors are visible and attached and some part of it
     * falls inside the visible area; a view clipped or scrolled fully out gives false.
     */
    private fun onScreen(v: View) = v.isShown && v.getGlobalVisibleRect(Rect())

    /**
     * The rows laid out now as attached child views, not the adapter's full item count.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    /** The keyboard's action key: the action the field's editor info offers the soft keyboard. */
    private fun pressAction(field: EditText) {
        // onCreateInputConnection fills the EditorInfo with the field's imeOptions as the soft
        // keyboard would receive them.
        val info = EditorInfo().also { field.onCreateInputConnection(it) }
        // IME_MASK_ACTION keeps just the action id, such as actionNext or actionDone, dropping
        // flags such as flagNoExtractUi, and the field then handles that action as if the key had
        // been pressed.
        field.onEditorAction(info.imeOptions and EditorInfo.IME_MASK_ACTION)
    }

    /**
     * The navigation button is the child ImageButton whose drawable is the very object
     * navigationIcon returns; identity sets it apart from other image buttons, and first throws if
     * none matches.
     */
    private fun navigationButton(toolbar: Toolbar) =
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton && it.drawable === toolbar.navigationIcon }

    @Test
    fun searchResultsDrawTheirRowsBelowTheirCountsAndTheSearchIsSaved() {
        bobsPostsThenAda()
        val results = open { SearchResultActivity.start(it, word) }
        // Three rows, one per post Bob made; the list may lay out before every row arrives, hence
        // the wait.
        val trades = await { results.findViewById<RecyclerView>(R.id.lst_post)?.takeIf { it.childCount == 3 } }
        val count = results.findViewById<View>(R.id.tv_search_result)
        // Each row's top is at or below the bottom of the result count and each row has a height,
        // so no row sits under the count or collapses to nothing.
        assertTrue(rows(trades).all { top(it) >= top(count) + count.height && it.height > 0 })
        assertFalse(results.findViewById<View>(R.id.empty_view).isShown)

        // Its save control opens the form: the form's toolbar (Save) is on top and its rows answer.
        await { results.findViewById<View>(R.id.tv_save_search)?.takeIf(::onScreen) }.performClick()
        // The save control starts a new activity, recorded on the results screen's shadow and
        // built here.
        val form = launch(shadowOf(results).nextStartedActivity)
        shown(form, SavedSearchFragment::class.java)
        val toolbar = form.findViewById<View>(R.id.toolbar)
        // The form's toolbar is visible and ends at or above the fragment container's top, so the
        // form does not cover it.
        assertTrue(onScreen(toolbar) && top(toolbar) + toolbar.height <= top(form.findViewById(R.id.fragment_container)))
        val btz = form.findViewById<View>(R.id.fl_save_search_accepts_btz)
        assertTrue(onScreen(btz) && onScreen(form.findViewById(R.id.fl_save_search_categories)))
        // The row's frame is clicked, not the switch, so the switch turns on only if the row
        // passes the click on.
        btz.performClick()
        assertTrue(form.findViewById<SwitchCompat>(R.id.sw_save_search_accepts_btz_value).isChecked)
        // The distance slider draws at the step of the distance the form shows.
        await { form.findViewById<TextView>(R.id.tv_save_search_distance_value).text.isNotEmpty() }
        // Draws the whole window into an offscreen bitmap, which needs the native graphics mode;
        // Material's Slider checks its value against its step when drawn and throws if they
        // disagree, so drawing without an exception is the check.
        form.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }

        // The ISO results of the same words, chosen in the sources sheet.
        results.findViewById<View>(R.id.cp_search_results_filter_search_sources).performClick()
        // The sheet is a fragment under the results activity, so its controls are read from its
        // own view.
        val sheet = shown(results, SearchSourcesSheet::class.java).requireView()
        sheet.findViewById<ChipGroup>(R.id.cg_search_filters_sources).check(R.id.cp_search_filters_source_isos)
        sheet.findViewById<View>(R.id.tv_quick_search_filters_done).performClick()
        // Two rows: Bob's two wish-list entries, which contain the token, while Ada's Tent and
        // Kettle do not; the list must also be shown.
        val isos = await { results.findViewById<RecyclerView>(R.id.rv_search_iso_result_items)?.takeIf { it.childCount == 2 && it.isShown } }
        val isoCount = results.findViewById<View>(R.id.tv_search_iso_result_items)
        // Same rule as for the trades: every ISO row starts below its count's bottom.
        assertTrue(rows(isos).all { top(it) >= top(isoCount) + isoCount.height })
    }

    @Test
    fun postActionsSitBelowThePostAndTheRepostSheetCloses() {
        // With no names, isoList goes up as an empty array.
        val ada = signUp("ada")
        AuthUserRepo.getInstance().saveCurrentUser(context, ada)
        val item = BunzApi.createPost("Okapi $word", "A carved $word okapi", BigInteger.ZERO, ada.location, 0, false).execute().body()!!.item
        val post = open { PostViewActivity.start(it, item, null, 0) }
        // The wait requires non-empty text as well as being on screen, so an unlabelled button
        // does not pass.
        val primary = await { post.findViewById<TextView>(R.id.btn_post_action_primary)?.takeIf { onScreen(it) && it.text.isNotEmpty() } }
        val secondary = post.findViewById<View>(R.id.btn_post_action_secondary)
        val list = post.findViewById<View>(R.id.recycler_view)
        // The secondary action is on screen, the primary ends at or left of where it begins, and
        // their bottoms line up exactly in window coordinates.
        assertTrue(onScreen(secondary) && primary.right <= secondary.left && top(primary) + primary.height == top(secondary) + secondary.height)
        // The primary's top lies below the middle of the post's list, so the actions sit in the
        // lower part of the screen rather than over the post's top.
        assertTrue(top(primary) > top(list) + list.height / 2)

        primary.performClick()
        val repost = shown(post, TradeRepostFragment::class.java)
        // requireDialog throws if the fragment shows no dialog; the sheet's views sit in the
        // dialog's own window, not in the activity's view tree, so they are looked up there.
        val dialog = repost.requireDialog().window!!.decorView
        // On this post the sheet's edit button reads the edit-post string.
        assertEquals(post.getString(R.string.action_edit_post), dialog.findViewById<TextView>(R.id.btn_repost_trade_edit).text.toString())
        navigationButton(dialog.findViewById(R.id.tb_repost_trade)).performClick()
        // The toolbar's navigation button closes the sheet; the wait ends once no
        // TradeRepostFragment is left under any manager.
        await { find(post.supportFragmentManager, TradeRepostFragment::class.java) == null }
    }

    @Test
    fun walletActionsAreOnScreenAndItsMenuButtonOpensTheDrawer() {
        Screens.signIn(context)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Setting selectedItemId selects the wallet tab the same way a tap on it would.
        await { main.findViewById<BottomNavigationView>(R.id.bottom_navigation)?.takeIf { it.isShown } }.selectedItemId = R.id.nav_wallet
        // Receive and earn (sending scans a QR code: hidden on a device without a camera).
        val actions = listOf(R.id.btn_show_qr_code, R.id.btn_invite)
        // Both actions have to be on screen at the same time.
        await { actions.all { main.findViewById<View>(it)?.let(::onScreen) == true } }
        // The drawer slides open as frames are drawn: its opening starts with the click.
        var opening = false
        main.findViewById<DrawerLayout>(R.id.dl_main).addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            // The flag latches: once STATE_SETTLING is seen it stays true, even if the drawer
            // later reports idle.
            override fun onDrawerStateChanged(newState: Int) { opening = opening || newState == DrawerLayout.STATE_SETTLING }
        })
        navigationButton(main.findViewById(R.id.tb_wallet)).performClick()
        // No frames or looper tasks run between the click and this check, so the drawer has to
        // report settling during the click itself.
        assertTrue(opening)
    }

    @Test
    fun communityTopicsShowTheirSortControl() {
        signUp("ada")
        // Communities and topics go through the separate community client.
        val communities = BunzApi.getBunzCommunityClient()
        val community = communities.createCommunity(JsonObject().apply {
            add("community", JsonObject().apply { addProperty("title", "Okapi $word"); addProperty("description", "Carvers") })
        }).execute().body()!!.community
        // Two topics, Wood and Tools, so the topic list waits for exactly two rows.
        listOf("Wood", "Tools").forEach { name ->
            communities.createTopic(community.id, JsonObject().apply { add("topic", JsonObject().apply { addProperty("name", name) }) }).execute()
        }
        val screen = open { CommunityActivity.start(it, community.id) }
        await { screen.findViewById<RecyclerView>(R.id.lst_topics)?.takeIf { it.childCount == 2 } }
        // The sort control must be on screen before it is clicked; shown then times out if no
        // TopicSortSheet appears.
        await { screen.findViewById<View>(R.id.btn_sort_topics)?.takeIf(::onScreen) }.performClick()
        shown(screen, TopicSortSheet::class.java)
    }

    @Test
    fun isoListClosesItsSuggestionsAndPostsWithTheNextSlotMarked() {
        // Ada has two wish-list entries, Tent and Kettle.
        AuthUserRepo.getInstance().saveCurrentUser(context, signUp("ada", "Tent", "Kettle"))
        val screen = open { UserISOListActivity.start(it, false) }
        // The popular suggestions show first.
        val chips = await { screen.findViewById<View>(R.id.cg_create_iso_list_popular_iso_items)?.takeIf { it.isShown } }
        screen.findViewById<View>(R.id.btn_create_iso_list_popular_iso_close).performClick()
        // Both the chips and their title have to hide after the close button.
        await { !chips.isShown && !screen.findViewById<View>(R.id.tv_create_iso_list_popular_iso_title).isShown }

        val fab = screen.findViewById<TextView>(R.id.fab_edit_iso_list_post_iso)
        // The floating button is labelled with the post-ISO string.
        assertEquals(screen.getString(R.string.btn_txt_post_iso), fab.text.toString())
        fab.performClick()
        // The post form opens as an IsoPostFragment; its view is read directly.
        val sheet = shown(screen, IsoPostFragment::class.java).requireView()
        // Two ISOs: the third row's line marks where the post's ISO goes.
        await { sheet.findViewById<View>(R.id.v_line_iso_3).isShown && !sheet.findViewById<View>(R.id.v_line_iso_1).isShown }
    }

    @Test
    fun keyboardActionKeysGoOnInSignUpAndPasswordReset() {
        val signUp = open { CreateAccountActivity.start(it) }
        val email = shown(signUp, EmailSignUpFragment::class.java).requireView()
        email.findViewById<EditText>(R.id.edt_email).setText("new$word@example.com")
        // Pressing the password field's action key has to move on to the full-name step; which
        // action is sent comes from the field's imeOptions.
        email.findViewById<EditText>(R.id.edt_password).apply { setText("Secret123"); pressAction(this) }
        val name = shown(signUp, ChooseFullNameFragment::class.java).requireView()
        // The same for the full name, which has to lead to the username step.
        name.findViewById<EditText>(R.id.edt_full_name).apply { setText("Nia Park"); pressAction(this) }
        shown(signUp, ChooseUsernameFragment::class.java)

        // The password-reset link opens the launcher of a signed-out app.
        signUp("cara")
        // The app is marked signed out after cara's sign-up, and queued main-looper work is run so
        // whatever reacts to it finishes before the launcher starts.
        AuthUserRepo.getInstance().setLogin(false)
        shadowOf(Looper.getMainLooper()).idle()
        // LaunchActivity is built straight from an intent with is_password_reset set to true.
        val launcher = launch(Intent(context, LaunchActivity::class.java).putExtra("is_password_reset", true))
        val reset = shown(launcher, ResetPasswordFragment::class.java).requireView()
        reset.findViewById<EditText>(R.id.edt_email).apply { setText("cara$word@example.com"); pressAction(this) }
        // A toast with the reset-sent string is the sign the request went through; waiting for it
        // covers the server's answer.
        await { ShadowToast.getTextOfLatestToast() == launcher.getString(R.string.success_password_reset_email_sent) }
    }

    /** The send-BTZ screen for bob, signed in, with 5 typed in its amount field. */
    private fun btzScreenWithAnAmount(): Pair<FragmentActivity, EditText> {
        Screens.signIn(context)
        // The cast to Parcelable picks the putExtra overload that stores Person as a Parcelable
        // under recipient.
        val screen = launch(Intent(context, SendBtzActivity::class.java).putExtra("recipient", Person("bob") as android.os.Parcelable))
        // Waits for the amount field, then types 5 into it; both tests below start from this
        // state.
        val amount = await { screen.findViewById<EditText>(R.id.edt_btz_value) }
        amount.setText("5")
        return screen to amount
    }

    @Test
    fun btzAmountIsSentWithTheKeyboardsActionKey() {
        val (_, amount) = btzScreenWithAnAmount()
        pressAction(amount)
        // The action key on a filled amount field has to bring up a showing dialog, found as the
        // latest one Robolectric recorded; its content is not checked.
        assertNotNull(await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } })
    }

    @Test
    fun btzAmountFieldTakesAKeyboardsDoneKey() {
        // A keyboard that sends Done for the field, which comes with no key event.
        val (screen, amount) = btzScreenWithAnAmount()
        // The Done action is delivered straight to the field, as such a keyboard does.
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Handling it must leave the screen open.
        assertFalse(screen.isFinishing)
    }

    @Test
    fun anUntitledCollectionsShareKeyLeavesTheScreenOpen() {
        Screens.signIn(context)
        // The collection's second argument is null, the untitled case this test is named for.
        val screen = open { CollectionActivity.start(it, Collection("c1", null, "Our picks")) }
        shown(screen, CollectionFragment::class.java)
        // Clicks the share item as the menu would; the screen must still be open afterwards.
        shadowOf(screen).clickMenuItem(R.id.action_share_collection)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aPostsShareLinkAskedForJustBeforeTheScreenTurnsLeavesTheAppRunning() {
        Screens.signIn(context)
        // The item is built from JSON rather than through the API, so only its id, name,
        // description and one image are set.
        val item = Gson().fromJson("""{"_id":"i1","name":"Bike","description":"Rides well","images":[{"url":"http://127.0.0.1/a.jpg"}]}""", Item::class.java)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        PostViewActivity.start(host, item, null, 0)
        // The controller is kept, not just the activity, so the screen can be recreated below.
        val screen = Robolectric.buildActivity(PostViewActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val post = screen.get()
        shown(post, PostViewFragment::class.java)
        shadowOf(post).clickMenuItem(R.id.action_share_post)
        // The share sheet's link button asks for the link.
        shown(post, ShareBottomSheet::class.java).requireView().findViewById<View>(R.id.btnShareLink).performClick()
        // The screen turns before the link is ready: the sheet is gone when the link arrives.
        screen.recreate()
        // Runs the queued main-looper work, the link's answer included; the test passes as long as
        // nothing throws.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aFeedRecreatedFromItsStateShowsItsOwnPostsAfterAnotherFeedSavedItsState() {
        val ada = signUp("ada")
        AuthUserRepo.getInstance().saveCurrentUser(context, ada)
        listOf("bike", "kettle").forEach { BunzApi.createPost("$word $it", "A $word $it", BigInteger.ZERO, ada.location, 0, false).execute() }
        // A feed screen built from newIntent for the given id, not yet set up.
        fun feed(id: String) = Robolectric.buildActivity(SeeMorePostsActivity::class.java, SeeMorePostsActivity.newIntent(context, id))
        // Waits until the feed fragment has items and returns their names.
        fun names(a: FragmentActivity) = await { shown(a, FeedFragment::class.java).items.takeIf { it.isNotEmpty() } }.map { it.name }
        // The sports feed is left and ended by the system; the kitchen feed opened after it is left too.
        val sports = feed("sports").setup()
        names(sports.get())
        // The sports feed is paused, stopped, its state saved into state and then destroyed, as
        // the system does to a screen in the background.
        val state = Bundle().also { sports.pause().stop().saveInstanceState(it).destroy() }
        val kitchen = feed("kitchen").setup()
        names(kitchen.get())
        // The kitchen feed is left the same way after the sports feed, saving its state into a
        // bundle of its own.
        kitchen.pause().stop().saveInstanceState(Bundle())
        // setup(state) passes the saved bundle to the new sports feed's create and restore steps.
        val back = names(feed("sports").setup(state).get())
        // The restored sports feed has to list the bike post and not the kettle post; the list is
        // printed if the check fails.
        assertTrue(back.toString(), "$word bike" in back && "$word kettle" !in back)
    }

    @Test
    fun myCommunitiesKeepTheirGreyBackgroundWhenTheScreenTurns() {
        Screens.signIn(context)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Started with no feed id, the screen shows MyCommunitiesFragment, which the next line
        // waits for.
        SeeMorePostsActivity.start(host)
        val screen = Robolectric.buildActivity(SeeMorePostsActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        shown(screen.get(), MyCommunitiesFragment::class.java)
        screen.recreate()
        // The as? cast gives null for any other background, so a non-colour background fails the
        // assertion rather than throwing.
        assertEquals(context.getColor(R.color.grey_light), (screen.get().window.decorView.background as? ColorDrawable)?.color)
    }

    @Test
    fun theDistanceSheetOpensWithItsSliderAtTheSavedDistance() {
        bobsPostsThenAda()
        val results = open { SearchResultActivity.start(it, word) }
        // Opens the distance sheet from its chip and returns the sheet's view; called once per
        // opening.
        fun sheet(): View {
            await { results.findViewById<View>(R.id.cp_search_results_filter_distance)?.takeIf { it.isShown } }.performClick()
            return shown(results, SearchDistanceSheet::class.java).requireView()
        }
        // The slider's first step, tapped, then Done.
        val first = sheet()
        // The slider needs a width before a touch can map to a value.
        val slider = await { first.findViewById<Slider>(R.id.sl_search_distance)?.takeIf { it.width > 0 } }
        val t = SystemClock.uptimeMillis()
        // A down and an up at x 0 and half the slider's height, both at time t; x 0 is the
        // slider's left edge, so the tap lands at or before the track's start and takes the lowest
        // value.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { slider.dispatchTouchEvent(MotionEvent.obtain(t, t, it, 0f, slider.height / 2f, 0)) }
        // The label the tap produced, compared on reopening.
        val picked = first.findViewById<TextView>(R.id.tv_search_distance_value).text.toString()
        first.findViewById<View>(R.id.tv_quick_search_filters_done).performClick()
        // Done closes the sheet; the wait ends once no SearchDistanceSheet remains.
        await { find(results.supportFragmentManager, SearchDistanceSheet::class.java) == null }
        // Opened again, its slider stands at the distance its label shows.
        val again = sheet()
        await { again.findViewById<TextView>(R.id.tv_search_distance_value).text.toString().takeIf { it == picked } }
        // The lowest value here is 0, so the reopened slider has to stand at 0 for the label
        // picked by the first tap.
        assertEquals(0f, again.findViewById<Slider>(R.id.sl_search_distance).value)
    }

    @Test
    fun aSearchBeingSavedWhenTheFormTurnsKeepsItsSaveActionAsTheSaveStands() {
        AuthUserRepo.getInstance().saveCurrentUser(context, signUp("ada"))
        // Saved as the form saves one: the query and the filters, in Toronto.
        val body = """{"query":"$word","distanceKM":25,"coords":[43.65,-79.38],"acceptsBtz":false,"categoryKey":null,"cityName":"Toronto"}"""
        // Created straight through the API; the form is then opened on the returned saved search.
        val saved = BunzApi.getBunzClient().createSavedSearch(Gson().fromJson(body, JsonObject::class.java)).execute().body()!!.savedSearch
        // The saved-search list's row opens the form on that search.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        SavedSearchActivity.start(host, saved)
        val form = Robolectric.buildActivity(SavedSearchActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        shown(form.get(), SavedSearchFragment::class.java)
        // The save item is looked up afresh on each call, since recreate gives a new activity with
        // its own toolbar menu.
        fun save(a: Activity) = a.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_save_search)
        // Waits until the menu holds the save item, then drains the main looper so the form is
        // loaded before the click.
        await { save(form.get()) }
        shadowOf(Looper.getMainLooper()).idle()
        // Save: the form's save action turns off as the request goes out (one task at a time, before the answer).
        shadowOf(form.get()).clickMenuItem(R.id.action_save_search)
        // Runs main-looper tasks one at a time, at most 20, and runs none once the item is off, so
        // as little as possible runs past the moment it turns off.
        repeat(20) { if (save(form.get()).isEnabled) shadowOf(Looper.getMainLooper()).runOneTask() }
        // On failure the message shows the view model's saveResult, to tell a save that never
        // started from one already over.
        assertFalse("the save did not start: ${ViewModelProvider(form.get()).get(SavedSearchViewModel::class.java).saveResult.value}",
            save(form.get()).isEnabled)
        // The screen turns while the server answers; once its menu is made, its save action is off while the save runs.
        form.recreate()
        // The recreated activity's menu may not exist yet, hence the wait.
        val item = await { save(form.get()) }
        // The view model survives recreate, so its saveResult tells whether the save is still
        // running.
        val saving = ViewModelProvider(form.get()).get(SavedSearchViewModel::class.java).saveResult.value?.status == Status.LOADING
        // The item has to be off while saveResult is LOADING and on otherwise, so the check holds
        // whether or not the answer came back during recreate.
        assertEquals(!saving, item.isEnabled)
    }

    @Test
    fun searchResultsPulledDownStopTheirSpinnerWhenTheRefreshFails() {
        bobsPostsThenAda()
        val results = open { SearchResultActivity.start(it, word) }
        await { results.findViewById<RecyclerView>(R.id.lst_post)?.takeIf { it.childCount == 3 } }
        // The grid fragment, whose onRefresh is called directly below as the pull would.
        val grid = shown(results, SearchResultFragment::class.java)
        val spinner = results.findViewById<SwipeRefreshLayout>(R.id.lyt_swipe_refresh)
        // The list pulled down: the spinner shows and the results are asked for again,
        spinner.isRefreshing = true
        grid.onRefresh()
        // and the request fails (no network), as the item repository reports it.
        @Suppress("UNCHECKED_CAST")
        (ViewModelProvider(grid).get(SearchResultViewModel::class.java).results as MutableLiveData<Resource<List<FeedContent>>>)
            .value = Resource.error("timeout", null)
        // setValue on the main thread delivers to active observers at once, so the spinner is
        // checked straight after without idling the looper; the cast reaches the mutable instance
        // behind the view model's results.
        assertFalse(spinner.isRefreshing)
    }

    @Test
    fun anIsoPostedConfirmationLeftForTheBackgroundClosesWithoutACrash() {
        // Ada has one wish-list entry, Tent.
        AuthUserRepo.getInstance().saveCurrentUser(context, signUp("ada", "Tent"))
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        UserISOListActivity.start(host, false)
        // The controller is kept so the screen's lifecycle can be driven below.
        val screen = Robolectric.buildActivity(UserISOListActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        // The post sheet reports a posted ISO: the list shows its confirmation for 1.5 seconds.
        shown(screen.get(), UserISOListFragment::class.java).onPostingSucceeded()
        // The confirmation is a PostingSuccessDialog fragment.
        shown(screen.get(), PostingSuccessDialog::class.java)
        // The app goes to the background before the confirmation closes itself.
        screen.pause().stop().saveInstanceState(Bundle())
        // Moves the main looper's clock on by two seconds, past the 1.5-second close, while the
        // activity is stopped with its state saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The confirmation must be gone from every fragment manager under the activity.
        assertNull(find(screen.get().supportFragmentManager, PostingSuccessDialog::class.java))
    }
}
