/*
 * Stand-in for the ringtone server behind ir.calsatix.ringtone.api.Api, for tests and runs on this
 * machine: a small HTTP server (the JDK's com.sun.net.httpserver) on a loopback port that keeps
 * accounts, tokens, credit, ringtones and their files, likes, downloads, reports, notifications and
 * profiles in memory. The categories, the starting credit, the page size and the latest app
 * version come from seed.json beside this file. Every reply is computed from what the app sent.
 */
package tones.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToneServer {
    /** The data file, relative to the project directory (the working directory of runs and tests). */
    static final String SEED = "stubs/tones/server/seed.json";
    static final long HOUR = 3600 * 1000L;

    static class User {
        int id, credit;
        String username, password, email, imei, name = "", avatar = "", gender = "", joined;
    }

    static class Tone {
        int id, category;
        User owner;
        String title, file;
        long created;
        final Set<Integer> likes = new HashSet<>(), downloads = new HashSet<>(), reports = new HashSet<>();
    }

    static class Notification {
        int act, toneId;
        User to, actor;
        String toneTitle;
        boolean seen;
    }

    private final HttpServer http;
    private final int pageSize, startingCredit;
    private final JSONArray categories;
    private JSONObject version;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<Integer, Tone> tones = new LinkedHashMap<>();
    private final List<Notification> notifications = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUser = 1, nextTone = 1, nextFile = 1;
    private long clockOffset;

    private ToneServer(int port) throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File(SEED).toPath()), StandardCharsets.UTF_8));
        pageSize = seed.getInt("page_size");
        startingCredit = seed.getInt("starting_credit");
        categories = seed.getJSONArray("categories");
        version = seed.getJSONObject("version");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the given loopback port (0 takes any free port). */
    public static ToneServer start(int port) throws IOException {
        try {
            return new ToneServer(port);
        } catch (JSONException e) {
            throw new IOException(SEED + ": " + e.getMessage());
        }
    }

    /** The address to put in the "ringtone.server" property, ending with a slash. */
    public String getUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Publishes a new app version, as the site's admin would. */
    public synchronized void publishVersion(int code, String name, String description, String slug) throws JSONException {
        version = new JSONObject().put("version_code", code).put("version_name", name)
                .put("description", description).put("slug", slug);
    }

    /** Moves the server's clock forward, so that what it holds grows older. */
    public synchronized void passTime(long millis) {
        clockOffset += millis;
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Runs the server until the process ends: java tones.server.ToneServer [port]. */
    public static void main(String[] args) throws IOException {
        ToneServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("ToneServer at " + server.getUrl());
    }

    /** A reply: status, body and content type. */
    static class Reply {
        final int code;
        final byte[] body;
        final String type;

        Reply(int code, byte[] body, String type) {
            this.code = code;
            this.body = body;
            this.type = type;
        }

        Reply(int code, Object body) {
            this(code, String.valueOf(body).getBytes(StandardCharsets.UTF_8),
                    body instanceof JSONObject ? "application/json" : "text/plain; charset=utf-8");
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            synchronized (this) {
                reply = route(ex);
            }
        } catch (Exception e) {
            reply = new Reply(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(HttpExchange ex) throws Exception {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, Object> in = parseQuery(ex.getRequestURI().getRawQuery());
        in.putAll(parseBody(ex));
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        User me = auth == null ? null : tokens.get(auth.replaceFirst("^Token ", ""));
        Matcher tone = Pattern.compile("/api/tones/(\\d+)/(\\w*)/?").matcher(path);
        Matcher profile = Pattern.compile("/api/profiles/(\\d+)/").matcher(path);

        if (path.startsWith("/media/")) {
            byte[] data = files.get(path.substring(1));
            return data == null ? new Reply(404, "") : new Reply(200, data, "application/octet-stream");
        }
        if (path.equals("/api/login/")) return login(in);
        if (path.equals("/api/register/")) return register(in);
        if (path.equals("/api/password/reset/")) return resetPassword(in);
        if (path.equals("/api/categories/")) return categories(intOf(in, "offset"));
        if (path.equals("/api/version/")) return new Reply(200, new JSONObject().put("objects", new JSONArray().put(version)));
        if (profile.matches()) return profile(users.get(Integer.parseInt(profile.group(1))));
        if (path.equals("/api/tones/") && method.equals("GET")) return listTones(in, me);
        if (me == null) return new Reply(401, "");

        if (path.equals("/api/credit/"))
            return method.equals("POST") ? addCredit(me, intOf(in, "amount")) : new Reply(200, me.credit);
        if (path.equals("/api/password/")) {
            // an empty password leaves the current one: the profile screen sends it when unchanged
            String password = (String) in.get("password");
            if (password != null && password.length() > 0)
                me.password = password;
            return new Reply(200, "");
        }
        if (path.equals("/api/profile/")) return updateProfile(me, in);
        if (path.equals("/api/notifications/unseen/")) return new Reply(200, unseen(me));
        if (path.equals("/api/notifications/")) return listNotifications(me, intOf(in, "offset"));
        if (path.equals("/api/tones/")) return upload(me, in);
        Tone t = tones.get(tone.matches() ? Integer.parseInt(tone.group(1)) : intOf(in, "tone_id"));
        if (t == null) return new Reply(404, "0");
        if (path.equals("/api/like/")) return like(me, t);
        if (tone.matches() && tone.group(2).equals("download")) return download(me, t);
        if (tone.matches() && tone.group(2).equals("report")) return report(me, t);
        if (tone.matches() && method.equals("DELETE")) return delete(me, t);
        return new Reply(404, "");
    }

    // --- accounts

    private Reply login(Map<String, Object> in) throws JSONException {
        for (User u : users.values()) {
            if (u.username.equals(in.get("username")) && u.password.equals(in.get("password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u);
                return new Reply(200, new JSONObject().put("token", token).put("id", u.id)
                        .put("user_avatar", u.avatar).put("profile_name", u.name)
                        .put("date_joined", u.joined).put("activated", true));
            }
        }
        return new Reply(401, new JSONObject().put("success", false).put("reason", "incorrect"));
    }

    private Reply register(Map<String, Object> in) throws JSONException {
        String username = (String) in.get("username"), password = (String) in.get("password");
        String email = (String) in.get("email"), imei = (String) in.get("imei");
        JSONObject refused = new JSONObject().put("status", false);
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(String.valueOf(email)))
                return new Reply(200, refused.put("reason", "email exists"));
            if (u.username.equalsIgnoreCase(String.valueOf(username)))
                return new Reply(200, refused.put("reason", "error in user creation"));
            if (imei != null && imei.equals(u.imei))
                return new Reply(200, refused.put("reason", "imei exists").put("user", u.username));
        }
        if (isEmpty(username) || isEmpty(password) || isEmpty(email))
            return new Reply(200, refused.put("reason", "error in user creation"));
        User u = new User();
        u.id = nextUser++;
        u.username = username;
        u.password = password;
        u.email = email;
        u.imei = imei;
        u.credit = startingCredit;
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        u.joined = utc.format(new Date(now()));
        users.put(u.id, u);
        return new Reply(200, new JSONObject().put("status", true));
    }

    private Reply resetPassword(Map<String, Object> in) {
        for (User u : users.values())
            if (u.email.equalsIgnoreCase(String.valueOf(in.get("email"))))
                return new Reply(200, "");
        return new Reply(404, "");
    }

    private Reply addCredit(User me, int amount) {
        if (amount <= 0) return new Reply(400, "");
        me.credit += amount;
        return new Reply(200, me.credit);
    }

    private Reply profile(User u) throws JSONException {
        JSONArray objects = new JSONArray();
        if (u != null) {
            int likes = 0, downloads = 0, posts = 0;
            for (Tone t : tones.values()) {
                if (t.owner == u) {
                    posts++;
                    likes += t.likes.size();
                    downloads += t.downloads.size();
                }
            }
            objects.put(new JSONObject().put("name", u.name).put("user_avatar", u.avatar)
                    .put("cnt_like", likes).put("cnt_post", posts).put("gender", u.gender)
                    .put("score", likes + downloads).put("credit", u.credit).put("user", u.id)
                    .put("user_name", u.username));
        }
        return new Reply(200, new JSONObject().put("objects", objects));
    }

    private Reply updateProfile(User me, Map<String, Object> in) {
        if (!isEmpty((String) in.get("name")))
            me.name = (String) in.get("name");
        if (in.get("avatar") instanceof byte[])
            me.avatar = store("media/avatars/" + me.id + "_" + nextFile++ + ".jpg", (byte[]) in.get("avatar"));
        return new Reply(200, "1");
    }

    // --- ringtones

    private Reply upload(User me, Map<String, Object> in) {
        String name = (String) in.get("name");
        int category = intOf(in, "category");
        if (isEmpty(name) || category(category) == null || !(in.get("file") instanceof byte[]))
            return new Reply(400, "");
        Tone t = new Tone();
        t.id = nextTone++;
        t.owner = me;
        t.title = name.trim();
        t.category = category;
        t.created = now();
        t.file = store("media/tones/" + t.id + ".mp3", (byte[]) in.get("file"));
        tones.put(t.id, t);
        return new Reply(200, t.id);
    }

    private Reply listTones(Map<String, Object> in, User me) throws JSONException {
        int category = intOf(in, "category"), user = intOf(in, "user"), id = intOf(in, "tone");
        String filter = (String) in.get("filter");
        long window = "lasteigth".equals(filter) ? 8 * HOUR : "lastday".equals(filter) ? 24 * HOUR
                : "lastweek".equals(filter) ? 7 * 24 * HOUR : "month".equals(filter) ? 30 * 24 * HOUR : 0;
        List<Tone> found = new ArrayList<>();
        for (Tone t : tones.values()) {
            if ((category <= 0 || t.category == category) && (user <= 0 || t.owner.id == user)
                    && (id <= 0 || t.id == id)
                    && (window == 0 || t.created >= now() - window))
                found.add(t);
        }
        // newest first; popular: most liked first
        Comparator<Tone> order = (a, b) -> b.id - a.id;
        if ("popular".equals(filter))
            order = Comparator.<Tone>comparingInt(t -> -t.likes.size()).thenComparing(order);
        found.sort(order);
        int from = 0, lastId = intOf(in, "last_id");
        if (lastId > 0) {
            while (from < found.size() && found.get(from).id != lastId)
                from++;
            from++;
        }
        JSONArray objects = new JSONArray();
        for (int i = from; i < found.size() && i < from + pageSize; i++) {
            Tone t = found.get(i);
            objects.put(new JSONObject().put("id", t.id).put("title", t.title).put("file_url", t.file)
                    .put("cnt_download", t.downloads.size()).put("cnt_like", t.likes.size())
                    .put("user", new JSONObject().put("id", t.owner.id).put("avatar", t.owner.avatar)
                            .put("name", isEmpty(t.owner.name) ? t.owner.username : t.owner.name))
                    .put("category", category(t.category))
                    .put("like_with_user", me != null && t.likes.contains(me.id))
                    .put("is_download_by_user", me != null && t.downloads.contains(me.id)));
        }
        return new Reply(200, new JSONObject().put("objects", objects));
    }

    private Reply like(User me, Tone t) {
        if (!t.likes.remove(me.id)) {
            t.likes.add(me.id);
            notify(t, me, 1);
        }
        return new Reply(200, t.likes.size());
    }

    /** The first download of a ringtone by a user spends one credit; later ones are free. */
    private Reply download(User me, Tone t) {
        if (!t.downloads.contains(me.id)) {
            if (me.credit <= 0) return new Reply(402, "");
            me.credit--;
            t.downloads.add(me.id);
            notify(t, me, 2);
        }
        return new Reply(200, t.downloads.size());
    }

    private Reply report(User me, Tone t) {
        if (t.reports.add(me.id))
            notify(t, me, 3);
        return new Reply(200, "");
    }

    private Reply delete(User me, Tone t) {
        if (t.owner != me) return new Reply(403, "0");
        tones.remove(t.id);
        files.remove(t.file);
        return new Reply(200, "1");
    }

    // --- categories and notifications

    private JSONObject category(int id) {
        for (int i = 0; i < categories.length(); i++) {
            JSONObject c = categories.optJSONObject(i);
            if (c.optInt("id") == id) {
                int count = 0;
                for (Tone t : tones.values())
                    if (t.category == id) count++;
                try {
                    return new JSONObject(c.toString()).put("cnt_tones", count);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    private Reply categories(int offset) throws JSONException {
        JSONArray objects = new JSONArray();
        for (int i = Math.max(offset, 0); i < categories.length() && i < offset + pageSize; i++)
            objects.put(category(categories.getJSONObject(i).getInt("id")));
        return new Reply(200, new JSONObject().put("objects", objects));
    }

    /** Tells a ringtone's owner what another user did with it: 1 like, 2 download, 3 report. */
    private void notify(Tone t, User actor, int act) {
        if (t.owner == actor) return;
        Notification n = new Notification();
        n.act = act;
        n.to = t.owner;
        n.actor = actor;
        n.toneId = t.id;
        n.toneTitle = t.title;
        notifications.add(0, n);
    }

    private int unseen(User me) {
        int count = 0;
        for (Notification n : notifications)
            if (n.to == me && !n.seen) count++;
        return count;
    }

    /** Newest first; the listed ones are seen from now on. */
    private Reply listNotifications(User me, int offset) throws JSONException {
        JSONArray objects = new JSONArray();
        int index = 0;
        for (Notification n : notifications) {
            if (n.to != me || index++ < offset || objects.length() == pageSize) continue;
            objects.put(new JSONObject().put("act", n.act).put("actor_avatar", n.actor.avatar)
                    .put("actor_id", n.actor.id).put("actor_user_name", n.actor.username)
                    .put("seen", n.seen).put("tone_id", n.toneId).put("tone_title", n.toneTitle));
            n.seen = true;
        }
        return new Reply(200, new JSONObject().put("objects", objects));
    }

    // --- request parsing

    private String store(String path, byte[] data) {
        files.put(path, data);
        return path;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int intOf(Map<String, Object> in, String name) {
        try {
            return Integer.parseInt(String.valueOf(in.get(name)).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> parseQuery(String raw) throws IOException {
        Map<String, Object> result = new HashMap<>();
        if (raw == null || raw.isEmpty()) return result;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                result.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return result;
    }

    /** JSON, form or multipart fields; a multipart part with a file name gives its bytes. */
    private static Map<String, Object> parseBody(HttpExchange ex) throws IOException, JSONException {
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, Object> result = new HashMap<>();
        if (body.length == 0) return result;
        if (type.startsWith("application/json")) {
            JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                result.put(key, json.get(key).toString());
            }
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.replaceFirst(".*boundary=", "");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) continue;
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                result.put(name.group(1), headers.contains("filename=") ? bytes : new String(bytes, StandardCharsets.UTF_8));
            }
        } else {
            result.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
        return result;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }
}
