/*
 * Opens the profile, community, comment-options and survey screens through the calls the app's own
 * callers use. It checks what those screens show against data created on the server through the
 * app's client. startApp runs before every test. Each test creates members with signUp, after
 * which the client holds the newest member's session, and saves the member who should be signed in
 * with AuthUserRepo before opening a screen. start builds a plain caller activity, lets the given
 * block start the screen from it, and builds that screen from the intent the caller recorded. Each
 * wait on the server or the UI goes through Screens.settle, whose result is used as the awaited
 * value.
 */
package com.calderen.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calderen.AppProcess
import com.calderen.R
import com.calderen.Screens
import com.calderen.activity.ProfileActivity
import com.calderen.activity.communities.CommunityActivity
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.model.AuthPerson
import com.calderen.core.api.main.model.Comment
import com.calderen.core.api.main.model.Item
import com.calderen.core.api.main.model.Location
import com.calderen.core.api.main.model.Person
import com.calderen.feature.survey.SurveyActivity
import com.calderen.feature.survey.SurveyFragment
import com.calderen.fragment.community.CommunityInfoFragment2
import com.calderen.fragment.community.EditCommunityFragment
import com.calderen.util.DisplayUtils
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/**
 * The profile screen and the menus and sheets around it, opened as the app opens them, against the
 * server stand-in: members sign up with the app's own client (the session is the last one's).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ProfileScreenTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun startApp() = AppProcess.start(context)

    @Test
    fun anotherUsersProfileShowsThemAndFollowsThroughItsButton() {
        val cara = signUp("cara", "Cara Diaz")
        // This is sent before Ada signs up, so the bio is set while Cara's session is still the
        // client's.
        BunzApi.getBunzClient().setBio(JsonObject().apply { addProperty("biography", "Books and plants") }).execute()
        AuthUserRepo.getInstance().saveCurrentUser(context, signUp("ada", "Ada Lee"))
        val profile = openProfile(cara)
        val banner = profile.findViewById<View>(R.id.lyt_user_banner)
        Screens.settle { "Books and plants" in texts(banner) }
        // The banner's texts are passed as the message, so a failure shows everything the banner
        // held.
        assertTrue(texts(banner).toString(), texts(banner).containsAll(listOf("Cara Diaz", "@${cara.username}", "Follow Cara", "Books and plants")))
        // texts skips views that are not visible and drops blank ones, so this is the count and
        // then its label, in layout order.
        assertEquals(listOf("0", "Followers"), texts(profile.findViewById(R.id.lyt_followers)))
        // titles keeps only visible items, so this is the menu as shown to someone viewing another
        // member.
        assertEquals(listOf("Share profile", "Message", "Report Cara", "Block Cara"), titles(profile.findViewById<Toolbar>(R.id.toolbar).menu))

        profile.findViewById<View>(R.id.btn_follow).performClick()
        // The follower count on the server is awaited first, so the screen is checked only after
        // the follow is stored.
        Screens.settle { BunzApi.getBunzClient().getProfileWithId(cara.id).execute().body()!!.user.followerCount == 1 }
        Screens.settle { texts(profile.findViewById(R.id.lyt_followers)) == listOf("1", "Followers") }
        assertEquals("Following", profile.findViewById<TextView>(R.id.btn_follow).text.toString())
    }

    @Test
    fun ownProfileHasNoFollowButtonAndOnlyTheOwnMenuItems() {
        val me = signUp("ada", "Ada Lee")
        AuthUserRepo.getInstance().saveCurrentUser(context, me)
        val profile = openProfile(me)
        Screens.settle { "Ada Lee" in texts(profile.findViewById(R.id.lyt_user_banner)) }
        assertEquals(View.GONE, profile.findViewById<View>(R.id.btn_follow).visibility)
        // These are the same visible-titles rule as the four items another member's profile shows
        // above.
        assertEquals(listOf("Share profile", "Edit profile", "Settings"), titles(profile.findViewById<Toolbar>(R.id.toolbar).menu))
    }

    @Test
    fun ownProfileStoresThePictureTheStoredUserLacked() {
        // The picture is cleared before the user is saved, so the stored user starts without one
        // and only the screen can fill it in.
        val me = signUp("ada", "Ada Lee").apply { image = null }
        AuthUserRepo.getInstance().saveCurrentUser(context, me)
        openProfile(me)
        Screens.settle { AuthUserRepo.getInstance().getCurrentUser(context)?.image != null }
    }

    @Test
    fun reviewsPastTheFirstPageListEachReviewOnce() {
        val bob = signUp("bob", "Bob Ray")
        // Each rater signs up, and so becomes the session, then requests a rating for Bob and
        // answers it with 8. This leaves Bob with 21 reviews from 21 different members.
        repeat(21) {
            signUp("rater", "Rae Tern")
            val request = BunzApi.getBunzClient().requestRating(JsonObject().apply { addProperty("_person", bob.id) }).execute().body()!!.ratingRequest.id
            BunzApi.getBunzClient().createRating(JsonObject().apply { addProperty("_ratingReq", request); addProperty("rating", "8") }).execute()
        }
        AuthUserRepo.getInstance().saveCurrentUser(context, signUp("ada", "Ada Lee"))
        val profile = openProfile(bob)
        // find matches the banner text exactly, so this waits for the count to reach 21 before
        // tapping it.
        Screens.settle { find(profile.findViewById(R.id.lyt_user_banner), "21 reviews") }!!.performClick()
        // This waits for the list fragment to hold exactly its first page of 20 reviews.
        val list = Screens.settle { profile.supportFragmentManager.findFragmentByTag("review_list")?.view?.findViewById<RecyclerView>(R.id.lst_review)?.takeIf { it.adapter?.itemCount == 20 } }
        // The list is given a 480 by 800 size and laid out by hand before the scroll below.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        // 100,000 pixels is far past the height of twenty rows, so the scroll lands at the end of
        // the list.
        list.scrollBy(0, 100_000)
        Screens.settle { list.adapter!!.itemCount > 20 }
        // Exactly 21 means no review from the first page came back again with the second.
        assertEquals(21, list.adapter!!.itemCount)
    }

    @Test
    fun editCommunityIsOfferedToItsCreatorOnlyAndSaves() {
        // Bob's community is created while Bob's session is the client's, and Makers after Ada
        // signs up, so Ada created only Makers.
        signUp("bob", "Bob Ray")
        val bobs = createCommunity("Bike repair")
        AuthUserRepo.getInstance().saveCurrentUser(context, signUp("ada", "Ada Lee"))
        val mine = createCommunity("Makers")

        val visiting = openCommunityInfo(bobs)
        assertFalse(shadowOf(visiting).optionsMenu.findItem(R.id.action_edit_community).isVisible)

        val screen = openCommunityInfo(mine)
        Screens.settle { shadowOf(screen).optionsMenu.findItem(R.id.action_edit_community).isVisible }
        shadowOf(screen).clickMenuItem(R.id.action_edit_community)
        // This resolves to the name field once the edit fragment is shown.
        val name = Screens.settle { shown(screen, EditCommunityFragment::class.java)?.view?.findViewById<EditText>(R.id.edt_community_name) }
        Screens.settle { name.text.toString() == "Makers" }
        name.setText("Makers and menders")
        // Save is clicked only after the menu enables it following the name change.
        Screens.settle { shadowOf(screen).optionsMenu.findItem(R.id.action_save_community_info).isEnabled }
        shadowOf(screen).clickMenuItem(R.id.action_save_community_info)
        // The title is checked on the server, not on the screen.
        Screens.settle { BunzApi.getBunzCommunityClient().getCommunity(mine).execute().body()!!.community.title == "Makers and menders" }
    }

    @Test
    fun commentOptionsOfferWhatTheUserMayDo() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Ada, as u1, is the viewer; the post's owner, u3, is neither the viewer nor either
        // comment author.
        val ada = gson("""{"_id":"u1","username":"ada","name":"Ada Lee"}""", Person::class.java)
        val post = gson("""{"_id":"i1","title":"Bike","images":[],"_owner":{"_id":"u3","username":"cat"}}""", Item::class.java)
        fun rows(author: String): List<String> {
            val comment = gson("""{"_id":"k1","msgType":"text","content":"Still there?","_from":{"_id":"$author","username":"x"}}""", Comment::class.java)
            DisplayUtils.showCommentBottomSheet(host, post, comment, ada) {}
            Screens.settle { true }
            // The parent of the copy button holds the sheet's header and options, listed in order
            // by texts.
            return texts(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_copy_comment).parent as View)
        }
        // A comment written by the viewer offers Delete, while one written by someone else, u2,
        // offers Report comment instead.
        assertEquals(listOf("Comment options", "Copy text", "Delete"), rows("u1"))
        assertEquals(listOf("Comment options", "Copy text", "Report comment"), rows("u2"))
    }

    @Test
    fun surveyShowsNoWalletBannerAndOffersSubmitOnceAnAnswerIsPicked() {
        // The app keeps the member's city with the signed-in user; the survey offered depends on it.
        AuthUserRepo.getInstance().saveCurrentUser(context, signUp("ada", "Ada Lee").apply { location = gson(PLACE, Location::class.java) })
        // The survey user carries PLACE as its location.
        val screen = start(SurveyActivity::class.java) { SurveyActivity.launch(it) }
        val survey = Screens.settle { shown(screen, SurveyFragment::class.java)?.view }
        val answers = survey.findViewById<ViewGroup>(R.id.radio_group_survey_answers)
        assertEquals(View.GONE, survey.findViewById<View>(R.id.img_activate_banner).visibility)
        // isShown is false while the button or any ancestor is not visible.
        assertFalse(survey.findViewById<View>(R.id.btn_submit_response).isShown)
        answers.getChildAt(0).performClick()
        assertTrue(survey.findViewById<View>(R.id.btn_submit_response).isShown)
    }

    /** A new member of the server stand-in (the server keeps its members from test to test). */
    private fun signUp(name: String, fullName: String): AuthPerson = BunzApi.getBunzClient().signUp(JsonObject().apply {
        // Appends the low nine digits of the nanosecond clock, e.g. "ada" at 12345678901234 gives
        // "ada678901234".
        val username = name + System.nanoTime() % 1_000_000_000
        addProperty("username", username); addProperty("name", fullName); addProperty("password", "Secret123")
        addProperty("email", "$username@example.com")
        // PLACE is parsed into a JsonObject so it is sent as a nested object, not a string.
        add("location", gson(PLACE, JsonObject::class.java))
    }).execute().body()!!.user

    /**
     * The fields go nested under "community", and the returned community's numeric id is what the
     * tests pass around.
     */
    private fun createCommunity(title: String): Int = BunzApi.getBunzCommunityClient().createCommunity(JsonObject().apply {
        add("community", JsonObject().apply { addProperty("title", title); addProperty("description", "Fixing things together") })
    }).execute().body()!!.community.id

    /**
     * This one place is used both for every sign-up and for the survey user's location.
     */
    private val PLACE = """{"city":"Toronto","placeId":"p1","coords":[-79.38,43.65],"distance":25}"""

    /**
     * Parses with the app client's Gson, so JSON field names map as the app itself reads them.
     */
    private fun <T> gson(json: String, type: Class<T>): T = BunzApi.getGson().fromJson(json, type)

    /** The screen [start] starts from another screen, as the app's callers start it. */
    private fun <A : Activity> start(type: Class<A>, start: (Activity) -> Unit): A {
        val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        start(caller)
        // Declaring Intent as non-null makes a block that started nothing fail here with a
        // NullPointerException.
        val intent: Intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** A member's profile, opened as a tap on them does (EventHandler.onUserClick), with the server's person. */
    private fun openProfile(who: AuthPerson): ProfileActivity {
        // The screen is handed the server's person for that member, not the AuthPerson passed in.
        val person = BunzApi.getBunzClient().getProfileWithId(who.id).execute().body()!!.user
        return start(ProfileActivity::class.java) { ProfileActivity.start(it, person) }
    }

    private fun openCommunityInfo(id: Int): CommunityActivity {
        val screen = start(CommunityActivity::class.java) { CommunityActivity.start(it, id) }
        // This waits until the options menu exists and holds the show-info item, since clicking
        // needs both.
        Screens.settle { shadowOf(screen).optionsMenu?.findItem(R.id.action_show_info) }
        shadowOf(screen).clickMenuItem(R.id.action_show_info)
        Screens.settle { shown(screen, CommunityInfoFragment2::class.java)?.view }
        return screen
    }

    /**
     * Returns the first fragment of the given type in the activity's fragment manager, or null
     * when none is attached yet.
     */
    private fun <F : androidx.fragment.app.Fragment> shown(a: FragmentActivity, type: Class<F>): F? =
        a.supportFragmentManager.fragments.firstOrNull { type.isInstance(it) }?.let { type.cast(it) }

    private fun titles(menu: Menu) = (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.title.toString() }

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals the
     * given one exactly.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * A view that is not VISIBLE is skipped along with its whole subtree, and blank texts are
     * dropped.
     */
    private fun texts(view: View?): List<String> = when {
        view == null || view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
