/*
 * Stand-in for the app's backend (not the real service): the in-memory state of the server
 * stand-in, and how each record is shown to a given viewer in the app's JSON shapes.
 */
package com.calderen.server;

import static com.calderen.server.BackendServer.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds every record the server keeps in maps keyed by generated ids: users, sessions, posts,
 * comments, chats, messages, notifications, reviews, transfers, surveys and community data. It
 * also turns each record into the JSON the app reads, shaped for one viewer. Ids come from one
 * shared counter (id, intId) and timestamps from now(), which never repeats a value, so insertion
 * order in the linked maps follows creation order. Views nest: item embeds person, which embeds
 * simple and counts ratings and followers by scanning the maps. Nothing here locks, so
 * BackendServer.route calls in while holding this object's monitor.
 */
final class Store {
    static final BigInteger BTZ = BigInteger.TEN.pow(18);
    /**
     * The User constructor adds one true email toggle and one true push toggle per name here, so a
     * new name reaches only users created after it is added.
     */
    static final String[] NOTIFICATION_GROUPS = {"likes", "comments", "newFollowers", "messages", "topicMessages",
            "topicMention", "topicCreated", "trendingInYourCity", "savedSearches", "followPost", "isoMatches",
            "dailyBtzDrop", "dailyFollowPost", "postsYouMayLike", "communityUpdates"};

    private final BackendServer server;
    /**
     * Feeds secret(), which makes the image upload signatures.
     */
    private final SecureRandom random = new SecureRandom();
    /**
     * Shared by id and intId, so no two calls to either return the same counter value.
     */
    private long counter;
    /**
     * Starts at the epoch so that the first call to now() returns the real clock.
     */
    private Instant last = Instant.EPOCH;

    /**
     * Linked, so userByName and userByEmail scan in creation order and the first match wins, with
     * the house account always first.
     */
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();           // cookie -> user id
    final Map<String, String> bearers = new HashMap<>();            // community token -> user id
    final Map<String, Instant> bearerExpiry = new HashMap<>();
    final Map<String, String> confirmLinks = new HashMap<>();       // token -> user id
    /**
     * Filled by the Img constructor and read by BackendServer.images, which looks an image up by
     * its id without the ".jpg" suffix.
     */
    final Map<String, Img> images = new HashMap<>();
    /**
     * These linked maps make every view and lookup that iterates them go in creation order.
     */
    final Map<String, Item> items = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Chat> chats = new LinkedHashMap<>();          // chat id -> chat
    final Map<String, Message> messages = new LinkedHashMap<>();
    final List<Activity> activities = new ArrayList<>();
    final Map<String, RatingRequest> ratingRequests = new LinkedHashMap<>();
    final Map<String, Rating> ratings = new LinkedHashMap<>();
    final Map<String, Transaction> transactions = new LinkedHashMap<>();
    final Map<String, JsonObject> savedSearches = new LinkedHashMap<>(); // id -> {owner, created, body}
    final List<JsonObject> reports = new ArrayList<>();
    final Map<Integer, CommunityApi.Community> communities = new LinkedHashMap<>();
    final Map<Integer, CommunityApi.Topic> topics = new LinkedHashMap<>();
    final Map<Integer, CommunityApi.TopicMessage> topicMessages = new LinkedHashMap<>();
    final Map<Integer, JsonObject> contents = new HashMap<>();
    final List<Survey> surveys = new ArrayList<>();                 // offered in this order
    final User house = new User();                                  // the app's own account, sender of its credits; no email, password or social login

    /**
     * The counter is still zero here, so the house avatar takes image id "1", while the user id
     * "u0" is set by hand.
     */
    Store(BackendServer server) {
        this.server = server;
        house.id = "u0";                                            // an id the counter never makes
        house.username = "calderen";
        house.name = "Calderen";
        house.created = now();
        house.avatar = new Img();
        users.put(house.id, house);
    }

    /**
     * Pre-incremented and written in hex, so the first id is prefix + "1"; a counter of 26 gives
     * "c1a".
     */
    String id(String prefix) {
        return prefix + Long.toHexString(++counter);
    }

    /**
     * Casts the shared long counter to int.
     */
    int intId() {
        return (int) ++counter;
    }

