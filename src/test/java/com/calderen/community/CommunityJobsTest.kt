/*
 * Drives the community screens end to end under Robolectric. Every test first builds a community
 * with one topic through the communities client, signs a second user up and saves her as the
 * current user, then opens screens the way the app starts them. Each screen is built from the next
 * matching intent in the shadow application's started-activity queue, so the click that starts an
 * activity must come before the matching launch call. Checks poll with settle until the expected
 * state appears, finding text by walking the visible view tree and fragments by searching fragment
 * managers, child managers included.
 */
package com.calderen.community

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calderen.AppProcess
import com.calderen.R
import com.calderen.Screens
import com.calderen.Screens.settle
import com.calderen.activity.communities.CommunityActivity
import com.calderen.activity.communities.CreateTopicActivity
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.model.AuthPerson
import com.calderen.core.api.communities.model.Community
import com.calderen.core.repository.communities.CommunityRepo
import com.calderen.feature.communityexplore.CommunityExploreActivity
import com.calderen.fragment.community.CommunityInfoFragment2
import com.calderen.fragment.community.SelectCommunityFragment
import com.calderen.fragment.topic.CreateTopicFragment
import com.calderen.fragment.topic.TopicOptionsSheet
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The community jobs from their screens against the server stand-in: Bob's community with one
 * topic, and the user who signed up after him (the app holds her session) joining it, adding and
 * deleting a topic, and picking the community for a topic from the explore screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device (precomputed text in the community lists)
class CommunityJobsTest {

