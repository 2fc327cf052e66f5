/*
 * Stand-in for the app's backend (not the real service): the main REST API of the server
 * stand-in. Session cookie "sid"; every reply is {error: 0, ...} (errors as HTTP 200 with a
 * non-zero error), and a call without a valid session gets {error: 405}, which makes the app log in
 * again. Only the routes the app calls.
 */
package com.calderen.server;

import static com.calderen.server.BackendServer.big;
import static com.calderen.server.BackendServer.j;
import static com.calderen.server.BackendServer.json;
import static com.calderen.server.BackendServer.o;
import static com.calderen.server.BackendServer.text;

import com.calderen.server.BackendServer.Fail;
import com.calderen.server.BackendServer.Req;
import com.calderen.server.Store.Activity;
import com.calderen.server.Store.Chat;
import com.calderen.server.Store.Comment;
import com.calderen.server.Store.Img;
import com.calderen.server.Store.Item;
import com.calderen.server.Store.Message;
import com.calderen.server.Store.Rating;
import com.calderen.server.Store.RatingRequest;
import com.calderen.server.Store.Transaction;
import com.calderen.server.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/**
 * Serves the app's REST calls against the in-memory Store. handle builds the key "METHOD path" and
 * looks for it first among routes that need no session, then among those registered through on. A
 * call to one of those second routes without a "sid" cookie mapping to a live, non-deactivated
 * user gets {error: 405}. A handler's JSON object is copied in after error 0, except the bare
 * reply of cities/locateByIp, and a thrown Fail becomes {error: code} with status 200. handle
 * clears the shared setCookie field before each handler runs; login fills it with a new session
 * id, and handle then sends it as the sid Set-Cookie header. The constructor runs routes, which
 * registers the handlers and adds the survey records to the store, the second with a sponsor
 * campaign; the daily rewarded ads, promo-video views, referrals and Facebook sync flags live only
 * in maps held by this object or its route lambdas.
 */
final class MainApi {
    interface Handler {
        JsonObject run(Req r, User me);
    }

    /** Category tree (key, title, parent key, words that file a post under it). */
    private static final String[][] CATEGORIES = {
            {"electronics", "Electronics", null, ""},
            {"phones", "Phones", "electronics", "phone iphone android smartphone"},
            {"computers", "Computers", "electronics", "laptop computer pc tablet monitor keyboard"},
            {"home", "Home", null, ""},
            {"furniture", "Furniture", "home", "chair table sofa couch desk bed shelf"},
            {"kitchen", "Kitchen", "home", "pan pot kettle blender toaster dishes"},
            {"clothing", "Clothing", null, "shirt jacket dress shoes jeans coat hat"},
            {"sports", "Sports", null, "bike bicycle ball skates ski racket"},
            {"toys", "Toys and games", null, "toy lego game puzzle doll"},
            {"books", "Books", null, "book novel comic"},
    };

    /** Surveys the server runs (question, then answers); the second for a sponsor's campaign. */
    private static final String[][] SURVEYS = {
            {"How do you most often get the things you need?", "Trading", "Buying new", "Buying used", "As gifts"},
            {"How do you get around town?", "Bike", "Transit", "Car", "On foot"},
    };

    /**
     * Marketing offers the server runs besides its sponsor's campaign (title, description, link,
     * reward in BTZ): the first, a YouTube link, is the promo video marketing/videoWatched pays for
     * (once); a collection link is offered where that collection has posts near the caller.
     */
    private static final String[][] OFFERS = {
            {"How trading works", "Watch the short video", "https://www.youtube.com/watch?v=trading-basics", "5"},
            {"Sports gear near you", "Bikes, skates and more", "https://tradeapp.example/collections/sports", "0"},
    };

    private final Store store;
    private final Map<String, Handler> open = new HashMap<>();
    private final Map<String, Handler> closed = new HashMap<>();
    private String setCookie;
    private final Map<String, String> rewardedAds = new HashMap<>();     // user id -> ad id of the day
    private final Map<String, Instant> adsWatched = new HashMap<>();     // ad id -> when
    private final Map<String, Instant> videosWatched = new HashMap<>();  // user id -> when the promo video ended

    MainApi(Store store) {
        this.store = store;
        routes();
    }

    MockResponse handle(Req req, String path) {
        String key = req.method + " " + path;
        Handler handler = open.get(key);
        User me = session(req);
        if (handler == null) {
            handler = closed.get(key);
            if (handler == null) return text(404, "No route " + key);
            if (me == null) return json(200, o("error", 405));
        }
        setCookie = null;
        JsonObject out;
        try {
            out = handler.run(req, me);
        } catch (Fail fail) {
            return json(200, o("error", fail.code));
        }
        if (path.equals("cities/locateByIp")) return json(200, out);     // the one reply without envelope
        JsonObject body = o("error", 0);
        for (Map.Entry<String, JsonElement> e : out.entrySet()) body.add(e.getKey(), e.getValue());
        MockResponse response = json(200, body);
        if (setCookie != null) response.addHeader("Set-Cookie", "sid=" + setCookie + "; Path=/; HttpOnly");
        return response;
    }

    private User session(Req req) {
        String id = store.sessions.get(req.cookies.get("sid"));
        User u = id == null ? null : store.users.get(id);
        return u == null || u.deactivated ? null : u;
    }

    private void on(String key, Handler handler) {
        closed.put(key, handler);
    }

    // ---------------------------------------------------------------- helpers

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private User user(String id) {
        User u = id == null ? null : store.users.get(id);
        if (u == null || u.deactivated) throw new Fail(401);
        return u;
    }

    private Item item(String id) {
        Item it = id == null ? null : store.items.get(id);
        if (it == null) throw new Fail(411);
        if (it.removed) throw new Fail(445);
        return it;
    }

    private JsonObject login(User u) {
        if (u.deactivated) throw new Fail(408);
        setCookie = store.secret();
        store.sessions.put(setCookie, u.id);
        return o("profile", store.authPerson(u));
    }

