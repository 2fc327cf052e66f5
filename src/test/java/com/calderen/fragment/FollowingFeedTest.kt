/*
 * Runs app screens and view models against the server at ApiConfig.BASE_URL with the main looper
 * paused, using Screens.settle to wait until the asserted condition holds. The app's own client
 * signs a user up through BunzApi, while each Member makes raw OkHttp calls with its own session
 * cookie, so the two sides act in separate sessions. The feed test saves the signed-up user as
 * current, follows a Member, lets that member post, opens the following feed and taps its first
 * row. The invite test shares a text invite with a Member and waits for SUCCESS.
 */
package com.calderen.fragment

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.calderen.ApiConfig
import com.calderen.AppProcess
import com.calderen.Screens
import com.calderen.activity.NotificationsActivity
import com.calderen.activity.PostViewActivity
import com.calderen.core.api.AuthUserRepo
import com.calderen.core.api.BunzApi
import com.calderen.core.api.main.model.AuthPerson
import com.calderen.core.api.main.model.Person
import com.calderen.core.model.InviteType
import com.calderen.core.repository.UserRepo
import com.calderen.core.util.network.Status
import com.calderen.viewmodel.FollowingInviteViewModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Duration
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

/** The following feed: a new post by a member the user follows shows there and opens under its owner. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FollowingFeedTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aPostByAFollowedMemberOpensUnderItsOwner() {
        AppProcess.start(app)
        val bob = Member("bob")
        // ada signs up with the app's client and follows bob as his profile does; then bob posts
        val body = JsonParser.parseString(PROFILE.replace("NAME", "ada$people")).asJsonObject
        // The returned user is turned back into JSON so the location from the sign-up body can be
        // added before it is saved as the current AuthPerson.
        val me = Gson().toJsonTree(BunzApi.getBunzClient().signUp(body).execute().body()!!.user).asJsonObject
        me.add("location", body["location"])
        AuthUserRepo.getInstance().saveCurrentUser(app, Gson().fromJson(me, AuthPerson::class.java))
        BunzApi.post("people/follow", "_person", bob.id).execute()
        bob.call("items/create", """{"name":"Red bike","description":"Good","city":"Toronto"}""")

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        NotificationsActivity.start(host, true)
        // The started intent is taken from the host's shadow, so the activity gets exactly the
        // extras NotificationsActivity.start put on it.
        val feed = Robolectric.buildActivity(NotificationsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val row = Screens.settle { views(feed.window.decorView).filterIsInstance<RecyclerView>().firstOrNull { it.childCount > 0 }?.getChildAt(0) }
        Thread.sleep(300)                                   // past the list's guard against a double tap
        // Both the wall clock (the sleep) and the paused looper's clock move on by 300 ms before
        // the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        row.performClick()
        val post = Robolectric.buildActivity(PostViewActivity::class.java, shadowOf(feed).nextStartedActivity).setup().get()
        Screens.settle { views(post.window.decorView).any { (it as? TextView)?.text?.toString() == "@${bob.username}" } }
    }

    @Test
    fun aTextInviteSharesItsTextWithTheMemberPickedFromTheFollowingList() {
        AppProcess.start(app)
        val bob = Member("bob")
        val body = JsonParser.parseString(PROFILE.replace("NAME", "ada$people")).asJsonObject
        val ada = BunzApi.getBunzClient().signUp(body).execute().body()!!.user
        val model = FollowingInviteViewModel(ada.id, InviteType.TextInvite("Come trade with me"), UserRepo.getInstance(app))
        val states = ArrayList<Status>()
        // Every status is collected rather than only the last one, so settle passes once SUCCESS
        // has appeared at any point.
        model.shareState.observeForever { states += it.status }
        model.onPersonSelected(Person().apply { id = bob.id })
        Screens.settle { Status.SUCCESS in states }
    }

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** A member of the server stand-in acting in their own session. */
    private class Member(first: String) {
        val username = "$first${++people}"
        private var sid: String? = null
        // Declared after sid, so sid is already initialised when this call stores the cookie.
        // Declared before it, sid's own initialiser would reset the cookie to null afterwards.
        val id = call("people/create", PROFILE.replace("NAME", username)).getAsJsonObject("profile")["_id"].asString

        fun call(path: String, body: String): JsonObject {
            val request = Request.Builder().url(ApiConfig.BASE_URL + path).post(body.toRequestBody("application/json".toMediaType()))
            sid?.let { request.header("Cookie", "sid=$it") }
            OkHttpClient().newCall(request.build()).execute().use { response ->
                response.header("Set-Cookie")?.let { sid = it.substringAfter("sid=").substringBefore(";") }
                return JsonParser.parseString(response.body!!.string()).asJsonObject
            }
        }
    }

    companion object {
        private var people = 0
        private const val PROFILE = """{"username":"NAME","name":"NAME Ray","email":"NAME@example.com","password":"Secret123",
            "location":{"city":"Toronto","placeId":"p1","coords":[-79.38,43.65],"distance":25}}"""
    }
}
