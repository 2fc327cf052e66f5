/*
 * Builds the single Scarlet WebSocket client for community channels. The constructor sets up a
 * Gson that picks the BaseChannelResponse subclass from each message's "event" field. It also sets
 * up a Scarlet configuration tied to the application foreground lifecycle with jittered backoff,
 * and an OkHttp client that pings and refreshes the session on 401. initClient then joins these
 * into webSocketClient. Each connection open reads the current community token from BunzApi, and a
 * successful refresh tells the application when it implements BunzApi.OnTokenRefreshListener.
 */
package com.calderen.core.api.websocket

import android.app.Application
import android.content.Context
import android.net.Uri
import com.calderen.core.api.BunzApi
import com.calderen.core.api.gson.RuntimeTypeAdapterFactory
import com.calderen.core.api.main.BunzClient
import com.calderen.core.api.main.model.Image
import com.calderen.core.api.main.response.SessionRefreshResponse
import com.calderen.core.api.websocket.lifecycle.AndroidLifecycle
import com.calderen.core.api.websocket.model.BaseChannelResponse
import com.calderen.core.api.websocket.model.Channel
import com.calderen.core.api.websocket.model.CloseChannelResponse
import com.calderen.core.api.websocket.model.NewChannelMessageResponse
import com.calderen.core.api.websocket.model.ReplyChannelResponse
import com.calderen.core.api.websocket.model.SyncTokenChannelResponse
import com.calderen.core.api.websocket.model.TopicAutoSubscribeChannelResponse
import com.google.gson.Gson
import com.tinder.scarlet.Scarlet
import com.tinder.scarlet.messageadapter.gson.GsonMessageAdapter
import com.tinder.scarlet.retry.ExponentialWithJitterBackoffStrategy
import com.tinder.scarlet.websocket.okhttp.OkHttpWebSocket
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Random
import java.util.concurrent.TimeUnit
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okhttp3.logging.HttpLoggingInterceptor
import org.threeten.bp.LocalDateTime
import retrofit2.Call

class WebSocketClient(context: Context) {

    /**
     * The constructor also casts this same context to Application, so callers must pass the
     * Application itself or construction throws.
     */
    private val applicationContext: WeakReference<Context> = WeakReference(context)

    private val messageFactories: MutableList<GsonMessageAdapter.Factory> = ArrayList()
    private val streamFactories: MutableList<com.tinder.scarlet.streamadapter.builtin.BuiltInStreamAdapterFactory> = ArrayList()
    private val gson: Gson
    private val scarletConfigs: Scarlet.Configuration
    private val webSocketUrl: String

    /**
     * Set by initClient during init, so it is ready once the constructor returns. Scarlet's proxy
     * turns each interface call into a send or a stream.
     */
    lateinit var webSocketClient: BunzWebSocketClient