    /**
     * The application context used for sign-in, the repositories and the current-user store;
     * launch reads started intents from its shadow.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun joiningShowsTheMemberScreenAtOnce() {
        val bikes = bobsCommunity()
        Screens.signIn(app) // a user whose email is confirmed may join
        val screen = communityScreen(bikes.id)
        val join = screen.findViewById<View>(R.id.btn_join_community)
        // Waiting for the join button and the one-member count first keeps the click from landing
        // before the community has loaded; at that point only the creator is counted.
        settle { join.visibility == View.VISIBLE && hasText(screen.window.decorView, "1 member") }
        join.performClick()
        // Polling lets the hidden button and the two-member count arrive after the join request
        // returns.
        settle { join.visibility == View.GONE && hasText(screen.window.decorView, "2 members") }
        // The create-topic button then shows for the new member.
        settle { screen.findViewById<View>(R.id.fab_create_topic).visibility == View.VISIBLE }
    }

    @Test
    fun theInfoHeaderShowsTheNameOverTheMemberCountBeforeAndAfterAJoin() {
        val bikes = bobsCommunity()
        Screens.signIn(app)
        val screen = communityScreen(bikes.id)
        // Waiting for the existing topic's name makes sure the community and its topics have
        // loaded before the menu is used.
        settle { hasText(screen.window.decorView, "Flat tyres") }
        shadowOf(screen).clickMenuItem(R.id.action_show_info)
        // The info fragment can sit under another fragment's manager, so shown searches nested
        // managers; settle hands it back once it has a view.
        val info = settle { shown(screen.supportFragmentManager, CommunityInfoFragment2::class.java) }.requireView()
        val title = info.findViewById<TextView>(R.id.txtTitle)
        val subtitle = info.findViewById<TextView>(R.id.txtSubtitle)
        val join = info.findViewById<TextView>(R.id.btnJoinCommunity)
        // startsWith lets the subtitle carry more text after the member count.
        settle { title.text == bikes.title && subtitle.text.startsWith("Public community • 1 member") && join.text == "Join" }
        join.performClick()
        // A join made from the info header updates the same subtitle and turns the button into the
        // leave action.
        settle { subtitle.text.startsWith("Public community • 2 members") && join.text == "Leave community" }
        // The title is unchanged by the join.
        assertEquals(bikes.title, title.text.toString())
    }

    @Test
    fun aNewTopicAndItsDeleteChangeTheCommunitysCountByOne() {
        val bikes = bobsCommunity()
        // The join goes straight through the communities client under the session of the user just
        // signed up, skipping the join button.
        BunzApi.getBunzCommunityClient().joinCommunity(bikes.id).execute()
        val screen = communityScreen(bikes.id)
        // The community as the app keeps it, which its screens show.
        val stored = CommunityRepo.getInstance(app).getCommunity(bikes.id).apply { observeForever {} }
        // observeForever keeps the LiveData active so its value follows the repository; the count
        // starts at 1 from the topic made in bobsCommunity.
        settle { stored.value?.topicCount == 1 && screen.findViewById<View>(R.id.fab_create_topic).visibility == View.VISIBLE }
        screen.findViewById<View>(R.id.fab_create_topic).performClick()
        // The button starts CreateTopicActivity by intent; launch takes that intent and builds the
        // activity.
        val create = launch(CreateTopicActivity::class.java)
        // The form arrives filled in with the community the button was pressed in.
        settle { create.findViewById<TextView>(R.id.txt_choose_community).text == bikes.title }
        create.findViewById<EditText>(R.id.edt_topic_name).setText("Saddle sizes")
        settle { create.findViewById<View>(R.id.btn_publish).isEnabled }
        create.findViewById<View>(R.id.btn_publish).performClick()
        // Once publishing finishes the form, the stored count must rise from 1 to 2.
        settle { create.isFinishing }
        settle { stored.value?.topicCount == 2 }

        val topics = screen.findViewById<RecyclerView>(R.id.lst_topics)
        // Only rows currently laid out in the list are searched; settle retries until the new
        // topic's row appears.
        settle { (0 until topics.childCount).map { topics.getChildAt(it) }.firstOrNull { hasText(it, "Saddle sizes") } }.performClick()
        // The topic's chat is ready once the fragment in fragment_container has a send button.
        settle { screen.supportFragmentManager.findFragmentById(R.id.fragment_container)?.view?.findViewById<View>(R.id.btn_send) }
        shadowOf(screen).clickMenuItem(R.id.action_more)
        // The more menu shows TopicOptionsSheet; its delete row asks for confirmation in an
        // AlertDialog, and the positive button carries the delete out.
        val sheet = settle { shown(screen.supportFragmentManager, TopicOptionsSheet::class.java) }
        textView(sheet.requireView(), "Delete topic")!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The delete brings the stored count back from 2 to 1.
        settle { stored.value?.topicCount == 1 }
    }

    @Test
    fun aTopicNameOfOnlySpacesLeavesPublishOff() {
        val bikes = bobsCommunity()
        BunzApi.getBunzCommunityClient().joinCommunity(bikes.id).execute()
        val screen = communityScreen(bikes.id)
        settle { screen.findViewById<View>(R.id.fab_create_topic).visibility == View.VISIBLE }
        screen.findViewById<View>(R.id.fab_create_topic).performClick()
        val create = launch(CreateTopicActivity::class.java)
        settle { create.findViewById<TextView>(R.id.txt_choose_community).text == bikes.title }
        create.findViewById<EditText>(R.id.edt_topic_name).setText("   ")
        // Runs the queued main-thread work once, then checks the button directly instead of
        // waiting for a change.
        ShadowLooper.idleMainLooper()
        assertFalse(create.findViewById<View>(R.id.btn_publish).isEnabled)
    }

    @Test
    fun anArticleInATopicShowsItsCardBelowItsSender() {
        val bikes = bobsCommunity()
        val client = BunzApi.getBunzCommunityClient()
        client.joinCommunity(bikes.id).execute()
        // Page 1 of the topic list holds only the topic made in bobsCommunity, so first is that
        // topic.
        val topic = client.listCommunityTopics(bikes.id, 1).execute().body()!!.topics.first()
        // A link shared to the topic, as ShareToTopicFragment sends it: the server makes it an article.
        client.sendItemToTopic(bikes.id, topic.id, JsonObject().apply { add("message", JsonObject().apply { addProperty("text", "https://example.com/guides/floor-pump") }) }).execute()
        // The explore screen starts the topic screen, and launch builds CommunityActivity from the
        // intent it sent.
        CommunityActivity.startTopic(explore(), topic)
        val messages = settle { launch(CommunityActivity::class.java).findViewById<RecyclerView>(R.id.lst_messages) }
        // A row counts once its article card has been laid out with a height above 0 and it has a
        // sender indicator; the elvis gives 0 for rows with no card.
        val row = settle { (0 until messages.childCount).map { messages.getChildAt(it) }.firstOrNull { it.findViewById<View>(R.id.card_content)?.height ?: 0 > 0 && it.findViewById<View>(R.id.txt_user_indicator) != null } }
        val card = row.findViewById<View>(R.id.card_content)
        // The card must hold the article's text and start at or below the bottom of the sender
        // indicator's parent.
        assertTrue(hasText(card, "floor pump") && card.top >= (row.findViewById<View>(R.id.txt_user_indicator).parent as View).bottom)
    }

    @Test
    fun theExploreButtonOpensAPickerThatReturnsToTheForm() {
        val bikes = bobsCommunity()
        BunzApi.getBunzCommunityClient().joinCommunity(bikes.id).execute()
        // Opened twice: first the joined communities come from the server, then from what the app keeps.
        repeat(2) {
            val explore = explore()
            settle { explore.findViewById<View>(R.id.fab_create_topic).visibility == View.VISIBLE }
            // Only the second pass presses the button, so the form is started from the explore
            // screen that read the joined communities the app keeps.
            if (it == 1) explore.findViewById<View>(R.id.fab_create_topic).performClick()
        }
        val create = launch(CreateTopicActivity::class.java)
        // Tapping the community field opens SelectCommunityFragment among the form activity's
        // fragments.
        settle { create.findViewById<View>(R.id.txt_choose_community) }.performClick()
        val picker = settle { shown(create.supportFragmentManager, SelectCommunityFragment::class.java) }
        val rows = picker.requireView().findViewById<RecyclerView>(R.id.lst_communities)
        // Picking the community's row brings back CreateTopicFragment, which then names it in the
        // same field.
        settle { (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { hasText(it, bikes.title) } }.performClick()
        val form = settle { shown(create.supportFragmentManager, CreateTopicFragment::class.java) }
        assertEquals(bikes.title, form.requireView().findViewById<TextView>(R.id.txt_choose_community).text.toString())
    }

    /** Bob's community with one topic; then the user signs up, and the app holds her session. */
    private fun bobsCommunity(): Community {
        // The app process is started before any client is used.
        AppProcess.start(app)
        signUp("bob")
        val client = BunzApi.getBunzCommunityClient()
        val community = client.createCommunity(JsonObject().apply {
            // The nanoTime remainder adds up to six digits, so titles made by tests in one run
            // rarely repeat.
            add("community", JsonObject().apply { addProperty("title", "Bike repair ${System.nanoTime() % 1_000_000}"); addProperty("description", "Fixing bikes together") })
        }).execute().body()!!.community
        // The topic is made while the first user's session is still the current one.
        client.createTopic(community.id, JsonObject().apply { add("topic", JsonObject().apply { addProperty("name", "Flat tyres") }) }).execute()
        // Signing the second user up replaces the session, and saving her is what the screens read
        // as the current user.
        AuthUserRepo.getInstance().saveCurrentUser(app, signUp("ada"))
        return community
    }

