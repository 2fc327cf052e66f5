/*
 * Signs a user up, creates a community and a topic in it through the community client, then opens
 * the app's socket and waits for the server's reply to a topic join. An observer that queues every
 * channel reply is attached before the token is set and the app is brought to the foreground. A
 * polling loop then resends the join until a reply arrives or ten seconds pass.
 */
package com.calderen.core.api.websocket

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.calderen.core.api.BunzApi
import com.calderen.core.api.websocket.model.BaseChannelResponse
import com.calderen.core.api.websocket.model.Channel
import com.calderen.core.api.websocket.model.ReplyChannelResponse
import com.calderen.server.BackendServer
import com.google.gson.JsonObject
import com.tinder.scarlet.Stream
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.TimeZone
import java.util.concurrent.LinkedBlockingQueue

/**
 * Topic chat: the app's socket (WebSocketClient over Scarlet) opens once the app is in the
 * foreground with a community token, and a topic it joins is acknowledged by the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class WebSocketClientTest {

    private fun json(vararg kv: String) = JsonObject().apply { for (i in kv.indices step 2) addProperty(kv[i], kv[i + 1]) }

    @Test
    fun aJoinedTopicIsAcknowledgedOverTheAppsSocket() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))   // no zone data asset in the resource APK yet
        BackendServer.shared()
        val app = RuntimeEnvironment.getApplication()
        val main = BunzApi.getBunzClient()
        assertTrue(main.signUp(json("username", "gina", "name", "Gina", "password", "pw", "email", "gina@example.org",
            "product", "shufl", "userType", "consumer")).execute().body()!!.isSuccess)
        val communities = BunzApi.getBunzCommunityClient()
        val community = communities.createCommunity(JsonObject().apply { add("community", json("title", "Sewing", "description", "Patterns")) })
            .execute().body()!!.community
        val topicId = communities.createTopic(community.id, JsonObject().apply { add("topic", json("name", "Zips")) })
            .execute().body()!!.topic.id

        val socket = WebSocketClient(app).webSocketClient
        val replies = LinkedBlockingQueue<BaseChannelResponse>()
        // Attached before the socket can open, so a reply to the very first join is not missed;
        // the blocking queue lets the loop below wait up to 200 ms per pass.
        socket.observeChannels().start(object : Stream.Observer<BaseChannelResponse> {
            override fun onNext(data: BaseChannelResponse) { replies.add(data) }
            override fun onError(throwable: Throwable) {}
            override fun onComplete() {}
        })
        // The bearer comes from the main client's community session, so the sign-up above has to
        // come first.
        BunzApi.setCommunityToken(main.getCommunitySession().execute().body()!!.bearer)
        Robolectric.buildActivity(Activity::class.java).setup()   // the app comes to the foreground

        var reply: BaseChannelResponse? = null
        val end = System.currentTimeMillis() + 10_000
        // Each pass drains main-looper tasks, sends the join again and waits 200 ms. Repeating the
        // join covers passes made before the socket has opened, and about 50 passes fit in the ten
        // seconds.
        while (reply == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            socket.joinTopic(Channel.joinChannel(topicId, "1"))
            reply = replies.poll(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
        // Only a successful ReplyChannelResponse passes; a timeout leaves reply null and fails
        // here.
        assertTrue(reply is ReplyChannelResponse && reply.isSuccess)
    }
}
