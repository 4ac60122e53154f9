// Stands in for the app's API server: an HTTP server on 127.0.0.1 that answers the ApiService endpoints from the state it keeps in Store.
package backend;

import backend.Store.Act;
import backend.Store.Bill;
import backend.Store.Call;
import backend.Store.Fail;
import backend.Store.Post;
import backend.Store.User;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import static backend.Store.m;
import static backend.Store.now;

public class BackendServer {
    private interface Route {
        Object on(Req r);
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String base;
    private final Store s;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new Random();
    private final Map<String, Fail> failures = new HashMap<>();
    private final Map<String, Long> smsSentAt = new HashMap<>();
    private volatile CountDownLatch held;
    /** Each request's path and query, as a server's access log keeps them. */
    public final List<String> requestLog = Collections.synchronizedList(new ArrayList<>());

    private BackendServer(HttpServer http) {
        this.http = http;
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        s = new Store(base);
        routes();
        s.seed();
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * The code the last send-code request sent to this mobile, as the SMS would have shown it.
     */
    public String smsCode(String mobile) {
        synchronized (s) {
            return s.smsCodes.get(mobile);
        }
    }

    /**
     * Marks an uploaded image (its URL or MD5), or every screenshot of a video call (its session
     * number), as failing the content check.
     */
    public void flagImage(String urlOrMd5) {
        synchronized (s) {
            s.flagged.add(urlOrMd5);
        }
    }

    /**
     * Publishes a new app version for the update check.
     */
    public void setUpdate(String appver, int versionCode, String apkUrl, String updateLog, boolean force) {
        synchronized (s) {
            s.update = m("appver", appver, "versionCode", versionCode, "apkUrl", apkUrl, "updateLog", updateLog, "isForceUpdate", force);
        }
    }

    /**
     * With this on, the home screen reminds every user to bind (or confirm) a phone number, not only users without one.
     */
    public void setRemindPhoneBinding(boolean remind) {
        synchronized (s) {
            s.remindPhoneBinding = remind;
        }
    }

    /**
     * Sets a customer's coins, as spending elsewhere would have left them.
     */
    public void setCoins(String customerId, double coins) {
        synchronized (s) {
            s.user(customerId).coins = coins;
        }
    }

    public double coins(String customerId) {
        synchronized (s) {
            return s.user(customerId).coins;
        }
    }

    /**
     * Opens a call as the caller's phone asks for it: the channel, its key, the session number and token.
     */
    public Map<String, Object> openCall(String askId, String answerId) {
        synchronized (s) {
            Call c = s.openCall(s.user(askId), answerId, "");
            return m("agoraChannelKey", c.key, "agoraChannel", c.channel, "sessionNo", c.no, "sessionToken", c.token);
        }
    }

    /**
     * The state of a video call: ring, talk, cancel, refused or over.
     */
    public String callState(String sessionNo) {
        synchronized (s) {
            return s.calls.get(sessionNo).state;
        }
    }

    /**
     * What users reported about this customer: the reason, the words and the pictures' URLs.
     */
    public List<String> complaints(String customerId) {
        synchronized (s) {
            List<String> texts = new ArrayList<>();
            for (Act a : s.acts(Store.COMPLAIN, a -> a.to.equals(customerId))) {
                texts.add(a.text);
            }
            return texts;
        }
    }

    /**
     * A post that the user made from another phone (type 1 text, 2 audio with its clip URL); answers its id.
     */
    public int post(String customerId, int type, String text, String voiceUrl, int voiceTime) {
        synchronized (s) {
            Store.User u = s.user(customerId);
            return s.post(u, type, text, voiceUrl, voiceTime, u.head, u.province, u.city, "").id;
        }
    }

    /**
     * A user who registered and completed the profile on another phone (sex 0 a certified woman, 1 a man); answers the id.
     */
    public String addUser(String nick, int sex, String province, String city) {
        synchronized (s) {
            User u = s.register();
            u.nick = nick;
            u.sex = sex;
            u.birthday = "1999-01-01";
            u.province = province;
            u.city = city;
            u.anchor = sex == 0;
            u.inited = true;
            return u.id;
        }
    }

    /**
     * A visit that one user paid to another's profile from another phone.
     */
    public void visit(String fromId, String toId) {
        synchronized (s) {
            s.visit(s.user(fromId), s.user(toId));
        }
    }

    /**
     * The next request to this endpoint answers the error code and message instead of its result.
     */
    public void failNext(String path, int code, String message) {
        synchronized (s) {
            failures.put(path, new Fail(code, message));
        }
    }

    /**
     * While answers are held, each request waits (five seconds at most) until they are let go. The
     * host holds them while it starts a screen: on a phone the screen draws its first frame before an
     * answer reaches it, while under Robolectric the start is slow and this server answers at once.
     */
    public void holdAnswers(boolean hold) {
        CountDownLatch latch = held;
        held = hold ? new CountDownLatch(1) : null;
        if (latch != null) {
            latch.countDown();
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend listening at " + server.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        requestLog.add(ex.getRequestURI().toString());
        CountDownLatch latch = held;
        if (latch != null) {
            try {
                latch.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            if (path.endsWith("system/domain.json")) {
                out = gson.toJson(m("shellHttpApiPrefix", base)).getBytes(StandardCharsets.UTF_8);
            } else if (path.matches("oss/static/(head|gift|banner)/[^/]+")) {
                out = picture(path.split("/")[2]);
                type = "image/png";
            } else if (path.startsWith("oss/") && !path.contains("..")) {
                File file = new File(System.getProperty("oss.root", new File(System.getProperty("java.io.tmpdir"), "oss").getPath()),
                        path.substring(4));
                out = file.isFile() ? read(new FileInputStream(file)) : new byte[0];
                status = file.isFile() ? 200 : 404;
                type = "application/octet-stream";
            } else {
                Route route = routes.get(path);
                Map<String, Object> envelope;
                if (route == null) {
                    status = 404;
                    envelope = m("code", 404, "message", "no such endpoint: " + path, "data", m());
                } else {
                    Req r = new Req(ex);
                    synchronized (s) {
                        try {
                            Fail failure = failures.remove(path);
                            if (failure != null) {
                                throw failure;
                            }
                            Object data = route.on(r);
                            imUsers();
                            envelope = m("code", 0, "message", r.msg, "data", data);
                        } catch (Fail f) {
                            envelope = m("code", f.code, "message", f.getMessage(), "data", m());
                        }
                    }
                }
                out = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            out = gson.toJson(m("code", 500, "message", String.valueOf(e), "data", m())).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * One request: query and form fields, a JSON body, and the caller named by its token.
     */
    private final class Req {
        final Map<String, List<String>> params = new HashMap<>();
        final Headers headers;
        JsonObject body = new JsonObject();
        String msg = "success";

        Req(HttpExchange ex) throws IOException {
            headers = ex.getRequestHeaders();
            parse(ex.getRequestURI().getRawQuery());
            String text = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
            String contentType = headers.getFirst("Content-Type");
            if (contentType != null && contentType.contains("json")) {
                JsonElement json = JsonParser.parseString(text);
                if (json.isJsonObject()) {
                    body = json.getAsJsonObject();
                }
            } else {
                parse(text);
            }
        }

        private void parse(String query) throws UnsupportedEncodingException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        String s(String key) {
            List<String> values = params.get(key);
            if (values != null) {
                return values.get(0);
            }
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
        }

        int i(String key) {
            return (int) d(key);
        }

        double d(String key) {
            try {
                return Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        List<String> all(String key) {
            return params.containsKey(key) ? params.get(key) : Collections.<String>emptyList();
        }

        String device() {
            String device = headers.getFirst("x-device-id");
            return device == null ? "" : device;
        }

        /**
         * The caller; a token that a later login replaced answers 505, as the location check expects.
         */
        User me() {
            String token = headers.getFirst("x-access-token");
            String id = token == null ? null : s.tokens.get(token);
            if (id == null) {
                throw new Fail(401, "登录已失效，请重新登录");
            }
            User u = s.users.get(id);
            if (!token.equals(u.token)) {
                throw new Fail(505, "您的账号已在其他设备登录，请重新登录");
            }
            u.activeTime = now();
            return u;
        }

        User viewer() {
            String token = headers.getFirst("x-access-token");
            return token == null || token.isEmpty() ? null : me();
        }

        int size(String key, int byDefault) {
            int size = i(key);
            return size <= 0 ? byDefault : Math.min(size, 100);
        }
    }

    private void on(String path, Route route) {
        routes.put(path, route);
    }

    // views: the bean shapes the app reads

    private static String fmt(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.2f", value);
    }

    private static String city(String name) {
        return name == null ? "" : name.replaceAll("[市省]$", "");
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static <T> List<Object> map(List<T> list, Function<T, Object> view) {
        List<Object> out = new ArrayList<>();
        for (T t : list) {
            out.add(view.apply(t));
        }
        return out;
    }

    /**
     * A cursor page of a newest-first list: the items whose id is below beginId (all for 0).
     */
    private static List<Act> after(List<Act> newestFirst, int beginId, int size) {
        List<Act> out = new ArrayList<>();
        for (Act a : newestFirst) {
            if ((beginId <= 0 || a.id < beginId) && out.size() < size) {
                out.add(a);
            }
        }
        return out;
    }

    private String remark(User viewer, User u) {
        return viewer == null || !viewer.remarks.containsKey(u.id) ? "" : viewer.remarks.get(u.id);
    }

    private Map<String, Object> card(User viewer, User u) {
        return m("customerId", u.id, "nickName", u.nick, "remark", remark(viewer, u), "photo", u.head, "sex", u.sex, "age", Store.age(u));
    }

    private Map<String, Object> common(User u) {
        return m("customerId", u.id, "nickName", u.nick, "photo", u.head, "sex", String.valueOf(u.sex), "birthday", u.birthday);
    }

    private Map<String, Object> review(User viewer, Act a) {
        User u = s.user(a.from);
        return m("reviewId", a.id, "position", s.acts(Store.REVIEW, x -> x.post == a.post && x.id <= a.id).size(), "reviewVoiceUrl", a.voiceUrl,
                "reviewType", a.reviewType, "reviewText", a.text, "voiceTime", a.voiceTime, "createdDate", String.valueOf(a.time),
                "customerInfo", m("customerId", u.id, "nickName", u.nick, "photo", u.head));
    }

    private Map<String, Object> item(User viewer, Act a, String idKey) {
        Map<String, Object> item = m(idKey, a.id, "customerInfo", card(viewer, s.user(a.from)), "createdDate", String.valueOf(a.time));
        if (a.kind == Store.GIFT) {
            item.put("giftName", s.gift(a.giftId).get("giftName"));
        }
        return item;
    }

    private Map<String, Object> dynamic(User viewer, Post p) {
        return m("dynamicId", p.id, "dynamicType", p.type, "dynamicStatus", 1, "createdDate", String.valueOf(p.time), "dynamicText", p.text,
                "topicId", p.keyWordId, "topicTitle", p.keyWord, "keyWordId", p.keyWordId, "keyWord", p.keyWord, "voiceUrl", p.voiceUrl,
                "voiceBackgroudImageUrl", p.cover, "voiceTime", p.voiceTime, "reviewCount", s.count(Store.REVIEW, p.id),
                "likeCount", s.count(Store.LIKE, p.id), "giftCount", s.count(Store.GIFT, p.id), "pageViewCount", p.views,
                "shareCount", p.shares, "listenVoiceCount", s.count(Store.LISTEN, p.id),
                "likeMySelf", viewer != null && s.find(Store.LIKE, viewer.id, null, p.id) != null,
                "followMySelf", viewer != null && viewer.follows.contains(p.owner), "customerInfoDto", card(viewer, s.user(p.owner)),
                "address", m("city", p.city), "imgUrl", m(),
                "dynamicReviews", map(after(s.acts(Store.REVIEW, a -> a.post == p.id), 0, 3), a -> review(viewer, a)));
    }

    private boolean hidden(User viewer, User u) {
        return viewer != null && (viewer.blacks.contains(u.id) || u.blacks.contains(viewer.id));
    }

    private Map<String, Object> feed(User viewer, Predicate<Post> filter, int beginId, int mustCity) {
        List<Post> list = new ArrayList<>();
        for (int i = s.posts.size() - 1; i >= 0; i--) {
            Post p = s.posts.get(i);
            if (!p.deleted && filter.test(p) && !hidden(viewer, s.user(p.owner))) {
                list.add(p);
            }
        }
        List<Object> dynamics = new ArrayList<>();
        for (Post p : list) {
            if ((beginId <= 0 || p.id < beginId) && dynamics.size() < 10) {
                dynamics.add(dynamic(viewer, p));
            }
        }
        return m("totalSize", list.size(), "lastPageType", dynamics.isEmpty() ? 1 : 2, "mustCityQueryStatus", mustCity, "dynamics", dynamics);
    }

    private String answerRate(User u) {
        int total = 0, answered = 0;
        for (Call c : s.calls.values()) {
            if (c.answer.equals(u.id) && !c.state.equals("ring")) {
                total++;
                answered += c.start > 0 ? 1 : 0;
            }
        }
        return String.valueOf(total == 0 ? 1.0 : (double) answered / total);
    }

    /**
     * A home grid page: other users of the opposite sex within the age and fee ranges (an upper
     * bound of 0 is no bound), the pinned first.
     */
    private Map<String, Object> home(Req r, Predicate<User> filter, Comparator<User> order) {
        User me = r.me();
        int startAge = r.i("startAge"), endAge = r.i("endAge"), startFee = r.i("startVideoCollectFees"), endFee = r.i("endVideoCollectFees");
        List<User> list = new ArrayList<>();
        for (User u : s.users.values()) {
            int age = Store.age(u);
            if (u != me && u.inited && !hidden(me, u) && (me.sex < 0 || u.sex != me.sex) && filter.test(u)
                    && (endAge <= 0 || (age >= startAge && age <= endAge)) && (endFee <= 0 || (u.videoFee >= startFee && u.videoFee <= endFee))) {
                list.add(u);
            }
        }
        Collections.sort(list, Comparator.comparingLong((User u) -> u.topTime > now() - Store.DAY ? -u.topTime : 0).thenComparing(order));
        String pageNo = r.s("page").isEmpty() ? r.s("pageNum") : r.s("page");
        List<User> rows = page(list, Integer.parseInt(pageNo.isEmpty() ? "1" : pageNo), r.size("pageSize", 18));
        return m("lastPageType", rows.isEmpty() ? 1 : 2, "homeDataDtos", map(rows, u -> m("customerId", u.id, "nickName", u.nick,
                "photo", u.head, "sex", u.sex, "birthday", u.birthday, "videoCollectFees", String.valueOf(u.videoFee), "answerRate", answerRate(u))));
    }

    private double received(User u) {
        double sum = 0;
        for (Act a : s.acts(Store.GIFT, a -> a.to.equals(u.id))) {
            sum += a.coin;
        }
        return sum;
    }

    private Map<String, Object> friends(Req r, Predicate<User> filter) {
        User me = r.me();
        List<User> list = new ArrayList<>();
        for (User u : s.users.values()) {
            if (u != me && u.inited && !hidden(me, u) && filter.test(u)) {
                list.add(u);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.activeTime, a.activeTime));
        String pageNo = r.s("page").isEmpty() ? r.s("pageNum") : r.s("page");
        return m("searchFriendsDtos", map(page(list, pageNo.isEmpty() ? 1 : Integer.parseInt(pageNo), r.size("pageSize", 18)),
                u -> m("customerId", u.id, "nickName", u.nick, "photo", u.head, "sex", u.sex, "age", Store.age(u), "currentCity", u.city,
                        "activeTime", String.valueOf(u.activeTime), "callStatus", !s.greetedToday(me, u), "showStatus", true)));
    }

    private List<Object> giftGroups(List<Act> list) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Act a : list) {
            counts.merge(a.giftId, 1, Integer::sum);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            out.add(m("imgUrl", s.gift(e.getKey()).get("giftUrl"), "num", String.valueOf(e.getValue())));
        }
        return out;
    }

    private Map<String, Object> customerHome(User viewer, User u) {
        int relation = viewer == null ? 0 : viewer.blacks.contains(u.id) ? 3 : viewer.follows.contains(u.id) && u.follows.contains(viewer.id) ? 4
                : viewer.follows.contains(u.id) ? 1 : u.follows.contains(viewer.id) ? 2 : 0;
        List<Act> in = s.acts(Store.GIFT, a -> a.to.equals(u.id)), out = s.acts(Store.GIFT, a -> a.from.equals(u.id));
        List<Object> visitors = new ArrayList<>();
        for (Act a : s.acts(Store.VISIT, a -> a.to.equals(u.id))) {
            if (visitors.size() < 5) {
                visitors.add(s.user(a.from).head);
            }
        }
        String shown = remark(viewer, u).isEmpty() ? u.nick : remark(viewer, u);
        return m("baseInfo", m("nickName", shown, "orgNickName", u.nick, "headUrl", u.head, "sexType", String.valueOf(u.sex), "age", Store.age(u),
                "currentCity", u.city, "videoCollectFees", String.valueOf(u.videoFee), "videoOnOff", u.videoOn ? "1" : "2",
                "callBusyStatus", s.busy(u.id) ? "2" : "1", "anchorType", u.anchor, "receiveGiftPrivateStatus", u.receiveGiftPrivateStatus, "privateStatus", u.privateStatus,
                "photoUrls", m("imgUrls", u.album), "chatTheme", m("chatTheme", u.tags)),
                "relation", relation, "fanCount", String.valueOf(fans(u)), "followCount", String.valueOf(u.follows.size()),
                "dynamicListDto", feed(viewer, p -> p.owner.equals(u.id), 0, 0),
                "watchInfo", m("amount", s.acts(Store.GIFT, a -> a.to.equals(u.id) && a.giftId.equals(s.guardId)).size()),
                "giftInfo", m("receiveGifts", giftGroups(in), "receiveGiftCount", String.valueOf(in.size()), "sendGift", giftGroups(out),
                        "sendGiftCount", String.valueOf(out.size())), "visitList", m("imgUrls", visitors));
    }

    private int fans(User u) {
        int n = 0;
        for (User other : s.users.values()) {
            n += other.follows.contains(u.id) ? 1 : 0;
        }
        return n;
    }

    private Map<String, Object> visited(User u, int beginId, int size) {
        List<Act> rows = after(s.acts(Store.VISIT, a -> a.to.equals(u.id)), beginId, size);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return m("lastPageType", rows.isEmpty() ? 1 : 2, "list", map(rows, a -> {
            User v = s.user(a.from);
            return m("id", a.id, "customerId", v.id, "nickName", v.nick, "photo", v.head, "sex", String.valueOf(v.sex), "birthday", v.birthday,
                    "date", format.format(new Date(a.time)));
        }));
    }

    /**
     * Who gave u the guard (or love) gift, with how many, the newest giver first.
     */
    private List<Object> givers(User u, String giftId, String countKey) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Act a : s.acts(Store.GIFT, a -> a.to.equals(u.id) && a.giftId.equals(giftId))) {
            counts.merge(a.from, 1, Integer::sum);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            out.add(m(countKey, e.getValue(), "customerCommonViewDto", common(s.user(e.getKey()))));
        }
        return out;
    }

    private long since(int period) {
        return period == 0 ? Store.startOfDay() : period == 1 ? now() - 7 * Store.DAY : period == 2 ? now() - 30 * Store.DAY : 0;
    }

    private Map<String, Object> rankList(Req r, String kind) {
        User me = r.viewer();
        Map<String, Double> totals = s.totals(kind, since(r.i("type")));
        List<String> ids = Store.ranked(totals);
        List<Object> list = new ArrayList<>();
        for (String id : ids) {
            User u = s.user(id);
            list.add(m("customerId", u.id, "nickName", u.nick, "photo", u.head, "sex", String.valueOf(u.sex), "birthday", u.birthday,
                    "coin", totals.get(id), "ranking", list.size() + 1));
        }
        Map<String, Object> out = m("list", list);
        if (me != null) {
            out.put("customer", m("customerId", me.id, "nickName", me.nick, "coin", totals.containsKey(me.id) ? totals.get(me.id) : 0,
                    "ranking", ids.indexOf(me.id) + 1));
        }
        return out;
    }

    private Map<String, Object> checkImage(Req r) {
        r.me();
        String url = r.s("url"), md5 = r.s("md5");
        boolean flagged = url.isEmpty() || s.flagged.contains(url) || s.flagged.contains(md5);
        return m("imagePassStatus", flagged ? 2 : 1, "errorMsg", flagged ? "图片未通过审核" : "");
    }

    private Map<String, Object> signal(String tradeId, User from, User to, Object... extra) {
        Map<String, Object> signal = m("tradeId", tradeId, "fromCustomerId", from.id, "fromNickName", from.nick, "toCustomerId", to.id,
                "time", String.valueOf(now()));
        signal.putAll(m(extra));
        return signal;
    }

    private String filter(String text) {
        for (String word : s.filterWords) {
            text = text.replace(word, "***");
        }
        return text;
    }

    private Call findCall(Req r, User me) {
        String no = r.s("sessionNo"), token = r.s("sessionToken");
        for (Call c : s.calls.values()) {
            if (c.no.equals(no) || c.no.equals(token) || c.token.equals(no) || c.token.equals(token)) {
                if (!c.ask.equals(me.id) && !c.answer.equals(me.id)) {
                    throw new Fail(10002, "通话不存在或已结束");
                }
                return c;
            }
        }
        if (!me.id.equals(r.s("askCustomerId"))) {
            throw new Fail(10002, "通话不存在或已结束");
        }
        return s.openCall(me, r.s("answerCustomerId"), no);
    }

    // topics (the keywords), keyword and voice lists, news of one's posts, call evaluations, reports

    private String cover(Post p) {
        return p.cover == null || p.cover.isEmpty() ? s.user(p.owner).head : p.cover;
    }

    /**
     * The ten posts that drew the most activity, of those the filter takes.
     */
    private Map<String, Object> hot(User viewer, Predicate<Post> filter) {
        List<Post> list = new ArrayList<>();
        for (Post p : s.posts) {
            if (!p.deleted && filter.test(p) && !hidden(viewer, s.user(p.owner))) {
                list.add(p);
            }
        }
        Collections.sort(list, Comparator.comparingInt((Post p) -> -(p.views + p.shares + 2 * s.count(Store.LIKE, p.id)
                + 3 * s.count(Store.REVIEW, p.id) + 5 * s.count(Store.GIFT, p.id) + 2 * s.count(Store.LISTEN, p.id))));
        return m("dynamicHotList", map(page(list, 1, 10), p -> m("dynamicId", p.id, "dynamicType", p.type, "photo", cover(p))));
    }

    /**
     * A topic's posts that the viewer may see, newest first; a topic is a keyword, its id the keyword's.
     */
    private List<Post> topicPosts(User viewer, int topicId) {
        if (topicId < 1 || topicId > s.keyWords.size()) {
            throw new Fail(1, "话题不存在");
        }
        List<Post> list = new ArrayList<>();
        for (int i = s.posts.size() - 1; i >= 0; i--) {
            Post p = s.posts.get(i);
            if (!p.deleted && p.keyWordId == topicId && !hidden(viewer, s.user(p.owner))) {
                list.add(p);
            }
        }
        return list;
    }

    private void topicNewsEvaluationAndReportRoutes() {
        on("dynamic/topic/detail", r -> {
            List<Post> posts = topicPosts(r.me(), r.i("id"));
            Set<String> owners = new HashSet<>();
            int views = 0;
            for (Post p : posts) {
                owners.add(p.owner);
                views += p.views;
            }
            return m("title", s.keyWords.get(r.i("id") - 1), "imgUrl", posts.isEmpty() ? "" : cover(posts.get(0)),
                    "dynamicCount", posts.size(), "joinCount", owners.size(), "pageViewCount", views);
        });
        on("dynamic/topic/dynamic/list", r -> feed(r.me(), p -> p.keyWordId == r.i("topicId"), r.i("beginId"), 0));
        on("dynamic/hot/topic/list", r -> hot(r.viewer(), p -> p.keyWordId == r.i("topicId")));
        on("dynamic/keyword/list/all", r -> feed(r.me(), p -> p.keyWordId == r.i("keyWordId"), r.i("beginId"), 0));
        on("dynamic/hot/keyword/list", r -> hot(r.viewer(), p -> p.keyWordId == r.i("keyWordId")));
        on("dynamic/voice/list", r -> feed(r.me(), p -> p.type == 2, r.i("beginId"), 0));
        on("dynamic/hot/voice/list", r -> hot(r.viewer(), p -> p.type == 2));
        on("dynamic/topic/list", r -> {
            User me = r.me();
            List<Object> list = new ArrayList<>(), banners = new ArrayList<>();
            List<List<Post>> topics = new ArrayList<>();
            for (int id = 1; id <= s.keyWords.size(); id++) {
                List<Post> posts = topicPosts(me, id);
                topics.add(posts);
                list.add(m("topicId", id, "title", s.keyWords.get(id - 1), "slogan", posts.size() + "条动态",
                        "imgUrl", posts.isEmpty() ? "" : cover(posts.get(0)), "labelUrl", ""));
            }
            topics.sort(Comparator.comparingInt(posts -> -posts.size()));
            for (List<Post> posts : topics.subList(0, Math.min(3, topics.size()))) {
                if (!posts.isEmpty()) {
                    banners.add(m("imgUrl", cover(posts.get(0))));
                }
            }
            return m("bannerList", banners, "list", list);
        });
        on("dynamic/news/list", r -> {
            User me = r.me();
            if (r.i("beginId") <= 0) {
                me.newsSeen = now();
            }
            List<Act> news = new ArrayList<>();
            for (int i = s.acts.size() - 1; i >= 0; i--) {
                Act a = s.acts.get(i);
                if (a.post > 0 && a.to.equals(me.id) && !a.from.equals(me.id)) {
                    news.add(a);
                }
            }
            return m("list", map(after(news, r.i("beginId"), r.size("pageSize", 20)), a -> m("newsId", a.id, "dynamicId", a.post,
                    "createdDate", String.valueOf(a.time), "customerInfo", card(me, s.user(a.from)),
                    "content", a.kind == Store.LIKE ? "赞了你的动态" : a.kind == Store.GIFT ? "送给你" + s.gift(a.giftId).get("giftName")
                            : a.kind == Store.LISTEN ? "收听了你的语音" : "评论了你的动态：" + (a.reviewType == 2 ? "[语音]" : a.text))));
        });
        on("video/evaluate", r -> {
            User me = r.me();
            Call c = s.calls.get(r.s("sessionNo"));
            if (c == null || (!c.ask.equals(me.id) && !c.answer.equals(me.id))) {
                throw new Fail(10002, "通话不存在或已结束");
            }
            if (!c.state.equals("over")) {
                throw new Fail(1, "通话结束后才能评价");
            }
            if (r.i("score") < 1 || r.i("score") > 5) {
                throw new Fail(1, "请选择评分");
            }
            c.evaluations.put(me.id, m("score", r.i("score"), "evaluate", filter(r.s("evaluate"))));
            r.msg = "评价成功，感谢你的反馈";
            return m();
        });
        on("customer/accusationConfig", r -> m("accusationTypes", s.accusationTypes));
        on("customer/doAccusation", r -> {
            User me = r.me(), u = s.user(r.s("accusationCustomerId"));
            if (u == me) {
                throw new Fail(1, "不能举报自己");
            }
            if (!s.accusationTypes.contains(r.s("accusationType"))) {
                throw new Fail(1, "请选择举报原因");
            }
            StringBuilder text = new StringBuilder(r.s("accusationType") + "：" + r.s("accusationContent"));
            if (r.body.has("imgUrls") && r.body.get("imgUrls").isJsonArray()) {
                for (JsonElement url : r.body.getAsJsonArray("imgUrls")) {
                    text.append(' ').append(url.getAsString());
                }
            }
            s.act(Store.COMPLAIN, me.id, u.id, 0).text = text.toString();
            r.msg = "举报成功，我们会尽快处理";
            return m();
        });
    }

    private Map<String, Object> commodity(long id) {
        for (Map<String, Object> c : s.commodities) {
            if (((Number) c.get("commodityId")).longValue() == id) {
                return c;
            }
        }
        throw new Fail(1, "商品不存在");
    }

    /**
     * Registration, password reset, phone binding and the phone check: each takes the SMS code that
     * system/sendSmsCode sent to the number, once and within five minutes.
     */
    private void phoneRoutes() {
        on("customer/register", r -> {
            String mobile = r.s("mobile"), password = r.s("password");
            if (password.isEmpty()) {
                throw new Fail(1, "请输入密码");
            }
            if (byPhone(mobile) != null) {
                throw new Fail(1, "该手机号已注册，请直接登录");
            }
            checkSmsCode(mobile, r.s("code"));
            User user = s.register();
            user.phone = mobile;
            user.pwd = password;
            return s.login(user, r.device(), 4);
        });
        on("customer/resetPassword", r -> {
            String mobile = r.s("mobile");
            User user = byPhone(mobile);
            if (user == null || r.s("newPassword").isEmpty()) {
                throw new Fail(1, user == null ? "该手机号未注册" : "请输入新密码");
            }
            checkSmsCode(mobile, r.s("code"));
            user.pwd = r.s("newPassword");
            return m();
        });
        on("customer/mobileBinding", r -> {
            User me = r.me();
            String mobile = r.s("mobile");
            User holder = byPhone(mobile);
            if (holder != null && holder != me) {
                throw new Fail(1, "该手机号已绑定其他账号");
            }
            checkSmsCode(mobile, r.s("code"));
            me.phone = mobile;
            if (!r.s("password").isEmpty()) {
                me.pwd = r.s("password");
            }
            return m();
        });
        on("customer/check/checkPhone", r -> {
            User me = r.me();
            String mobile = r.s("phone");
            if (me.phone != null && !me.phone.equals(mobile)) {
                throw new Fail(1, "请输入本账号绑定的手机号");
            }
            checkSmsCode(mobile, r.s("smsCode"));
            return m();
        });
    }

    private User byPhone(String mobile) {
        for (User u : s.users.values()) {
            if (mobile.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private void checkSmsCode(String mobile, String code) {
        Long sentAt = smsSentAt.get(mobile);
        if (!s.smsCodes.containsKey(mobile) || sentAt == null || now() - sentAt > 5 * 60 * 1000L) {
            throw new Fail(1, "验证码已失效，请重新获取");
        }
        if (!s.smsCodes.get(mobile).equals(code)) {
            throw new Fail(1, "验证码错误");
        }
        s.smsCodes.remove(mobile);
    }

    private void routes() {
        // start and account
        on("app/v2/init", r -> {
            r.viewer();
            return m("heartbeatOnline", 60, "heartbeatVideo", 30, "checkLocationTime", 10, "goAudit", 0, "loveId", s.loveId,
                    "guardId", s.guardId, "qqGroupKey", "", "officialWebsiteUrl", base + "web/index.html",
                    "appInitHttpItemVO", m("aboutProtocolUrl", base + "web/protocol.html", "commonProblem", base + "web/faq.html",
                            "defaultBoyPhoto", base + "oss/static/head/boy.png", "defaultGirlPhoto", base + "oss/static/head/girl.png"));
        });
        on("system/check", r -> m("serverTime", now(), "online", s.users.size()));
        on("netEase/getToken", r -> m("token", Store.md5("im:" + r.me().id + ":" + r.me().token)));
        on("app/lastLoginType", r -> m("loginType", s.deviceLogins.containsKey(r.device()) ? s.deviceLogins.get(r.device()) : 0));
        on("system/sendSmsCode", r -> {
            String mobile = r.s("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new Fail(1, "手机号格式不正确");
            }
            String code = String.valueOf(100000 + random.nextInt(900000));
            s.smsCodes.put(mobile, code);
            smsSentAt.put(mobile, now());
            // No text message goes out here: the code is only kept in smsCodes and smsSentAt and
            // printed to standard output, from where a person or smsCode can read it.
            System.out.println("backend: SMS code for " + mobile + " is " + code);
            return m();
        });
        on("customer/login/mobile", r -> {
            String mobile = r.s("mobile"), password = r.s("password"), code = s.smsCodes.get(mobile);
            if (!mobile.matches("1\\d{10}") || password.isEmpty()) {
                throw new Fail(1, "请输入正确的手机号和密码");
            }
            boolean byCode = code != null && (password.equals(code) || password.equals(Store.md5(code)));
            User user = null;
            for (User u : s.users.values()) {
                if (mobile.equals(u.phone)) {
                    user = u;
                }
            }
            if (user == null) {
                user = s.register();
                user.phone = mobile;
                user.pwd = byCode ? null : password;
            } else if (!byCode && !password.equals(user.pwd)) {
                throw new Fail(1, "手机号或密码错误");
            }
            if (byCode) {
                s.smsCodes.remove(mobile);
            }
            return s.login(user, r.device(), 4);
        });
        phoneRoutes();
        on("customer/loginAndRegister/otherChannel", r -> {
            String union = r.i("channelType") + ":" + r.s("unionId");
            if (r.s("unionId").isEmpty()) {
                throw new Fail(1, "授权失败");
            }
            User user = null;
            for (User u : s.users.values()) {
                if (union.equals(u.union)) {
                    user = u;
                }
            }
            if (user == null) {
                user = s.register();
                user.union = union;
                user.nick = r.s("nickName");
            }
            return s.login(user, r.device(), r.i("channelType"));
        });
        on("customer/initCustomerInfo", r -> {
            User me = r.me();
            String nick = r.s("nickName").trim(), share = r.s("shareCode").trim();
            if (nick.isEmpty() || r.s("headUrl").isEmpty() || (r.i("sex") != 0 && r.i("sex") != 1)) {
                throw new Fail(1, "请填写昵称、性别和头像");
            }
            for (User u : s.users.values()) {
                if (u != me && nick.equals(u.nick)) {
                    throw new Fail(1, "该昵称已被使用");
                }
            }
            me.nick = nick;
            me.sex = r.i("sex");
            me.birthday = r.s("birthday");
            me.city = r.s("city");
            me.head = r.s("headUrl");
            if (!me.inited && me.inviter == null && s.users.containsKey(share) && !share.equals(me.id)) {
                s.invite(s.user(share), me);
            }
            if (!me.inited) {
                me.regTime = now();
            }
            me.inited = true;
            return m();
        });
        on("upload/sts/oss", r -> {
            User me = r.me();
            // These keys are generated on each call: the key id is "STS." plus the caller's id and
            // the current time in hex, and the secret and token are random UUIDs. Nothing stores
            // them, so no later request is checked against them.
            return m("bucket", "douyatang", "httpUrlPre", base + "oss/douyatang/", "accessKeyId", "STS." + me.id + "." + Long.toHexString(now()),
                    "accessKeySecret", UUID.randomUUID().toString().replace("-", ""), "securityToken", UUID.randomUUID().toString());
        });
        on("contentSecurity/image/certificationPhoto", r -> checkImage(r));
        for (String kind : new String[]{"headImg", "dynamic", "album", "im"}) {
            on("contentSecurity/image/" + kind, r -> checkImage(r));
        }
        on("contentSecurity/text/im", r -> {
            User me = r.me();
            s.blocked(me, s.user(r.s("receiveId")));
            return m("filterContent", filter(r.s("content")));
        });

        // main screen
        on("juvenile/status", r -> m("juvenileModeType", r.me().teen ? 2 : 1));
        on("juvenile/turnOn", r -> {
            User me = r.me();
            if (!r.s("password").matches("\\d{4}")) {
                throw new Fail(1, "请输入4位数字密码");
            }
            me.teen = true;
            me.teenPwd = r.s("password");
            return m();
        });
        on("juvenile/turnOff", r -> {
            User me = r.me();
            if (!me.teen || !r.s("password").equals(me.teenPwd)) {
                throw new Fail(1, "密码错误");
            }
            me.teen = false;
            return m();
        });
        on("app/getGifts", r -> s.gifts);
        on("app/upgrade", r -> {
            int client = 0;
            try {
                client = Integer.parseInt(r.headers.getFirst("x-version-code"));
            } catch (NumberFormatException ignored) {
                // no version header: any configured version is newer
            }
            Map<String, Object> out = s.update == null ? m() : new LinkedHashMap<>(s.update);
            out.put("updateFlag", s.update != null && (Integer) s.update.get("versionCode") > client);
            return out;
        });
        on("chat/config", r -> m("chatViewHeadText", "文明聊天，谨防诈骗", "chatViewSecondHeadText", "视频通话按分钟计费"));
        on("app/initPrompt", r -> {
            r.viewer();
            return m("juvenileMode", m("showPopUp", true, "showPopUpIntervalHour", 24, "setUIText", "青少年模式"),
                    "homePopUpConfig", m("isShow", !s.mineBanners.isEmpty(), "showIntervalHour", 24, "popUpImages",
                            map(s.mineBanners, b -> b.get("imgUrl")), "barrageNoticeIntervalSecond", 10, "barrageNoticeOutTimeSecond", 5,
                            "barrageNoticeSwitch", true));
        });
        on("app/reportEmulator", r -> {
            s.reports.add(r.me().id + ": " + r.s("info"));
            return m();
        });
        on("customer/phoneBindingRemind", r -> {
            User me = r.me();
            String phone = me.phone == null ? "" : me.phone;
            return m("phoneBindingEnable", me.phone == null || s.remindPhoneBinding, "verifiedPhone", me.phone != null, "phoneBindingMode", 1, "popupTime", 5,
                    "popupText", "为了账号安全，请绑定手机号", "checkPhone", phone);
        });
        on("customer/check/location", r -> {
            User me = r.me();
            me.loginCity = r.s("loginCity");
            return m();
        });
        on("customer/updateCustomerExtInfo/v2/currentCity", r -> {
            User me = r.me();
            me.province = r.s("currentProvince");
            me.city = r.s("currentCity");
            me.lon = r.d("longitude");
            me.lat = r.d("latitude");
            return m("currentProvince", me.province, "currentCity", me.city, "longitude", me.lon, "latitude", me.lat);
        });
        on("app/notice/recharge", r -> {
            for (int i = s.bills.size() - 1; i >= 0; i--) {
                Bill b = s.bills.get(i);
                if (b.type == Store.B_RECHARGE && s.user(b.user).rechargePrivateStatus != 1) {
                    User u = s.user(b.user);
                    return m("tradeId", String.valueOf(b.id), "customerId", u.id, "nickName", u.nick, "headUrl", u.head,
                            "imageUrl", u.head, "coin", fmt(b.coin));
                }
            }
            throw new Fail(1, "暂无充值通知");
        });
        on("app/notice/gift", r -> {
            for (Act a : s.acts(Store.GIFT, a -> s.user(a.from).giftPrivateStatus != 1)) {
                User from = s.user(a.from), to = s.user(a.to);
                Map<String, Object> gift = s.gift(a.giftId);
                return m("tradeId", String.valueOf(a.id), "customerId", from.id, "nickName", from.nick, "headUrl", from.head,
                        "targetCustomerId", to.id, "targetNickName", to.nick, "targetHeadUrl", to.head, "giftName", gift.get("giftName"),
                        "giftUrl", gift.get("giftUrl"));
            }
            throw new Fail(1, "暂无礼物通知");
        });
        on("dynamic/news/number", r -> {
            User me = r.me();
            int n = 0;
            for (Act a : s.acts) {
                n += a.post > 0 && a.to.equals(me.id) && !a.from.equals(me.id) && a.time > me.newsSeen ? 1 : 0;
            }
            return m("newsNumber", n);
        });

        // home grid and profiles
        on("homePage/getHome/v2/recommend", r -> home(r, u -> true, (a, b) -> Double.compare(received(b), received(a))));
        on("homePage/getHome/v2/active", r -> home(r, u -> true, (a, b) -> Long.compare(b.activeTime, a.activeTime)));
        on("homePage/getHome/v2/new", r -> home(r, u -> true, (a, b) -> Long.compare(b.regTime, a.regTime)));
        on("homePage/getHome/v2/sameCity", r -> {
            String cityName = city(r.s("cityName")), province = city(r.s("provinceName"));
            return home(r, u -> cityName.isEmpty() ? province.isEmpty() || province.equals(city(u.province)) : cityName.equals(city(u.city)),
                    (a, b) -> Long.compare(b.activeTime, a.activeTime));
        });
        on("homePage/getHome/follow", r -> {
            User me = r.me();
            List<String> ids = new ArrayList<>(me.follows);
            Collections.reverse(ids);
            List<String> rows = page(ids, r.i("page"), r.size("pageSize", 18));
            return m("lastPageType", rows.isEmpty() ? 1 : 2, "homeDataDtos", map(rows, id -> {
                User u = s.user(id);
                return m("customerId", u.id, "nickName", u.nick, "photo", u.head, "sex", u.sex, "birthday", u.birthday,
                        "videoCollectFees", String.valueOf(u.videoFee), "answerRate", answerRate(u));
            }));
        });
        on("homePage/v2/customerHomePermissionDto", r -> {
            User me = r.me();
            return m("ableToStick", me.anchor, "plateType", me.anchor ? 1 : now() - me.regTime < 7 * Store.DAY ? 3 : 2);
        });
        on("app/setTop", r -> {
            User me = r.me();
            if (!me.anchor) {
                throw new Fail(1, "认证女神才能置顶");
            }
            if (now() - me.topTime < 3600000L) {
                throw new Fail(1, "一小时内只能置顶一次");
            }
            me.topTime = now();
            r.msg = "置顶成功";
            return m();
        });
        on("app/getBanner", r -> m("bannerItems", s.banners));
        on("customer/v4/customer/customerInfo", r -> {
            User me = r.me(), u = s.user(r.s("customerId"));
            if (u != me) {
                s.blocked(me, u);
                s.visit(me, u);
            }
            return customerHome(me, u);
        });
        on("customer/addFollow", r -> {
            User me = r.me(), u = s.user(r.s("targetCustomerId"));
            if (u == me) {
                throw new Fail(1, "不能关注自己");
            }
            s.blocked(me, u);
            me.follows.add(u.id);
            return m();
        });
        on("customer/cancelFollow", r -> {
            r.me().follows.remove(s.user(r.s("targetCustomerId")).id);
            return m();
        });
        on("customer/addBatchFollow", r -> {
            User me = r.me();
            for (String id : r.s("targetCustomerIds").split(",")) {
                if (s.users.containsKey(id) && !id.equals(me.id) && !s.users.get(id).blacks.contains(me.id)) {
                    me.follows.add(id);
                }
            }
            return m();
        });
        on("customer/addBlackList", r -> {
            User me = r.me(), u = s.user(r.s("targetCustomerId"));
            if (u == me) {
                throw new Fail(1, "不能拉黑自己");
            }
            me.blacks.add(u.id);
            me.follows.remove(u.id);
            return m();
        });
        on("customer/cancelBlackList", r -> {
            r.me().blacks.remove(r.s("targetCustomerId"));
            return m();
        });
        on("app/complaint", r -> {
            s.act(Store.COMPLAIN, r.me().id, s.user(r.s("customerId")).id, 0);
            r.msg = "举报成功，我们会尽快处理";
            return m();
        });
        on("app/getOtherShareCode", r -> m("url", base + "web/share.html?code=" + s.user(r.s("customerId")).id));
        on("customer/call", r -> {
            User me = r.me(), u = s.user(r.s("targetCustomerId"));
            s.blocked(me, u);
            if (s.greetedToday(me, u)) {
                throw new Fail(1, "今天已经和TA打过招呼了");
            }
            s.act(Store.HI, me.id, u.id, 0);
            greet(me, u);
            r.msg = "已发送";
            return m();
        });
        on("customer/searchFriendsBySelect", r -> friends(r, u -> u.sex == r.i("sex")));
        on("customer/sameCity/male", r -> friends(r, u -> u.sex == 1 && (r.s("currentCity").isEmpty() || city(u.city).equals(city(r.s("currentCity"))))));
        on("customer/searchFriendsByKeywords", r -> friends(r, u -> !r.s("keywords").isEmpty()
                && (u.nick.contains(r.s("keywords")) || u.id.equals(r.s("keywords")))));
        on("remark/save", r -> {
            User me = r.me(), u = s.user(r.s("markCustomerId"));
            if (r.s("remark").trim().isEmpty()) {
                me.remarks.remove(u.id);
            } else {
                me.remarks.put(u.id, r.s("remark").trim());
                me.remarkTimes.put(u.id, now());
            }
            return m("markCustomerId", u.id, "remark", remark(me, u));
        });
        on("remark/remove", r -> {
            r.me().remarks.remove(r.s("markCustomerId"));
            return m();
        });
        on("remark/all", r -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, String> e : r.me().remarks.entrySet()) {
                list.add(m("markCustomerId", e.getKey(), "remark", e.getValue()));
            }
            return m("list", list);
        });
        on("customer/getBeWatchList", r -> {
            User me = r.me(), u = s.user(r.s("customerId"));
            if (u == me) {
                me.watchSeen = now();
            }
            List<Object> rows = givers(u, s.guardId, "watchNum");
            return m("total", rows.size(), "beWatchDtoList", page(rows, r.i("page"), r.size("size", 20)));
        });
        on("customer/getBeLoveList", r -> {
            User me = r.me(), u = s.user(r.s("customerId"));
            if (u == me) {
                me.loveSeen = now();
            }
            List<Object> rows = givers(u, s.loveId, "loveNum");
            return m("total", rows.size(), "beLoveDtoList", page(rows, r.i("pageNum"), r.size("pageSize", 20)));
        });
        on("customer/getCustomerWatchNumber", r -> {
            User me = r.me();
            return m("watchNumber", s.acts(Store.GIFT, a -> a.to.equals(me.id) && a.giftId.equals(s.guardId) && a.time > me.watchSeen).size());
        });
        on("customer/getCustomerLoveNumber", r -> {
            User me = r.me();
            return m("newLoveNumber", s.acts(Store.GIFT, a -> a.to.equals(me.id) && a.giftId.equals(s.loveId) && a.time > me.loveSeen).size());
        });
        on("newHome/anchor/recommend", r -> {
            User me = r.me();
            List<Object> rows = new ArrayList<>();
            for (User u : s.users.values()) {
                if (u.anchor && u != me && !me.follows.contains(u.id) && !hidden(me, u) && rows.size() < 9) {
                    rows.add(m("customerId", u.id, "nickName", u.nick, "headUrl", u.head, "age", String.valueOf(Store.age(u)), "currentCity", u.city));
                }
            }
            return m("homeDataDtos", rows);
        });
        on("app/getMyAccessList", r -> {
            User me = r.me();
            if (r.i("beginId") <= 0) {
                me.visitSeen = now();
            }
            return visited(me, r.i("beginId"), r.size("pageSize", 18));
        });
        on("app/v2/getAccessToMyList", r -> {
            r.me();
            return visited(s.user(r.s("customerId")), r.i("beginId"), r.size("pageSize", 18));
        });

        // trends
        on("dynamic/v2/list/all", r -> {
            User me = r.me();
            String cityName = city(r.s("city"));
            boolean inCity = r.i("cityQueryType") != 2 && !cityName.isEmpty() && !cityName.equals("全国");
            return feed(me, inCity ? p -> cityName.equals(city(p.city)) : p -> true, r.i("beginId"), inCity ? 1 : 0);
        });
        on("dynamic/v2/list/like", r -> {
            User me = r.me();
            return feed(me, p -> me.follows.contains(p.owner), r.i("beginId"), 0);
        });
        on("dynamic/v2/list/own", r -> {
            User me = r.me(), u = s.user(r.s("customerId"));
            if (u == me) {
                me.newsSeen = now();
            }
            return feed(me, p -> p.owner.equals(u.id), r.i("beginId"), 0);
        });
        on("dynamic/hot/list", r -> hot(r.viewer(), p -> true));
        on("dynamic/topic/home/recommend", r -> {
            List<Object> list = new ArrayList<>();
            for (String word : s.keyWords) {
                List<Post> used = new ArrayList<>();
                for (Post p : s.posts) {
                    if (!p.deleted && word.equals(p.keyWord)) {
                        used.add(p);
                    }
                }
                if (!used.isEmpty()) {
                    Post last = used.get(used.size() - 1);
                    list.add(m("topicId", s.keyWords.indexOf(word) + 1, "title", word, "slogan", used.size() + "条动态",
                            "imgUrl", last.cover == null || last.cover.isEmpty() ? s.user(last.owner).head : last.cover, "labelUrl", ""));
                }
            }
            return m("list", list);
        });
        on("dynamic/keyWord/voice/hot/list", r -> {
            List<String> words = new ArrayList<>(s.keyWords);
            Map<String, Integer> uses = new HashMap<>();
            for (Post p : s.posts) {
                if (!p.deleted && !p.keyWord.isEmpty()) {
                    uses.merge(p.keyWord, 1, Integer::sum);
                }
            }
            Collections.sort(words, (a, b) -> uses.getOrDefault(b, 0) - uses.getOrDefault(a, 0));
            return map(words, w -> m("keyWord", w));
        });
        on("dynamic/pageview/add", r -> {
            int n = 0;
            for (String id : r.all("dynamicIds")) {
                try {
                    s.post(Integer.parseInt(id)).views++;
                    n++;
                } catch (NumberFormatException | Fail ignored) {
                    // unknown or deleted posts are not counted
                }
            }
            return m("count", n);
        });
        on("dynamic/v3/detail", r -> {
            User me = r.me();
            Post p = s.post(r.i("dynamicId"));
            s.blocked(me, s.user(p.owner));
            Map<String, Object> detail = dynamic(me, p);
            detail.put("dynamicLikeItems", map(after(s.acts(Store.LIKE, a -> a.post == p.id), 0, 20), a -> item(me, a, "dynamicLikeId")));
            detail.put("dynamicGifts", map(after(s.acts(Store.GIFT, a -> a.post == p.id), 0, 20), a -> item(me, a, "dynamicGiftId")));
            detail.put("dynamicVoiceListenList", map(after(s.acts(Store.LISTEN, a -> a.post == p.id), 0, 20),
                    a -> item(me, a, "dynamicVoiceListId")));
            detail.put("dynamicReviews", map(after(s.acts(Store.REVIEW, a -> a.post == p.id), 0, 20), a -> review(me, a)));
            return detail;
        });
        on("dynamic/v2/review/list", r -> m("dynamicReviewDtos", map(after(s.acts(Store.REVIEW, a -> a.post == r.i("dynamicId")),
                r.i("beginId"), r.size("pageSize", 20)), a -> review(r.me(), a))));
        on("dynamic/gift/list", r -> m("dynamicGiftResList", map(after(s.acts(Store.GIFT, a -> a.post == r.i("dynamicId")),
                r.i("beginId"), r.size("pageSize", 20)), a -> item(r.me(), a, "dynamicGiftId"))));
        on("dynamic/like/list", r -> m("dynamicLikeItemList", map(after(s.acts(Store.LIKE, a -> a.post == r.i("dynamicId")),
                r.i("beginId"), r.size("pageSize", 20)), a -> item(r.me(), a, "dynamicLikeId"))));
        on("dynamic/voiceListen/list", r -> m("dynamicVoiceListenList", map(after(s.acts(Store.LISTEN, a -> a.post == r.i("dynamicId")),
                r.i("beginId"), r.size("pageSize", 20)), a -> item(r.me(), a, "dynamicVoiceListId"))));
        on("dynamic/notice/borad", r -> {
            for (int i = s.acts.size() - 1; i >= 0; i--) {
                Act a = s.acts.get(i);
                if ((a.kind == Store.REVIEW || a.kind == Store.GIFT) && a.post > 0 && a.time > now() - Store.DAY) {
                    User from = s.user(a.from), to = s.user(a.to);
                    return m("data", from.id + (a.kind == Store.GIFT ? " 给 " + to.id + " 送了" + s.gift(a.giftId).get("giftName")
                                    : " 评论了 " + to.id + " 的动态"), "dynamicId", a.post, "fromCustomerId", from.id,
                            "fromCustomerNickname", from.nick, "toCustomerId", to.id, "toCustomerNickname", to.nick);
                }
            }
            throw new Fail(1, "暂无动态通知");
        });
        on("dynamic/notice/gift", r -> {
            for (Act a : s.acts(Store.GIFT, a -> a.post > 0)) {
                User from = s.user(a.from), to = s.user(a.to);
                Map<String, Object> gift = s.gift(a.giftId);
                return m("giftTradeId", a.id, "dynamicId", a.post, "showTime", 3000, "fromCustomerId", from.id, "fromCustomerNickname", from.nick,
                        "toCustomerId", to.id, "toCustomerNickname", to.nick, "giftName", gift.get("giftName"), "giftImage", gift.get("giftUrl"));
            }
            throw new Fail(1, "暂无礼物通知");
        });
        on("dynamic/like", r -> {
            User me = r.me();
            Post p = s.post(r.i("dynamicId"));
            s.blocked(me, s.user(p.owner));
            s.like(me, p);
            List<Act> likes = s.acts(Store.LIKE, a -> a.post == p.id);
            return m("likeCountCount", likes.size(), "customerInfoDtoLike", map(likes, a -> m("customerId", a.from, "nickName", s.user(a.from).nick)));
        });
        on("dynamic/delete", r -> {
            User me = r.me();
            Post p = s.post(r.i("dynamicId"));
            if (!p.owner.equals(me.id)) {
                throw new Fail(1, "只能删除自己的动态");
            }
            p.deleted = true;
            return m();
        });
        on("dynamic/v3/review/save", r -> {
            User me = r.me();
            Post p = s.post(r.i("dynamicId"));
            s.blocked(me, s.user(p.owner));
            boolean voice = !r.s("reviewVoiceUrl").isEmpty();
            if (!voice && r.s("reviewText").trim().isEmpty()) {
                throw new Fail(1, "评论内容不能为空");
            }
            Act a = s.act(Store.REVIEW, me.id, p.owner, p.id);
            a.reviewType = r.i("reviewType");
            a.reply = r.i("replyReviewId");
            a.text = filter(r.s("reviewText"));
            a.voiceUrl = r.s("reviewVoiceUrl");
            a.voiceTime = r.i("voiceTime");
            r.msg = "评论成功";
            return review(me, a);
        });
        on("dynamic/share", r -> m("url", base + "web/dynamic.html?id=" + s.post(r.i("dynamicId")).id));
        on("dynamic/share/success", r -> {
            Post p = s.post(r.i("dynamicId"));
            p.shares++;
            return m("shareCount", p.shares);
        });
        on("dynamic/voice/listen/history", r -> m("result", s.listened(r.me(), s.post(r.i("dynamicId"))) ? 1 : 2));
        on("dynamic/voice/listen", r -> {
            User me = r.me();
            Post p = s.post(r.i("dynamicId"));
            if (!s.listened(me, p)) {
                s.pay(me, s.user(p.owner), Store.LISTEN_PRICE, Store.B_LISTEN_OUT, Store.B_LISTEN_IN, "付费收听", "L" + p.id);
                s.act(Store.LISTEN, me.id, p.owner, p.id);
            }
            return m("coin", me.coins);
        });
        on("dynamic/v3/save", r -> {
            User me = r.me();
            int type = r.i("dynamicType") == 2 ? 2 : 1;
            if (type == 2 && r.s("voiceUrl").isEmpty()) {
                throw new Fail(1, "请先上传语音");
            }
            if (type == 1 && r.s("dynamicText").trim().isEmpty()) {
                throw new Fail(1, "动态内容不能为空");
            }
            JsonObject address = r.body.has("address") && r.body.get("address").isJsonObject() ? r.body.getAsJsonObject("address") : new JsonObject();
            Post p = s.post(me, type, filter(r.s("dynamicText")), r.s("voiceUrl"), r.i("voiceTime"), r.s("voiceBackgroudImageUrl"),
                    address.has("province") ? address.get("province").getAsString() : me.province,
                    address.has("city") ? address.get("city").getAsString() : me.city, r.s("keyWord"));
            r.msg = "发布成功";
            return m("dynamicId", p.id);
        });
        on("dynamic/v2/gift/save", r -> {
            User me = r.me();
            Post p = s.post(r.i("dynamicId"));
            Act a = s.sendGift(me, p.owner, r.s("giftId"), p.id);
            return m("giftTradeId", a.id, "coin", me.coins);
        });

        topicNewsEvaluationAndReportRoutes();

        // video calls
        on("video/v3/getChannelKey", r -> {
            User me = r.me();
            if (!me.id.equals(r.s("askCustomerId"))) {
                throw new Fail(1, "只能发起自己的通话");
            }
            Call c = s.openCall(me, r.s("answerCustomerId"), "");
            return m("agoraChannelKey", c.key, "agoraChannel", c.channel, "sessionNo", c.no, "sessionToken", c.token);
        });
        on("video/init", r -> m("heartbeatVideo", 30, "askCheckTimes", new int[]{10, 60}, "answerCheckTimes", new int[]{10, 60},
                "uploadAskInterval", 60, "uploadAnswerInterval", 60, "askCallDurationThreshold", 300, "answerCallDurationThreshold", 300,
                "askCheckIntervalAfterCallDurationThreshold", 120, "answerCheckIntervalAfterCallDurationThreshold", 120,
                "videoStartAskPopUpTime", 0, "videoStartAnswerPopUpTime", 0, "videoStartAskPopUpImageUrl", "", "videoStartAnswerPopUpImageUrl", ""));
        on("video/startSession", r -> {
            Call c = findCall(r, r.me());
            if (c.state.equals("ring")) {
                c.state = "talk";
                c.start = now();
            } else if (!c.state.equals("talk")) {
                throw new Fail(10002, "通话已结束");
            }
            return m("maxSeconds", s.charge(c));
        });
        on("video/updateSession", r -> {
            Call c = findCall(r, r.me());
            if (!c.state.equals("talk")) {
                throw new Fail(10002, "通话已结束");
            }
            return m("maxSeconds", s.charge(c));
        });
        on("video/overSession", r -> {
            Call c = findCall(r, r.me());
            if (c.state.equals("talk")) {
                s.over(c);
            }
            return m("maxSeconds", c.start == 0 ? 0 : (Math.max(c.end, c.start) - c.start) / 1000);
        });
        on("video/getSession", r -> {
            Call c = findCall(r, r.me());
            return m("maxSeconds", c.state.equals("talk") ? s.charge(c) : 0);
        });
        on("video/checkByGreenweb", r -> {
            User me = r.me();
            Call c = findCall(r, me);
            boolean flagged = s.flagged.contains(r.s("imgurl")) || s.flagged.contains(c.no);
            if (flagged && c.state.equals("talk")) {
                s.end(c, "over");
            }
            return m("type", flagged ? 2 : 0, "message", flagged ? "检测到违规内容，通话已结束" : "");
        });
        on("video/complain", r -> {
            User me = r.me();
            Act a = s.act(Store.COMPLAIN, me.id, s.user(r.s("answerCustomerId").equals(me.id) ? r.s("askCustomerId") : r.s("answerCustomerId")).id, 0);
            a.text = r.s("complain");
            r.msg = "举报成功";
            return m();
        });
        on("video/v2/cancelSession", r -> {
            Call c = findCall(r, r.me());
            if (c.state.equals("ring")) {
                s.end(c, "1".equals(r.s("cancelType")) ? "refused" : "cancel");
            } else if (c.state.equals("talk")) {
                s.over(c);
            }
            return m();
        });
        on("customer/clearCallRecords", r -> {
            User me = r.me();
            List<String> gone = new ArrayList<>();
            for (Call c : s.calls.values()) {
                if ((c.ask.equals(me.id) || c.answer.equals(me.id)) && c.end > 0) {
                    gone.add(c.no);
                }
            }
            s.calls.keySet().removeAll(gone);
            return m("count", gone.size());
        });
        on("video/v2/sendGift", r -> {
            User me = r.me();
            Act a = s.sendGift(me, r.s("gainCustomerId"), r.s("giftId"), 0);
            User to = s.user(a.to);
            return m("amt", String.format("%.2f", a.coin * Store.INCOME_SCALE), "signalExtDto", signal("G" + a.id, me, to, "giftId", a.giftId,
                    "coin", fmt(a.coin)));
        });
        on("video/v2/sendTapechat", r -> {
            User me = r.me(), to = s.user(r.s("receiveCustomerId"));
            s.blocked(me, to);
            String body = filter(r.s("msgBody"));
            Bill b = me.notes > 0 ? s.bill(me, Store.B_NOTE, -1, "小纸条", to.id, "N" + now(), 1) : null;
            if (b == null) {
                s.pay(me, to, Store.TAPE_PRICE, Store.B_TAPE, Store.B_GIFT_IN, "小纸条", "N" + now());
            }
            return m("signalExtDto", signal("N" + now(), me, to, "msgBody", body));
        });
        on("grabCall/start", r -> {
            r.me();
            s.begCalls.put(r.s("begCallNo"), "grabbing");
            return m();
        });
        on("grabCall/success", r -> {
            r.me();
            s.begCalls.put(r.s("begCallNo"), "matched");
            return m();
        });
        on("begCall/cancel", r -> {
            r.me();
            s.begCalls.put(r.s("begCallNo"), "cancel");
            return m();
        });

        // rankings
        for (String kind : new String[]{"guard", "localTycoon", "gift", "love", "charm", "diamond"}) {
            on("ranking/" + kind + "/list", r -> rankList(r, kind));
        }
        on("app/getRankingList", r -> {
            User me = r.viewer();
            int period = r.i("type");
            Map<String, Double> totals = s.totals(r.s("category").equals("peoples") ? "peoples" : "reward",
                    since(period == 3 ? 0 : period == 2 ? 1 : period == 1 ? 2 : 3));
            List<String> ids = Store.ranked(totals);
            List<Object> list = new ArrayList<>();
            for (String id : ids) {
                list.add(m("photo", s.user(id).head, "no", String.valueOf(list.size() + 1), "reward", fmt(totals.get(id))));
            }
            return m("reward", me != null && totals.containsKey(me.id) ? totals.get(me.id) : 0,
                    "number", String.valueOf(me == null ? 0 : ids.indexOf(me.id) + 1), "rankingList", list);
        });

        mineListRoutes();

        // mine, settings and wallet
        on("customer/v2/customer/center", r -> {
            User me = r.me();
            return m("customerId", me.id, "nickName", me.nick, "headUrl", me.head, "sexType", String.valueOf(me.sex), "birthday", me.birthday,
                    "currentCity", me.city, "certification", me.anchor, "selfCertificationIng", me.certifying && !me.anchor,
                    "plateType", me.anchor ? 1 : now() - me.regTime < 7 * Store.DAY ? 3 : 2, "gainsBal", me.gains, "rechargeBal", me.coins,
                    "noteCount", String.valueOf(me.notes), "attentionCount", String.valueOf(me.follows.size()),
                    "todayAccess", String.valueOf(s.acts(Store.VISIT, a -> a.to.equals(me.id) && a.time >= Store.startOfDay()).size()),
                    "fanCount", String.valueOf(fans(me)), "videoOnOff", me.videoOn, "videoCollectFees", String.valueOf(me.videoFee),
                    "harassSwitchStatus", me.harass, "earnCheatsUrl", base + "web/earn.html", "stampIntroductionUrl", base + "web/stamp.html",
                    "banner", s.mineBanners);
        });
        on("customer/customerVisitCountInfo", r -> {
            User me = r.me();
            return m("newVisitCount", s.acts(Store.VISIT, a -> a.to.equals(me.id) && a.time > me.visitSeen).size());
        });
        on("customer/customerVisitCountInfo/fresh", r -> {
            r.me().visitSeen = now();
            return m();
        });
        on("customer/applyGoddess", r -> m("applyStatus", r.me().applyStatus));
        on("app/applyForGod", r -> {
            User me = r.me();
            if (me.anchor) {
                throw new Fail(1, "你已经是女神了");
            }
            if (me.sex != 0) {
                throw new Fail(1, "仅限女性用户申请");
            }
            me.applyStatus = 4;
            r.msg = "申请已提交，请耐心等待审核";
            return m();
        });
        on("customer/v2/customerSetting", r -> {
            User me = r.me();
            boolean on = "1".equals(r.s("onoff"));
            if (r.s("type").equals("video")) {
                me.videoOn = on;
            } else if (r.s("type").equals("message")) {
                me.messageFee = on;
            } else {
                throw new Fail(1, "未知的设置项");
            }
            return m();
        });
        on("app/updateVideoFees", r -> {
            User me = r.me();
            int price;
            try {
                price = Integer.parseInt(r.s("price").trim());
            } catch (NumberFormatException e) {
                throw new Fail(1, "请输入整数价格");
            }
            if (price < Store.MIN_FEE || price > Store.MAX_FEE) {
                throw new Fail(1, "价格需在" + Store.MIN_FEE + "到" + Store.MAX_FEE + "之间");
            }
            me.videoFee = price;
            return m("price", String.valueOf(price));
        });
        on("customer/settingHarass", r -> {
            String status = r.s("switchStatus");
            if (!status.equals("OPEN") && !status.equals("OFF")) {
                throw new Fail(1, "未知的开关状态");
            }
            r.me().harass = status.equals("OPEN") ? "1" : "2";
            return m();
        });
        on("wallet/v2/getBillList", r -> {
            User me = r.me();
            int type = r.i("walletBillType"), beginId = r.i("beginId");
            List<Object> rows = new ArrayList<>();
            for (int i = s.bills.size() - 1; i >= 0 && rows.size() < 20; i--) {
                Bill b = s.bills.get(i);
                if (b.user.equals(me.id) && (type <= 0 || b.type == type) && (beginId <= 0 || b.id < beginId)) {
                    rows.add(m("walletBillId", String.valueOf(b.id), "associatedSerialNo", b.serial, "description", b.desc,
                            "createTime", String.valueOf(b.time), "consumptionType", b.type, "coin", b.coin, "coinAfter", fmt(b.after)));
                }
            }
            return m("list", rows);
        });
        on("wallet/detail", r -> {
            User me = r.me();
            for (Bill b : s.bills) {
                if (String.valueOf(b.id).equals(r.s("id")) && b.user.equals(me.id)) {
                    User peer = b.peer == null ? me : s.user(b.peer);
                    double fee = Store.income(b.type) && b.type != Store.B_INVITE ? b.gross - b.coin : 0;
                    return m("customerId", peer.id, "headLogo", peer.head, "serverFee", fmt(fee),
                            "serverFeeScale", fee > 0 ? Math.round((1 - Store.INCOME_SCALE) * 100) + "%" : "0%", "remark", b.desc,
                            "receivable", fmt(Math.abs(b.gross)), "actualHarvest", fmt(b.coin), "billTypeText", b.desc);
                }
            }
            throw new Fail(1, "账单不存在");
        });
        on("wallet/getCommodityList", r -> m("walletCommodities", s.commodities));
        on("alipay/createOrder", r -> {
            r.me();
            Map<String, Object> c = commodity((long) r.d("commodityId"));
            String no = "A" + now() + s.id();
            // The order string carries only the trade number, the amount and the subject, with no
            // signature. Nothing about the order is stored, so no later request here can look it
            // up.
            return m("orderInfo", "out_trade_no=" + no + "&total_amount=" + c.get("price") + "&subject=" + c.get("coin") + c.get("coinUnit"));
        });
        on("alipayErr/pay", r -> {
            // the app's report of a failed payment is only recorded: no payment is granted on its word
            s.reports.add("alipay: " + r.s("errorMsg"));
            return m();
        });
        on("wxpay/v2/unifiedOrder", r -> {
            r.me();
            Map<String, Object> c = commodity((long) r.d("commodityId"));
            String wechat = "douyatang_kf";
            // No WeChat Pay order is created. The answer holds only a tip text and a
            // customer-service WeChat id.
            return m("tips", "请添加客服微信 " + wechat + " 充值" + c.get("price") + "元（" + c.get("coin") + c.get("coinUnit") + "）", "wechatId", wechat);
        });
        profileAndWalletForms();
    }

    /**
     * The strings of a JSON array in the body, or null when the request leaves the key out.
     */
    private static List<String> strings(Req r, String key) {
        if (!r.body.has(key) || !r.body.get(key).isJsonArray()) {
            return null;
        }
        List<String> out = new ArrayList<>();
        for (JsonElement e : r.body.getAsJsonArray(key)) {
            out.add(e.getAsString());
        }
        return out;
    }

    private String shareUrl(User u) {
        return base + "web/share.html?code=" + u.id;
    }

    // edit profile, anchor application, feedback, withdrawal, real-name check, poster and invitations
    private void profileAndWalletForms() {
        on("customer/load/initCustomerInfo", r -> {
            User me = r.me();
            return m("nickName", me.nick, "headUrl", me.head, "signature", me.signature, "province", me.province, "currentCity", me.city,
                    "chatTheme", me.tags, "photoUrls", me.album);
        });
        on("customer/updateCustomerInfo", r -> {
            User me = r.me();
            String nick = r.s("nickName").trim(), head = r.s("headUrl");
            List<String> tags = strings(r, "chatTheme"), album = strings(r, "photoUrls");
            for (User u : s.users.values()) {
                if (u != me && !nick.isEmpty() && nick.equals(u.nick)) {
                    throw new Fail(1, "该昵称已被使用");
                }
            }
            if (s.flagged.contains(head)) {
                throw new Fail(1, "头像未通过审核");
            }
            if ((tags != null && tags.size() > 5) || (album != null && album.size() > 8)) {
                throw new Fail(1, "聊天话题最多5个，相册最多8张");
            }
            me.nick = nick.isEmpty() ? me.nick : nick;
            me.head = head.isEmpty() ? me.head : head;
            me.signature = r.s("signature").isEmpty() ? me.signature : filter(r.s("signature"));
            if (!r.s("currentCity").isEmpty()) {
                me.city = r.s("currentCity");
                me.province = r.s("province");
            }
            if (tags != null) {
                me.tags.clear();
                me.tags.addAll(tags);
            }
            if (album != null) {
                me.album.clear();
                for (String url : album) {
                    if (!s.flagged.contains(url)) {
                        me.album.add(url);
                    }
                }
            }
            return m();
        });
        on("customer/anchorInfo/authentication", r -> {
            User me = r.me();
            String photo = r.s("imageUrl");
            if (me.sex != 0 || me.anchor) {
                throw new Fail(1, me.anchor ? "你已经是女神了" : "仅限女性用户申请");
            }
            if (photo.isEmpty() || s.flagged.contains(photo) || s.flagged.contains(r.s("imageMD5"))) {
                throw new Fail(1, "认证照片未通过审核");
            }
            me.certPhoto = photo;
            me.certifying = true;
            r.msg = "资料已提交，请等待审核";
            return m();
        });
        on("customer/feedback", r -> {
            User me = r.me();
            String content = r.s("content").trim();
            if (content.isEmpty() || content.length() > 200) {
                throw new Fail(1, "请输入1到200字的反馈内容");
            }
            s.reports.add("feedback " + me.id + ": " + content);
            r.msg = "感谢您的反馈";
            return m();
        });
        on("wallet/getCapitalAccount", r -> m("accountName", r.me().accountName, "accountNo", r.me().accountNo));
        on("wallet/setCapitalAccount", r -> {
            User me = r.me();
            String name = r.s("accountName").trim(), no = r.s("accountNo").trim();
            if (name.isEmpty() || !no.matches("1\\d{10}|[^@\\s]+@[^@\\s]+\\.\\w+")) {
                throw new Fail(1, "请填写姓名和正确的支付宝账号");
            }
            me.accountName = name;
            me.accountNo = no;
            return m();
        });
        on("wallet/withdraw", r -> {
            User me = r.me();
            double price = r.d("price"), today = 0;
            for (Bill b : s.bills) {
                if (b.user.equals(me.id) && b.type == Store.B_WITHDRAW && b.time >= Store.startOfDay()) {
                    today -= b.coin;
                }
            }
            if (me.accountNo.isEmpty()) {
                throw new Fail(1, "请先绑定支付宝账号");
            } else if (price < 5000 || price > 500000) {
                throw new Fail(1, "单笔提现金额5000~500000金币");
            } else if (price > me.gains) {
                throw new Fail(1, "可提现金币不足");
            } else if (today + price > 500000) {
                throw new Fail(1, "超出单日限额500000金币");
            }
            double yuan = Math.round(price / 10) / 10.0, fee = Math.min(25, Math.max(2, yuan * 0.005));
            s.bill(me, Store.B_WITHDRAW, -price, "提现-支付宝", null, "W" + now(), price);
            r.msg = "提现申请已提交";
            return m("gainsBal", me.gains, "amount", String.format("%.1f", yuan - fee));
        });
        on("realVerified/home", r -> {
            User me = r.me();
            boolean done = !me.idCard.isEmpty();
            return m("status", done ? 1 : 0, "realName", done ? "*" + me.realName.substring(1) : "",
                    "idCard", done ? me.idCard.substring(0, 3) + "***********" + me.idCard.substring(14) : "");
        });
        on("realVerified/normalCertify", r -> {
            User me = r.me();
            String name = r.s("realName").trim(), id = r.s("idCard").trim().toUpperCase();
            if (!me.idCard.isEmpty()) {
                throw new Fail(1, "你已完成实名认证");
            } else if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}") || !id.matches("\\d{17}[\\dX]")) {
                throw new Fail(1, "请填写真实姓名和18位身份证号码");
            }
            for (User u : s.users.values()) {
                if (id.equals(u.idCard)) {
                    throw new Fail(1, "该身份证已被认证");
                }
            }
            me.realName = name;
            me.idCard = id;
            r.msg = "实名认证成功";
            return m();
        });
        on("app/getPosterInfo", r -> m("nickName", r.me().nick, "headUrl", r.me().head, "shareUrl", shareUrl(r.me())));
        on("app/getShareCode", r -> m("shareCode", r.me().id, "url", shareUrl(r.me())));
        on("app/getMyInvitedData", r -> {
            User me = r.me();
            int count = 0;
            double reward = 0;
            for (Bill b : s.bills) {
                if (b.user.equals(me.id) && b.type == Store.B_INVITE) {
                    count++;
                    reward += b.coin;
                }
            }
            return m("inviteCount", count, "rewardTotal", reward);
        });
        on("app/getMyInvitedList", r -> {
            User me = r.me();
            List<Object> list = new ArrayList<>();
            for (int i = s.bills.size() - 1; i >= 0; i--) {
                Bill b = s.bills.get(i);
                if (b.user.equals(me.id) && b.type == Store.B_INVITE) {
                    User u = s.user(b.peer);
                    list.add(m("nickName", u.nick, "photo", u.head, "reward", b.coin, "createdDate", String.valueOf(b.time)));
                }
            }
            return m("list", list);
        });
    }

    /**
     * A page of a list of users (fans, follows, blocked): the 20 after the row whose customerId is
     * beginId (from the first for 0).
     */
    private Map<String, Object> users(List<User> list, int beginId) {
        int from = beginId > 0 ? list.size() : 0;
        for (int i = 0; i < list.size() && beginId > 0; i++) {
            if (list.get(i).id.equals(String.valueOf(beginId))) {
                from = i + 1;
            }
        }
        return m("list", map(list.subList(from, Math.min(list.size(), from + 20)), u -> m("customerId", u.id, "nickName", u.nick,
                "photo", u.head, "sex", u.sex, "age", Store.age(u), "currentCity", u.city, "activeTime", String.valueOf(u.activeTime))));
    }

    private List<User> latestFirst(Collection<String> ids) {
        List<User> list = new ArrayList<>();
        for (String id : ids) {
            list.add(0, s.user(id));
        }
        return list;
    }

    private Map<String, Object> secrecy(User me) {
        return m("receiveGiftPrivateStatus", me.receiveGiftPrivateStatus, "privateStatus", me.privateStatus);
    }

    private static int status(Req r, String key) {
        int status = r.i(key);
        if (status != 1 && status != 2) {
            throw new Fail(1, "未知的隐私设置");
        }
        return status;
    }

    /**
     * The mine tab's and settings' lists (fans, follows, blocked users, remarks) and privacy switches.
     */
    private void mineListRoutes() {
        on("customer/findMyFans", r -> {
            User me = r.me();
            List<User> fans = new ArrayList<>();
            for (User u : s.users.values()) {
                if (u.follows.contains(me.id) && !me.blacks.contains(u.id)) {
                    fans.add(u);
                }
            }
            Collections.sort(fans, (a, b) -> Long.compare(b.activeTime, a.activeTime));
            return users(fans, r.i("beginId"));
        });
        on("customer/findMyFollows", r -> users(latestFirst(r.me().follows), r.i("beginId")));
        on("customer/findMyBlackList", r -> users(latestFirst(r.me().blacks), r.i("beginId")));
        on("remark/list", r -> {
            User me = r.me();
            List<String> ids = new ArrayList<>(me.remarks.keySet());
            Collections.sort(ids, (a, b) -> Long.compare(me.remarkTimes.getOrDefault(b, 0L), me.remarkTimes.getOrDefault(a, 0L)));
            return m("list", map(page(ids, r.i("page"), r.size("pageSize", 20)), id -> {
                User u = s.user(id);
                return m("markCustomerId", id, "remark", me.remarks.get(id), "nickName", u.nick, "hearUrl", u.head,
                        "sexType", String.valueOf(u.sex), "age", Store.age(u), "remarkTime", me.remarkTimes.getOrDefault(id, 0L));
            }));
        });
        on("customer/privateInfo", r -> secrecy(r.me()));
        on("customer/receiveGiftPrivateInfo", r -> {
            User me = r.me();
            me.receiveGiftPrivateStatus = me.receiveGiftPrivateStatus == 1 ? 2 : 1;
            return secrecy(me);
        });
        on("customer/consumptionPrivateInfo", r -> {
            User me = r.me();
            me.privateStatus = status(r, "type");
            return secrecy(me);
        });
        on("customer/getPrivateInfo", r -> m("giftPrivateStatus", r.me().giftPrivateStatus, "rechargePrivateStatus", r.me().rechargePrivateStatus));
        on("customer/settingGiftNotice", r -> {
            r.me().giftPrivateStatus = status(r, "privateStatus");
            return m();
        });
        on("customer/settingRechargeNotice", r -> {
            r.me().rechargePrivateStatus = status(r, "privateStatus");
            return m();
        });
    }

    // the IM server and the picture files, as the app's server works with them

    /**
     * A seeded picture: a plain PNG in one colour per kind, pink heads, amber gifts and blue banners.
     */
    private static byte[] picture(String kind) throws IOException {
        int rgb = kind.equals("head") ? 0xF48FB1 : kind.equals("gift") ? 0xFFB300 : 0x4FC3F7;
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) {
            image.setRGB(i % 64, i / 64, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Hands every account's nickname and avatar to the IM server (the IM stand-in in this process), as
     * the server registers and updates its users there.
     */
    private void imUsers() {
        UserService im = NIMClient.getService(UserService.class);
        for (User u : s.users.values()) {
            Map<UserInfoFieldEnum, Object> fields = new EnumMap<>(UserInfoFieldEnum.class);
            fields.put(UserInfoFieldEnum.Name, u.nick.isEmpty() ? u.id : u.nick);
            fields.put(UserInfoFieldEnum.AVATAR, u.head);
            im.updateUserInfo(u.id, fields);
        }
    }

    /**
     * A say-hi reaches its receiver as an IM message from the greeter, pushed by the server.
     */
    private void greet(User from, User to) {
        NIMClient.getService(MsgService.class).sendMessageFrom(from.id,
                MessageBuilder.createTextMessage(to.id, SessionTypeEnum.P2P, "你好，很高兴认识你"));
    }
}