    /** A new user signs up, after the one before has logged out (as the app's logout clears the session). */
    private fun signUp(username: String): AuthPerson {
        // Clearing the session first keeps the new user from taking over the previous cookie; the
        // main looper is then idled so queued work runs before signing up.
        BunzApi.clearSession()
        ShadowLooper.idleMainLooper()
        return Screens.signUp(username, "$username Test")
    }

    /** The explore screen, as the drawer opens it. */
    private fun explore() = Robolectric.buildActivity(CommunityExploreActivity::class.java).setup().get()

    /** The community screen, as a community row of the explore screen starts it. */
    private fun communityScreen(id: Int): CommunityActivity {
        CommunityActivity.start(explore(), id)
        return launch(CommunityActivity::class.java)
    }

    /** The shown text view under [view] whose text holds [text]. */
    private fun textView(view: View, text: String): TextView? = when {
        // A hidden view hides its whole subtree, so nothing below it can match.
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.contains(text) -> view
        // Depth-first over the children in order; the first match wins.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
        else -> null
    }

    private fun hasText(view: View, text: String) = textView(view, text) != null

    /** The fragment of [cls] on screen, in [manager] or a fragment's own. */
    private fun <F : Fragment> shown(manager: FragmentManager, cls: Class<F>): F? =
        manager.fragments.filterIsInstance(cls).firstOrNull { it.isAdded && it.view != null }
            ?: manager.fragments.filter { it.isAdded }.firstNotNullOfOrNull { shown(it.childFragmentManager, cls) }

    private fun <A : Activity> launch(cls: Class<A>): A {
        // Drains the started-activity queue until an intent for cls turns up; intents for other
        // classes taken on the way are dropped, and settle retries while none has arrived.
        val intent = settle { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == cls.name } }
        // setup takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }
}
