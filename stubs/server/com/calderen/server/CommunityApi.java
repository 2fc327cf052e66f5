/*
 * Stand-in for the app's backend (not the real service): the communities REST API (bearer token
 * from people/communityToken, HTTP 401 without a valid one) and the topic WebSocket, which speaks
 * Phoenix channels v1 (frames {topic, event, payload, ref}): join, leave, list, send text and image,
 * read, and the broadcast of each new message to every socket joined to its topic.
 */
package com.calderen.server;

import static com.calderen.server.BackendServer.GSON;
import static com.calderen.server.BackendServer.j;
import static com.calderen.server.BackendServer.json;
import static com.calderen.server.BackendServer.o;
import static com.calderen.server.BackendServer.text;

import com.calderen.server.BackendServer.Fail;
import com.calderen.server.BackendServer.Req;
import com.calderen.server.Store.Img;
import com.calderen.server.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

final class CommunityApi {
    static final class Community {
        int id, coverPhotoId;
        String title, description, owner;
        Instant created, lastActivity, deactivated;
        final Map<String, String> members = new LinkedHashMap<>();   // user id -> creator | member
        final Map<String, String> invites = new HashMap<>();         // invited -> by
    }

    static final class Topic {
        int id, communityId, coverPhotoId, contentId;
        String name, creator;
        Instant created, lastActivity;
        boolean active = true, edited;
        final Set<String> likes = new HashSet<>(), subscribers = new HashSet<>(), notified = new HashSet<>();
        final Map<String, Integer> readUpTo = new HashMap<>();
    }

    static final class TopicMessage {
        int id, topicId, imageId, contentId;
        String type, text, sender, sentAt;
        Instant received;
    }

    private final Store store;
    private final Map<Integer, Set<WebSocket>> joined = new HashMap<>();
    private final Map<WebSocket, String> socketUsers = new HashMap<>();

    CommunityApi(Store store) {
        this.store = store;
    }

    private User bearer(String token) {
        if (token == null) return null;
        String id = store.bearers.get(token);
        if (id == null || store.bearerExpiry.get(token).isBefore(Instant.now())) return null;
        User u = store.users.get(id);
        return u == null || u.deactivated ? null : u;
    }

    MockResponse handle(Req req, String path) {
        String auth = req.authorization;
        User me = bearer(auth != null && auth.toLowerCase(Locale.ROOT).startsWith("bearer ") ? auth.substring(7).trim() : null);
        if (me == null) return json(401, o("error", 2100));
        try {
            return json(200, route(req, path, me));
        } catch (Fail fail) {
            return json(fail.code == 404 ? 404 : 422, o("error", fail.code));
        }
    }

    // ---------------------------------------------------------------- views

    private String status(Community c, User u) {
        return c.members.getOrDefault(u.id, "not_member");
    }

    private JsonObject image(int id) {
        Img img = store.images.get(String.valueOf(id));
        return id == 0 || img == null ? null : img.json();
    }

    JsonObject community(Community c, User me) {
        int topicCount = 0, lastHour = 0;
        Instant hourAgo = Instant.now().minusSeconds(3600);
        for (Topic t : store.topics.values()) if (t.communityId == c.id && t.active) topicCount++;
        for (TopicMessage m : store.topicMessages.values()) {
            if (store.topics.get(m.topicId).communityId == c.id && m.received.isAfter(hourAgo)) lastHour++;
        }
        int members = c.members.size();
        return o("id", c.id, "title", c.title, "description", c.description, "costBtz", 0,
                "coverPhoto", image(c.coverPhotoId), "isHidden", false, "isActive", c.deactivated == null,
                "isPrivate", false, "isPopular", members >= 10, "isSuggested", !c.members.containsKey(me.id),
                "createdAt", c.created, "memberStatus", status(c, me), "estMemberCount", members,
                "estMembers", String.valueOf(members), "estLastHourActivityCount", lastHour,
                "estTopicCount", topicCount, "owner", store.simple(store.users.get(c.owner)),
                "canonicalUrl", "/communities/" + slug(c.title) + "/" + c.id);
    }

