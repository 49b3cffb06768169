package tr.norbelor.trackernew.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tr.norbelor.trackernew.instagram.client.HmacSigner;

/**
 * Stands in on loopback for the Instagram-style private API (under /api/v1/) and the app maker's
 * server (under /app/). Every answer is computed from the account data file, read again on each
 * request. Command line: StubServer port dataFile.
 */
public class StubServer {

    private static final int PAGE = 3;

    private final HttpServer http;
    private final File data;
    private final String root;
    private final Map<String, Integer> failures = new HashMap<>();

    private StubServer(int port, File data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Port 0 takes a free one. */
    public static StubServer start(int port, File data) throws IOException {
        return new StubServer(port, data);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("API " + server.apiUrl() + " app server " + server.appUrl());
    }

    public String apiUrl() {
        return root + "api/v1/";
    }

    public String appUrl() {
        return root + "app/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The next times requests whose path and query start with pathPrefix (e.g. "/api/v1/feed/user/") answer 500. */
    public synchronized void failNext(String pathPrefix, int times) {
        failures.put(pathPrefix, times);
    }

    private synchronized boolean takeFailure(String path) {
        for (Map.Entry<String, Integer> entry : failures.entrySet()) {
            if (path.startsWith(entry.getKey()) && entry.getValue() > 0) {
                entry.setValue(entry.getValue() - 1);
                return true;
            }
        }
        return false;
    }

    private static class Reply {
        int code;
        JsonObject body;
        List<String> cookies = new ArrayList<>();

        Reply(int code, JsonObject body) {
            this.code = code;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Reply reply;
        try {
            Map<String, String> params = pairs(ex.getRequestURI().getRawQuery(), "&");
            try (InputStream in = ex.getRequestBody()) {
                params.putAll(pairs(new String(in.readAllBytes(), StandardCharsets.UTF_8), "&"));
            }
            Map<String, String> cookies = pairs(ex.getRequestHeaders().getFirst("Cookie"), ";");
            JsonObject d = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            if (takeFailure(ex.getRequestURI().toString())) {
                reply = fail(500, "Failure injected for " + path);
            } else if (path.startsWith("/api/v1/")) {
                reply = api(d, path.substring(8), params, cookies);
            } else if (path.startsWith("/app/")) {
                reply = app(d, path.substring(5), params);
            } else {
                reply = fail(404, "No such path");
            }
        } catch (Exception e) {
            reply = fail(500, String.valueOf(e));
        }
        byte[] bytes = reply.body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        for (String cookie : reply.cookies) {
            ex.getResponseHeaders().add("Set-Cookie", cookie + "; Path=/");
        }
        ex.sendResponseHeaders(reply.code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> pairs(String text, String separator) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (text != null) {
            for (String pair : text.split(separator)) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2) {
                    map.put(kv[0], separator.equals(";") ? kv[1] : URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
        }
        return map;
    }

    private static Reply fail(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "fail");
        body.addProperty("message", message);
        return new Reply(code, body);
    }

    private static Reply ok(JsonObject body) {
        body.addProperty("status", "ok");
        return new Reply(200, body);
    }

    /** The pk that leads the text of a token made by HmacSigner, or null when its signature fails. */
    private static Long signedPk(String token) throws Exception {
        int at = token == null ? -1 : token.lastIndexOf(':');
        if (at < 0 || !HmacSigner.sign(token.substring(0, at)).equals(token)) {
            return null;
        }
        return Long.parseLong(token.substring(0, at).split("\\D")[0]);
    }

    private Reply api(JsonObject d, String path, Map<String, String> q, Map<String, String> cookies) throws Exception {
        Matcher m;
        if (path.equals("accounts/login/")) {
            JsonObject user = find(d.getAsJsonArray("users"), "username", q.get("username"));
            JsonObject account = user == null ? null : find(d.getAsJsonArray("accounts"), "pk", user.get("pk").getAsString());
            if (account == null || !account.get("password").getAsString().equals(q.get("password"))) {
                return fail(400, "The username or password you entered is incorrect.");
            }
            if (!account.has("challengeCode")) {
                return signedIn(d, user);
            }
            Reply reply = fail(400, "challenge_required");
            JsonObject challenge = new JsonObject();
            challenge.addProperty("url", apiUrl() + "challenge/" + user.get("pk").getAsString() + "/");
            reply.body.add("challenge", challenge);
            return reply;
        }
        if ((m = match("challenge/(\\d+)/", path)) != null) {
            JsonObject account = find(d.getAsJsonArray("accounts"), "pk", m.group(1));
            if (account == null || !account.has("challengeCode")
                    || !account.get("challengeCode").getAsString().equals(q.get("security_code"))) {
                return fail(400, "Please check the code we sent you and try again.");
            }
            return signedIn(d, find(d.getAsJsonArray("users"), "pk", m.group(1)));
        }
        Long viewer = signedPk(cookies.get("sessionid"));
        if (viewer == null) {
            return fail(403, "login_required");
        }
        JsonObject body = new JsonObject();
        if ((m = match("users/(\\d+)/info/", path)) != null) {
            long pk = Long.parseLong(m.group(1));
            JsonObject user = user(d, pk);
            if (user == null) {
                return fail(404, "User not found");
            }
            user.addProperty("follower_count", followers(d, pk).size());
            user.addProperty("following_count", follows(d, pk).size());
            user.addProperty("media_count", posts(d, "owner", pk).size());
            body.add("user", user);
            return ok(body);
        }
        if ((m = match("friendships/(\\d+)/(followers|following)/", path)) != null) {
            long pk = Long.parseLong(m.group(1));
            JsonArray users = users(d, m.group(2).equals("followers") ? followers(d, pk) : follows(d, pk));
            body = page(users, q.get("max_id"), "users", "next_max_id");
            return ok(body);
        }
        if ((m = match("(feed/user|usertags)/(\\d+)/(feed/)?", path)) != null) {
            boolean tags = m.group(1).equals("usertags");
            JsonArray posts = posts(d, tags ? "usertags" : "owner", Long.parseLong(m.group(2)));
            body = page(posts, q.get("max_id"), "items", "next_max_id");
            body.addProperty("num_results", body.getAsJsonArray("items").size());
            if (tags) {
                body.addProperty("total_count", posts.size());
            } else {
                body.addProperty("more_available", body.has("next_max_id"));
            }
            return ok(body);
        }
        if ((m = match("media/(\\d+)_\\d+/(likers|comments)/", path)) != null) {
            JsonObject post = find(d.getAsJsonArray("posts"), "pk", m.group(1));
            if (post == null) {
                return fail(404, "Media not found");
            }
            if (m.group(2).equals("likers")) {
                JsonArray likers = users(d, post.getAsJsonArray("likers"));
                body = page(likers, q.get("max_id"), "users", "next_max_id");
                return ok(body);
            }
            JsonArray comments = new JsonArray();
            for (JsonElement element : post.getAsJsonArray("comments")) {
                JsonObject source = element.getAsJsonObject();
                JsonObject comment = new JsonObject();
                comment.addProperty("pk", m.group(1) + comments.size());
                comment.addProperty("text", source.get("text").getAsString());
                comment.add("user", user(d, source.get("user").getAsLong()));
                comments.add(comment);
            }
            body = page(comments, q.get("max_id"), "comments", "next_max_id");
            body.addProperty("has_more_comments", body.has("next_max_id"));
            return ok(body);
        }
        if (path.equals("archive/reel/day_shells/")) {
            JsonArray shells = new JsonArray();
            for (JsonElement element : d.getAsJsonArray("stories")) {
                JsonObject day = element.getAsJsonObject();
                if (day.get("owner").getAsLong() == viewer) {
                    JsonObject shell = new JsonObject();
                    shell.add("id", day.get("id"));
                    shells.add(shell);
                }
            }
            // All the days on one page: the app asks for no next one.
            body.add("items", shells);
            body.addProperty("num_results", shells.size());
            return ok(body);
        }
        if (path.equals("feed/reels_media/")) {
            JsonObject reels = new JsonObject();
            JsonObject day = find(d.getAsJsonArray("stories"), "id", q.get("user_ids"));
            if (day != null) {
                JsonObject owner = user(d, day.get("owner").getAsLong());
                JsonArray items = new JsonArray();
                for (JsonElement element : day.getAsJsonArray("items")) {
                    JsonObject source = element.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("id", source.get("pk").getAsString() + "_" + owner.get("pk").getAsString());
                    item.add("pk", source.get("pk"));
                    item.add("media_type", source.get("media_type"));
                    item.add("taken_at", source.get("taken_at"));
                    item.add("viewer_count", source.get("viewer_count"));
                    item.add("image_versions2", images(source.get("pic").getAsString()));
                    item.add("user", owner);
                    items.add(item);
                }
                JsonObject reel = new JsonObject();
                reel.add("id", day.get("id"));
                reel.add("user", owner);
                reel.add("items", items);
                reels.add(day.get("id").getAsString(), reel);
            }
            body.add("reels", reels);
            return ok(body);
        }
        return fail(404, "No such endpoint");
    }

    private Reply app(JsonObject d, String path, Map<String, String> q) throws Exception {
        if (path.equals("login/")) {
            Long pk = signedPk(q.get("sessionToken"));
            if (pk == null || !String.valueOf(pk).equals(q.get("userid"))) {
                return fail(403, "Invalid session token");
            }
            JsonObject body = new JsonObject();
            body.add("appinfo", d.get("appinfo"));
            Reply reply = new Reply(200, body);
            reply.cookies.add("app_session=" + HmacSigner.sign(pk + ".app"));
            return reply;
        }
        if (path.equals("purchase/verify/")) {
            JsonObject body = new JsonObject();
            body.addProperty("sucess", false);
            body.addProperty("message", "Order " + q.get("orderId") + " for " + q.get("productId") + " is not paid");
            return new Reply(200, body);
        }
        return fail(404, "No such endpoint");
    }

    private Reply signedIn(JsonObject d, JsonObject user) throws Exception {
        String pk = user.get("pk").getAsString();
        JsonObject body = new JsonObject();
        body.add("logged_in_user", user(d, Long.parseLong(pk)));
        Reply reply = ok(body);
        reply.cookies.add("sessionid=" + HmacSigner.sign(pk + ".session"));
        reply.cookies.add("csrftoken=" + UUID.randomUUID().toString().replace("-", ""));
        reply.cookies.add("ds_user_id=" + pk);
        return reply;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            JsonElement field = element.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A page of all from max_id (an index; empty means the first), with nextKey naming the next one. */
    private static JsonObject page(JsonArray all, String maxId, String listKey, String nextKey) {
        int start = maxId == null || maxId.isEmpty() ? 0 : Integer.parseInt(maxId);
        JsonArray items = new JsonArray();
        for (int i = start; i < Math.min(start + PAGE, all.size()); i++) {
            items.add(all.get(i));
        }
        JsonObject body = new JsonObject();
        body.add(listKey, items);
        if (start + PAGE < all.size()) {
            body.addProperty(nextKey, String.valueOf(start + PAGE));
        }
        return body;
    }

    private JsonObject images(String pic) {
        JsonObject candidate = new JsonObject();
        candidate.addProperty("url", root + "img/" + pic);
        JsonArray candidates = new JsonArray();
        candidates.add(candidate);
        JsonObject images = new JsonObject();
        images.add("candidates", candidates);
        return images;
    }

    /** The user as the API shows it, or null. */
    private JsonObject user(JsonObject d, long pk) {
        JsonObject source = find(d.getAsJsonArray("users"), "pk", String.valueOf(pk));
        if (source == null) {
            return null;
        }
        JsonObject user = source.deepCopy();
        user.remove("pic");
        user.addProperty("profile_pic_url", root + "img/" + source.get("pic").getAsString());
        return user;
    }

    private JsonArray users(JsonObject d, JsonArray pks) {
        JsonArray users = new JsonArray();
        for (JsonElement pk : pks) {
            users.add(user(d, pk.getAsLong()));
        }
        return users;
    }

    private static JsonArray follows(JsonObject d, long pk) {
        JsonElement follows = d.getAsJsonObject("follows").get(String.valueOf(pk));
        return follows == null ? new JsonArray() : follows.getAsJsonArray();
    }

    private static JsonArray followers(JsonObject d, long pk) {
        JsonArray followers = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : d.getAsJsonObject("follows").entrySet()) {
            if (entry.getValue().getAsJsonArray().contains(new JsonPrimitive(pk))) {
                followers.add(Long.parseLong(entry.getKey()));
            }
        }
        return followers;
    }

    /** The posts whose key (owner, or usertags) names pk, newest first. */
    private JsonArray posts(JsonObject d, String key, long pk) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : d.getAsJsonArray("posts")) {
            JsonElement field = element.getAsJsonObject().get(key);
            if (field != null && (field.isJsonArray() ? field.getAsJsonArray().contains(new JsonPrimitive(pk))
                    : field.getAsLong() == pk)) {
                found.add(post(d, element.getAsJsonObject()));
            }
        }
        found.sort((a, b) -> Long.compare(b.get("taken_at").getAsLong(), a.get("taken_at").getAsLong()));
        JsonArray posts = new JsonArray();
        found.forEach(posts::add);
        return posts;
    }

    private JsonObject post(JsonObject d, JsonObject source) {
        long pk = source.get("pk").getAsLong();
        JsonObject owner = user(d, source.get("owner").getAsLong());
        JsonArray likers = source.getAsJsonArray("likers");
        JsonObject post = new JsonObject();
        post.addProperty("id", pk + "_" + owner.get("pk").getAsString());
        post.addProperty("pk", pk);
        post.add("media_type", source.get("media_type"));
        post.add("taken_at", source.get("taken_at"));
        post.add("user", owner);
        JsonObject caption = new JsonObject();
        caption.add("text", source.get("caption"));
        caption.add("user", owner);
        post.add("caption", caption);
        post.add("image_versions2", images(source.get("pic").getAsString()));
        post.addProperty("like_count", likers.size());
        post.addProperty("comment_count", source.getAsJsonArray("comments").size());
        if (source.has("view_count")) {
            post.add("view_count", source.get("view_count"));
        }
        if (source.has("carousel")) {
            JsonArray carousel = new JsonArray();
            for (JsonElement pic : source.getAsJsonArray("carousel")) {
                JsonObject media = new JsonObject();
                media.add("image_versions2", images(pic.getAsString()));
                carousel.add(media);
            }
            post.add("carousel_media", carousel);
        }
        return post;
    }
}
