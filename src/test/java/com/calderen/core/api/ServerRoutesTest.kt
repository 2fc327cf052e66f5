package com.calderen.core.api

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calderen.AppProcess
import com.calderen.R
import com.calderen.Screens.settle
import com.calderen.Screens.texts
import com.calderen.activity.BaseLocationActivity
import com.calderen.activity.CollectionActivity
import com.calderen.activity.DirectMessageActivity
import com.calderen.activity.LocationSelectActivity
import com.calderen.activity.NotificationsActivity
import com.calderen.activity.PostViewActivity
import com.calderen.adapter.ActivityAdapter
import com.calderen.core.AppExecutors
import com.calderen.core.api.main.model.AuthPerson
import com.calderen.core.api.main.model.MessageActivity
import com.calderen.core.db.AppDatabase
import com.calderen.core.repository.ReviewRepo
import com.calderen.core.repository.communities.TopicRepo
import com.calderen.core.util.Resource
import com.calderen.core.util.network.Status
import com.calderen.core.util.sha256
import com.calderen.feature.main.MainActivity
import com.calderen.fragment.DirectMessagesFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.TimeZone

/**
 * What the app asks of the server stand-in and reads back, through the app's own screens, clients
 * and repositories: marketing offers, an item offer and a comment notification, the location lookups
 * (city search, reverse geocoding, locating by address), a topic named with a link, and a review
 * requested by one person and given by the other.
 */