    init {
        // The "event" field of each incoming message selects the subtype, so a message whose event
        // equals Channel.Event.REPLY.phxEvent becomes a ReplyChannelResponse. LocalDateTime gets
        // two separate adapters, one for writing and one for reading.
        gson = Gson().newBuilder()
            .registerTypeAdapterFactory(
                RuntimeTypeAdapterFactory.of(
                    BaseChannelResponse::class.java, "event"
                )
                    .registerSubtype(
                        ReplyChannelResponse::class.java,
                        Channel.Event.REPLY.phxEvent
                    )
                    .registerSubtype(
                        CloseChannelResponse::class.java,
                        Channel.Event.CLOSE.phxEvent
                    )
                    .registerSubtype(
                        SyncTokenChannelResponse::class.java,
                        Channel.TopicEvent.SYNC_TOKEN.event
                    )
                    .registerSubtype(
                        NewChannelMessageResponse::class.java,
                        Channel.TopicEvent.NEW_MESSAGE.event
                    )
                    .registerSubtype(
                        TopicAutoSubscribeChannelResponse::class.java,
                        Channel.TopicEvent.AUTO_SUBSCRIBED.event
                    )
            )
            .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeSerializer)
            .registerTypeAdapter(Image::class.java, ImageDeserializer)
            .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeDeserializer)
            .create()

        // Messages are converted with this Gson, and streams use Scarlet's built-in Stream
        // adapter.
        messageFactories.add(GsonMessageAdapter.Factory(gson))
        streamFactories.add(com.tinder.scarlet.streamadapter.builtin.BuiltInStreamAdapterFactory())
        // Connection follows the application's foreground lifecycle. Retries wait an exponentially
        // growing, jittered delay from a base of 500 up to 1000 milliseconds.
        scarletConfigs = Scarlet.Configuration(
            AndroidLifecycle.ofApplicationForegroundWithToken(context as Application),
            ExponentialWithJitterBackoffStrategy(500, 1000, Random()),
            streamFactories,
            messageFactories,
            false
        )
        webSocketUrl = BunzApi.SOCKET_BASE_URL

        // This call must come last: it needs scarletConfigs, and the socket's request factory and
        // authenticator read webSocketUrl.
        initClient()
    }

    companion object {
        private var instance: WebSocketClient? = null
        /**
         * Creates the client on the first call only; any context passed in later calls is ignored.
         */
        fun getInstance(context: Context): WebSocketClient {
            if (instance == null) {
                instance = WebSocketClient(context)
            }
            return instance!!
        }
    }

    /**
     * Builds the socket's OkHttp client with 5-second keep-alive pings and a logging interceptor
     * set to NONE, so it logs nothing. It also adds an authenticator that retries a 401 after
     * refreshing the community session.
     */
    private fun getCommunitiesOkHttpClient(): OkHttpClient {
        val loggingLevel = HttpLoggingInterceptor.Level.NONE
        val logging = HttpLoggingInterceptor()

        val builder = OkHttpClient.Builder()
        builder.pingInterval(5, TimeUnit.SECONDS)

        logging.level = loggingLevel
        builder.addInterceptor(logging)

        builder.authenticator(object : Authenticator {
            @Throws(IOException::class)
            override fun authenticate(route: Route?, response: Response): Request? {
                // Only a 401 triggers a refresh. Returning null makes OkHttp give up on the
                // request instead of retrying.
                if (response.code == 401) {
                    val client: BunzClient = BunzApi.getBunzClient()
                    val sessionCall: Call<SessionRefreshResponse> = client.communitySession
                    // execute() runs the refresh synchronously on OkHttp's calling thread, so this
                    // blocks until the session call ends. A network failure throws IOException out
                    // of authenticate.
                    val sessionTokenResponse: retrofit2.Response<SessionRefreshResponse> =
                        sessionCall.execute()
                    if (sessionTokenResponse.isSuccessful) {
                        val sessionTokenResponseBody: SessionRefreshResponse? =
                            sessionTokenResponse.body()
                        // Both the HTTP status and the body's isSuccess flag must pass; a null
                        // body or a false flag falls through to null.
                        if (sessionTokenResponseBody != null && sessionTokenResponseBody.isSuccess) {
                            val newToken: String? = sessionTokenResponseBody.bearer
                            applicationContext.let {
                                // The listener is notified only while the weakly held context is
                                // still reachable and implements BunzApi.OnTokenRefreshListener.
                                if (it.get() != null && it.get() is BunzApi.OnTokenRefreshListener) {
                                    (it.get() as BunzApi.OnTokenRefreshListener).onTokenRefresh(
                                        newToken,
                                        sessionTokenResponseBody.getExpiryDate()
                                    )
                                }
                            }
                            BunzApi.setCommunityToken(sessionTokenResponseBody.bearer)
                            // The retry copies the failed request but adds a bearer authorization
                            // header and rebuilds the URL. With new token abc, the query becomes
                            // token=abc, platform=android and appVersion set to BUNZ_VERSION.
                            return response.request.newBuilder()
                                .header("authorization", "bearer " + sessionTokenResponseBody.bearer)
                                .url(
                                    Uri.parse(webSocketUrl)
                                        .buildUpon()
                                        .appendQueryParameter("token", newToken)
                                        .appendQueryParameter("platform", "android")
                                        .appendQueryParameter("appVersion", BunzApi.BUNZ_VERSION)
                                        .build().toString()
                                )
                                .build()
                        }
                    }
                }
                return null
            }
        })
        return builder.build()
    }

    private fun initClient() {
        // Scarlet asks the request factory for a new open request on each connection attempt, so
        // every reconnect reads the community token current at that moment.
        val socket = OkHttpWebSocket(
            getCommunitiesOkHttpClient(),
            object : OkHttpWebSocket.RequestFactory {
                override fun createOpenRequest(): OkHttpWebSocket.OpenRequest {
                    return OkHttpWebSocket.OpenRequest(
                        Request.Builder()
                            .url(
                                Uri.parse(webSocketUrl)
                                    .buildUpon()
                                    .appendQueryParameter(
                                        "token",
                                        (BunzApi.getCommunityToken().value)
                                    )
                                    .appendQueryParameter(
                                        "platform",
                                        "android"
                                    )
                                    .appendQueryParameter(
                                        "appVersion",
                                        BunzApi.BUNZ_VERSION
                                    )
                                    .build().toString()
                            )
                            .build()
                    )
                }

                // Closing always reports a graceful shutdown reason.
                override fun createCloseRequest(): OkHttpWebSocket.CloseRequest {
                    return OkHttpWebSocket.CloseRequest(
                        com.tinder.scarlet.websocket.ShutdownReason.GRACEFUL
                    )
                }
            })


        // Scarlet builds the BunzWebSocketClient implementation from the annotated interface,
        // using this socket and the configuration built in init.
        webSocketClient = Scarlet(socket, scarletConfigs).create(
            BunzWebSocketClient::class.java
        )
    }
}