    String secret() {
        // 96 random bits written in base 36 take at most 19 characters, fewer when the leading
        // digits are zero.
        return new BigInteger(96, random).toString(36);
    }

    /** Strictly increasing, so earlierThan paging never loses a record made in the same millisecond. */
    Instant now() {
        Instant t = Instant.now().truncatedTo(java.time.temporal.ChronoUnit.MILLIS);
        // If two calls fall in the same millisecond t, the first returns t and the second t+1ms; a
        // clock that steps back also gets last+1ms.
        last = t.isAfter(last) ? t : last.plusMillis(1);
        return last;
    }

    String baseUrl() {
        // Image URLs are built from the running server's port, so they only point at this server
        // instance.
        return server.url();
    }

    // ---------------------------------------------------------------- records

    final class Img {
        /**
         * A bare number, so image URLs read /img/<n>.jpg.
         */
        final String id = String.valueOf(intId());
        /**
         * The upload signature: BackendServer.images stores bytes only for a PUT whose sig query
         * equals it.
         */
        final String secret = secret();
        /**
         * Null until uploaded; until then json() reports 0 bytes and a GET answers 404.
         */
        byte[] bytes;
        int width;
        int height;

        Img() {
            // Registering here is all it takes for the upload URL and the GET URL to work.
            images.put(id, this);
        }

        String url() {
            return baseUrl() + BackendServer.IMAGES + id + ".jpg";
        }

        String uploadUrl() {
            return url() + "?sig=" + secret;
        }

        void setBytes(byte[] data) {
            // The bytes are kept even when the JDK cannot decode them; width and height then keep
            // their earlier values, 0 at first.
            bytes = data;
            try {
                // ImageIO.read returns null for a format it has no reader for, which leaves the
                // size alone.
                java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new ByteArrayInputStream(data));
                if (image != null) {
                    width = image.getWidth();
                    height = image.getHeight();
                }
            } catch (Exception | Error ignored) {
                // Not an image the JDK reads: stored as given, without a size.
            }
        }

        JsonObject json() {
            // _id and id carry the same value.
            return o("_id", id, "id", id, "url", url(), "width", width, "height", height,
                    "bytes", bytes == null ? 0 : bytes.length);
        }