@RunWith(RobolectricTestRunner::class)
class ServerRoutesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val main get() = BunzApi.getBunzClient()
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        AppProcess.start(app)
        // As in a new app process: the review repository kept from an earlier test holds that test's client (its session).
        ReviewRepo::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // The zone data asset (threetenabp's TZDB.dat) is not in the resource APK yet; UTC needs none.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
    }

    @After
    fun tearDown() = TimeZone.setDefault(zone)

    /** Signs a person up (the session is then theirs), in Toronto unless [located] is false; the app's current user. */
    private fun signUp(name: String, located: Boolean = true): AuthPerson {
        val username = name + System.nanoTime() % 1_000_000_000
        val body = json("username", username, "name", name, "password", PASSWORD, "email", "$username@example.org",
            "product", "shufl", "userType", "consumer")
        val id = main.signUp(body).execute().body()!!.user.id
        if (located) {
            val location = json("city", "Toronto", "state", "ON", "country", "Canada", "countryShort", "CA", "placeId", "city-toronto-ca")
            location.add("coords", JsonArray().apply { add(43.65); add(-79.38) })
            main.setLocation(JsonObject().apply { add("location", location) }).execute()
        }
        return main.getOwnProfile(id).execute().body()!!.user.also { current(it) }
    }

    private fun logIn(person: AuthPerson) = current(main.loginWithEmail(person.email, PASSWORD).execute().body()!!.user)

    /** The app's current user (e-mail confirmed), in memory too (it is posted to the main thread) before a screen reads it. */
    private fun current(person: AuthPerson) {
        person.isEmailVerified = true
        AuthUserRepo.getInstance().saveCurrentUser(app, person)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun post(name: String) = main.createPost(json("name", name, "description", "Good as new", "latitude", "43.65",
        "longitude", "-79.38", "city", "Toronto", "country", "Canada")).execute().body()!!.item

    private fun <T> result(live: LiveData<Resource<T>>): Resource<T> {
        var last: Resource<T>? = null
        live.observeForever { last = it }
        return settle { last?.takeIf { it.status != Status.LOADING } }
    }

    private fun rows(list: ViewGroup): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, list.measuredWidth, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun promoStripShowsTheServersOffersAndATapOpensItsTarget() {
        signUp("bob")
        post("Red bike")
        signUp("ada")
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val strip = settle { screen.findViewById<RecyclerView>(R.id.rv_offers)?.takeIf { it.visibility == View.VISIBLE && it.adapter!!.itemCount == 3 } }
        val banners = rows(strip)
        val titles = banners.map { texts(it) }
        assertTrue(titles.toString(), titles[0].contains("How trading works") && titles[1].contains("Sports gear near you"))
        banners[1].performClick()
        val target = settle { shadowOf(app).nextStartedActivity }
        assertEquals(CollectionActivity::class.java.name, target.component!!.className)
    }

    @Test
    fun anOfferShowsInTheChatAndACommentInTheNotifications() {
        val bob = signUp("bob")
        val bike = post("Blue bike")
        val ada = signUp("ada")
        // The post screen's "Make offer" opens a first chat with the owner; the first message takes the offer along.
        val post = Robolectric.buildActivity(PostViewActivity::class.java, PostViewActivity.createIntent(app, bike)).setup().get()
        settle { post.findViewById<TextView>(R.id.btn_post_action_primary).takeIf { it.text.isNotEmpty() } }.performClick()
        val chat = Robolectric.buildActivity(DirectMessageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        chat.findViewById<EditText>(R.id.edt_comment).setText("Would you swap it?")
        chat.findViewById<View>(R.id.btn_send).performClick()
        val list = chat.supportFragmentManager.fragments.first { it is DirectMessagesFragment }.requireView() as RecyclerView
        settle { rows(list).let { r -> r.size == 2 && r.any { it.findViewById<View>(R.id.img_item_for_offer) != null } } }
        assertEquals(null, ShadowToast.getTextOfLatestToast())                  // a first chat is no error

        main.createComment(json("msgType", "text", "content", "Would you swap it?", "_item", bike.id)).execute()
        logIn(bob)
        val screen = Robolectric.buildActivity(NotificationsActivity::class.java).create().start().resume().get()
        val notes = settle { screen.findViewById<RecyclerView>(R.id.lst_activities)?.takeIf { it.adapter?.itemCount == 1 } }
        // The row as the list binds it (its text is a PrecomputedText, which Robolectric's text layout refuses).
        val rows = notes.adapter as ActivityAdapter
        rows.bindViewHolder(rows.createViewHolder(notes, rows.getItemViewType(0)), 0)
        val note = main.getNotifications(JsonObject()).execute().body()!!.activities[0] as MessageActivity
        assertEquals(ada.id, note.message.author.id)
    }

    @Test
    fun aNewUserIsLocatedByAddressAndACityTypedAndSavedIsStored() {
        val ada = signUp("ada", located = false)
        // Without the location permission the app asks the server where the caller's address is; the
        // sheet's other button ("Try it") then geocodes that point and stores it.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val sheet = settle { screen.supportFragmentManager.findFragmentByTag("location_bottom_sheet")?.view }
        val point = BaseLocationActivity::class.java.getDeclaredField("latLng").apply { isAccessible = true }
        settle { point.get(screen) }                                            // the address lookup has answered
        sheet.findViewById<View>(R.id.btnNegative).performClick()
        settle { main.getOwnProfile(ada.id).execute().body()!!.user.location.city == "Toronto" }

        LocationSelectActivity.launchNearbyFilter(screen, doubleArrayOf(43.65, -79.38), 25, 1103)
        val picker = Robolectric.buildActivity(LocationSelectActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val search = picker.findViewById<View>(R.id.search_view)
        val input = search.findViewById<EditText>(com.arlib.floatingsearchview.R.id.search_bar_text)
        input.requestFocus()
        input.setText("Mont")
        val suggestions = search.findViewById<ViewGroup>(com.arlib.floatingsearchview.R.id.suggestions_list)   // the library's own (support) list
        val montreal = settle { rows(suggestions).firstOrNull { row -> texts(row).any { it.startsWith("Montreal") } } }
        montreal.performClick()
        settle { picker.findViewById<View>(R.id.btn_save).isEnabled }
        picker.findViewById<View>(R.id.btn_save).performClick()
        settle { main.getOwnProfile(ada.id).execute().body()!!.user.location.city == "Montreal" }
    }

    @Test
    fun aTopicWithALinkInItsNameIsPublished() {
        signUp("ada")
        val communities = BunzApi.getBunzCommunityClient()
        val create = JsonObject().apply { add("community", json("title", "Guides ${System.nanoTime() % 100000}", "description", "How-tos")) }
        val community = communities.createCommunity(create).execute().body()!!.community
        val repo = TopicRepo(AppExecutors.getInstance(), AppDatabase.getAppDatabase(app), main, communities)

        // As CreateTopicFragment sends it: the link found in the name goes out as coverPhotoId.
        val link = "https://example.com/guides/"
        val topic = result(repo.createTopic(community.id, "Read this $link", link, null))
        assertEquals(topic.message, Status.SUCCESS, topic.status)
        assertEquals(link, communities.getTopic(community.id, topic.data!!.id).execute().body()!!.topic.content!!.link)
    }

    @Test
    fun aReviewRequestedInTheChatIsGivenByBothThroughItsReviewBar() {
        val bob = signUp("bob")
        val ada = signUp("ada")
        fun chatWith(person: AuthPerson) =
            Robolectric.buildActivity(DirectMessageActivity::class.java, DirectMessageActivity.createChatIntent(app, person)).setup().get()
        fun tap(chat: DirectMessageActivity, button: Int) =
            settle { chat.findViewById<Button>(R.id.btn_review_action).takeIf { it.isShown && it.text == app.getString(button) } }.performClick()
        fun sheet(chat: DirectMessageActivity) = settle { chat.supportFragmentManager.fragments.firstNotNullOfOrNull { (it as? BottomSheetDialogFragment)?.view } }
        fun review(chat: DirectMessageActivity, stars: Float) {
            tap(chat, R.string.btn_txt_review)
            val form = sheet(chat)
            form.findViewById<RatingBar>(R.id.rating_bar).rating = stars
            form.findViewById<View>(R.id.btn_submit_review).performClick()
            settle { chat.supportFragmentManager.fragments.none { it is BottomSheetDialogFragment } }
        }

        val asking = chatWith(bob)
        tap(asking, R.string.btn_txt_request_review)
        sheet(asking).findViewById<View>(R.id.btn_accept).performClick()
        settle { !asking.findViewById<View>(R.id.btn_review_action).isShown }      // asked: waiting for bob

        logIn(bob)
        val asked = chatWith(ada)
        tap(asked, R.string.btn_txt_accept)
        sheet(asked).findViewById<View>(R.id.btn_accept).performClick()
        review(asked, 4f)
        logIn(ada)
        review(chatWith(bob), 5f)
        assertEquals(4f, main.getReviews(ada.id, null, 20).execute().body()!!.ratings[0].rating, 0f)      // stars, as the app reads them
        assertEquals(5f, main.getReviews(bob.id, null, 20).execute().body()!!.ratings[0].rating, 0f)
    }

    private companion object {
        val PASSWORD = "secret-1".sha256()

        fun json(vararg kv: String) = JsonObject().apply { for (i in kv.indices step 2) addProperty(kv[i], kv[i + 1]) }
    }
}
