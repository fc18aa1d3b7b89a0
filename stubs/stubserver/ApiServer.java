package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's two servers, on the shared loopback HTTP server:
 * /api/ is the app's own server (JSON {header, body} envelope, body.respCode, session-expiry headers
 * sessionExpiredCode / sessionExpiredLevel), /ds/ the video and anchor server (replies
 * {"result": AES cipher of {"result_code", "result_data"}}, keyed with the app's encrypt_key setting),
 * /files/ the pictures, pages, media and the client package those replies link to.
 * Content comes from stubs/data/api.json; users, sessions, codes, comments, praise, favourites,
 * feedback and portraits are kept in memory.
 */
public final class ApiServer {
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int PAGE = 20;
    /** Calls that act for the signed-in user; without a live session they get a "strong" expiry. */
    private static final Set<String> NEEDS_SESSION = new HashSet<>(java.util.Arrays.asList(
            "user/praises", "user/comments", "user/favorites", "user/portrait", "user/nickname", "user/authCode",
            "user/verifyOldCode", "user/verifyNewCode", "comment/post", "comment/praise", "comment/cancelPraise",
            "news/favorite"));

    private static JsonObject data;
    private static String key;
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Long> codeTimes = new HashMap<>();
    private static final Map<String, String> lastCodes = new HashMap<>();
    private static final Map<String, JsonObject> users = new HashMap<>();
    private static final Map<String, String> sessions = new HashMap<>();
    private static final Set<String> endedSessions = new HashSet<>();
    private static final Map<String, List<String>> favorites = new HashMap<>();
    private static final List<JsonObject> comments = new ArrayList<>();
    private static final List<JsonObject> feedback = new ArrayList<>();
    private static final Map<String, byte[]> portraits = new HashMap<>();
    private static final Map<String, String> dsUsers = new HashMap<>();

    private ApiServer() {
    }

    public static synchronized void start(HttpServer server) {
        try {
            data = new JsonParser().parse(new String(Files.readAllBytes(new File("stubs/data/api.json").toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            Matcher m = Pattern.compile("name=\"encrypt_key\"[^>]*>([^<]*)<").matcher(new String(Files.readAllBytes(
                    new File("src/main/res/values/config.xml").toPath()), StandardCharsets.UTF_8));
            key = m.find() ? m.group(1) : "";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement u : data.getAsJsonArray("users")) {
            users.put(u.getAsJsonObject().get("userId").getAsString(), u.getAsJsonObject());
        }
        int n = 0;
        for (JsonElement c : data.getAsJsonArray("comments")) {
            JsonObject comment = c.getAsJsonObject().deepCopy();
            comment.addProperty("commentId", "k" + (++n));
            comment.add("praisedBy", new JsonArray());
            comments.add(comment);
        }
        server.createContext("/api/", ex -> handle(ex, true));
        server.createContext("/ds/", ex -> handle(ex, false));
        server.createContext("/files/", ApiServer::files);
    }

    /**
     * The SMS code last sent to this phone (for tests: the user reads it from the SMS). Asked over HTTP, so it
     * reads the running server's codes even from a test sandbox whose classes did not start it.
     */
    public static String lastCode(String phone) {
        try (InputStream in = new java.net.URL("http://127.0.0.1:" + StubServers.HTTP_PORT + "/files/sms/" + phone)
                .openStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static void handle(HttpExchange ex, boolean gl) throws IOException {
        try {
            byte[] in = readAll(ex.getRequestBody());
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/";
            synchronized (ApiServer.class) {
                if (gl) {
                    api(ex, ex.getRequestURI().getPath().substring("/api/".length()), in, base);
                } else {
                    ds(ex, ex.getRequestURI().getPath().substring("/ds/".length()), query(ex), base);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- the app's server

    private static void api(HttpExchange ex, String path, byte[] in, String base) throws Exception {
        JsonObject head;
        JsonObject p;
        if (path.equals("user/portrait")) {
            p = new JsonObject();
            for (Map.Entry<String, String> e : query(ex).entrySet()) p.addProperty(e.getKey(), e.getValue());
            head = p;
        } else {
            JsonObject req = new JsonParser().parse(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
            head = req.getAsJsonObject("header");
            p = req.getAsJsonObject("body");
        }
        String sessionId = s(head, "sessionId").isEmpty() ? s(p, "sessionId") : s(head, "sessionId");
        String uid = sessions.get(sessionId);
        String expired = "";
        if (!sessionId.isEmpty() && uid == null) expired = endedSessions.contains(sessionId) ? "5010" : "5001";
        if (NEEDS_SESSION.contains(path) && uid == null) {
            reply(ex, expired.isEmpty() ? "5001" : expired, "strong", expired.isEmpty() ? "5001" : expired, null);
            return;
        }
        JsonObject user = uid == null ? null : users.get(uid);
        String code = "0";
        JsonElement d = null;
        String phone = s(p, "telephone");
        int page = Math.max(1, i(p, "page", 1));
        int size = i(p, "pageSize", PAGE);
        switch (path) {
            case "user/loginCode":
                code = userByPhone(phone) == null ? "5006" : issue("login", phone);
                break;
            case "user/registerCode":
                code = userByPhone(phone) != null ? "5003" : issue("register", phone);
                break;
            case "user/login":
                user = userByPhone(phone);
                code = user == null ? "5006" : check("login", phone, s(p, "code")) ? "0" : "5002";
                if (code.equals("0")) d = openSession(user, base);
                break;
            case "user/register":
                code = userByPhone(phone) != null ? "5003" : check("register", phone, s(p, "code")) ? "0" : "5002";
                if (code.equals("0")) {
                    user = o("userId", "u" + (users.size() + 1), "telephone", phone,
                            "nickName", "玩家" + phone.substring(Math.max(0, phone.length() - 4)));
                    users.put(s(user, "userId"), user);
                    d = openSession(user, base);
                }
                break;
            case "user/praises": {
                JsonArray list = new JsonArray();
                for (JsonObject c : comments) {
                    if (!c.getAsJsonArray("praisedBy").contains(new com.google.gson.JsonPrimitive(uid))) continue;
                    JsonObject author = users.get(s(c, "userId"));
                    JsonObject item = commentTarget(c, base);
                    item.addProperty("commentContent", s(c, "content"));
                    item.addProperty("commentTime", s(c, "time"));
                    item.addProperty("commentUserId", s(c, "userId"));
                    item.addProperty("commentUserName", s(author, "nickName"));
                    item.addProperty("commentUserIcon", avatar(author, base));
                    item.addProperty("praiseTime", s(c, "time"));
                    list.add(item);
                }
                d = o("praiseList", page(list, page, size), "total", list.size());
                break;
            }
            case "user/comments": {
                JsonArray list = new JsonArray();
                for (int k = comments.size() - 1; k >= 0; k--) {
                    JsonObject c = comments.get(k);
                    if (!uid.equals(s(c, "userId"))) continue;
                    JsonObject item = commentTarget(c, base);
                    item.addProperty("commentContent", s(c, "content"));
                    item.addProperty("commentTime", s(c, "time"));
                    list.add(item);
                }
                d = o("comments", page(list, page, size), "total", list.size());
                break;
            }
            case "user/favorites": {
                JsonArray list = new JsonArray();
                for (String newsId : favorites.getOrDefault(uid, new ArrayList<>())) {
                    JsonObject n = find("news", "newsId", newsId);
                    list.add(o("newsId", newsId, "title", s(n, "title"), "banner", base + "img/" + newsId + ".png",
                            "labelName", s(n, "labelName"), "labelColor", s(n, "labelColor"),
                            "deployTime", s(n, "deployTime"), "detailUrl", base + "news/" + newsId + ".html"));
                }
                d = o("favoriteList", page(list, page, size), "total", list.size());
                break;
            }
            case "user/portrait": {
                String name = uid + "-" + System.currentTimeMillis() + "-" + s(p, "fileName").replaceAll("[^\\w.]", "");
                portraits.put(name, in);
                user.addProperty("avatar", name);
                d = o("headUrl", base + "portrait/" + name);
                break;
            }
            case "user/nickname":
                user.addProperty("nickName", s(p, "nickName"));
                break;
            case "user/authCode":
                code = issue("change", phone);
                break;
            case "user/verifyOldCode":
                code = phone.equals(s(user, "telephone")) && check("change", phone, s(p, "code")) ? "0" : "10002";
                break;
            case "user/verifyNewCode":
                code = phone.equals(s(user, "telephone")) ? "10003" : userByPhone(phone) != null ? "5003"
                        : check("change", phone, s(p, "code")) ? "0" : "10002";
                if (code.equals("0")) user.addProperty("telephone", phone);
                break;
            case "user/feedback":
                feedback.add(p);
                break;
            case "news/list": {
                String cid = s(p, "categoryId").isEmpty() ? s(first("newsCategories"), "categoryId") : s(p, "categoryId");
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("news")) {
                    JsonObject n = e.getAsJsonObject();
                    if (cid.equals(s(n, "categoryId"))) list.add(newsBean(n, base));
                }
                JsonObject total = o("newsList", page(list, page, PAGE));
                if (p.has("isNewsHome") && p.get("isNewsHome").getAsBoolean()) {
                    JsonArray banners = new JsonArray();
                    for (JsonElement e : data.getAsJsonArray("newsBanners")) {
                        JsonObject b = e.getAsJsonObject();
                        banners.add(o("bannerDesc", s(b, "bannerDesc"), "picUrl", base + "img/banner-" + s(b, "newsId") + ".png",
                                "linkUrl", base + "news/" + s(b, "newsId") + ".html"));
                    }
                    total.add("banner", banners);
                    total.add("category", data.getAsJsonArray("newsCategories"));
                }
                d = o("categoryTotal", data.getAsJsonArray("newsCategories").size(), "newsListTotal", list.size(),
                        "totalList", total);
                break;
            }
            case "news/favorite": {
                List<String> mine = favorites.computeIfAbsent(uid, k -> new ArrayList<>());
                if (!mine.contains(s(p, "newsId"))) mine.add(0, s(p, "newsId"));
                break;
            }
            case "comment/news":
            case "comment/video":
            case "comment/videoWonderful": {
                boolean news = path.equals("comment/news");
                String target = news ? s(p, "newsId") : s(p, "videoId");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject c : comments) {
                    if ((news ? "1" : "2").equals(s(c, "type")) && target.equals(s(c, news ? "newsId" : "videoId"))) {
                        found.add(0, c);
                    }
                }
                if (path.equals("comment/videoWonderful")) {
                    found.removeIf(c -> i(c, "praise", 0) + c.getAsJsonArray("praisedBy").size() == 0);
                    found.sort(Comparator.comparingInt(c -> -(i(c, "praise", 0) + c.getAsJsonArray("praisedBy").size())));
                    if (found.size() > 3) found = found.subList(0, 3);
                }
                JsonArray list = new JsonArray();
                for (JsonObject c : found) {
                    JsonObject author = users.get(s(c, "userId"));
                    boolean mine = c.getAsJsonArray("praisedBy").contains(new com.google.gson.JsonPrimitive(s(p, "userId")));
                    list.add(o("commentId", s(c, "commentId"), "commentContent", s(c, "content"), "commentTime", s(c, "time"),
                            "userId", s(c, "userId"), "userName", s(author, "nickName"), "userIcon", avatar(author, base),
                            "isPraise", mine ? "1" : "0",
                            "praiseCount", i(c, "praise", 0) + c.getAsJsonArray("praisedBy").size()));
                }
                d = o("commentList", page(list, page, PAGE), "total", list.size());
                break;
            }
            case "comment/praise":
            case "comment/cancelPraise": {
                JsonObject c = null;
                for (JsonObject k : comments) if (s(k, "commentId").equals(s(p, "commentId"))) c = k;
                com.google.gson.JsonPrimitive me = new com.google.gson.JsonPrimitive(uid);
                if (c == null) {
                    code = "9999";
                } else if (path.equals("comment/praise")) {
                    if (!c.getAsJsonArray("praisedBy").contains(me)) c.getAsJsonArray("praisedBy").add(me);
                } else {
                    c.getAsJsonArray("praisedBy").remove(me);
                }
                break;
            }
            case "comment/post": {
                JsonObject c = o("commentId", "k" + (comments.size() + 1), "type", s(p, "type"), "newsId", s(p, "newsId"),
                        "videoId", s(p, "videoId"), "userId", uid, "content", s(p, "content"),
                        "time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()), "praise", 0);
                c.add("praisedBy", new JsonArray());
                comments.add(c);
                d = o("userDesc", "评论成功");
                break;
            }
            case "live/topCategory": {
                JsonArray list = new JsonArray();
                int k = 0;
                for (JsonElement e : data.getAsJsonArray("liveCategories")) {
                    JsonObject c = e.getAsJsonObject();
                    list.add(o("categoryId", s(c, "categoryId"), "categoryIndex", k++, "categoryName", s(c, "categoryName"),
                            "categoryType", s(c, "categoryType")));
                }
                d = o("totalCount", list.size(), "categoryList", list);
                break;
            }
            case "live/secondCategory": {
                JsonArray list = subCategories(s(p, "categoryId"), base);
                d = o("totalCount", list.size(), "categoryList", list);
                break;
            }
            case "live/rooms": {
                List<JsonObject> found = rooms(s(p, "categoryId"));
                if ("1".equals(s(p, "sortType"))) found.sort(Comparator.comparingInt(r -> -Integer.parseInt(s(r, "online"))));
                int offset = i(p, "offset", 0);
                int limit = i(p, "limit", PAGE);
                JsonArray list = new JsonArray();
                for (int k = offset; k < Math.min(found.size(), offset + limit); k++) list.add(room(found.get(k), base));
                d = o("roomList", list, "totalCount", found.size());
                break;
            }
            case "live/indexBanner": {
                JsonArray cats = subCategories(null, base);
                JsonArray groups = new JsonArray();
                for (JsonElement e : cats) {
                    JsonObject c = e.getAsJsonObject();
                    JsonArray list = new JsonArray();
                    for (JsonObject r : rooms(s(c, "categoryId"))) list.add(room(r, base));
                    if (list.size() > 0) groups.add(o("categoryId", s(c, "categoryId"), "categoryName", s(c, "categoryName"),
                            "totalCount", list.size(), "list", list));
                }
                JsonArray banners = liveBanners(base);
                d = o("bannerList", o("totalCount", banners.size(), "list", banners),
                        "categoryList", o("totalCount", cats.size(), "list", cats), "roomList", groups);
                break;
            }
            case "live/choiceBanner": {
                JsonArray banners = liveBanners(base);
                d = o("total", banners.size(), "bannerList", banners);
                break;
            }
            case "live/roomInfo": {
                JsonObject r = find("rooms", "roomId", s(p, "roomId"));
                if (r == null) {
                    code = "9999";
                    break;
                }
                JsonObject info = room(r, base);
                String[] names = categoryNames(s(r, "categoryId"));
                info.addProperty("columnName", names[0]);
                info.addProperty("childName", names[1]);
                info.addProperty("gameName", names[1]);
                info.addProperty("fans", String.valueOf(Integer.parseInt(s(r, "online")) / 10));
                info.addProperty("isVertical", "0");
                info.addProperty("roomNotice", s(r, "roomNotice"));
                info.addProperty("liveUrl", base + "media/live/" + s(r, "roomId") + ".flv");
                d = info;
                break;
            }
            case "video/banners": {
                JsonArray list = new JsonArray();
                int k = 0;
                for (JsonElement e : data.getAsJsonArray("videoBanners")) {
                    JsonObject b = e.getAsJsonObject();
                    list.add(o("bannerId", "b" + (++k), "type", s(b, "type"), "title", s(b, "title"), "videoId", s(b, "videoId"),
                            "picUrl", base + "img/vbanner-" + k + ".png",
                            "linkUrl", s(b, "newsId").isEmpty() ? "" : base + "news/" + s(b, "newsId") + ".html"));
                }
                d = o("total", list.size(), "videoBannerList", list);
                break;
            }
            case "flow/channel": {
                JsonArray list = new JsonArray();
                for (int k = 0; k < data.getAsJsonArray("flowChannels").size(); k++) {
                    list.add(o("bannerpic", base + "img/flow-" + k + ".png", "url", base + "flow/order-" + k + ".html"));
                }
                d = o("total", list.size(), "flowchannelList", list);
                break;
            }
            case "adv/open": {
                JsonObject a = data.getAsJsonObject("adv");
                d = o("picUrl", base + "img/splash.png", "iconUrl", base + "img/splash-icon.png",
                        "words", s(a, "words"), "remark", s(a, "remark"));
                break;
            }
            case "client/newest": {
                JsonObject c = data.getAsJsonObject("client");
                if (i(c, "newestVersion", 0) <= i(p, "versionCode", 0)) {
                    code = "6001";
                    break;
                }
                JsonArray urls = new JsonArray();
                urls.add(base + "pkg/gameleader-" + s(c, "newestVersion") + ".apk");
                d = o("newestVersion", s(c, "newestVersion"), "upgradeMode", s(c, "upgradeMode"),
                        "upgradeContext", base + "img/update-" + s(c, "newestVersion") + ".png", "urls", urls);
                break;
            }
            default:
                send(ex, 404, "text/plain", new byte[0]);
                return;
        }
        reply(ex, expired, expired.isEmpty() ? "" : "low", code, d);
    }

    private static void reply(HttpExchange ex, String expiredCode, String level, String code, JsonElement d)
            throws IOException {
        if (!expiredCode.isEmpty()) {
            ex.getResponseHeaders().add("sessionExpiredCode", expiredCode);
            ex.getResponseHeaders().add("sessionExpiredLevel", level);
        }
        JsonObject body = o("respCode", code, "respDesc", describe(code), "log", "");
        if (d != null) body.add("data", d);
        JsonObject envelope = o("header", o("key", "", "reqSeq", "", "resTime", System.currentTimeMillis(),
                "status", "0", "version", "1"), "body", body);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static String describe(String code) {
        switch (code) {
            case "0": return "成功";
            case "5001": case "5010": return "登录信息已过期";
            case "5002": case "10002": return "验证码错误";
            case "5003": return "该手机号已注册";
            case "5006": return "该手机号未注册";
            case "5009": return "请求过于频繁";
            case "10003": return "与原手机号相同";
            case "6001": return "已是最新版本";
            default: return "失败";
        }
    }

    /** Sends a 6-digit code for this purpose and phone, at most one a minute. */
    private static String issue(String purpose, String phone) {
        Long last = codeTimes.get(purpose + ":" + phone);
        if (phone.isEmpty() || last != null && System.currentTimeMillis() - last < 60000) return phone.isEmpty() ? "9999" : "5009";
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(purpose + ":" + phone, code);
        codeTimes.put(purpose + ":" + phone, System.currentTimeMillis());
        lastCodes.put(phone, code);
        return "0";
    }

    /** A right code is used up. */
    private static boolean check(String purpose, String phone, String code) {
        if (!code.isEmpty() && code.equals(codes.get(purpose + ":" + phone))) {
            codes.remove(purpose + ":" + phone);
            return true;
        }
        return false;
    }

    /** A new session ends the user's older ones. */
    private static JsonObject openSession(JsonObject user, String base) {
        String uid = s(user, "userId");
        for (Map.Entry<String, String> e : new ArrayList<>(sessions.entrySet())) {
            if (e.getValue().equals(uid)) {
                sessions.remove(e.getKey());
                endedSessions.add(e.getKey());
            }
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, uid);
        return o("userId", uid, "sessionId", sessionId, "telephone", s(user, "telephone"),
                "nickName", s(user, "nickName"), "avatarAddress", avatar(user, base));
    }

    private static JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) if (phone.equals(s(u, "telephone"))) return u;
        return null;
    }

    private static String avatar(JsonObject user, String base) {
        if (user == null) return "";
        return user.has("avatar") ? base + "portrait/" + s(user, "avatar") : base + "img/avatar-" + s(user, "userId") + ".png";
    }

    private static JsonObject newsBean(JsonObject n, String base) {
        return o("newsId", s(n, "newsId"), "title", s(n, "title"), "newsDesc", s(n, "newsDesc"),
                "labelName", s(n, "labelName"), "labelColor", i(n, "labelColor", 0), "deployTime", s(n, "deployTime"),
                "picUrl", base + "img/" + s(n, "newsId") + ".png", "linkUrl", base + "news/" + s(n, "newsId") + ".html");
    }

    /** What a comment was written on, as the "my comments/praise" lists show it. */
    private static JsonObject commentTarget(JsonObject c, String base) {
        boolean news = "1".equals(s(c, "type"));
        JsonObject item = o("type", s(c, "type"), "typeName", news ? "资讯" : "视频");
        if (news) {
            JsonObject n = find("news", "newsId", s(c, "newsId"));
            item.addProperty("newsId", s(c, "newsId"));
            item.addProperty("newsTitle", s(n, "title"));
            item.addProperty("newsDesc", s(n, "newsDesc"));
            item.addProperty("newsUrl", base + "news/" + s(c, "newsId") + ".html");
            item.addProperty("picUrl", base + "img/" + s(c, "newsId") + ".png");
        } else {
            item.addProperty("videoId", s(c, "videoId"));
            item.addProperty("videoTitle", s(find("videos", "vid", s(c, "videoId")), "title"));
            item.addProperty("picUrl", base + "img/" + s(c, "videoId") + ".png");
        }
        return item;
    }

    /** Sub-categories of one top category, or of all when topId is null. */
    private static JsonArray subCategories(String topId, String base) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("liveCategories")) {
            JsonObject top = e.getAsJsonObject();
            if (topId != null && !topId.equals(s(top, "categoryId"))) continue;
            for (JsonElement c : top.getAsJsonArray("children")) {
                list.add(o("categoryId", s(c.getAsJsonObject(), "categoryId"), "categoryName", s(c.getAsJsonObject(), "categoryName"),
                        "categoryIcon", base + "img/cat-" + s(c.getAsJsonObject(), "categoryId") + ".png"));
            }
        }
        return list;
    }

    /** Rooms of a sub-category, or of every sub-category of a top category. */
    private static List<JsonObject> rooms(String categoryId) {
        Set<String> ids = new HashSet<>();
        ids.add(categoryId);
        for (JsonElement e : subCategories(categoryId, "")) ids.add(s(e.getAsJsonObject(), "categoryId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("rooms")) {
            if (ids.contains(s(e.getAsJsonObject(), "categoryId"))) found.add(e.getAsJsonObject());
        }
        return found;
    }

    private static JsonObject room(JsonObject r, String base) {
        return o("roomId", s(r, "roomId"), "roomName", s(r, "roomName"), "nickName", s(r, "nickName"), "online", s(r, "online"),
                "roomSrc", base + "img/room-" + s(r, "roomId") + ".png", "avatar", base + "img/anchor-" + s(r, "roomId") + ".png");
    }

    private static String[] categoryNames(String subId) {
        for (JsonElement e : data.getAsJsonArray("liveCategories")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("children")) {
                if (subId.equals(s(c.getAsJsonObject(), "categoryId"))) {
                    return new String[]{s(e.getAsJsonObject(), "categoryName"), s(c.getAsJsonObject(), "categoryName")};
                }
            }
        }
        return new String[]{"", ""};
    }

    private static JsonArray liveBanners(String base) {
        JsonArray list = new JsonArray();
        for (int k = 0; k < data.getAsJsonArray("liveBanners").size(); k++) {
            JsonObject b = data.getAsJsonArray("liveBanners").get(k).getAsJsonObject();
            list.add(o("title", s(b, "title"), "picUrl", base + "img/lbanner-" + k + ".png", "linkUrl", base + "banner/" + k + ".html"));
        }
        return list;
    }

    // ---------------------------------------------------------------- the video and anchor server

    private static void ds(HttpExchange ex, String path, Map<String, String> q, String base) throws Exception {
        Object code = "1";
        JsonElement d;
        int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 0;
        int size = q.containsKey("size") ? Integer.parseInt(q.get("size")) : PAGE;
        switch (path) {
            case "login": {
                String id = q.getOrDefault("id", "");
                String uid = dsUsers.computeIfAbsent(id, k -> String.valueOf(11458600 + dsUsers.size() + 1));
                d = o("uid", uid, "token", UUID.randomUUID().toString().replace("-", ""));
                break;
            }
            case "hotGames": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("games")) list.add(game(e.getAsJsonObject(), base));
                d = o("count", list.size(), "result", page(list, page + 1, PAGE));
                break;
            }
            case "recommend": {
                JsonArray groups = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("games")) {
                    JsonObject g = e.getAsJsonObject();
                    JsonArray videos = new JsonArray();
                    for (JsonObject v : videos(s(g, "id"), 3)) {
                        videos.add(o("vid", s(v, "vid"), "title", s(v, "title"), "image_url", base + "img/" + s(v, "vid") + ".png",
                                "click_num", s(v, "click_num"), "duration", s(v, "duration")));
                    }
                    if (videos.size() > 0) groups.add(o("id", s(g, "id"), "name", s(g, "cat_name"),
                            "count", String.valueOf(videos.size()), "videos", videos));
                }
                d = o("count", groups.size(), "result", page(groups, page + 1, 2));
                break;
            }
            case "gameList": {
                List<JsonObject> found = videos(q.get("cid"), "2".equals(q.get("order")) ? 2 : 3);
                JsonArray list = new JsonArray();
                for (JsonObject v : found) {
                    list.add(o("vid", s(v, "vid"), "title", s(v, "title"), "duration", s(v, "duration"),
                            "click_num", s(v, "click_num"), "nick", s(v, "nick"), "add_time", s(v, "add_time"),
                            "image_url", base + "img/" + s(v, "vid") + ".png",
                            "head_image_url", base + "img/nick-" + s(v, "nick").hashCode() + ".png",
                            "video_url", base + "media/video/" + s(v, "vid") + ".mp4"));
                }
                d = o("count", list.size(), "result", page(list, page + 1, PAGE));
                break;
            }
            case "gameInfo": {
                JsonObject g = find("games", "id", q.getOrDefault("cid", ""));
                d = g == null ? null : game(g, base);
                if (d != null) {
                    d.getAsJsonObject().addProperty("description", s(g, "description"));
                    d.getAsJsonObject().addProperty("publicity_image", base + "img/poster-" + s(g, "id") + ".png");
                }
                code = g == null ? "0" : "1";
                break;
            }
            case "videoDetail": {
                JsonObject v = find("videos", "vid", q.getOrDefault("vid", ""));
                // an unknown video gets an empty URL
                d = v == null ? o("video_url", "") : o("video_url", base + "media/video/" + s(v, "vid") + ".mp4", "title", s(v, "title"));
                code = v == null ? "0" : "1";
                break;
            }
            case "liveList": {
                JsonArray list = new JsonArray();
                List<JsonObject> found = anchors(q.get("cid"));
                found.sort(Comparator.comparingInt(a -> -Integer.parseInt(s(a, "popularity"))));
                for (JsonObject a : found) list.add(anchor(a, base));
                d = o("count", String.valueOf(list.size()), "result", page(list, page + 1, size));
                code = 1;
                break;
            }
            case "gameLive": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("games")) {
                    JsonObject g = e.getAsJsonObject();
                    JsonArray anchors = new JsonArray();
                    for (JsonObject a : anchors(s(g, "id"))) anchors.add(anchor(a, base));
                    if (anchors.size() > 0) list.add(o("cid", s(g, "id"), "cat_name", s(g, "cat_name"), "anchor_list", anchors));
                }
                d = list;
                code = 1;
                break;
            }
            case "anchorHouse": {
                JsonObject a = find("anchors", "anchor_house_id", q.getOrDefault("anchorHouseId", ""));
                d = null;
                code = 0;
                if (a != null) {
                    JsonObject house = anchor(a, base);
                    for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("xmpp").entrySet()) house.add(e.getKey(), e.getValue());
                    String card = q.getOrDefault("card", "");
                    String viewer = card.isEmpty() ? q.getOrDefault("oid", "guest") : card;
                    house.addProperty("xmpp_live_chat_id", "room-" + s(a, "anchor_house_id"));
                    house.addProperty("xmpp_username", viewer);
                    house.addProperty("xmpp_nick", viewer);
                    house.addProperty("xmpp_password", Integer.toHexString(viewer.hashCode()));
                    house.addProperty("xmpp_c_key", "c-" + s(a, "anchor_house_id"));
                    house.addProperty("xmpp_s_key", "s-" + s(a, "anchor_house_id"));
                    house.addProperty("share_url", base + "media/live/" + s(a, "anchor_house_id") + ".flv");
                    d = house;
                    code = 1;
                }
                break;
            }
            default:
                send(ex, 404, "text/plain", new byte[0]);
                return;
        }
        JsonObject plain = new JsonObject();
        plain.add("result_code", GSON.toJsonTree(code));
        if (d != null) plain.add("result_data", d);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        String result = Base64.getEncoder().encodeToString(cipher.doFinal(GSON.toJson(plain).getBytes(StandardCharsets.UTF_8)));
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o("result", result)).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject game(JsonObject g, String base) {
        return o("id", s(g, "id"), "cat_name", s(g, "cat_name"), "cat_small_image", base + "img/game-" + s(g, "id") + ".png",
                "v_count", String.valueOf(videos(s(g, "id"), 3).size()), "download_count", "0", "f_count", "0");
    }

    /** A game's videos, most watched first (order 3) or newest first (order 2). */
    private static List<JsonObject> videos(String cid, int order) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            if (e.getAsJsonObject().get("cid").getAsString().equals(cid)) found.add(e.getAsJsonObject());
        }
        found.sort(order == 2 ? Comparator.comparing((JsonObject v) -> s(v, "add_time")).reversed()
                : Comparator.comparingInt(v -> -Integer.parseInt(s(v, "click_num"))));
        return found;
    }

    private static List<JsonObject> anchors(String cid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("anchors")) {
            if (cid == null || cid.isEmpty() || cid.equals(s(e.getAsJsonObject(), "cid"))) found.add(e.getAsJsonObject());
        }
        return found;
    }

    private static JsonObject anchor(JsonObject a, String base) {
        String id = s(a, "anchor_house_id");
        JsonObject g = find("games", "id", s(a, "cid"));
        return o("anchor_house_id", id, "cid", s(a, "cid"), "cat_name", s(g, "cat_name"), "name", s(a, "name"),
                "nick", s(a, "nick"), "popularity", s(a, "popularity"), "is_live", "1",
                "image_url", base + "img/live-" + id + ".png", "head_image_url", base + "img/head-" + id + ".png",
                "rtmp_video_url", base + "media/live/" + id + ".flv");
    }

    // ---------------------------------------------------------------- files

    private static void files(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/files/".length());
        String name = path.substring(path.indexOf('/') + 1);
        byte[] out;
        String type;
        synchronized (ApiServer.class) {
            if (path.startsWith("sms/") && lastCodes.containsKey(name)) {
                out = lastCodes.get(name).getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else if (path.startsWith("img/")) {
                out = png(name);
                type = "image/png";
            } else if (path.startsWith("portrait/") && portraits.containsKey(name)) {
                out = portraits.get(name);
                type = "image/png";
            } else if (path.startsWith("news/") && find("news", "newsId", name.replace(".html", "")) != null) {
                JsonObject n = find("news", "newsId", name.replace(".html", ""));
                out = page(s(n, "title"), "<p>" + s(n, "deployTime") + "</p><p>" + s(n, "newsDesc") + "</p>");
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("banner/")) {
                JsonArray banners = data.getAsJsonArray("liveBanners");
                int k = Integer.parseInt(name.replaceAll("\\D", ""));
                if (k >= banners.size()) {
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                out = page(s(banners.get(k).getAsJsonObject(), "title"), "<p>" + s(banners.get(k).getAsJsonObject(), "text") + "</p>");
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("flow/order-")) {
                JsonArray channels = data.getAsJsonArray("flowChannels");
                int k = Integer.parseInt(name.replaceAll("\\D", ""));
                if (k >= channels.size()) {
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                out = page(s(channels.get(k).getAsJsonObject(), "name"), "<form><button>订购</button></form>");
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("media/") || path.startsWith("pkg/")) {
                out = ("stand-in " + path + "\n").getBytes(StandardCharsets.UTF_8);
                type = path.startsWith("pkg/") ? "application/vnd.android.package-archive" : "video/x-flv";
                JsonObject video = path.startsWith("media/video/") ? find("videos", "vid", path.substring("media/video/".length()).replace(".mp4", "")) : null;
                if (video != null) {
                    // the length the player shows, from the data's "mm:ss"
                    String[] mmss = s(video, "duration").split(":");
                    ex.getResponseHeaders().set("X-Content-Duration",
                            String.valueOf(Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1])));
                }
            } else {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
        }
        readAll(ex.getRequestBody());
        send(ex, 200, type, out);
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A small one-colour picture; the colour follows the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < 40; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    private static JsonArray page(JsonArray list, int page, int size) {
        JsonArray out = new JsonArray();
        for (int k = (page - 1) * size; k >= 0 && k < Math.min(list.size(), page * size); k++) out.add(list.get(k));
        return out;
    }

    private static JsonObject find(String array, String field, String value) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (value.equals(s(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject first(String array) {
        return data.getAsJsonArray(array).get(0).getAsJsonObject();
    }

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], GSON.toJsonTree(kv[k + 1]));
        return o;
    }

    private static String s(JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? "" : o.get(name).getAsString();
    }

    private static int i(JsonObject o, String name, int fallback) {
        String v = s(o, name);
        return v.isEmpty() ? fallback : (int) Double.parseDouble(v);
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
