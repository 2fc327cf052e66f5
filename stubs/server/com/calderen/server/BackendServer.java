/*
 * Stand-in for the app's backend (not the real service): one small in-memory server on 127.0.0.1
 * that answers the calls the app makes, on one port. The app is pointed at it by the system
 * property "calderen.server" (host:port), read in com.calderen.ApiConfig, which keeps each URL's
 * host as the first path segment; that prefix tells the parts apart here.
 */
package com.calderen.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class BackendServer {
    /** The system property the app reads (ApiConfig): host:port of this server. */
    public static final String PROPERTY = "calderen.server";

    static final String MAIN = "/api.swapapp.example/1.0/";
    static final String COMMUNITIES = "/communities-api.app.example/1.0/";
    static final String SOCKET = "/communities-api.app.example/socket/websocket";
    static final String ASSETS = "/s3-us-west-2.amazonaws.com/assets.app.example/production/";
    static final String IMAGES = "/img/";
    static final String GEOCODE = "/maps.googleapis.com/maps/api/geocode/json";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final MockWebServer server = new MockWebServer();
    final Store store = new Store(this);
    private final MainApi mainApi = new MainApi(store);
    private final CommunityApi communityApi = new CommunityApi(store);

    /** Starts a server on 127.0.0.1 (port 0: any free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer();
        backend.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    // Requests are answered here, not kept: drop the server's own record of them.
                    while (backend.server.takeRequest(0, TimeUnit.MILLISECONDS) != null) { }
                    return backend.route(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Still in the APIs' JSON envelope: the main API answers errors as HTTP 200.
                    return json(request.getPath().startsWith(MAIN) ? 200 : 500, o("error", 400));
                }
            }
        });
        backend.server.start(InetAddress.getByName("127.0.0.1"), port);
        return backend;
    }

    /**
     * The one server of this JVM, for the tests and the start: started on first use and named in
     * {@link #PROPERTY}, which every later caller (in any class loader) finds and reuses. Returns
     * its host:port.
     */
    public static synchronized String shared() throws IOException {
        String hostPort = System.getProperty(PROPERTY);
        if (hostPort == null) {
            hostPort = start(0).pointAppHere().hostPort();
        }
        return hostPort;
    }

    /** host:port, the value of {@link #PROPERTY}. */
    public String hostPort() {
        return "127.0.0.1:" + server.getPort();
    }

    public String url() {
        return "http://" + hostPort();
    }

    /** Sets {@link #PROPERTY} so that the app, once started, talks to this server. */
    public BackendServer pointAppHere() {
        System.setProperty(PROPERTY, hostPort());
        return this;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in listening on " + backend.url()
                + "  (start the app with -D" + PROPERTY + "=" + backend.hostPort() + ")");
        Thread.currentThread().join();
    }

    private MockResponse route(RecordedRequest request) throws Exception {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        Req req = new Req(request, url);
        synchronized (store) {
            if (path.startsWith(MAIN)) return mainApi.handle(req, path.substring(MAIN.length()));
            if (path.startsWith(COMMUNITIES)) return communityApi.handle(req, path.substring(COMMUNITIES.length()));
            if (path.equals(SOCKET)) return communityApi.upgrade(req);
            if (path.startsWith(ASSETS)) return assets(path.substring(ASSETS.length()));
            if (path.startsWith(IMAGES)) return images(req, path.substring(IMAGES.length()));
            if (path.equals(GEOCODE)) return json(200, Cities.geocode(req));
            if (path.startsWith("/confirm/")) return store.confirmEmail(path.substring(9))
                    ? text(200, "Email confirmed.") : text(404, "Unknown link.");
        }
        return text(404, "Not found");
    }

    /** Report reasons: bare JSON arrays, no envelope. */
    private MockResponse assets(String path) {
        String[][] reasons;
        switch (path) {
            case "support/report_user.json":
                reasons = new String[][]{{"Spam", "Posts or messages that are spam"},
                        {"Harassment", "Rude or threatening behaviour"}, {"Scam", "Tried to cheat in a trade"},
                        {"Fake profile", "Pretends to be someone else"}, {"Other", "Something else"}};
                break;
            case "support/report_post.json":
                reasons = new String[][]{{"Prohibited item", "The item may not be traded"},
                        {"Spam", "Repeated or misleading post"}, {"Offensive", "Offensive words or pictures"},
                        {"Other", "Something else"}};
                break;
            case "support/report_community.json":
            case "support/report_topic.json":
                reasons = new String[][]{{"Spam", "Spam or advertising"}, {"Offensive", "Hateful or offensive content"},
                        {"Off topic", "Does not belong here"}, {"Other", "Something else"}};
                break;
            default:
                return text(404, "Not found");
        }
        JsonArray array = new JsonArray();
        for (int i = 0; i < reasons.length; i++) {
            array.add(o("id", i + 1, "title", reasons[i][0], "description", reasons[i][1]));
        }
        return json(200, array);
    }

    /** Image files: PUT with the upload URL's signature, GET by id (any suffix or query ignored). */
    private MockResponse images(Req req, String name) {
        int cut = name.indexOf('.');
        Store.Img img = store.images.get(cut < 0 ? name : name.substring(0, cut));
        if (img == null) return text(404, "Not found");
        if (req.method.equals("PUT")) {
            if (!img.secret.equals(req.url.queryParameter("sig"))) return text(403, "Bad signature");
            img.setBytes(req.bytes);
            return new MockResponse().setResponseCode(200);
        }
        if (img.bytes == null) return text(404, "Not uploaded yet");
        return new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(img.bytes));
    }

    // ---------------------------------------------------------------- request and JSON helpers

    /** One request as the handlers read it. */
    static final class Req {
        final String method;
        final HttpUrl url;
        final byte[] bytes;
        final JsonObject body;
        final Map<String, String> cookies = new HashMap<>();
        final String authorization;
        /** The caller's address: MockWebServer serves each connection on a thread it names after it. */
        final String address;

        Req(RecordedRequest request, HttpUrl url) {
            this.method = request.getMethod();
            this.url = url;
            this.bytes = request.getBody().readByteArray();
            JsonObject parsed = new JsonObject();
            String type = request.getHeader("Content-Type");
            if (bytes.length > 0 && (type == null || type.contains("json"))) {
                try {
                    JsonElement element = JsonParser.parseString(new String(bytes, java.nio.charset.StandardCharsets.UTF_8));
                    if (element.isJsonObject()) parsed = element.getAsJsonObject();
                } catch (RuntimeException ignored) { }
            }
            this.body = parsed;
            String cookie = request.getHeader("Cookie");
            if (cookie != null) {
                for (String pair : cookie.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
            this.authorization = request.getHeader("authorization");
            String thread = Thread.currentThread().getName();    // "MockWebServer /127.0.0.1:40312"
            String peer = thread.startsWith("MockWebServer ") ? thread.substring(thread.lastIndexOf('/') + 1) : "";
            this.address = peer.contains(":") ? peer.substring(0, peer.lastIndexOf(':')).replaceAll("[\\[\\]]", "") : null;
        }

        /** A value from the body, else the query; JSON null and absent read as null. */
        String s(String key) {
            JsonElement e = body.get(key);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return url.queryParameter(key);
        }

        String s(String key, String fallback) {
            String v = s(key);
            return v == null ? fallback : v;
        }

        int i(String key, int fallback) {
            String v = s(key);
            if (v == null || v.isEmpty() || v.equals("null")) return fallback;
            return (int) Double.parseDouble(v);
        }

        double d(String key, double fallback) {
            String v = s(key);
            return v == null || v.isEmpty() ? fallback : Double.parseDouble(v);
        }

        boolean b(String key) {
            return "true".equals(s(key));
        }

        JsonArray arr(String key) {
            JsonElement e = body.get(key);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        JsonObject obj(String key) {
            JsonElement e = body.get(key);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** earlierThan as an instant, or null. */
        Instant earlierThan() {
            String v = s("earlierThan");
            return v == null || v.isEmpty() ? null : parseDate(v);
        }
    }

    /** An error the caller maps to its API's envelope. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code) {
            super("error " + code, null, false, false);
            this.code = code;
        }
    }

    /** A JSON object from key, value pairs; values may be JSON, strings, numbers, booleans, collections or null. */
    static JsonObject o(Object... kv) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) object.add((String) kv[i], j(kv[i + 1]));
        return object;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Instant) return new JsonPrimitive(date((Instant) v));
        if (v instanceof Collection) {
            JsonArray array = new JsonArray();
            for (Object each : (Collection<?>) v) array.add(j(each));
            return array;
        }
        if (v instanceof double[]) {
            JsonArray array = new JsonArray();
            for (double each : (double[]) v) array.add(each);
            return array;
        }
        throw new IllegalArgumentException(v.getClass().getName());
    }

    static String date(Instant instant) {
        return instant == null ? null : DateTimeFormatter.ISO_INSTANT.format(instant.truncatedTo(ChronoUnit.MILLIS));
    }

    /** Any ISO date-time with an offset (and maybe a zone), as the clients send them back. */
    static Instant parseDate(String value) {
        return ZonedDateTime.parse(value, DateTimeFormatter.ISO_DATE_TIME).toInstant();
    }

    static BigInteger big(String value) {
        return value == null || value.isEmpty() ? BigInteger.ZERO : new java.math.BigDecimal(value).toBigIntegerExact();
    }

    static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
                .setBody(GSON.toJson(body));
    }

    static MockResponse text(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "text/plain").setBody(body);
    }
}