        /** An upload slot (FileInfo) for this image. */
        JsonObject slot() {
            // Both upload keys hold the same signed URL, and the file type is always image/jpeg
            // whatever is uploaded.
            return o("signedRequest", uploadUrl(), "imageUploadUrl", uploadUrl(), "url", url(), "fileType", "image/jpeg");
        }
    }

    static final class User {
        /**
         * The biography starts as "" so that simple() never sends null for it.
         */
        String id, username, name, email, password, facebookHash, googleHash, biography = "";
        String facebookId, googleId;
        Instant created, isoRepostedAt;
        boolean emailConfirmed, deactivated;
        Img avatar;
        /**
         * Starts as {"distance":0}, and person() copies it.
         */
        JsonObject location = o("distance", 0);
        JsonObject social = o("facebook", null, "twitter", null, "instagram", null, "linkedin", null, "website", null);
        final JsonObject toggles = o("email", new JsonObject(), "push", new JsonObject());   // all on at first
        BigInteger wallet = BigInteger.ZERO;
        final Map<String, Instant> following = new LinkedHashMap<>();   // user id -> since
        final Set<String> blocked = new HashSet<>();
        final List<JsonObject> isoItems = new ArrayList<>();           // {_id, position, name, description}
        int isoViews;
        String deviceToken;

        User() {
            for (String group : NOTIFICATION_GROUPS) {
                toggles.getAsJsonObject("email").addProperty(group, true);
                toggles.getAsJsonObject("push").addProperty(group, true);
            }
        }

        String displayName() {
            // With name null or "" and username "ann", this gives "ann".
            return name == null || name.isEmpty() ? username : name;
        }
    }

    static final class Item {
        String id, owner, name, description, hood, city, state, country, countryShort, placeId, category;
        BigInteger btzValue = BigInteger.ZERO;
        double lat, lng;
        int status, views;
        /**
         * A new post is listed and not removed; item() shows it as available only while status is
         * 0 and removed is false.
         */
        boolean listed = true, removed, flagged;
        Instant created, changed, lastRepostedAt;
        final List<Img> images = new ArrayList<>();
        /**
         * Keys are user ids, so item() tests whether the viewer has liked the post with
         * containsKey.
         */
        final Map<String, Instant> likes = new LinkedHashMap<>();
        final Set<String> subscribers = new HashSet<>();
    }

    static final class Comment {
        /**
         * A null images list marks a text comment; a non-null deactivated hides the comment from
         * item()'s count, though score() still counts it.
         */
        String id, item, from, text;
        List<Img> images;
        Instant created, deactivated;
    }

    /** A direct chat between two people; each side sees it as one MessageActivity with the chat's id. */
    static final class Chat {
        /**
         * chat() sets a to the lexicographically smaller id of the pair; archived and unseen hold
         * the ids of the sides they apply to.
         */
        String id, a, b, name;
        Instant changed;
        String lastMessage;
        final Set<String> archived = new HashSet<>();
        final Set<String> unseen = new HashSet<>();

        String other(String me) {
            // Any id other than a gives a, so it is only meaningful for one of the pair.
            return me.equals(a) ? b : a;
        }
    }

    static final class Message {
        /**
         * message() shows at most one of rating, item, transaction and rename, in that order of
         * precedence.
         */
        String id, chat, from, to, text, item, transaction, rating, rename;
        List<Img> images;
        Instant created;
    }

    /** A notification for one person: 1 comment on a post, 2 like, 3 follow, 4 comment on a followed post. */
    static final class Activity {
        String id, owner, by, item, comment;
        int type;
        boolean unseen = true;
        Instant changed;
    }

    /** A review request: the requester is the rater (as the app reads it), the asked person the ratee; both rate. */
    static final class RatingRequest {
        /**
         * raters lists who has rated so far; two entries make the state 3.
         */
        String id, ratee, rater;
        Instant created, accepted;
        final List<String> raters = new ArrayList<>();
    }

    static final class Rating {
        String id, rater, ratee, comment, request;
        double rating;
        Instant created;
    }

    static final class Transaction {
        String id, from, to, description, txId;
        /**
         * before and after are shown only to the sender.
         */
        BigInteger amount, before, after;
        boolean inChat, bonus;
        Instant created;
    }

    /** A survey question; each person answers it once and is paid its bonus. */
    static final class Survey {
        String id, question;
        BigInteger bonus;
        JsonObject campaign;                                        // the sponsor's, or null
        final Map<String, String> answers = new LinkedHashMap<>(); // answer id -> text
        final Map<String, String> votes = new HashMap<>();         // user id -> answer id
    }

    // ---------------------------------------------------------------- lookups

    String chatId(String x, String y) {
        // The key puts the smaller id first, as chat() orders a and b; chatId("u9","u10") builds
        // "u10|u9" because "u10" sorts before "u9" as a string. It is a linear scan and gives null
        // when the pair has no chat.
        String key = x.compareTo(y) < 0 ? x + "|" + y : y + "|" + x;
        for (Chat chat : chats.values()) if ((chat.a + "|" + chat.b).equals(key)) return chat.id;
        return null;
    }

    Chat chat(String me, String other, boolean create) {
        String id = chatId(me, other);
        // With no chat and create false this returns null; otherwise it returns the existing chat.
        if (id != null || !create) return id == null ? null : chats.get(id);
        Chat chat = new Chat();
        chat.id = id("c");
        chat.a = me.compareTo(other) < 0 ? me : other;
        chat.b = chat.a.equals(me) ? other : me;
        chat.changed = now();
        chats.put(chat.id, chat);
        return chat;
    }

    User userByName(String username) {
        // Case-insensitive, so "Ann" finds the user "ann".
        for (User u : users.values()) if (u.username.equalsIgnoreCase(username)) return u;
        return null;
    }

    User userByEmail(String email) {
        // Users without an email are skipped.
        for (User u : users.values()) if (u.email != null && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    boolean confirmEmail(String token) {
        // The token is removed, so a link works once and a second visit gets 404 from route.
        String userId = confirmLinks.remove(token);
        if (userId == null) return false;
        users.get(userId).emailConfirmed = true;
        return true;
    }

    int followers(User u) {
        int count = 0;
        // Scans every user, so the cost grows with the number of users.
        for (User other : users.values()) if (other.following.containsKey(u.id)) count++;
        return count;
    }

    // ---------------------------------------------------------------- views

    JsonObject simple(User u) {
        // A null name is sent as "".
        return o("_id", u.id, "name", u.name == null ? "" : u.name, "displayName", u.displayName(),
                "username", u.username, "avatar", u.avatar.json(), "biography", u.biography,
                "reposted", u.isoRepostedAt != null);
    }

    JsonObject person(User u, User viewer) {
        JsonObject p = simple(u);
        int count = 0;
        double total = 0;
        // The count and the sum are both sent, so two ratings of 4 and 5 give count 2 and total
        // 9.0.
        for (Rating r : ratings.values()) if (r.ratee.equals(u.id)) { count++; total += r.rating; }
        p.add("created", BackendServer.j(u.created));
        p.add("rating", o("count", count, "total", total));
        // Deep copies, so changes to the reply never reach the stored user; the same holds for
        // social.
        p.add("location", u.location.deepCopy());
        p.addProperty("followers", followers(u));
        p.addProperty("following", u.following.size());
        // A null viewer gives false for both followed and blocked.
        p.addProperty("followed", viewer != null && viewer.following.containsKey(u.id));
        p.addProperty("blocked", viewer != null && viewer.blocked.contains(u.id));
        List<String> iso = new ArrayList<>();
        for (JsonObject each : u.isoItems) iso.add(each.get("name").getAsString());
        p.add("isoList", BackendServer.j(iso));
        p.addProperty("isMaker", false);
        p.addProperty("isFromInvite", false);
        p.add("social", u.social.deepCopy());
        return p;
    }

    JsonObject authPerson(User u) {
        // The viewer is the user themself, then the private fields are added on top.
        JsonObject p = person(u, u);
        p.addProperty("email", u.email);
        p.addProperty("emailInvalid", false);
        p.add("verified", o("facebook", u.facebookHash != null, "google", u.googleHash != null,
                "emailConfirmed", u.emailConfirmed));
        p.add("notificationToggles", u.toggles.deepCopy());
        // Each provider is null unless that hash is set.
        p.add("auth", o("facebook", u.facebookHash == null ? null : o("id", u.facebookId, "hash", u.facebookHash),
                "google", u.googleHash == null ? null : o("id", u.googleId, "hash", u.googleHash)));
        p.add("wallet", o("amount", u.wallet, "transactionsAllowed", true));
        return p;
    }

    JsonObject item(Item it, User viewer) {
        JsonArray imgs = new JsonArray();
        for (Img img : it.images) imgs.add(img.json());
        int commentCount = 0;
        for (Comment c : comments.values()) if (c.item.equals(it.id) && c.deactivated == null) commentCount++;
        // The comment count skips deactivated comments, and location becomes a [lat, lng] array
        // through j's double[] case.
        return o("_id", it.id, "name", it.name, "description", it.description,
                "_owner", person(users.get(it.owner), viewer), "status", it.status, "trending", trending(it),
                "btzValue", it.btzValue, "postType", 0, "tradeType", 0, "category", it.category,
                "location", new double[]{it.lat, it.lng}, "hood", it.hood, "city", it.city, "state", it.state,
                "country", it.country, "countryShort", it.countryShort, "placeId", it.placeId, "images", imgs,
                "liked", viewer != null && it.likes.containsKey(viewer.id),
                "subscribed", viewer != null && it.subscribers.contains(viewer.id),
                "listed", it.listed, "available", it.status == 0 && !it.removed, "comments", commentCount,
                "viewCount", it.views, "likesCount", it.likes.size(), "created", it.created,
                "changed", it.changed, "lastRepostedAt", it.lastRepostedAt);
    }

    /** Trending: among the five most engaged posts, with any likes or comments at all. */
    boolean trending(Item it) {
        int score = score(it);
        // An item with no likes, views or comments is never trending.
        if (score == 0) return false;
        int higher = 0;
        for (Item other : items.values()) if (!other.removed && score(other) > score) higher++;
        // Only strictly higher scores count, so ties can make more than five items trending; an
        // item with six live items scoring above it gets false.
        return higher < 5;
    }

    int score(Item it) {
        // Two likes, five views and one comment give 2*3 + 5 + 2 = 13, with deactivated comments
        // still counted.
        int score = it.likes.size() * 3 + it.views;
        for (Comment c : comments.values()) if (c.item.equals(it.id)) score += 2;
        return score;
    }

    JsonObject comment(Comment c, User viewer) {
        // The mentions are drawn from the text, so an image comment has none.
        JsonObject json = o("_id", c.id, "_from", person(users.get(c.from), viewer),
                "msgType", c.images == null ? "text" : "image", "_mentions", mentions(c.text),
                "active", c.deactivated == null, "created", c.created, "deactivated", c.deactivated);
        if (c.images == null) {
            json.addProperty("content", c.text);
        } else {
            JsonArray imgs = new JsonArray();
            for (Img img : c.images) imgs.add(img.json());
            json.add("content", imgs);
        }
        return json;
    }

    List<String> mentions(String text) {
        List<String> ids = new ArrayList<>();
        if (text == null) return ids;
        // "@ann and @bob" gives the ids of ann and bob in that order, when both exist. Unknown
        // names are dropped and repeats are kept.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("@([A-Za-z0-9_.]+)").matcher(text);
        while (m.find()) {
            User u = userByName(m.group(1));
            if (u != null) ids.add(u.id);
        }
        return ids;
    }

    JsonObject message(Message m, User viewer) {
        // _mentions is always empty, and changed equals created.
        JsonObject json = o("_id", m.id, "_from", person(users.get(m.from), viewer),
                "_to", person(users.get(m.to), viewer), "active", true,
                "created", m.created, "changed", m.created, "_mentions", new JsonArray());
        // An offer, a transfer, a review or a rename is the app's system message: its own row, not a text.
        String system = m.rating != null ? "review" : m.item != null ? "item" : m.transaction != null ? "transaction" : m.rename != null ? "name" : null;
        json.addProperty("systemMsg", system != null);
        if (m.rating != null) {
            json.addProperty("_rating", m.rating);
        } else if (m.item != null) {
            json.add("_item", item(items.get(m.item), viewer));
        } else if (m.transaction != null) {
            json.add("_transaction", transaction(transactions.get(m.transaction), viewer));
        } else if (m.rename != null) {
            json.addProperty("name", m.rename);
        }
        // Text wins over images, so a system message that has text is sent as msgType text.
        if (m.text != null) {
            json.addProperty("msgType", "text");
            json.addProperty("content", m.text);
        } else if (m.images != null) {
            json.addProperty("msgType", "image");
            JsonArray imgs = new JsonArray();
            for (Img img : m.images) imgs.add(img.json());
            json.add("content", imgs);
        } else {
            // No content, yet the app reads msgType on every message.
            json.addProperty("msgType", system);
        }
        return json;
    }

    JsonObject chatActivity(Chat chat, User viewer) {
        // The viewer must be one side of the chat, and the other side must exist in users, for the
        // blocked check below to work.
        String other = chat.other(viewer.id);
        RatingRequest request = ratingRequest(viewer.id, other);
        // unseen and archived are read for the viewer's side only; blocked is true if either side
        // blocked the other.
        JsonObject json = o("_id", chat.id, "actType", 1, "unseen", chat.unseen.contains(viewer.id),
                "changed", chat.changed, "name", chat.name,
                "_message", chat.lastMessage == null ? null : message(messages.get(chat.lastMessage), viewer),
                "_dm", other, "archived", chat.archived.contains(viewer.id),
                "_rater", request == null ? null : request.rater, "ratingState", ratingState(request),
                "_raters", request == null ? new ArrayList<String>() : request.raters,
                "blocked", viewer.blocked.contains(other) || users.get(other).blocked.contains(viewer.id));
        return json;
    }

    /**
     * As the inbox reads it (setReviewStateText, with the requester as _rater): -1 none, 0 requested,
     * 2 accepted (with who has rated in _raters), 3 both rated.
     */
    int ratingState(RatingRequest request) {
        if (request == null) return -1;
        if (request.raters.size() >= 2) return 3;
        // Raters ["u3"] with accepted set give 2; with accepted null they give 0.
        return request.accepted == null ? 0 : 2;
    }

    RatingRequest ratingRequest(String x, String y) {
        RatingRequest found = null;
        for (RatingRequest r : ratingRequests.values()) {
            // Matches the pair in either direction and keeps the last match in creation order, so
            // a newer request for the pair takes over from an older one.
            if ((r.ratee.equals(x) && r.rater.equals(y)) || (r.ratee.equals(y) && r.rater.equals(x))) found = r;
        }
        return found;
    }

    JsonObject ratingRequestJson(RatingRequest r, User viewer) {
        return o("_id", r.id, "accepted", r.accepted, "_ratee", person(users.get(r.ratee), viewer),
                "_rater", person(users.get(r.rater), viewer), "_raters", r.raters, "created", r.created);
    }

    JsonObject rating(Rating r, User viewer) {
        // product and ratingType are fixed strings.
        return o("_id", r.id, "comment", r.comment, "created", r.created, "active", true, "product", "shufl",
                "_ratee", person(users.get(r.ratee), viewer), "_rater", person(users.get(r.rater), viewer),
                "rating", r.rating, "ratingType", "person");
    }

    JsonObject transaction(Transaction t, User viewer) {
        // A null from gives a null _from; before and after go only to a viewer who is the sender.
        return o("_id", t.id, "_from", t.from == null ? null : person(users.get(t.from), viewer),
                "_to", person(users.get(t.to), viewer), "created", t.created,
                "before", viewer != null && viewer.id.equals(t.from) ? t.before : null,
                "after", viewer != null && viewer.id.equals(t.from) ? t.after : null,
                "amount", t.amount, "status", "completed", "description", t.description,
                "meta", o("transferInChat", t.inChat, "bonus", t.bonus));
    }

    /** A survey as the viewer gets it (CustomSurvey), with the results once the viewer has answered. */
    JsonObject survey(Survey s, User viewer) {
        JsonArray choices = new JsonArray();
        for (Map.Entry<String, String> a : s.answers.entrySet()) choices.add(o("_id", a.getKey(), "text", a.getValue()));
        JsonObject out = o("survey", o("_id", s.id, "question", s.question, "answers", choices, "campaign", s.campaign, "bonus", s.bonus));
        String mine = s.votes.get(viewer.id);
        // Before voting the viewer sees only the question and its choices.
        if (mine == null) return out;
        JsonArray results = new JsonArray();
        for (Map.Entry<String, String> a : s.answers.entrySet()) {
            long votes = s.votes.values().stream().filter(a.getKey()::equals).count();
            results.add(o("_id", a.getKey(), "text", a.getValue(), "votes", votes,
                    "percentage", Math.round(100.0 * votes / s.votes.size()), "selected", a.getKey().equals(mine)));
        }
        out.add("answers", results);
        return out;
    }

    JsonObject activity(Activity a, User viewer) {
        JsonObject json = o("_id", a.id, "actType", a.type, "unseen", a.unseen, "changed", a.changed);
        // An item no longer in the map leaves _item out.
        Item it = a.item == null ? null : items.get(a.item);
        if (it != null) json.add("_item", item(it, viewer));
        if (a.comment != null) json.add("_comment", comment(comments.get(a.comment), viewer));
        User by = users.get(a.by);
        if (a.type == 2) json.add("_likedBy", person(by, viewer));
        if (a.type == 3) json.add("_follower", person(by, viewer));
        if (a.type == 4 && it != null) json.add("_following", person(users.get(it.owner), viewer));   // the post's owner, whom the app shows it under
        if (a.type == 1) {
            // Type 1 copies the comment into _message and adds null _dm and empty _raters,
            // matching the fields chatActivity sends.
            json.add("_message", json.get("_comment"));             // the app reads the comment's author here
            json.add("_person", person(by, viewer));
            json.addProperty("_dm", (String) null);
            json.add("_raters", new JsonArray());
        }
        return json;
    }

    void notify(String owner, int type, String by, String item, String comment) {
        // Nobody is notified of their own action. Duplicates are not merged, so each call adds its
        // own entry.
        if (owner.equals(by)) return;
        Activity a = new Activity();
        a.id = id("a");
        a.owner = owner;
        a.type = type;
        a.by = by;
        a.item = item;
        a.comment = comment;
        a.changed = now();
        activities.add(a);
    }
}