    /** Cursor paging: the cursor is the offset of the next record. */
    private static <T> JsonObject page(List<T> all, Req r, int defaultLimit, String key, Function<T, JsonElement> view) {
        int offset = r.i("cursor", 0) + r.i("skip", 0);
        int limit = r.i("limit", defaultLimit);
        JsonArray out = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) out.add(view.apply(all.get(i)));
        boolean more = offset + limit < all.size();
        return o(key, out, "cursor", more ? String.valueOf(offset + limit) : null, "isMore", more, "count", all.size());
    }

    /** earlierThan paging: newest first, strictly older than the given date. */
    private static <T> JsonArray older(List<T> all, Req r, int defaultLimit, Function<T, Instant> date,
                                       Function<T, JsonElement> view) {
        Instant before = r.earlierThan();
        List<T> list = new ArrayList<>(all);
        list.removeIf(t -> before != null && !date.apply(t).isBefore(before));
        list.sort(Comparator.comparing(date).reversed());
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(list.size(), r.i("limit", defaultLimit)); i++) out.add(view.apply(list.get(i)));
        return out;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Posts others may see: not removed, listed, available, owner active and not blocking either way. */
    private boolean visible(Item it, User me) {
        User owner = store.users.get(it.owner);
        return !it.removed && it.listed && it.status == 0 && !owner.deactivated
                && !me.blocked.contains(owner.id) && !owner.blocked.contains(me.id);
    }

    private boolean near(Item it, Req r) {
        JsonArray coords = r.arr("coords");
        double distance = r.d("distanceKM", 0);
        if (coords.size() < 2 || distance <= 0) return true;
        return km(coords.get(0).getAsDouble(), coords.get(1).getAsDouble(), it.lat, it.lng) <= distance;
    }

    private JsonObject feed(List<Item> list, Req r, User me) {
        JsonObject out = page(list, r, 20, "items", it -> store.item(it, me));
        out.add("ads", new JsonArray());
        out.add("adCursor", null);
        int mine = 0;
        for (Item it : store.items.values()) if (it.owner.equals(me.id) && !it.removed) mine++;
        out.add("meta", o("isSmallPlace", list.size() < 20, "userPostCount", mine));
        return out;
    }

    private List<Img> slots(JsonArray filesInfo) {
        List<Img> imgs = new ArrayList<>();
        for (int i = 0; i < filesInfo.size(); i++) imgs.add(store.new Img());
        return imgs;
    }

    private static JsonArray slotJson(List<Img> imgs) {
        JsonArray out = new JsonArray();
        for (Img img : imgs) out.add(img.slot());
        return out;
    }

    private String category(String name, String description) {
        String text = (" " + name + " " + description + " ").toLowerCase(Locale.ROOT);
        for (String[] c : CATEGORIES) {
            for (String word : c[3].split(" ")) {
                if (!word.isEmpty() && text.matches("(?s).*\\b" + word + "s?\\b.*")) return c[0];
            }
        }
        return null;
    }

    private boolean inCategory(Item it, String key) {
        if (it.category == null) return false;
        if (it.category.equals(key)) return true;
        for (String[] c : CATEGORIES) if (c[0].equals(it.category) && key.equals(c[2])) return true;
        return false;
    }

    private static boolean matches(String query, String... texts) {
        if (query == null || query.trim().isEmpty()) return true;
        String all = String.join(" ", java.util.Arrays.stream(texts).map(t -> t == null ? "" : t).toArray(String[]::new))
                .toLowerCase(Locale.ROOT);
        for (String word : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) if (!all.contains(word)) return false;
        return true;
    }

    private void setItemFields(Item it, Req r) {
        if (r.s("name") != null) it.name = r.s("name");
        if (r.s("description") != null) it.description = r.s("description");
        if (r.s("btzValue") != null) it.btzValue = big(r.s("btzValue"));
        if (r.s("hood") != null) it.hood = r.s("hood");
        if (r.s("latitude") != null) it.lat = r.d("latitude", 0);
        if (r.s("longitude") != null) it.lng = r.d("longitude", 0);
        JsonArray coords = r.obj("location").has("coords") ? r.obj("location").getAsJsonArray("coords") : null;
        if (coords != null && coords.size() == 2) {
            it.lat = coords.get(0).getAsDouble();
            it.lng = coords.get(1).getAsDouble();
        }
        for (String key : new String[]{"city", "state", "country", "countryShort", "placeId"}) {
            String v = r.s(key);
            if (v == null) continue;
            switch (key) {
                case "city": it.city = v; break;
                case "state": it.state = v; break;
                case "country": it.country = v; break;
                case "countryShort": it.countryShort = v; break;
                default: it.placeId = v;
            }
        }
        if (r.s("flagged") != null) it.flagged = r.i("flagged", 0) == 1;
        it.category = category(it.name, it.description);
        it.changed = store.now();
    }

    private Message send(User me, User to, Function<Message, Message> fill) {
        if (to.blocked.contains(me.id) || me.blocked.contains(to.id)) throw new Fail(449);
        Chat chat = store.chat(me.id, to.id, true);
        Message m = new Message();
        m.id = store.id("m");
        m.chat = chat.id;
        m.from = me.id;
        m.to = to.id;
        m.created = store.now();
        fill.apply(m);
        store.messages.put(m.id, m);
        chat.lastMessage = m.id;
        chat.changed = m.created;
        chat.archived.clear();
        chat.unseen.add(to.id);
        chat.unseen.remove(me.id);
        return m;
    }

    private Transaction transfer(User me, Req r, boolean inChat) {
        String txId = r.s("txId");
        for (Transaction t : store.transactions.values()) {
            if (txId != null && txId.equals(t.txId) && me.id.equals(t.from)) return t;   // sent before: same answer
        }
        User to = user(r.s("_to"));
        BigInteger amount = big(r.s("amount"));
        if (amount.signum() <= 0 || to == me) throw new Fail(400);
        if (me.wallet.compareTo(amount) < 0) throw new Fail(1502);
        Transaction t = new Transaction();
        t.id = store.id("t");
        t.from = me.id;
        t.to = to.id;
        t.txId = txId;
        t.amount = amount;
        t.before = me.wallet;
        me.wallet = me.wallet.subtract(amount);
        t.after = me.wallet;
        to.wallet = to.wallet.add(amount);
        t.description = r.s("description");
        t.inChat = inChat;
        t.created = store.now();
        store.transactions.put(t.id, t);
        if (inChat) send(me, to, m -> { m.transaction = t.id; return m; });
        return t;
    }

    /** Credits a person from the house (sign-up bonus, survey, promo video, rewarded ad). */
    private void credit(User u, BigInteger amount, String description) {
        Transaction t = new Transaction();
        t.id = store.id("t");
        t.from = store.house.id;
        t.to = u.id;
        t.amount = amount;
        t.bonus = true;
        t.description = description;
        t.created = store.now();
        u.wallet = u.wallet.add(amount);
        store.transactions.put(t.id, t);
    }

    private JsonObject category(String[] c, boolean withChildren) {
        JsonArray children = new JsonArray();
        String parentTitle = null;
        for (String[] other : CATEGORIES) {
            if (withChildren && c[0].equals(other[2])) children.add(category(other, false));
            if (other[0].equals(c[2])) parentTitle = other[1];
        }
        return o("_id", c[0], "key", c[0], "title", c[1], "description", c[1], "parentKey", c[2],
                "parentTitle", parentTitle, "tier", c[2] == null ? 1 : 2, "subcategories", children);
    }

    private List<Item> trendingItems(User me) {
        List<Item> list = new ArrayList<>();
        for (Item it : store.items.values()) if (visible(it, me) && store.score(it) > 0) list.add(it);
        list.sort(Comparator.comparingInt(store::score).reversed());
        return list;
    }

    /** The saved search's params under the app's own property names (SearchFilters). */
    private JsonObject searchParams(JsonObject api) {
        JsonObject category = null;
        String key = api.has("categoryKey") && !api.get("categoryKey").isJsonNull() ? api.get("categoryKey").getAsString() : null;
        for (String[] c : CATEGORIES) if (c[0].equals(key)) category = category(c, false);
        String sort = api.has("sort") ? api.get("sort").getAsString() : "relevance";
        String filter = api.has("filterKeyword") ? api.get("filterKeyword").getAsString() : "everyone";
        return o("query", api.get("query"), "distance", api.get("distanceKM"), "coords", api.get("coords"),
                "acceptsBtz", api.get("acceptsBtz"), "category", category, "cityName", api.get("cityName"),
                "sortType", sort.equals("created") ? 1 : 0,
                "sortUserType", java.util.Arrays.asList("everyone", "reviewed", "following", "followers").indexOf(filter));
    }

    private JsonObject savedSearch(String id) {
        JsonObject s = store.savedSearches.get(id);
        JsonObject api = s.getAsJsonObject("body");
        String query = api.has("query") && !api.get("query").isJsonNull() ? api.get("query").getAsString() : "";
        return o("_id", id, "created", s.get("created"), "title", query.isEmpty() ? "All posts" : query,
                "cityName", api.get("cityName"), "searchParams", searchParams(api));
    }

    /** People with wish lists, for the ISO feeds. */
    private List<User> isoPeople(User me, Comparator<User> order) {
        List<User> list = new ArrayList<>();
        for (User u : store.users.values()) {
            if (!u.isoItems.isEmpty() && !u.deactivated && u != me && !u.blocked.contains(me.id) && !me.blocked.contains(u.id)) list.add(u);
        }
        list.sort(order);
        return list;
    }

    private JsonObject isoFeed(User me, Req r, Comparator<User> order) {
        return page(isoPeople(me, order), r, 20, "people",
                u -> o("person", store.person(u, me), "isoCount", u.isoItems.size(), "isoItems", j(u.isoItems)));
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        // ---- auth, account
        Handler authenticate = (r, me) -> {
            User found = null;
            if (r.s("facebookAuthHash") != null || r.s("facebookAccessToken") != null) {
                String hash = r.s("facebookAuthHash"), token = r.s("facebookAccessToken");
                for (User u : store.users.values()) {
                    if ((hash != null && hash.equals(u.facebookHash)) || (token != null && sha256(token).equals(u.facebookId))) found = u;
                }
                if (found == null) throw new Fail(401);
            } else if (r.s("googleAuthHash") != null || r.s("googleAccessToken") != null) {
                String hash = r.s("googleAuthHash"), token = r.s("googleAccessToken");
                for (User u : store.users.values()) {
                    if ((hash != null && hash.equals(u.googleHash)) || (token != null && sha256(token).equals(u.googleId))) found = u;
                }
                if (found == null) throw new Fail(401);
            } else {
                // Email and password come in a form-encoded POST body, never in the URL.
                HttpUrl form = HttpUrl.get("http://form/?" + new String(r.bytes, StandardCharsets.UTF_8));
                found = store.userByEmail(form.queryParameter("email") == null ? "" : form.queryParameter("email"));
                if (found == null) throw new Fail(401);
                if (found.password == null) throw new Fail(426);
                if (!found.password.equals(form.queryParameter("password"))) throw new Fail(402);
            }
            return login(found);
        };
        open.put("GET people/authenticate", authenticate);
        open.put("POST people/authenticate", authenticate);
        Handler check = (r, me) -> {
            String fb = r.s("facebookAccessToken"), google = r.s("googleAccessToken");
            boolean fbExists = false, googleExists = false;
            for (User u : store.users.values()) {
                fbExists |= fb != null && sha256(fb).equals(u.facebookId);
                googleExists |= google != null && sha256(google).equals(u.googleId);
            }
            return o("emailExists", false, "fbAccountExists", fbExists, "googleAccountExists", googleExists, "usernameExists", false);
        };
        open.put("POST people/checkFacebookAccount", check);
        open.put("POST people/checkGoogleAccount", check);
        open.put("POST people/create", (r, me) -> {
            String username = r.s("username", "").trim(), email = r.s("email");
            if (username.length() < 3) throw new Fail(443);
            if (store.userByName(username) != null) throw new Fail(404);
            if (email != null && !email.contains("@")) throw new Fail(475);
            if (email != null && store.userByEmail(email) != null) throw new Fail(403);
            User u = new User();
            u.id = store.id("u");
            u.username = username;
            u.name = r.s("name", "");
            u.email = email;
            u.password = r.s("password");
            u.created = store.now();
            u.avatar = store.new Img();
            if (r.s("facebookAccessToken") != null) {
                u.facebookId = sha256(r.s("facebookAccessToken"));
                u.facebookHash = store.secret();
            }
            if (r.s("googleAccessToken") != null) {
                u.googleId = sha256(r.s("googleAccessToken"));
                u.googleHash = store.secret();
            }
            JsonArray iso = r.arr("isoList");
            for (int i = 0; i < iso.size(); i++) {
                JsonObject each = iso.get(i).getAsJsonObject();
                u.isoItems.add(o("_id", store.id("s"), "position", i, "name", each.get("name"), "description", each.get("description")));
            }
            store.users.put(u.id, u);
            credit(u, Store.BTZ.multiply(BigInteger.valueOf(100)), "Welcome bonus");
            if (email != null) sendConfirmLink(u);
            JsonObject out = login(u);
            if (r.body.has("fileInfo")) out.addProperty("signedRequest", u.avatar.uploadUrl());
            return out;
        });
        open.put("GET people/emailAvailable", (r, me) -> {
            User u = store.userByEmail(r.s("email", ""));
            return o("available", u == null, "topPriorityAuth", u == null ? null
                            : u.password != null ? "email" : u.facebookHash != null ? "facebook" : "google",
                    "avatarUrl", u == null ? null : u.avatar.url());
        });
        open.put("GET people/usernameAvailable", (r, me) -> {
            User u = store.userByName(r.s("username", ""));
            return o("available", u == null && r.s("username", "").trim().length() >= 3, "topPriorityAuth", null, "avatarUrl", null);
        });
        open.put("GET people/reqPassReset", (r, me) -> {
            User u = store.userByEmail(r.s("email", ""));
            if (u == null) throw new Fail(401);
            System.out.println("[server stand-in] password reset asked for " + u.email + " (no mail is sent here)");
            return new JsonObject();
        });
        open.put("POST people/resendAccountConfirmEmail", (r, me) -> {
            User u = store.userByEmail(r.s("email", ""));
            if (u == null) throw new Fail(401);
            sendConfirmLink(u);
            return new JsonObject();
        });
        open.put("GET featureFlags/getFeatureFlags", (r, me) -> o("features", o("homeFeedOneAd", false,
                "homeFeedTwoAd", false, "trendingAd", false, "itemAd", false, "searchResultsAd", false,
                "stickyAd", false, "communities", true, "btz", true, "buySell", true)));
        open.put("GET cities/locateByIp", (r, me) -> Cities.locate(r.address));
        on("POST people/attachEmailAccount", (r, me) -> {
            User other = store.userByEmail(r.s("email", ""));
            if (other != null && other != me) throw new Fail(403);
            if (!r.s("email", "").contains("@")) throw new Fail(475);
            me.email = r.s("email");
            me.password = r.s("password");
            sendConfirmLink(me);
            return new JsonObject();
        });
        on("POST people/changeEmailPassword", (r, me) -> {
            if (me.password != null && !me.password.equals(r.s("oldPassword"))) throw new Fail(402);
            me.password = r.s("newPassword");
            return new JsonObject();
        });
        on("POST people/changeEmail", (r, me) -> {
            String email = r.s("email", "");
            if (!email.contains("@")) throw new Fail(475);
            User other = store.userByEmail(email);
            if (other != null && other != me) throw new Fail(403);
            me.email = email;
            me.emailConfirmed = false;
            sendConfirmLink(me);
            return new JsonObject();
        });
        on("POST people/changeUsername", (r, me) -> {
            String username = r.s("username", "").trim();
            if (username.length() < 3) throw new Fail(443);
            User other = store.userByName(username);
            if (other != null && other != me) throw new Fail(404);
            me.username = username;
            return new JsonObject();
        });
        on("POST people/changeDisplayName", (r, me) -> {
            me.name = r.s("name", "");
            return new JsonObject();
        });
        on("POST people/logout", (r, me) -> {
            store.sessions.remove(r.cookies.get("sid"));
            me.deviceToken = null;
            return new JsonObject();
        });
        on("POST people/deactivate", (r, me) -> {
            me.deactivated = true;
            store.sessions.values().removeIf(me.id::equals);
            return new JsonObject();
        });
        on("POST people/addDeviceNotify", (r, me) -> {
            me.deviceToken = r.s("deviceToken");
            return o("targetArn", "arn:local:" + r.s("platform", "android") + ":" + me.deviceToken);
        });
        on("GET people/communityToken", (r, me) -> {
            String bearer = store.secret();
            Instant expires = store.now().plus(1, ChronoUnit.HOURS);
            store.bearers.put(bearer, me.id);
            store.bearerExpiry.put(bearer, expires);
            return o("bearer", bearer, "expires", expires);
        });

        // ---- people
        on("GET people/getProfile", (r, me) -> {
            User u = r.s("_person") != null ? user(r.s("_person")) : store.userByName(r.s("username", ""));
            if (u == null || u.deactivated) throw new Fail(401);
            return o("profile", u == me ? store.authPerson(u) : store.person(u, me));
        });
        on("POST people/setLocation", (r, me) -> {
            me.location = r.obj("location");
            return new JsonObject();
        });
        on("POST people/updateSocialAccounts", (r, me) -> {
            for (String key : new String[]{"facebook", "twitter", "instagram", "linkedin", "website"}) {
                if (r.body.has(key)) me.social.add(key, r.body.get(key));
            }
            return new JsonObject();
        });
        on("POST settings/setBio", (r, me) -> {
            me.biography = r.s("biography", "");
            return new JsonObject();
        });
        on("POST people/getAvatarUploadLink", (r, me) -> {
            me.avatar = store.new Img();
            return o("signedRequest", me.avatar.uploadUrl());
        });
        Handler find = (r, me) -> {
            List<User> list = new ArrayList<>();
            for (User u : store.users.values()) {
                if (u != me && !u.deactivated && !u.blocked.contains(me.id) && matches(r.s("query"), u.username, u.name)) list.add(u);
            }
            String q = r.s("query", "").toLowerCase(Locale.ROOT);
            list.sort(Comparator.comparing((User u) -> !u.username.toLowerCase(Locale.ROOT).startsWith(q)).thenComparing(u -> u.username));
            return page(list, r, 20, "users", store::simple);
        };
        on("POST people/find", find);
        on("GET people/find", find);
        on("GET people/getShareList", (r, me) -> {
            List<User> list = new ArrayList<>();
            for (String id : me.following.keySet()) if (!store.users.get(id).deactivated) list.add(store.users.get(id));
            for (Chat chat : store.chats.values()) {
                User other = chat.a.equals(me.id) ? store.users.get(chat.b) : chat.b.equals(me.id) ? store.users.get(chat.a) : null;
                if (other != null && !list.contains(other) && !other.deactivated) list.add(other);
            }
            return page(list, r, 20, "users", store::simple);
        });
        on("POST people/follow", (r, me) -> {
            User u = user(r.s("_person"));
            if (u == me || u.blocked.contains(me.id)) throw new Fail(449);
            if (!me.following.containsKey(u.id)) {
                me.following.put(u.id, store.now());
                store.notify(u.id, 3, me.id, null, null);
            }
            return new JsonObject();
        });
        on("POST people/unfollow", (r, me) -> {
            me.following.remove(user(r.s("_person")).id);
            return new JsonObject();
        });
        on("POST people/block", (r, me) -> {
            User u = user(r.s("_person"));
            me.blocked.add(u.id);
            me.following.remove(u.id);
            u.following.remove(me.id);
            return new JsonObject();
        });
        on("POST people/unblock", (r, me) -> {
            me.blocked.remove(r.s("_person"));
            return new JsonObject();
        });
        Handler followers = (r, me) -> {
            User u = r.s("_person") == null ? me : user(r.s("_person"));
            List<User> list = new ArrayList<>();
            for (User other : store.users.values()) if (!other.deactivated && other.following.containsKey(u.id)) list.add(other);
            // Each person's "created" is when the follow began: the app pages on it.
            JsonArray out = older(list, r, 20, f -> f.following.get(u.id), f -> {
                JsonObject json = store.person(f, me);
                json.add("created", j(f.following.get(u.id)));
                return json;
            });
            return o("users", out, "count", list.size());
        };
        on("POST people/listFollowers", followers);
        on("POST people/listFollowing", (r, me) -> {
            User u = r.s("_person") == null ? me : user(r.s("_person"));
            List<String> ids = new ArrayList<>();
            for (String id : u.following.keySet()) if (!store.users.get(id).deactivated) ids.add(id);
            JsonArray out = older(ids, r, 20, u.following::get, id -> {
                JsonObject json = store.person(store.users.get(id), me);
                json.add("created", j(u.following.get(id)));
                return json;
            });
            return o("users", out, "count", ids.size());
        });
        on("GET people/getUnseenCounts", (r, me) -> {
            int notes = 0, follow = 0, chats = 0;
            for (Activity a : store.activities) {
                if (a.owner.equals(me.id) && a.unseen) { if (a.type == 4) follow++; else notes++; }
            }
            for (Chat c : store.chats.values()) if (c.unseen.contains(me.id) && !c.archived.contains(me.id)) chats++;
            return o("comments", notes, "followPosts", follow, "chats", chats);
        });
        // ---- referrals: the app sends the inviter's id; a person is referred once
        Map<String, String> referredBy = new HashMap<>();   // user id -> referrer id
        on("POST referrals/referred", (r, me) -> {
            User referrer = store.users.get(r.s("referrer", ""));
            if (referrer == null || referrer == me || referredBy.containsKey(me.id)) throw new Fail(400);
            referredBy.put(me.id, referrer.id);
            return new JsonObject();
        });
        on("POST misc/report", (r, me) -> {
            JsonObject report = r.body.deepCopy();
            report.addProperty("_reporter", me.id);
            store.reports.add(report);
            return new JsonObject();
        });

        // ---- posts
        on("POST items/create", (r, me) -> {
            Instant minuteAgo = Instant.now().minus(1, ChronoUnit.MINUTES);
            int recent = 0;
            for (Item it : store.items.values()) if (it.owner.equals(me.id) && it.created.isAfter(minuteAgo)) recent++;
            if (recent >= 5) throw new Fail(478);
            Item it = new Item();
            it.id = store.id("i");
            it.owner = me.id;
            it.created = store.now();
            setItemFields(it, r);
            it.images.addAll(slots(r.arr("filesInfo")));
            store.items.put(it.id, it);
            for (User u : store.users.values()) if (u.following.containsKey(me.id)) store.notify(u.id, 4, me.id, it.id, null);   // the following feed
            return o("item", store.item(it, me), "filesInfo", slotJson(it.images));
        });
        on("POST items/edit", (r, me) -> {
            Item it = item(r.s("_id"));
            if (!it.owner.equals(me.id)) throw new Fail(341);
            setItemFields(it, r);
            return o("item", store.item(it, me));
        });
        on("POST items/addImages", (r, me) -> {
            Item it = item(r.s("_item"));
            if (!it.owner.equals(me.id)) throw new Fail(341);
            List<Img> added = slots(r.arr("filesInfo"));
            it.images.addAll(added);
            it.changed = store.now();
            return o("item", store.item(it, me), "filesInfo", slotJson(added));
        });
        on("POST items/removeImages", (r, me) -> {
            Item it = item(r.s("_item"));
            if (!it.owner.equals(me.id)) throw new Fail(341);
            List<String> ids = new ArrayList<>();
            for (JsonElement e : r.arr("_images")) ids.add(e.getAsString());
            it.images.removeIf(img -> ids.contains(img.id));
            return new JsonObject();
        });
        on("POST items/changeStatus", (r, me) -> {
            Item it = item(r.s("_item"));
            if (!it.owner.equals(me.id)) throw new Fail(341);
            it.status = r.i("itemStatus", 0);
            it.changed = store.now();
            return o("item", store.item(it, me));
        });
        on("POST items/remove", (r, me) -> {
            Item it = item(r.s("_id"));
            if (!it.owner.equals(me.id)) throw new Fail(341);
            it.removed = true;
            return new JsonObject();
        });
        on("POST items/deList", (r, me) -> {
            Item it = item(r.s("_id"));
            if (!it.owner.equals(me.id)) throw new Fail(341);
            it.listed = false;
            return new JsonObject();
        });
        on("POST items/reList", (r, me) -> {
            Item it = item(r.s("_id"));
            if (!it.owner.equals(me.id)) throw new Fail(341);
            it.listed = true;
            return new JsonObject();
        });
        on("POST items/listOne", (r, me) -> {
            Item it = item(r.s("_id"));
            if (!it.owner.equals(me.id) && store.users.get(it.owner).blocked.contains(me.id)) throw new Fail(449);
            return o("item", store.item(it, me));
        });
        on("POST items/find", (r, me) -> {
            List<Item> list = new ArrayList<>();
            for (Item it : store.items.values()) if (visible(it, me) && near(it, r)) list.add(it);
            list.sort(Comparator.comparing((Item it) -> it.lastRepostedAt != null ? it.lastRepostedAt : it.created).reversed());
            return feed(list, r, me);
        });
        on("POST search/items/find", (r, me) -> {
            String query = r.s("query"), categoryKey = r.s("categoryKey"), filter = r.s("filterKeyword", "everyone");
            List<Item> list = new ArrayList<>();
            for (Item it : store.items.values()) {
                if (!visible(it, me) || !near(it, r) || !matches(query, it.name, it.description)) continue;
                if (r.b("acceptsBtz") && (it.btzValue == null || it.btzValue.signum() <= 0)) continue;
                if (categoryKey != null && !inCategory(it, categoryKey)) continue;
                User owner = store.users.get(it.owner);
                if (filter.equals("following") && !me.following.containsKey(owner.id)) continue;
                if (filter.equals("followers") && !owner.following.containsKey(me.id)) continue;
                if (filter.equals("reviewed") && store.ratings.values().stream().noneMatch(x -> x.ratee.equals(owner.id))) continue;
                list.add(it);
            }
            Comparator<Item> newest = Comparator.comparing((Item it) -> it.created).reversed();
            if ("created".equals(r.s("sort")) || query == null) {
                list.sort(newest);
            } else {
                list.sort(Comparator.comparing((Item it) -> !matches(query, it.name)).thenComparing(newest));
            }
            return feed(list, r, me);
        });
        on("GET search/items/autocomplete", (r, me) -> {
            String query = r.s("query", "").toLowerCase(Locale.ROOT);
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Item it : store.items.values()) {
                if (!visible(it, me) || it.name == null) continue;
                String name = it.name.toLowerCase(Locale.ROOT).trim();
                if (name.contains(query)) counts.merge(name, 1, Integer::sum);
            }
            List<String> names = new ArrayList<>(counts.keySet());
            names.sort(Comparator.comparing((String n) -> -counts.get(n)).thenComparing(n -> !n.startsWith(query)));
            JsonArray suggestions = new JsonArray();
            for (String name : names.subList(0, Math.min(5, names.size()))) suggestions.add(o("text", name));
            return o("query", r.s("query"), "suggestions", suggestions);
        });
        on("POST items/getTrending", (r, me) -> {
            List<Item> list = trendingItems(me);
            list.removeIf(it -> !near(it, r));
            return page(list, r, 40, "items", it -> store.item(it, me));
        });
        on("GET items/findSimilar", (r, me) -> {
            Item base = item(r.s("_item"));
            List<Item> list = new ArrayList<>();
            for (Item it : store.items.values()) {
                if (it == base || !visible(it, me)) continue;
                boolean same = base.category != null && base.category.equals(it.category);
                for (String word : (base.name == null ? "" : base.name).toLowerCase(Locale.ROOT).split("\\W+")) {
                    same |= word.length() > 2 && it.name != null && it.name.toLowerCase(Locale.ROOT).contains(word);
                }
                if (same) list.add(it);
            }
            return o("items", older(list, r, 10, it -> it.created, it -> store.item(it, me)));
        });
        on("POST items/listUserItems", (r, me) -> {
            User u = user(r.s("_id"));
            int status = r.i("status", 0);
            List<Item> list = new ArrayList<>();
            for (Item it : store.items.values()) {
                if (it.owner.equals(u.id) && !it.removed && it.listed && (status == 2 ? it.status == 2 : it.status != 2)) list.add(it);
            }
            return o("items", older(list, r, 20, it -> it.created, it -> store.item(it, me)));
        });
        on("GET items/listOwn", (r, me) -> {
            int status = r.i("status", 0);
            List<Item> list = new ArrayList<>();
            for (Item it : store.items.values()) {
                if (it.owner.equals(me.id) && !it.removed && (status == 2 ? it.status == 2 : it.status != 2)) list.add(it);
            }
            return o("items", older(list, r, 20, it -> it.created, it -> store.item(it, me)));
        });
        on("POST items/like", (r, me) -> {
            Item it = item(r.s("_id"));
            if (!it.likes.containsKey(me.id)) {
                it.likes.put(me.id, store.now());
                store.notify(it.owner, 2, me.id, it.id, null);
            }
            return new JsonObject();
        });
        on("POST items/dislike", (r, me) -> {
            item(r.s("_id")).likes.remove(me.id);
            return new JsonObject();
        });
        on("POST items/listLikedItems", (r, me) -> {
            User u = r.s("_person") != null ? user(r.s("_person")) : r.s("username") != null ? store.userByName(r.s("username")) : me;
            if (u == null) throw new Fail(401);
            List<Item> list = new ArrayList<>();
            for (Item it : store.items.values()) if (it.likes.containsKey(u.id) && !it.removed) list.add(it);
            return o("likes", older(list, r, 20, it -> it.likes.get(u.id),
                    it -> o("_item", store.item(it, me), "_owner", store.person(u, me), "created", it.likes.get(u.id))));
        });
        on("GET items/getItemLikes", (r, me) -> {
            Item it = item(r.s("_item"));
            List<String> ids = new ArrayList<>(it.likes.keySet());
            return o("likes", older(ids, r, 20, it.likes::get,
                    id -> o("_id", it.id + ":" + id, "_person", store.person(store.users.get(id), me), "created", it.likes.get(id))));
        });
        on("POST items/subscribe", (r, me) -> {
            item(r.s("_item")).subscribers.add(me.id);
            return new JsonObject();
        });
        on("POST items/unsubscribe", (r, me) -> {
            item(r.s("_item")).subscribers.remove(me.id);
            return new JsonObject();
        });
        on("GET items/isSubscribed", (r, me) -> o("subscribed", item(r.s("_item")).subscribers.contains(me.id)));
        on("POST items/markNotificationSeen", (r, me) -> {
            for (Activity a : store.activities) if (a.owner.equals(me.id) && r.s("_item", "").equals(a.item)) a.unseen = false;
            return new JsonObject();
        });
        on("POST analytics/postView", (r, me) -> {
            Item it = item(r.s("_item"));
            if (!it.owner.equals(me.id)) it.views++;
            return new JsonObject();
        });
        on("GET items/repostPrice", (r, me) -> o("amount", Store.BTZ.multiply(BigInteger.valueOf(5))));
        on("POST items/repost", (r, me) -> {
            Item it = item(r.s("_item"));
            if (!it.owner.equals(me.id)) throw new Fail(341);
            BigInteger price = Store.BTZ.multiply(BigInteger.valueOf(5));
            if (me.wallet.compareTo(price) < 0) throw new Fail(1502);
            me.wallet = me.wallet.subtract(price);
            it.lastRepostedAt = store.now();
            return new JsonObject();
        });

        // ---- comments
        on("GET comments/get", (r, me) -> {
            Item it = item(r.s("_item"));
            List<Comment> list = new ArrayList<>();
            for (Comment c : store.comments.values()) if (c.item.equals(it.id) && c.deactivated == null) list.add(c);
            return o("comments", older(list, r, 20, c -> c.created, c -> store.comment(c, me)));
        });
        on("POST comments/send", (r, me) -> {
            Item it = item(r.s("_item"));
            if (store.users.get(it.owner).blocked.contains(me.id)) throw new Fail(449);
            Comment c = new Comment();
            c.id = store.id("k");
            c.item = it.id;
            c.from = me.id;
            c.created = store.now();
            JsonObject out = new JsonObject();
            if ("image".equals(r.s("msgType"))) {
                c.images = slots(r.arr("filesInfo"));
                out.add("filesInfo", slotJson(c.images));
            } else {
                c.text = r.s("content", "");
            }
            store.comments.put(c.id, c);
            store.notify(it.owner, 1, me.id, it.id, c.id);
            for (String subscriber : it.subscribers) if (!subscriber.equals(it.owner)) store.notify(subscriber, 1, me.id, it.id, c.id);
            for (String mentioned : store.mentions(c.text)) if (!mentioned.equals(it.owner)) store.notify(mentioned, 1, me.id, it.id, c.id);
            out.add("comment", store.comment(c, me));
            return out;
        });
        on("POST comments/deactivate", (r, me) -> {
            Comment c = store.comments.get(r.s("_comment"));
            if (c == null) throw new Fail(400);
            if (!c.from.equals(me.id) && !store.items.get(c.item).owner.equals(me.id)) throw new Fail(341);
            c.deactivated = store.now();
            return new JsonObject();
        });

        // ---- feeds, collections, categories
        on("POST categories/listCategories", (r, me) -> {
            JsonArray out = new JsonArray();
            for (String[] c : CATEGORIES) if (c[2] == null) out.add(category(c, true));
            return o("categories", out);
        });
        on("GET feeds/getFeed", (r, me) -> {
            String feed = r.s("_feed", "recent");
            List<Item> list;
            if (feed.equals("trending")) {
                list = trendingItems(me);
            } else {
                list = new ArrayList<>();
                for (Item it : store.items.values()) if (visible(it, me) && (feed.equals("recent") || inCategory(it, feed))) list.add(it);
                list.sort(Comparator.comparing((Item it) -> it.created).reversed());
            }
            JsonObject out = page(list, r, 20, "items", it -> store.item(it, me));
            out.add("feed", o("_id", feed, "feedType", "items", "title", feed.substring(0, 1).toUpperCase(Locale.ROOT) + feed.substring(1)));
            return out;
        });
        on("GET collections/getCollection", (r, me) -> {
            String key = r.s("_collection", "");
            String[] found = null;
            for (String[] c : CATEGORIES) if (c[0].equals(key)) found = c;
            if (found == null) throw new Fail(400);
            List<Item> list = new ArrayList<>();
            for (Item it : store.items.values()) if (visible(it, me) && inCategory(it, key)) list.add(it);
            list.sort(Comparator.comparing((Item it) -> it.created).reversed());
            return o("_collection", o("_id", key, "title", found[1], "description", found[1]),
                    "results", page(list, r, 20, "items", it -> store.item(it, me)));
        });
        // ---- marketing offers: the video until watched, a collection with posts near the caller, the
        // sponsor's campaign until its survey is answered
        on("GET marketing/getOffers", (r, me) -> {
            JsonArray offers = new JsonArray();
            for (int i = 0; i < OFFERS.length; i++) {
                String[] offer = OFFERS[i];
                String link = offer[2];
                JsonObject image = null;
                if (link.contains("youtube")) {
                    if (videosWatched.containsKey(me.id)) continue;
                } else {
                    String key = link.substring(link.lastIndexOf('/') + 1);
                    Item newest = null;
                    for (Item it : store.items.values()) {
                        if (visible(it, me) && inCategory(it, key) && km(r.d("lat", 0), r.d("lng", 0), it.lat, it.lng) <= 50
                                && (newest == null || it.created.isAfter(newest.created))) newest = it;
                    }
                    if (newest == null) continue;
                    image = newest.images.isEmpty() ? null : newest.images.get(0).json();
                }
                offers.add(o("_id", "offer" + (i + 1), "title", offer[0], "description", offer[1], "image", image,
                        "intent", o("title", offer[0], "link", link), "reward", Store.BTZ.multiply(new BigInteger(offer[3])),
                        "offerType", "text-offer", "textColor", "#FFFFFF"));
            }
            for (Store.Survey s : store.surveys) {
                if (s.campaign == null || s.votes.containsKey(me.id)) continue;
                offers.add(o("_id", s.campaign.get("_id"), "title", s.campaign.getAsJsonObject("promoCard").get("title"),
                        "description", s.question, "intent", s.campaign.get("intent"), "campaign", s.campaign,
                        "reward", s.bonus, "offerType", "sponsored-offer", "textColor", "#FFFFFF"));
            }
            return o("offers", offers, "cursor", null);
        });
        on("GET marketing/videoWatched", (r, me) -> {
            if (videosWatched.putIfAbsent(me.id, store.now()) == null) {
                credit(me, Store.BTZ.multiply(new BigInteger(OFFERS[0][3])), "Promo video");
            }
            return new JsonObject();
        });

        // ---- saved searches
        on("GET search/saved/list", (r, me) -> {
            List<String> ids = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : store.savedSearches.entrySet()) {
                if (e.getValue().get("owner").getAsString().equals(me.id)) ids.add(0, e.getKey());
            }
            return page(ids, r, 20, "savedSearches", this::savedSearch);
        });
        on("POST search/saved/save", (r, me) -> {
            String id = store.id("q");
            store.savedSearches.put(id, o("owner", me.id, "created", store.now(), "body", r.body.deepCopy()));
            return o("savedSearch", savedSearch(id));
        });
        on("POST search/saved/edit", (r, me) -> {
            JsonObject s = store.savedSearches.get(r.s("_savedSearch", ""));
            if (s == null || !s.get("owner").getAsString().equals(me.id)) throw new Fail(400);
            s.add("body", r.body.deepCopy());
            return o("savedSearch", savedSearch(r.s("_savedSearch")));
        });
        on("DELETE search/saved/delete", (r, me) -> {
            JsonObject s = store.savedSearches.get(r.s("_savedSearch", ""));
            if (s == null || !s.get("owner").getAsString().equals(me.id)) throw new Fail(400);
            JsonObject out = o("savedSearch", savedSearch(r.s("_savedSearch")));
            store.savedSearches.remove(r.s("_savedSearch"));
            return out;
        });

        // ---- ISO wish lists
        on("GET iso/listOwn", (r, me) -> {
            User u = r.s("_person") == null ? me : user(r.s("_person"));
            List<JsonObject> list = new ArrayList<>(u.isoItems);
            list.sort(Comparator.comparingInt(x -> x.get("position").getAsInt()));
            int skip = r.i("skip", 0), limit = r.i("limit", 100);
            return o("isoItems", j(list.subList(Math.min(skip, list.size()), Math.min(list.size(), skip + limit))));
        });
        on("POST iso/create", (r, me) -> {
            me.isoItems.add(o("_id", store.id("s"), "position", r.i("position", me.isoItems.size()),
                    "name", r.s("name"), "description", r.s("description")));
            return new JsonObject();
        });
        on("POST iso/update", (r, me) -> {
            for (JsonObject each : me.isoItems) {
                if (!each.get("_id").getAsString().equals(r.s("_isoItem"))) continue;
                for (String key : new String[]{"name", "description", "position"}) if (r.body.has(key)) each.add(key, r.body.get(key));
                return new JsonObject();
            }
            throw new Fail(400);
        });
        on("DELETE iso/delete", (r, me) -> {
            if (!me.isoItems.removeIf(x -> x.get("_id").getAsString().equals(r.s("_isoItem")))) throw new Fail(400);
            return new JsonObject();
        });
        on("GET iso/suggestions", (r, me) -> {
            Map<String, Integer> counts = new HashMap<>();
            for (User u : store.users.values()) for (JsonObject x : u.isoItems) counts.merge(x.get("name").getAsString().toLowerCase(Locale.ROOT), 1, Integer::sum);
            List<String> names = new ArrayList<>(counts.keySet());
            names.sort(Comparator.comparing((String n) -> -counts.get(n)).thenComparing(n -> n));
            return o("suggestions", names.subList(0, Math.min(r.i("size", 10), names.size())));
        });
        on("GET iso/newIsos", (r, me) -> isoFeed(me, r, Comparator.comparing(
                (User u) -> u.isoRepostedAt != null ? u.isoRepostedAt : u.created).reversed()));
        on("GET iso/trendingIsos", (r, me) -> isoFeed(me, r, Comparator.comparingInt((User u) -> -u.isoViews)));
        on("GET iso/search", (r, me) -> {
            List<JsonObject> hits = new ArrayList<>();
            for (User u : isoPeople(me, Comparator.comparing(u -> u.username))) {
                for (JsonObject x : u.isoItems) {
                    if (matches(r.s("query"), x.get("name").getAsString(), x.has("description") && !x.get("description").isJsonNull()
                            ? x.get("description").getAsString() : "")) {
                        hits.add(o("person", store.person(u, me), "isoCount", u.isoItems.size(), "isoItem", x));
                    }
                }
            }
            return page(hits, r, 20, "people", x -> x);
        });
        on("GET iso/autocomplete", (r, me) -> {
            List<String> names = new ArrayList<>();
            for (User u : store.users.values()) {
                for (JsonObject x : u.isoItems) {
                    String name = x.get("name").getAsString().toLowerCase(Locale.ROOT);
                    if (name.contains(r.s("query", "").toLowerCase(Locale.ROOT)) && !names.contains(name)) names.add(name);
                }
            }
            return o("suggestions", names.subList(0, Math.min(5, names.size())));
        });
        on("GET iso/getRepostProfile", (r, me) -> o("repostProfile", o("displayName", me.displayName(), "avatar", me.avatar.json(),
                "isoItems", j(me.isoItems), "isoCount", me.isoItems.size(), "repostPrice", Store.BTZ.multiply(BigInteger.valueOf(5)))));
        on("GET iso/repost", (r, me) -> {
            if (me.isoItems.isEmpty()) throw new Fail(449);
            me.isoRepostedAt = store.now();
            return new JsonObject();
        });
        on("GET iso/addView", (r, me) -> {
            User u = user(r.s("_person"));
            if (u != me) u.isoViews++;
            return new JsonObject();
        });

        // ---- direct messages, notifications
        on("POST activities/getDirectMessages", (r, me) -> {
            boolean archived = r.b("isArchived");
            List<Chat> list = new ArrayList<>();
            for (Chat c : store.chats.values()) {
                if ((c.a.equals(me.id) || c.b.equals(me.id)) && c.lastMessage != null && c.archived.contains(me.id) == archived) list.add(c);
            }
            return o("results", older(list, r, 30, c -> c.changed, c -> store.chatActivity(c, me)));
        });
        on("POST activities/getChat", (r, me) -> {
            Chat chat = store.chat(me.id, user(r.s("_person")).id, false);
            // No chat yet (a first message or offer is being written): none, which the app expects.
            return o("chat", chat == null ? null : store.chatActivity(chat, me));
        });
        on("GET messages/getAll", (r, me) -> {
            Chat chat = store.chat(me.id, user(r.s("_person")).id, false);
            List<Message> list = new ArrayList<>();
            if (chat != null) for (Message m : store.messages.values()) if (m.chat.equals(chat.id)) list.add(m);
            return o("messages", older(list, r, 40, m -> m.created, m -> store.message(m, me)));
        });
        on("POST messages/send", (r, me) -> {
            User to = user(r.s("_person"));
            JsonObject out = new JsonObject();
            Message m = send(me, to, msg -> {
                if ("image".equals(r.s("msgType"))) {
                    msg.images = slots(r.arr("filesInfo"));
                    out.add("filesInfo", slotJson(msg.images));
                } else {
                    msg.text = r.s("content", "");
                }
                return msg;
            });
            out.add("message", store.message(m, me));
            return out;
        });
        Handler offer = (r, me) -> {
            Item it = item(r.s("_item"));
            Message m = send(me, user(r.s("_person")), msg -> { msg.item = it.id; return msg; });
            return o("message", store.message(m, me));
        };
        on("POST messages/addItemInChat", offer);
        on("POST messages/shareItemInChat", (r, me) -> {
            offer.run(r, me);
            return new JsonObject();
        });
        on("POST messages/renameChat", (r, me) -> {
            User to = user(r.s("_person"));
            String name = r.s("name", "");
            Message m = send(me, to, msg -> { msg.rename = name; msg.text = null; return msg; });
            store.chats.get(m.chat).name = name;
            return new JsonObject();
        });
        on("POST messages/markChatActivitySeen", (r, me) -> {
            Chat chat = store.chat(me.id, user(r.s("_person")).id, false);
            if (chat != null) chat.unseen.remove(me.id);
            return new JsonObject();
        });
        Function<Req, Chat> mineChat = r -> {
            Chat chat = store.chats.get(r.s("_activity", ""));
            if (chat == null) throw new Fail(400);
            return chat;
        };
        on("POST activities/markChatSeen", (r, me) -> {
            mineChat.apply(r).unseen.remove(me.id);
            return new JsonObject();
        });
        on("POST activities/archiveChat", (r, me) -> {
            mineChat.apply(r).archived.add(me.id);
            return new JsonObject();
        });
        on("POST activities/unarchiveChat", (r, me) -> {
            mineChat.apply(r).archived.remove(me.id);
            return new JsonObject();
        });
        Predicate<Activity> follow = a -> a.type == 4;
        on("POST activities/getNotifications", (r, me) -> {
            List<Activity> list = new ArrayList<>();
            for (Activity a : store.activities) if (a.owner.equals(me.id) && !follow.test(a) && store.users.get(a.by) != null) list.add(a);
            return o("results", older(list, r, 20, a -> a.changed, a -> store.activity(a, me)));
        });
        on("POST activities/getNotificationsFollow", (r, me) -> {
            List<Activity> list = new ArrayList<>();
            for (Activity a : store.activities) if (a.owner.equals(me.id) && follow.test(a)) list.add(a);
            return o("results", older(list, r, 20, a -> a.changed, a -> store.activity(a, me)));
        });
        on("POST activities/markNotificationSeen", (r, me) -> {
            for (Activity a : store.activities) if (a.owner.equals(me.id) && a.id.equals(r.s("_activity"))) a.unseen = false;
            return new JsonObject();
        });
        on("POST activities/markNotificationsFollowSeen", (r, me) -> {
            for (Activity a : store.activities) if (a.owner.equals(me.id) && follow.test(a)) a.unseen = false;
            return new JsonObject();
        });
        on("POST activities/markAllNotificationsSeen", (r, me) -> {
            for (Activity a : store.activities) if (a.owner.equals(me.id) && !follow.test(a)) a.unseen = false;
            return new JsonObject();
        });
        on("POST notifications/toggleAll", (r, me) -> {
            JsonObject kind = me.toggles.getAsJsonObject(r.s("notificationType", "push"));
            if (kind == null) throw new Fail(400);
            for (String group : Store.NOTIFICATION_GROUPS) {
                kind.addProperty(group, r.b("enabled"));
            }
            return new JsonObject();
        });
        on("POST notifications/toggleGroup", (r, me) -> {
            JsonObject kind = me.toggles.getAsJsonObject(r.s("notificationType", "push"));
            if (kind == null || r.s("notificationGroup") == null) throw new Fail(400);
            kind.addProperty(r.s("notificationGroup"), r.b("enabled"));
            return new JsonObject();
        });

        // ---- reviews
        Handler reviews = (r, me) -> {
            User u = r.s("_person") == null ? me : user(r.s("_person"));
            List<Rating> list = new ArrayList<>();
            for (Rating x : store.ratings.values()) if (x.ratee.equals(u.id)) list.add(x);
            return o("ratings", older(list, r, 20, x -> x.created, x -> store.rating(x, me)));
        };
        on("GET ratings/getRatings", reviews);
        on("GET ratings/getRatingsOfMe", reviews);
        on("GET ratings/getRatingById", (r, me) -> {
            Rating x = store.ratings.get(r.s("_rating", ""));
            if (x == null) throw new Fail(400);
            return o("rating", store.rating(x, me));
        });
        on("POST ratings/requestRating", (r, me) -> {
            User u = user(r.s("_person"));
            RatingRequest existing = store.ratingRequest(me.id, u.id);
            if (existing != null && existing.raters.size() < 2) throw new Fail(454);
            RatingRequest x = new RatingRequest();
            x.id = store.id("r");
            x.rater = me.id;
            x.ratee = u.id;
            x.created = store.now();
            store.ratingRequests.put(x.id, x);
            store.chat(me.id, u.id, true).changed = x.created;
            return o("ratingRequest", store.ratingRequestJson(x, me));
        });
        on("GET ratings/getRatingRequest", (r, me) -> {
            RatingRequest x = store.ratingRequest(me.id, user(r.s("_person")).id);
            if (x == null || x.raters.size() >= 2) throw new Fail(455);          // none pending: both have rated
            return o("ratingRequest", store.ratingRequestJson(x, me));
        });
        on("POST ratings/acceptRequest", (r, me) -> {
            RatingRequest x = store.ratingRequests.get(r.s("_ratingReq", ""));
            if (x == null || !(x.rater.equals(me.id) || x.ratee.equals(me.id))) throw new Fail(455);
            if (x.accepted == null) x.accepted = store.now();
            return new JsonObject();
        });
        on("POST ratings/create", (r, me) -> {
            RatingRequest x = store.ratingRequests.get(r.s("_ratingReq", ""));
            if (x == null || !(x.rater.equals(me.id) || x.ratee.equals(me.id))) throw new Fail(455);
            if (x.raters.contains(me.id)) throw new Fail(449);
            double value = r.d("rating", -1);
            if (value < 0 || value > 10) throw new Fail(400);
            Rating rating = new Rating();
            rating.id = store.id("v");
            rating.rater = me.id;
            rating.ratee = x.rater.equals(me.id) ? x.ratee : x.rater;
            rating.rating = value;
            rating.comment = r.s("comment");
            rating.request = x.id;
            rating.created = store.now();
            store.ratings.put(rating.id, rating);
            x.raters.add(me.id);
            if (x.accepted == null) x.accepted = rating.created;
            send(me, store.users.get(rating.ratee), m -> { m.rating = rating.id; return m; });
            return new JsonObject();
        });

        // ---- wallet
        on("GET coins/getWallet", (r, me) -> o("wallet", o("amount", me.wallet, "transactionsAllowed", true)));
        on("GET coins/transactions", (r, me) -> {
            List<Transaction> list = new ArrayList<>();
            for (Transaction t : store.transactions.values()) if (me.id.equals(t.from) || me.id.equals(t.to)) list.add(0, t);
            return page(list, r, 20, "transactions", t -> store.transaction(t, me));
        });
        on("POST coins/transfer", (r, me) -> o("_transaction", store.transaction(transfer(me, r, false), me)));
        on("POST coins/transferInChat", (r, me) -> o("_transaction", store.transaction(transfer(me, r, true), me)));
        on("GET coins/getMyTransferLink", (r, me) -> {
            String amount = r.s("amount");
            String cookie = store.secret();
            return o("transferLink", "transfer:" + me.id + ":" + (amount == null ? "" : big(amount)) + ":" + cookie);
        });
        on("GET coins/decodeTransferLink", (r, me) -> {
            String[] parts = r.s("transferLink", "").split(":", -1);
            if (parts.length != 4 || !parts[0].equals("transfer")) throw new Fail(400);
            User u = user(parts[1]);
            return o("_person", store.person(u, me), "amount", parts[2].isEmpty() ? null : big(parts[2]), "cookie", parts[3]);
        });

        // ---- earnables: the surveys a person has not answered, then one rewarded ad a day, paid once
        // answered or watched; once both are done nothing is left that day (494)
        for (String[] q : SURVEYS) {
            Store.Survey s = new Store.Survey();
            s.id = store.id("sv");
            s.question = q[0];
            s.bonus = Store.BTZ.multiply(BigInteger.valueOf(2));
            for (int i = 1; i < q.length; i++) s.answers.put(store.id("sa"), q[i]);
            store.surveys.add(s);
        }
        store.surveys.get(1).campaign = o("_id", store.id("cp"), "sponsor", o("_id", store.id("sp"), "businessName", "Corner Bike Shop"),
                "palette", o("primaryColor", "#2E7D32", "secondaryColor", "#C8E6C9", "bannerTextColor", "#FFFFFF",
                        "buttonTextColor", "#FFFFFF", "intentTextColor", "#FFFFFF", "tertiaryColor", "#1B5E20"),
                "intent", o("title", "See bikes near you", "link", "bunz://search?query=bike"),
                "promoCard", o("title", "10% off a tune-up", "description", "Show the code at the counter", "copyablePromoCode", "TRADE10"));
        on("GET earnables/getCurrentEarnable", (r, me) -> {
            for (Store.Survey s : store.surveys) if (!s.votes.containsKey(me.id)) return o("survey", store.survey(s, me));
            String day = java.time.LocalDate.now(java.time.ZoneOffset.UTC).toString();
            String id = rewardedAds.computeIfAbsent(me.id + "@" + day, k -> store.id("ad"));
            if (adsWatched.containsKey(id)) throw new Fail(494);
            return o("rewardedAd", o("_id", id, "adUnit", "rewarded", "watchedAt", adsWatched.get(id)));
        });
        on("POST rewardedAds/adViewed", (r, me) -> {
            String id = r.s("_rewardedAd");
            if (id == null || !rewardedAds.containsValue(id)
                    || rewardedAds.entrySet().stream().noneMatch(e -> e.getValue().equals(id) && e.getKey().startsWith(me.id + "@"))) {
                throw new Fail(492);
            }
            if (adsWatched.containsKey(id)) throw new Fail(494);
            adsWatched.put(id, store.now());
            credit(me, Store.BTZ, "Rewarded ad");
            return new JsonObject();
        });
        on("POST surveys/postAnswer", (r, me) -> {
            Store.Survey s = store.surveys.stream().filter(x -> x.id.equals(r.s("_survey"))).findFirst().orElseThrow(() -> new Fail(490));
            if (!s.answers.containsKey(r.s("_answer"))) throw new Fail(400);
            if (s.votes.putIfAbsent(me.id, r.s("_answer")) != null) throw new Fail(494);
            credit(me, s.bonus, "Survey");
            return store.survey(s, me);
        });

        // ---- friend matching: no Facebook graph here, so no matches are ever found
        Map<String, Boolean> facebookKeys = new HashMap<>();
        Function<User, JsonObject> sync = me -> o("syncState", o("contacts", false, "facebook", facebookKeys.getOrDefault(me.id, false)),
                "matches", o("contacts", 0, "facebook", 0));
        on("POST matching/facebookFriends", (r, me) -> {
            facebookKeys.put(me.id, r.s("facebookAccessToken") != null);
            return sync.apply(me);
        });
        on("GET matching/deviceSyncStatus", (r, me) -> sync.apply(me));
        on("DELETE matching/discardFacebookKeys", (r, me) -> {
            facebookKeys.remove(me.id);
            return sync.apply(me);
        });
        on("GET matching/listMatches", (r, me) -> {
            JsonObject out = o("users", new JsonArray(), "cursor", null);
            out.add("syncState", sync.apply(me).get("syncState"));
            return out;
        });
    }

    private void sendConfirmLink(User u) {
        String token = store.secret();
        store.confirmLinks.put(token, u.id);
        System.out.println("[server stand-in] confirm " + u.email + ": " + store.baseUrl() + "/confirm/" + token);
    }
}
