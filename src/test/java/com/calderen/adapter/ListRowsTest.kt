/*
 * Opens list screens as the app does and checks that they draw rows and react to taps. @Before
 * signs up a fresh user through the app's client and stores it as the current user. Other people
 * are Member objects that call the server over plain HTTP with their own session cookie. Screens
 * are started by open() or launch(), which build the activity from the intent its caller produced.
 * The main looper is paused, so await() polls until a view or value appears, and tap() advances
 * both clocks before clicking. row() finds the innermost drawn list row that shows a given text.
 */
package com.calderen.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.MultiAutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calderen.ApiConfig
import com.calderen.AppProcess
import com.calderen.R
import com.calderen.Screens
import com.calderen.activity.DirectMessageActivity
import com.calderen.activity.LaunchActivity
import com.calderen.activity.LocationSelectActivity
import com.calderen.activity.PostViewActivity
import com.calderen.activity.ProfileActivity
import com.calderen.activity.SeeMorePostsActivity
import com.calderen.activity.communities.CommunityActivity
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.model.AuthPerson
import com.calderen.core.api.main.model.Category
import com.calderen.core.api.main.model.Person
import com.calderen.core.db.AppDatabase
import com.calderen.feature.main.MainActivity
import com.calderen.feature.savedsearch.SavedSearchActivity
import com.calderen.feature.savedsearchlist.SavedSearchListActivity
import com.calderen.feature.searchfilters.SearchFiltersActivity
import com.calderen.feature.survey.SurveyActivity
import com.calderen.feature.trendingisos.TrendingISOsActivity
import com.calderen.feed.picker.ImagePickerListener
import com.calderen.fragment.topic.TopicMessagesFragment
import com.calderen.util.DisplayUtils
import com.calderen.view.RatingTextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.yalantis.ucrop.UCrop
import java.time.Duration
import java.util.concurrent.Executors
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/**
 * The list screens that drew nothing or crashed on their first row: each opens as the app opens
 * it, with rows made on the server stand-in by the signed-in user (the app's client) and by other
 * members (their own sessions), draws its rows, and a row does what its code does on a tap.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // precomputed text is measured as on a device
class ListRowsTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var me: AuthPerson

    @Before
    fun signIn() {
        AppProcess.start(app)
        // The shared counter gives each test a new username and e-mail, so a sign-up never repeats
        // one made earlier in the run.
        val body = JsonParser.parseString(PROFILE.replace("NAME", "ada${++people}")).asJsonObject
        // Stored as the app stores it after sign-up, with the e-mail confirmed and the city chosen.
        val user = Gson().toJsonTree(BunzApi.getBunzClient().signUp(body).execute().body()!!.user).asJsonObject
        // The JSON tree is changed before conversion to AuthPerson: a confirmed e-mail is added,
        // and the location is copied from the sign-up body.
        user.add("verified", JsonParser.parseString("""{"emailConfirmed":true}"""))
        user.add("location", body["location"])
        me = Gson().fromJson(user, AuthPerson::class.java)
        // Screens opened later read this stored user as the signed-in one.
        AuthUserRepo.getInstance().saveCurrentUser(app, me)
    }

    @Test
    fun postGridsShowPostsThatOpen() {
        val bob = Member("bob")
        // Bob's posts are created in his own session, so they belong to him and not to the
        // signed-in user.
        listOf("Red bike", "Desk lamp", "Oak desk").forEach { bob.call("items/create", """{"name":"$it","description":"Good","city":"Toronto"}""") }
        // Bob's profile is fetched through the app's client and handed to the screen as its caller
        // would pass it.
        val profile = open { ProfileActivity.start(it, BunzApi.getBunzClient().getProfileWithId(bob.id).execute().body()!!.user) }
        tap(row(profile, "Desk lamp"))
        assertEquals(PostViewActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)

        val feed = open { SeeMorePostsActivity.start(it, "recent", "Recent") }
        // Both posts must appear as drawn rows of the recent feed.
        listOf("Red bike", "Oak desk").forEach { row(feed, it) }
        tap(row(feed, "Oak desk"))
        assertEquals(PostViewActivity::class.java.name, shadowOf(feed).nextStartedActivity.component!!.className)
    }

    @Test
    fun chatsListAndConversationDrawTheirMessages() {
        val bob = Member("bob")
        bob.call("messages/send", """{"_person":"${me.id}","content":"Is the lamp still there?"}""")
        // An image message has no content and a single empty file entry.
        bob.call("messages/send", """{"_person":"${me.id}","msgType":"image","filesInfo":[{}]}""")
        Member("cara").call("messages/send", """{"_person":"${me.id}","content":"Hello from Cara"}""")
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        // LaunchActivity with a stored user starts MainActivity; its intent is read from the
        // application's shadow.
        val main = launch(shadowOf(app as android.app.Application).nextStartedActivity) as MainActivity
        // Selecting the inbox tab shows the chat list, where Cara's chat must be drawn and Bob's
        // is tapped.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_inbox
        row(main, "Hello from Cara")
        tap(row(main, bob.name))
        val chat = launch(shadowOf(main).nextStartedActivity) as DirectMessageActivity
        // The image message row is found by its img_message view, and its sender avatar must be
        // shown.
        val image = await { lists(chat).flatMap { it.children() }.firstOrNull { it.findViewById<View>(R.id.img_message) != null } }
        assertTrue(image.findViewById<View>(R.id.img_user).isShown)
        val text = row(chat, "Is the lamp still there?")
        val time = text.findViewById<View>(R.id.txt_hidden_timestamp)
        val shown = time.isShown
        text.findViewById<View>(R.id.txt_message).performClick()
        // A tap on the message text flips the hidden timestamp's visibility, whatever it was
        // before.
        assertEquals(!shown, time.isShown)
    }

    @Test
    fun aLongPressOnAMessageOpensItsOptionsAndLeavesItsTime() {
        val dora = Member("dora")
        dora.call("messages/send", """{"_person":"${me.id}","content":"Is the desk still there?"}""")
        val person = BunzApi.getBunzClient().getProfileWithId(dora.id).execute().body()!!.user
        val chat = open { it.startActivity(DirectMessageActivity.createChatIntent(it, person)) }
        val text = row(chat, "Is the desk still there?")
        val time = text.findViewById<View>(R.id.txt_hidden_timestamp)
        val shown = time.isShown
        // A finger held on the message past the long-press time, then lifted.
        val message = text.findViewById<View>(R.id.txt_message)
        val down = SystemClock.uptimeMillis()
        // Both events share one down time, so they read as a single gesture.
        message.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        // With the looper paused, the long-press callback runs only when time is advanced past the
        // timeout; the extra 100 ms makes sure it fires before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        message.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // After the long press the options dialog is showing, and the timestamp keeps its
        // visibility, unlike after a tap.
        assertEquals(shown, time.isShown)
    }

    @Test
    fun followersListFollowsBack() {
        val bob = Member("bob")
        // Bob and Cara each follow the signed-in user from their own sessions.
        listOf(bob, Member("cara")).forEach { it.call("people/follow", """{"_person":"${me.id}"}""") }
        val followers = open { SeeMorePostsActivity.openFollowersList(it, me, true, 1100) }
        row(followers, "Cara Ray")
        tap(row(followers, bob.name).findViewById(R.id.btn_follow))
        // The server is polled until Bob's follower list, read as text, contains the signed-in
        // user's id.
        await { bob.call("people/listFollowers", """{"_person":"${bob.id}"}""").toString().takeIf { me.id in it } }
    }

    @Test
    fun topicOffersMentionsAndShowsAPicture() {
        val dan = Member("dan")
        val communities = BunzApi.getBunzCommunityClient()
        // The community and the topic are created by the signed-in user through the app's
        // community client.
        val community = communities.createCommunity(JsonParser.parseString("""{"community":{"title":"Bike repair","description":"Fixing bikes"}}""").asJsonObject)
            .execute().body()!!.community
        val topic = communities.createTopic(community.id, JsonParser.parseString("""{"topic":{"name":"Flat tyres"}}""").asJsonObject).execute().body()!!.topic
        // A link shared into the topic (as a post is shared), which the server turns into an article.
        communities.sendItemToTopic(community.id, topic.id, JsonParser.parseString("""{"message":{"text":"https://bikes.example/patch-a-tube"}}""").asJsonObject).execute()
        val screen = open { CommunityActivity.startTopic(it, topic) } as FragmentActivity
        // The fragment is kept once its view exists; it is used below as the picture listener.
        val messages = await { screen.supportFragmentManager.fragments.firstOrNull { it is TopicMessagesFragment }?.takeIf { it.view != null } }
        val article = row(screen, "patch a tube").findViewById<View>(R.id.card_content)
        assertTrue(article.isShown)
        tap(article)
        // Tapping the article card starts an intent whose data is the shared link.
        assertEquals("https://bikes.example/patch-a-tube", shadowOf(screen).nextStartedActivity.dataString)
        val edit = screen.findViewById<MultiAutoCompleteTextView>(R.id.edt_comment)
        // "@" plus the first three letters of Dan's username form a partial mention.
        edit.setText("@" + dan.username.take(3))
        // The cursor is moved to the end so the mention token sits just before it when suggestions
        // are looked up.
        edit.setSelection(edit.length())
        await { edit.isPopupShowing }
        val suggestion = edit.adapter.getView(0, null, edit.parent as ViewGroup)
        // The first suggestion shows Dan's name, then "@" with his username.
        assertEquals(listOf(dan.name, "@" + dan.username), texts(suggestion))

        // A picture from the gallery, which uCrop hands back cropped.
        val picture = Screens.galleryPicture(screen)
        (messages as ImagePickerListener).onImagePicked(picture)
        val crop = shadowOf(screen).nextStartedActivityForResult
        // The crop activity's result is returned with the picked picture's own URI as the output.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, picture.imageUri))
        // The test passes once an image message is shown in one of the topic's lists.
        await { lists(screen).flatMap { it.children() }.firstOrNull { it.findViewById<View>(R.id.img_message)?.isShown == true } }
    }

    @Test
    fun searchListsDrawTheirRows() {
        Member("bob")
        // The most viewed wish lists come first, so Bob's (new, unseen) may be below the screen: the first card drawn opens.
        val isos = open { TrendingISOsActivity.start(it) }
        // This takes the first card drawn in any list, so it does not depend on where Bob's list
        // ranks.
        tap(await { lists(isos).flatMap { it.children() }.firstNotNullOfOrNull { it.findViewById<View>(R.id.mcv_isos_card) } })
        assertEquals(ProfileActivity::class.java.name, shadowOf(isos).nextStartedActivity.component!!.className)

        val filters = open { SearchFiltersActivity.navigate(it, "Toronto") } as FragmentActivity
        tap(await { filters.findViewById<View>(R.id.flCategoryFilter) })
        tap(row(filters, "Sports"))
        // Back closes the category list, and the filter button must then show Sports.
        filters.onBackPressed()
        await { filters.findViewById<TextView>(R.id.btnCategoryFilter)?.takeIf { it.isShown && it.text == "Sports" } }

        // Two saved searches are created through the app's client for the signed-in user.
        listOf("bike", "lamp").forEach { BunzApi.getBunzClient().createSavedSearch(JsonParser.parseString("""{"query":"$it","cityName":"Toronto"}""").asJsonObject).execute() }
        val saved = open { SavedSearchListActivity.start(it) }
        row(saved, "lamp")
        tap(row(saved, "bike"))
        assertEquals(SavedSearchActivity::class.java.name, shadowOf(saved).nextStartedActivity.component!!.className)
    }

    @Test
    fun categoryFilterShowsTheServersCategoriesOverAnOldList() {
        // Stored a week ago, before the server had Sports: the screen shows it while it asks the server again.
        val db = AppDatabase.getAppDatabase(app)
        // Room refuses database calls on the main thread by default, so the reset and insert run
        // on another thread; get() waits for them to finish.
        Executors.newSingleThreadExecutor().submit {
            db.clearAllTables()
            // The cached list holds only Electronics, updated eight days ago.
            db.categoryDao().insertCategory(Category().apply { key = "electronics"; title = "Electronics"; lastUpdated = System.currentTimeMillis() - Duration.ofDays(8).toMillis() })
        }.get()
        val filters = open { SearchFiltersActivity.navigate(it, "Toronto") } as FragmentActivity
        tap(await { filters.findViewById<View>(R.id.flCategoryFilter) })
        // Sports is not in the cached row, so its appearance shows that the server's categories
        // were loaded.
        row(filters, "Sports")
    }

    @Test
    fun surveyResultsShowOneRowPerAnswer() {
        val survey = open { SurveyActivity.launch(it) }
        // The wait lasts until more than one answer exists, so index 1 below is present.
        val answers = await { survey.findViewById<ViewGroup>(R.id.radio_group_survey_answers)?.takeIf { it.childCount > 1 } }
        answers.getChildAt(1).performClick()
        survey.findViewById<View>(R.id.btn_submit_response).performClick()
        val rows = await { survey.findViewById<ViewGroup>(R.id.lyt_survey).children().filter { it.findViewById<View>(R.id.lyt_answer) != null }.takeIf { it.isNotEmpty() } }
        // Each answer gets one result row, and every row shows a text ending in "%".
        assertEquals(answers.childCount, rows.size)
        assertTrue(rows.all { texts(it).any { t -> t.endsWith("%") } })
    }

    @Test
    fun nearbyPresetPicksTheFirstDistance() {
        // The distance passed is 15 and the request code is 1103.
        val location = open { LocationSelectActivity.launchNearbyFilter(it, doubleArrayOf(43.65, -79.38), 15, 1103) }
        location.findViewById<View>(R.id.btn_set_nearby).performClick()
        draw(location)
        val distance = location.findViewById<TextView>(R.id.txt_distance).text.toString()
        // After the preset, the distance text starts with the first value from
        // getSearchFilterDistanceValues.
        assertTrue(distance, distance.startsWith("${DisplayUtils.getSearchFilterDistanceValues()[0]}"))
    }

    /** A member of the server stand-in acting in their own session, as their own app would. */
    private class Member(first: String) {
        /**
         * The display name is the capitalized first name followed by "Ray".
         */
        val name = "${first.replaceFirstChar { it.uppercase() }} Ray"
        /**
         * The same counter as signIn is used, so usernames stay unique across all people in the
         * run.
         */
        val username = "$first${++people}"
        /**
         * sid is declared above id on purpose. Property initializers run in order, so if it came
         * after id, its null would be written after the create call and discard the cookie that
         * call saved.
         */
        private var sid: String? = null
        /**
         * The account is created from PROFILE, with NAME replaced by the username and "Ada Lee" by
         * the display name; its id is read from the returned profile.
         */
        val id = call("people/create", PROFILE.replace("NAME", username).replace("Ada Lee", name))
            .getAsJsonObject("profile")["_id"].asString

        fun call(path: String, body: String): JsonObject {
            // A new OkHttpClient without a cookie jar is built per call, so the session lives only
            // in sid.
            val request = Request.Builder().url(ApiConfig.BASE_URL + path)
                .post(body.toRequestBody("application/json".toMediaType()))
            // The first call goes without a cookie; later calls send the saved session.
            sid?.let { request.header("Cookie", "sid=$it") }
            OkHttpClient().newCall(request.build()).execute().use { response ->
                response.header("Set-Cookie")?.let { sid = it.substringAfter("sid=").substringBefore(";") }
                // The session id is the text between "sid=" and the first ";". The body must be a
                // JSON object, or parsing throws.
                return JsonParser.parseString(response.body!!.string()).asJsonObject
            }
        }
    }

    /** The screen a caller's start method opens from a host activity. */
    private fun open(start: (Activity) -> Unit): Activity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        start(host)
        // The host's queue supplies the intent that the start lambda produced.
        return launch(shadowOf(host).nextStartedActivity)
    }

    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup().get()

    /**
     * Polls every 50 ms for up to 30 seconds and returns the first non-null value.
     */
    private fun <T> await(what: () -> T?): T = Screens.settle(Duration.ofSeconds(30), Duration.ofMillis(50), what)

    /** The drawn row of one of [a]'s lists (the innermost) that shows [text]. */
    private fun row(a: Activity, text: String): View =
        await { lists(a).flatMap { it.children() }.firstOrNull { texts(it).any { t -> text in t } && views(it).none { v -> v is RecyclerView } } }

    /** A finger's tap, past the lists' guard against a double tap (300 ms since the list was made). */
    private fun tap(v: View) {
        // The wall clock and the paused looper's clock both move 300 ms, so the guard passes
        // whichever clock it reads.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        v.performClick()
    }

    private fun lists(a: Activity): List<RecyclerView> = views(a.window.decorView).filterIsInstance<RecyclerView>()

    /**
     * Depth-first walk starting with the view itself.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.children()?.flatMap { views(it) } ?: emptyList())

    /**
     * The cast throws ClassCastException for a view that is not a ViewGroup.
     */
    private fun View.children(): List<View> = (this as ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }

    /** The texts a view shows (those of its visible views). */
    private fun texts(v: View): List<String> = if (v.visibility != View.VISIBLE) emptyList()
        else listOfNotNull((v as? TextView)?.text?.toString()) + ((v as? ViewGroup)?.children()?.flatMap { texts(it) } ?: emptyList())

    /**
     * The decor view must already have a non-zero width and height, or createBitmap throws.
     */
    private fun draw(a: Activity) = a.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }

    companion object {
        /**
         * This counter keeps increasing for the life of the companion and is shared by signIn and
         * Member.
         */
        private var people = 0
        /**
         * NAME appears in both the username and the e-mail, so a single replace makes both unique.
         */
        private const val PROFILE = """{"username":"NAME","name":"Ada Lee","email":"NAME@example.com","password":"Secret123",
            "isoList":[{"name":"Bike helmet","description":"Size M"}], "location":{"city":"Toronto","placeId":"p1","coords":[-79.38,43.65],"distance":25}}"""
    }

    @Test
    fun friendSearchBeforeTheFirstPageAndOverALaterPage() {
        val adapter = PersonSearchAdapter(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        // A search waits for the filter's completion callback and then for the expected number of
        // shown rows.
        fun search(query: String, shown: Int) { var done = false; adapter.filter.filter(query) { done = true }; await { done && adapter.dataSize == shown } }
        val friends = listOf("bob", "cara", "dora").map { Person(it).apply { username = it; displayName = "$it Ray" } }
        // Before any page is submitted, both a name and an empty query show no rows.
        search("bob", 0)
        search("", 0)
        adapter.submitList(friends.take(2))
        adapter.submitList(friends) // with the next page
        // After the second page, "dora" matches the one friend who arrived with it.
        search("dora", 1)
        // A blank query shows all 3 friends.
        search(" ", 3)
    }

    @Test
    fun aRecycledRatingShowingANewUserOpensNoReviewList() {
        val rating = RatingTextView(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get(), null)
        // A person with a rating of 2 reviews is set first, then replaced by a person without a
        // rating, as a recycled row would be.
        rating.setFullRatingText(Person().apply { this.rating = Gson().fromJson("""{"count":2,"total":16}""", Person.Rating::class.java) })
        rating.setFullRatingText(Person())
        // performClick returns false when no click listener is set, so the reused view opens
        // nothing for the new user.
        assertFalse(rating.performClick())
    }
}