    /** A title as a web path segment (the app reads the id after it): lower case words joined by '-', never empty. */
    static String slug(String title) {
        String s = title.toLowerCase(java.util.Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
        return s.isEmpty() ? "c" : s;
    }

    JsonObject topic(Topic t, User me) {
        Community c = store.communities.get(t.communityId);
        int count = 0;
        for (TopicMessage m : store.topicMessages.values()) if (m.topicId == t.id) count++;
        return o("id", t.id, "communityId", c.id, "communityTitle", c.title, "communityMemberStatus", status(c, me),
                "name", t.name, "creator", store.simple(store.users.get(t.creator)), "coverPhoto", image(t.coverPhotoId),
                "content", t.contentId == 0 ? null : store.contents.get(t.contentId), "createdAt", t.created,
                "lastActivityAt", t.lastActivity, "estLikesCount", t.likes.size(), "estCommentsCount", count,
                "isPinned", false, "isLiked", t.likes.contains(me.id), "isActive", t.active,
                "isSubscribed", t.subscribers.contains(me.id), "isNotificationEnabled", t.notified.contains(me.id),
                "isEdited", t.edited, "canonicalUrl", "/communities/" + slug(c.title) + "/" + c.id + "/topics/" + t.id);
    }

    JsonObject message(TopicMessage m) {
        Topic t = store.topics.get(m.topicId);
        Community c = store.communities.get(t.communityId);
        JsonObject content = null;
        if (m.imageId != 0) content = o("id", String.valueOf(m.imageId), "image", image(m.imageId));
        if (m.contentId != 0) content = store.contents.get(m.contentId);
        return o("id", m.id, "topicId", m.topicId, "type", m.type, "text", m.text,
                "sender", store.simple(store.users.get(m.sender)), "memberStatus", c.members.getOrDefault(m.sender, "not_member"),
                "sentAt", m.sentAt, "receivedAt", m.received, "content", content);
    }

    /** Scrivener-style page of a list: {key: [...], pagination}. */
    private static <T> JsonObject page(List<T> all, Req r, String key, Function<T, JsonElement> view) {
        return page(all, r.i("page", 1), r.i("pageSize", 10), key, view);
    }

    private static <T> JsonObject page(List<T> all, int number, int size, String key, Function<T, JsonElement> view) {
        size = Math.max(1, size);
        number = Math.max(1, number);
        JsonArray out = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(all.size(), number * size); i++) out.add(view.apply(all.get(i)));
        return o(key, out, "pagination", o("pageNumber", number, "pageSize", size, "totalEntries", all.size(),
                "totalPages", (all.size() + size - 1) / size));
    }

    private Community community(String id) {
        Community c = store.communities.get(Integer.parseInt(id));
        if (c == null) throw new Fail(404);
        if (c.deactivated != null) throw new Fail(2213);
        return c;
    }

    private Topic topic(Community c, String id) {
        Topic t = store.topics.get(Integer.parseInt(id));
        if (t == null || t.communityId != c.id) throw new Fail(404);
        if (!t.active) throw new Fail(2214);
        return t;
    }

