/*
 * Runs the app's Retrofit clients from BunzApi against the backend that BackendServer.shared
 * starts once for the class. Each sign-up makes a new numbered user whose session then serves the
 * main client, and clears the community token so the communities client gets one for that user.
 * Tests cover sign-up, posts, search, comments, direct messages and log-in, error and time
 * parsing, logging in again from stored credentials, and a topic message sent over the community
 * web socket that comes back as a new-message event. Each test switches the default zone to UTC
 * and puts the previous zone back afterwards.
 */
package com.calderen.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calderen.ApiConfig;
import com.calderen.core.api.communities.BunzCommunityClient;
import com.calderen.core.api.communities.model.Community;
import com.calderen.core.api.main.BunzClient;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.model.Message;
import com.calderen.core.api.main.response.AuthUserResponse;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.api.websocket.LocalDateTimeSerializer;
import com.calderen.core.api.websocket.model.Channel;
import com.calderen.core.api.websocket.model.TopicMessageRequest;
import com.calderen.core.R;
import com.calderen.core.util.AuthUtils;
import com.calderen.core.util.ErrorMessageManager;
import com.calderen.core.util.StringsExtKt;
import com.calderen.core.util.TimeUtils;
import com.calderen.server.BackendServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDateTime;

/**
 * The app's own Retrofit clients (BunzApi's main and communities clients) against the server
 * stand-in, which ApiConfig.local points them at.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {
    /**
     * The same sha256 of the password is sent on sign-up and on every log-in.
     */
    private static final String PASSWORD = StringsExtKt.sha256("secret-1");
    /**
     * Static, so it keeps counting across the fresh instance JUnit makes for each test and
     * usernames stay distinct in a run.
     */
    private static int people;

    /**
     * Captured when the instance is made, before setUp changes the zone, so restoreZone puts back
     * the zone that was current.
     */
    private final java.util.TimeZone zone = java.util.TimeZone.getDefault();
    private Application app;
    private BunzClient main;

    @BeforeClass
    public static void startServer() throws Exception {
        // Gets the shared server before any test, so it is running when the clients first call it.
        BackendServer.shared();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The zone data asset (threetenabp's TZDB.dat) is not in the resource APK yet; UTC needs none.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
        main = BunzApi.getBunzClient();
    }

    @After
    public void restoreZone() {
        java.util.TimeZone.setDefault(zone);
    }

    /** Signs a new person up; the session cookie (and the next community token) is then theirs. */
    private AuthUserResponse signUp(String name) throws Exception {
        // The counter is bumped before use: the third sign-up in a run gets its name with 3
        // appended, which also makes the email unique.
        String username = name + (++people);
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        body.addProperty("name", name);
        body.addProperty("password", PASSWORD);
        body.addProperty("email", username + "@example.org");
        body.addProperty("product", "shufl");
        body.addProperty("userType", "consumer");
        AuthUserResponse response = main.signUp(body).execute().body();
        // Fails the test at once if the server refused the sign-up.
        assertTrue(response.isSuccess());
        // Dropping the token makes the next communities call fetch one for this user instead of
        // reusing the previous user's.
        BunzApi.setCommunityToken(null);
        return response;
    }

    private static JsonObject json(String... kv) {
        JsonObject o = new JsonObject();
        // Arguments alternate key and value; an odd count throws when kv[i + 1] is read.
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    @Test
    public void signUpPostSearchCommentMessageAndLogIn() throws Exception {
        AuthUserResponse alice = signUp("alice");
        String aliceId = alice.getUser().getId();
        JsonObject post = json("name", "Blue mountain bike", "description", "Barely used",
                "latitude", "43.65", "longitude", "-79.38", "city", "Toronto", "country", "Canada");
        // The post belongs to whoever signed up last, so its owner is the first user.
        Item item = main.createPost(post).execute().body().getItem();
        assertEquals(aliceId, item.getOwner().getId());

        // The second sign-up moves the session; the search, comment and message below are sent as
        // this user.
        String bobId = signUp("bob").getUser().getId();
        List<Item> found = main.searchItems(json("query", "mountain bike", "sort", "relevance")).execute().body().getItems();
        // With relevance sorting, the post just made must come first for this query.
        assertEquals(item.getId(), found.get(0).getId());
        assertTrue(main.createComment(json("msgType", "text", "content", "Still there?", "_item", item.getId()))
                .execute().body().isSuccess());
        assertTrue(main.sendDirectMessage(json("msgType", "text", "_person", aliceId, "content", "Trade for my skates?"))
                .execute().body().isSuccess());

        // Logging back in as the first user lets her read the comment on her post and her messages
        // with the second user.
        assertTrue(main.loginWithEmail(alice.getUser().getEmail(), PASSWORD).execute().body().isSuccess());
        assertEquals("Still there?", main.getComments(item.getId(), null, 20).execute().body()
                .getComments().get(0).getContent().getTextContent());
        Message message = main.getDirectMessages(bobId, null, 40).execute().body().getMessages().get(0);
        assertEquals("Trade for my skates?", message.getContent().getTextContent());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        AuthUserResponse carol = signUp("carol");
        BaseResponse response = main.loginWithEmail(carol.getUser().getEmail(), StringsExtKt.sha256("nope")).execute().body();
        // A wrong password comes back as a parsed body whose error field is 402.
        assertEquals(402, response.getError());
    }

    @Test
    public void emailLoginKeepsThePasswordOutOfTheUrl() {
        // Only the request is built, with no network call; the password must not appear among its
        // query parameters.
        assertNull(main.loginWithEmail("amy@example.org", PASSWORD).request().url().queryParameter("password"));
    }

    @Test
    public void aMessageWithNoneOfTheTypeKeysReadsAsText() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Message.class, new Message.MessageDeserializer()).create();
        // With only the deserializer registered, a message that has none of the type keys gets
        // TYPE_TEXT.
        assertEquals(Message.TYPE_TEXT, gson.fromJson("{\"_id\":\"m1\",\"systemMsg\":true}", Message.class).getType());
    }

    @Test
    public void anErrorAnswerWithAnEmptyBodyReadsAsAServerError() {
        // As a gateway's 502 comes back: an error status whose body holds nothing.
        ResponseBody empty = ResponseBody.create(null, "");
        // The message is compared with the app's own string resource.
        assertEquals(app.getString(R.string.error_api_server_error), ErrorMessageManager.getErrorMessage(empty));
    }

    @Test
    public void aTimestampWithoutAnOffsetShowsNoTime() {
        // ISO local date-time, no zone offset: the chat and created-time labels stay empty.
        assertEquals("", TimeUtils.parseChatTime(app, "2026-12-17T10:00:00"));
        // Both parsers give an empty label for the same input instead of throwing.
        assertEquals("", TimeUtils.parseCreatedTime(app, "2026-12-17T10:00:00"));
    }

    @Test
    public void expiredSessionLogsInAgainWithStoredCredentials() throws Exception {
        AuthUserResponse dave = signUp("dave");
        // The stored email and password are what the client uses to log in again once the session
        // is cleared.
        AuthUtils.saveEmailSessionToPreferences(app, dave.getUser().getEmail(), PASSWORD);
        BunzApi.clearSession();
        // getWallet needs a session, so its success shows the client logged in again from the
        // stored credentials.
        assertTrue(main.getWallet().execute().body().isSuccess());
    }

    @Test
    public void communityJoinAndTopicMessageComesBackToSender() throws Exception {
        signUp("erin");
        BunzCommunityClient communities = BunzApi.getBunzCommunityClient();
        JsonObject create = new JsonObject();
        create.add("community", json("title", "Bike repair " + people, "description", "Fixing bikes together"));
        Community community = communities.createCommunity(create).execute().body().getCommunity();   // 401, token, retry
        JsonObject topic = new JsonObject();
        topic.add("topic", json("name", "Flat tyres"));
        // The topic id is kept for the socket channel below.
        int topicId = communities.createTopic(community.getId(), topic).execute().body().getTopic().getId();

        // The second user joins under a community token of her own, since signUp cleared the
        // previous one.
        signUp("frank");
        assertEquals("member", communities.joinCommunity(community.getId()).execute().body().getCommunity().getMemberStatus());

        // The socket's token, as its authenticator gets it on a 401.
        String token = main.getCommunitySession().execute().body().getBearer();
        LinkedBlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();
        // The socket carries the bearer as a token query parameter.
        Request open = new Request.Builder().url(BunzApi.SOCKET_BASE_URL + "?token=" + token).build();
        WebSocket socket = new OkHttpClient().newWebSocket(open, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // Each text frame is parsed and queued on the socket's thread; the test thread
                // polls the queue.
                frames.add(JsonParser.parseString(text).getAsJsonObject());
            }
        });
        // LocalDateTime is written with the app's serializer, so sentAt comes out the same in what
        // is sent and in the comparison below.
        Gson gson = new GsonBuilder().registerTypeAdapter(LocalDateTime.class, LocalDateTimeSerializer.INSTANCE).create();
        socket.send(gson.toJson(Channel.Companion.joinChannel(topicId, "1")));
        // The first frame back must be the reply to the join, with status ok.
        assertEquals("ok", frames.poll(5, TimeUnit.SECONDS).getAsJsonObject("payload").get("status").getAsString());
        TopicMessageRequest request = new TopicMessageRequest("Use a patch kit", LocalDateTime.now(), "client-1");
        socket.send(gson.toJson(Channel.Companion.sendMessage(topicId, "2", request)));
        // The request is turned into JSON with the same Gson so its sentAt can be compared with
        // what comes back.
        JsonObject sent = gson.toJsonTree(request).getAsJsonObject();
        JsonObject news = null;
        // Reads frames until a topic:message:new event arrives or 5 seconds pass with none; frames
        // with other events are skipped.
        for (JsonObject frame; (frame = frames.poll(5, TimeUnit.SECONDS)) != null; ) {
            if (frame.get("event").getAsString().equals("topic:message:new")) news = frame.getAsJsonObject("payload").getAsJsonObject("message");
            if (news != null) break;
        }
        assertNotNull(news);
        assertEquals("Use a patch kit", news.get("text").getAsString());
        // An equal sentAt shows the server returned the client's own timestamp unchanged.
        assertEquals(sent.get("sentAt"), news.get("sentAt"));
        // 1000 is the WebSocket normal-closure code.
        socket.close(1000, null);
    }
}
