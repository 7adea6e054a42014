// Stand-in for Facebook's sign-in and Graph API (not reachable here), part of the stub server:
//   POST oauth/login  form user=<account id>&permissions=<comma list>
//                     -> {"access_token", "user_id", "expires_in"}; unknown account -> 400 {"error": {...}}
//   GET  {user-id}/photos?fields=images,picture&type=uploaded&limit=N&after=CURSOR&access_token=T
//                     -> {"data": [{"id", "picture", "images": [{"source", "width", "height"}]}],
//                         "paging": {"cursors": {"before", "after"}, "next" (only while more remain)}}
// The tokens it issues are the ones the backend's POST user accepts as fb_access_token.
package stubserver;

import stubserver.StubServer.Req;
import stubserver.StubServer.Res;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Backend.obj;

final class Graph {

    private static final long TOKEN_SECONDS = 60L * 24 * 3600;
    private final StubServer server;
    private final SecureRandom random = new SecureRandom();

    Graph(StubServer server) {
        this.server = server;
    }

    Res handle(Req req) {
        if (req.method.equals("POST") && req.path.equals("oauth/login")) return login(req);
        Matcher photos = Pattern.compile("([^/]+)/photos/?").matcher(req.path);
        if (req.method.equals("GET") && photos.matches()) return photos(req, photos.group(1));
        return null;
    }

    private Res error(int status, int code, String message) {
        return server.json(status, obj("error", obj("message", message, "type", "OAuthException", "code", code)));
    }

    private Res login(Req req) {
        State.FacebookAccount account = server.state().facebookAccount(req.p("user"));
        if (account == null) return error(400, 190, "Unknown Facebook user: " + req.p("user"));
        State.GraphToken token = new State.GraphToken();
        token.accountId = account.id;
        for (String permission : req.p("permissions").split(",")) {
            if (!permission.trim().isEmpty()) token.permissions.add(permission.trim());
        }
        token.expiresAt = System.currentTimeMillis() + TOKEN_SECONDS * 1000;
        StringBuilder text = new StringBuilder("EAA");
        for (int i = 0; i < 24; i++) text.append(String.format("%02x", random.nextInt(256)));
        server.state().graphTokens.put(text.toString(), token);
        return server.json(200, obj("access_token", text.toString(), "user_id", account.id, "expires_in", TOKEN_SECONDS));
    }

    /** The Facebook account id a token was issued to, or null when unknown or expired. */
    String accountOf(String token) {
        State.GraphToken t = server.state().graphTokens.get(token);
        return t == null || t.expiresAt < System.currentTimeMillis() ? null : t.accountId;
    }

    /** The account's uploaded photo ids, newest first: id + n (4 digits), n = photoCount .. 1. */
    private static List<String> photoIds(State.FacebookAccount account) {
        List<String> ids = new ArrayList<>();
        // Photo ids here are built from the account id and a 4-digit count, so every seeded
        // account has that many photos; Facebook's photo ids are not derived from the owner's id.
        for (int n = account.photoCount; n >= 1; n--) ids.add(account.id + String.format("%04d", n));
        return ids;
    }

    boolean photoExists(String id) {
        for (State.FacebookAccount account : server.state().facebookAccounts) {
            if (photoIds(account).contains(id)) return true;
        }
        return false;
    }

    private static String cursor(String id) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(id.getBytes(StandardCharsets.UTF_8));
    }

    private Res photos(Req req, String userId) {
        String token = req.p("access_token");
        String accountId = accountOf(token);
        if (accountId == null) return error(400, 190, "Invalid OAuth access token.");
        if (!userId.equals("me") && !userId.equals(accountId)) return error(403, 200, "(#200) Cannot read another user's photos.");
        if (!server.state().graphTokens.get(token).permissions.contains("user_photos")) {
            return error(403, 200, "(#200) Requires the user_photos permission.");
        }
        // Only type=uploaded yields photos here; any other type, or none, gives an empty list,
        // whereas Facebook returns the user's tagged photos for type=tagged or no type.
        List<String> ids = req.p("type").equals("uploaded")
                ? photoIds(server.state().facebookAccount(accountId)) : new ArrayList<>();
        int limit = req.p("limit").matches("\\d{1,4}") ? Math.max(1, Math.min(100, Integer.parseInt(req.p("limit")))) : 25;
        int from = 0;
        if (!req.p("after").isEmpty()) {
            String after;
            try {
                after = new String(Base64.getUrlDecoder().decode(req.p("after")), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return error(400, 100, "Invalid cursor.");
            }
            from = ids.indexOf(after) + 1;
            if (from == 0) return error(400, 100, "Invalid cursor.");
        }
        List<String> fields = Arrays.asList(req.p("fields").split(","));
        List<Object> data = new ArrayList<>();
        int to = Math.min(ids.size(), from + limit);
        for (String id : ids.subList(from, to)) {
            Map<String, Object> photo = obj("id", id);
            if (fields.contains("picture")) photo.put("picture", server.media("fb_" + id + "_s.jpg"));
            if (fields.contains("images")) {
                List<Object> images = new ArrayList<>();
                // Every photo gets the same two fixed sizes, 960x720 and 130x130, unlike Facebook,
                // whose images list depends on each uploaded photo.
                images.add(obj("height", 720, "source", server.media("fb_" + id + ".jpg"), "width", 960));
                images.add(obj("height", 130, "source", server.media("fb_" + id + "_s.jpg"), "width", 130));
                photo.put("images", images);
            }
            data.add(photo);
        }
        Map<String, Object> paging = obj("cursors", from < to ? obj("before", cursor(ids.get(from)), "after", cursor(ids.get(to - 1))) : obj());
        if (to < ids.size()) {
            StringBuilder next = new StringBuilder(server.graphUrl()).append(userId).append("/photos?");
            for (String name : new String[]{"access_token", "fields", "type", "limit"}) {
                if (!req.p(name).isEmpty()) next.append(name).append('=').append(URLEncoder.encode(req.p(name), StandardCharsets.UTF_8)).append('&');
            }
            paging.put("next", next.append("after=").append(cursor(ids.get(to - 1))).toString());
        }
        return server.json(200, obj("data", data, "paging", paging));
    }
}