    private static String field(JsonObject body, String outer, String key) {
        JsonElement e = body.has(outer) && body.get(outer).isJsonObject() ? body.getAsJsonObject(outer).get(key) : null;
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** An id sent as a number or a string of digits; anything else (a link, say) is no id: 0. */
    private static int number(JsonObject body, String outer, String key) {
        String v = field(body, outer, key);
        return v == null || !v.matches("\\d+") ? 0 : Integer.parseInt(v);
    }

    /** A link preview made from the URL alone (nothing is fetched from outside). */
    private JsonObject content(String url) {
        HttpUrl parsed = HttpUrl.parse(url.startsWith("http") ? url : "http://" + url);
        if (parsed == null) throw new Fail(400);
        List<String> segments = new ArrayList<>(parsed.pathSegments());
        segments.removeIf(String::isEmpty);
        String last = segments.isEmpty() ? parsed.host() : segments.get(segments.size() - 1);
        String title = last.replaceAll("\\.[a-z0-9]+$", "").replaceAll("[-_+]+", " ").trim();
        int id = store.intId();
        JsonObject content = o("id", String.valueOf(id), "title", title.isEmpty() ? parsed.host() : title,
                "description", parsed.host(), "image", null, "link", parsed.toString());
        store.contents.put(id, content);
        return content;
    }

    // ---------------------------------------------------------------- REST

    private JsonObject route(Req r, String path, User me) {
        String[] p = path.split("/");
        String m = r.method;
        if (m.equals("PUT") && p.length == 3 && p[0].equals("images") && p[1].equals("upload")) {
            if (r.bytes.length == 0) throw new Fail(400);
            Img img = store.new Img();
            img.setBytes(r.bytes);
            return o("image", o("id", Integer.parseInt(img.id), "url", img.url(), "width", img.width, "height", img.height));
        }
        if (m.equals("POST") && path.equals("content")) {
            String url = field(r.body, "content", "url");
            if (url == null) throw new Fail(400);
            JsonObject content = content(url);
            return o("crawlerContent", o("id", Integer.parseInt(content.get("id").getAsString()), "content", content));
        }
        if (m.equals("GET") && path.equals("topics")) {
            String filter = r.s("filter", "feed");
            List<Topic> list = new ArrayList<>();
            for (Topic t : store.topics.values()) {
                Community c = store.communities.get(t.communityId);
                if (!t.active || c.deactivated != null) continue;
                if (filter.equals("feed") && !c.members.containsKey(me.id)) continue;
                if (filter.equals("subscribed") && !t.subscribers.contains(me.id)) continue;
                if (filter.equals("public") && !t.name.toLowerCase(Locale.ROOT).contains(r.s("query", "").toLowerCase(Locale.ROOT))) continue;
                list.add(t);
            }
            list.sort(Comparator.comparing((Topic t) -> t.lastActivity).reversed());
            return page(list, r, "topics", t -> topic(t, me));
        }
        if (p[0].equals("communities")) {
            if (p.length == 1 && m.equals("GET")) return listCommunities(r, me);
            if (p.length == 1 && m.equals("POST")) {
                String title = field(r.body, "community", "title"), description = field(r.body, "community", "description");
                if (title == null || title.trim().length() < 3 || title.length() > 32 || description == null
                        || description.trim().length() < 3 || description.length() > 512) throw new Fail(400);
                if (!titleAvailable(title)) throw new Fail(449);
                Community c = new Community();
                c.id = store.intId();
                c.title = title.trim();
                c.description = description.trim();
                c.coverPhotoId = number(r.body, "community", "coverPhotoId");
                c.owner = me.id;
                c.created = c.lastActivity = store.now();
                c.members.put(me.id, "creator");
                store.communities.put(c.id, c);
                return o("community", community(c, me));
            }
            if (p.length == 2 && p[1].equals("title_available")) {
                return o("title", r.s("title"), "available", titleAvailable(r.s("title", "")));
            }
            if (p.length == 2 && p[1].equals("deactivated")) {
                Instant after = r.s("after") == null ? Instant.EPOCH : parseAfter(r.s("after"));
                List<Community> list = new ArrayList<>();
                for (Community c : store.communities.values()) {
                    if (c.deactivated != null && c.deactivated.isAfter(after) && c.members.containsKey(me.id)) list.add(c);
                }
                JsonObject out = page(list, r, "communities", c -> community(c, me));
                out.add("after", j(after));
                out.add("before", j(store.now()));
                return out;
            }
            Community c = community(p[1]);
            if (p.length == 2 && m.equals("GET")) return o("community", community(c, me));
            if (p.length == 2 && m.equals("PUT")) {
                if (!"creator".equals(c.members.get(me.id))) throw new Fail(341);
                String title = field(r.body, "community", "title"), description = field(r.body, "community", "description");
                if (title != null && !title.equalsIgnoreCase(c.title) && !titleAvailable(title)) throw new Fail(449);
                if (title != null) c.title = title.trim();
                if (description != null) c.description = description.trim();
                if (number(r.body, "community", "coverPhotoId") != 0) c.coverPhotoId = number(r.body, "community", "coverPhotoId");
                return o("community", community(c, me));
            }
            switch (p.length == 3 ? m + " " + p[2] : p.length == 4 ? m + " " + p[2] + "/" + p[3] : "") {
                case "GET members": {
                    List<String> ids = new ArrayList<>(c.members.keySet());
                    return page(ids, r, "users", id -> store.simple(store.users.get(id)));
                }
                case "POST join":
                    if (!c.members.containsKey(me.id)) c.members.put(me.id, "member");
                    return o("community", community(c, me));
                case "POST leave":
                    if ("creator".equals(c.members.get(me.id))) throw new Fail(449);
                    c.members.remove(me.id);
                    return o("community", community(c, me));
                case "POST report":
                    return o("report", report(r, me, c, null));
                case "POST members/invite": {
                    User invited = store.users.get(field(r.body, "invite", "_person"));
                    if (invited == null) throw new Fail(400);
                    c.invites.put(invited.id, me.id);
                    return new JsonObject();
                }
                case "POST topics": {
                    String name = field(r.body, "topic", "name");
                    if (name == null || name.trim().isEmpty() || name.length() > 512) throw new Fail(400);
                    if (!c.members.containsKey(me.id)) c.members.put(me.id, "member");
                    Topic t = new Topic();
                    t.id = store.intId();
                    t.communityId = c.id;
                    t.name = name.trim();
                    t.creator = me.id;
                    t.coverPhotoId = number(r.body, "topic", "coverPhotoId");
                    t.contentId = number(r.body, "topic", "contentId");
                    // The app sends a link found in the name as coverPhotoId: it becomes the topic's link preview.
                    String cover = field(r.body, "topic", "coverPhotoId");
                    if (cover != null && cover.contains("://")) {
                        t.contentId = Integer.parseInt(content(cover).get("id").getAsString());
                    }
                    t.created = t.lastActivity = c.lastActivity = store.now();
                    t.subscribers.add(me.id);
                    t.notified.add(me.id);
                    store.topics.put(t.id, t);
                    return o("topic", topic(t, me));
                }
                case "GET topics": {
                    String sort = r.s("sort", "created");
                    List<Topic> list = new ArrayList<>();
                    for (Topic t : store.topics.values()) {
                        if (t.communityId == c.id && t.active && (!sort.equals("my_topics") || t.creator.equals(me.id)
                                || t.subscribers.contains(me.id))) list.add(t);
                    }
                    list.sort(Comparator.comparing((Topic t) -> sort.equals("last_active") ? t.lastActivity : t.created).reversed());
                    JsonObject out = page(list, r, "topics", t -> topic(t, me));
                    out.add("community", community(c, me));
                    return out;
                }
                default:
                    break;
            }
            if (p.length >= 4 && p[2].equals("topics")) {
                Topic t = topic(c, p[3]);
                String action = p.length == 4 ? "" : String.join("/", java.util.Arrays.copyOfRange(p, 4, p.length));
                switch (m + " " + action) {
                    case "GET ":
                        return o("topic", topic(t, me));
                    case "PUT ":
                        if (!t.creator.equals(me.id)) throw new Fail(341);
                        String name = field(r.body, "topic", "name");
                        if (name != null && !name.trim().isEmpty()) t.name = name.trim();
                        t.coverPhotoId = number(r.body, "topic", "coverPhotoId");
                        t.contentId = number(r.body, "topic", "contentId");
                        t.edited = true;
                        return o("topic", topic(t, me));
                    case "DELETE ":
                        if (!t.creator.equals(me.id) && !"creator".equals(c.members.get(me.id))) throw new Fail(341);
                        t.active = false;
                        return o("topic", topic(t, me));
                    case "POST subscribe": t.subscribers.add(me.id); return o("topic", topic(t, me));
                    case "POST unsubscribe": t.subscribers.remove(me.id); return o("topic", topic(t, me));
                    case "POST like": t.likes.add(me.id); return o("topic", topic(t, me));
                    case "POST unlike": t.likes.remove(me.id); return o("topic", topic(t, me));
                    case "POST notifications/enable": t.notified.add(me.id); return o("topic", topic(t, me));
                    case "POST notifications/disable": t.notified.remove(me.id); return o("topic", topic(t, me));
                    case "POST report": return o("report", report(r, me, c, t));
                    case "POST send_message":
                    case "POST send_item": {
                        String body = field(r.body, "message", "text");
                        if (body == null || body.trim().isEmpty()) throw new Fail(400);
                        TopicMessage msg = newMessage(t, me, null);
                        msg.text = body;
                        Matcher link = Pattern.compile("https?://\\S+").matcher(body);
                        if (action.equals("send_item") && link.find()) {
                            msg.type = "article";
                            msg.contentId = Integer.parseInt(content(link.group()).get("id").getAsString());
                        }
                        posted(msg, me, null);
                        return o("message", message(msg));
                    }
                    default:
                        break;
                }
            }
        }
        throw new Fail(404);
    }

    private JsonObject listCommunities(Req r, User me) {
        String sort = r.s("sort", "created"), filter = r.s("filter"), query = r.s("query", "").toLowerCase(Locale.ROOT);
        List<Community> list = new ArrayList<>();
        for (Community c : store.communities.values()) {
            if (c.deactivated != null) continue;
            if ((sort.equals("joined") || sort.equals("my_communities")) && !c.members.containsKey(me.id)) continue;
            if ("unjoined".equals(filter) && c.members.containsKey(me.id)) continue;
            if (!c.title.toLowerCase(Locale.ROOT).contains(query) && !c.description.toLowerCase(Locale.ROOT).contains(query)) continue;
            list.add(c);
        }
        Comparator<Community> order = sort.equals("most_active")
                ? Comparator.comparing((Community c) -> c.lastActivity).reversed()
                : Comparator.comparing((Community c) -> c.created).reversed();
        list.sort(order);
        return page(list, r, "communities", c -> community(c, me));
    }

    private boolean titleAvailable(String title) {
        for (Community c : store.communities.values()) if (c.title.equalsIgnoreCase(title.trim())) return false;
        return true;
    }

    private static Instant parseAfter(String value) {
        try {
            return Instant.ofEpochMilli(Long.parseLong(value) * (value.length() <= 10 ? 1000 : 1));
        } catch (NumberFormatException e) {
            return value.length() <= 19 ? java.time.LocalDateTime.parse(value).toInstant(java.time.ZoneOffset.UTC)
                    : BackendServer.parseDate(value);
        }
    }

    private JsonObject report(Req r, User me, Community c, Topic t) {
        store.reports.add(o("id", store.intId(), "reasonCode", r.s("reasonCode"), "_reporter", me.id,
                "topic", t == null ? null : t.id, "community", c.id));
        return o("id", store.reports.size(), "details", r.s("reasonCode"), "user", store.simple(me),
                "topic", t == null ? null : topic(t, me), "message", null, "community", community(c, me), "status", "pending");
    }

    // ---------------------------------------------------------------- the topic socket

    MockResponse upgrade(Req req) {
        String auth = req.authorization;
        String token = req.url.queryParameter("token");
        User me = bearer(token != null && !token.equals("null") ? token
                : auth != null && auth.length() > 7 ? auth.substring(7).trim() : null);
        if (me == null) return text(401, "Unauthorized");
        String userId = me.id;
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                synchronized (store) {
                    socketUsers.put(socket, userId);
                }
            }

            @Override
            public void onMessage(WebSocket socket, String frame) {
                synchronized (store) {
                    try {
                        receive(socket, store.users.get(userId), JsonParser.parseString(frame).getAsJsonObject());
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, null);
                closed(socket);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                closed(socket);
            }
        });
    }

    private void closed(WebSocket socket) {
        synchronized (store) {
            socketUsers.remove(socket);
            for (Set<WebSocket> sockets : joined.values()) sockets.remove(socket);
        }
    }

    private static void push(WebSocket socket, String topic, String event, JsonObject payload, String ref) {
        socket.send(GSON.toJson(o("topic", topic, "event", event, "payload", payload, "ref", ref)));
    }

    private static void reply(WebSocket socket, JsonObject frame, String status, JsonObject response) {
        push(socket, frame.get("topic").getAsString(), "phx_reply", o("status", status, "response", response),
                frame.has("ref") && !frame.get("ref").isJsonNull() ? frame.get("ref").getAsString() : null);
    }

    private void receive(WebSocket socket, User me, JsonObject frame) {
        String topicName = frame.get("topic").getAsString(), event = frame.get("event").getAsString();
        JsonObject payload = frame.has("payload") && frame.get("payload").isJsonObject() ? frame.getAsJsonObject("payload") : new JsonObject();
        Topic t = null;
        if (topicName.startsWith("topic:")) {
            try {
                t = store.topics.get(Integer.parseInt(topicName.substring(6)));
            } catch (NumberFormatException ignored) { }
        }
        // A Phoenix heartbeat arrives on the topic "phoenix", which has no "topic:" prefix, so it
        // ends up here and gets an error reply with 404. A Phoenix server answers a heartbeat with
        // status ok.
        if (t == null) {
            reply(socket, frame, "error", o("error", 404));
            return;
        }
        Community c = store.communities.get(t.communityId);
        if (c.deactivated != null || !t.active) {
            reply(socket, frame, "error", o("error", c.deactivated != null ? 2213 : 2214));
            return;
        }
        String suffix = ":" + t.id;
        if (event.equals("phx_join")) {
            joined.computeIfAbsent(t.id, k -> new HashSet<>()).add(socket);
            reply(socket, frame, "ok", new JsonObject());
        } else if (event.equals("phx_leave")) {
            Set<WebSocket> sockets = joined.get(t.id);
            if (sockets != null) sockets.remove(socket);
            reply(socket, frame, "ok", new JsonObject());
        } else if (event.equals("topic:messages" + suffix)) {
            List<TopicMessage> list = new ArrayList<>();
            for (TopicMessage m : store.topicMessages.values()) if (m.topicId == t.id) list.add(0, m);
            JsonObject out = page(list, payload.has("page") ? payload.get("page").getAsInt() : 1,
                    payload.has("pageSize") ? payload.get("pageSize").getAsInt() : 20, "messages", this::message);
            reply(socket, frame, "ok", out);
        } else if (event.equals("topic:send_text" + suffix) || event.equals("topic:send_image" + suffix)) {
            boolean image = event.startsWith("topic:send_image");
            String text = payload.has("text") && !payload.get("text").isJsonNull() ? payload.get("text").getAsString() : null;
            int imageId = payload.has("imageId") ? payload.get("imageId").getAsInt() : 0;
            if (image ? store.images.get(String.valueOf(imageId)) == null : text == null || text.trim().isEmpty()) {
                reply(socket, frame, "error", o("error", 400));
                return;
            }
            String sentAt = payload.has("sentAt") && !payload.get("sentAt").isJsonNull() ? payload.get("sentAt").getAsString() : null;
            TopicMessage m = newMessage(t, me, sentAt);
            if (image) {
                m.type = "media";
                m.imageId = imageId;
            } else {
                m.text = text;
            }
            reply(socket, frame, "ok", o("message", message(m), "clientId", payload.get("clientId")));
            posted(m, me, socket);
        } else if (event.equals("topic:read" + suffix)) {
            int id = payload.has("messageId") ? payload.get("messageId").getAsInt() : 0;
            t.readUpTo.merge(me.id, id, Math::max);
            reply(socket, frame, "ok", new JsonObject());
        } else {
            reply(socket, frame, "error", o("error", 400));
        }
    }

    private TopicMessage newMessage(Topic t, User me, String sentAt) {
        TopicMessage m = new TopicMessage();
        m.id = store.intId();
        m.topicId = t.id;
        m.type = "text";
        m.sender = me.id;
        m.received = store.now();
        m.sentAt = sentAt != null ? sentAt : BackendServer.date(m.received);
        store.topicMessages.put(m.id, m);
        return m;
    }

    /** After a message: the topic's activity moves, the sender is subscribed, every joined socket hears it. */
    private void posted(TopicMessage m, User me, WebSocket from) {
        Topic t = store.topics.get(m.topicId);
        t.lastActivity = m.received;
        store.communities.get(t.communityId).lastActivity = m.received;
        boolean newSubscriber = t.subscribers.add(me.id);
        JsonObject frame = o("message", message(m));
        for (WebSocket socket : joined.getOrDefault(t.id, new HashSet<>())) {
            push(socket, "topic:" + t.id, "topic:message:new", frame, null);
        }
        if (newSubscriber) {
            for (Map.Entry<WebSocket, String> e : socketUsers.entrySet()) {
                if (e.getValue().equals(me.id)) push(e.getKey(), "topic:" + t.id, "topic:auto_subscribed", o("topic", topic(t, me)), null);
            }
        }
    }
}
