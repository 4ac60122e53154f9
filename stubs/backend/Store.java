// Stands in for the app's API server: its in-memory state (accounts, follows, posts, gifts, wallet, calls) and the rules that change it.
package backend;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

class Store {
    static final double INCOME_SCALE = 0.7;
    static final int LISTEN_PRICE = 10, TAPE_PRICE = 5, INVITE_REWARD = 10, MIN_FEE = 50, MAX_FEE = 500;
    static final int LIKE = 1, REVIEW = 2, GIFT = 3, LISTEN = 4, VISIT = 5, HI = 6, COMPLAIN = 7;
    static final int B_NOTE = 1, B_RECHARGE = 2, B_GIFT_OUT = 3, B_GIFT_IN = 4, B_CALL_OUT = 5, B_CALL_IN = 6,
            B_LISTEN_OUT = 7, B_LISTEN_IN = 8, B_INVITE = 9, B_TAPE = 11, B_WITHDRAW = 12;
    static final long MINUTE = 60000L, DAY = 86400000L;

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class User {
        String id, phone, pwd, union, token, inviter, teenPwd, loginCity = "";
        String nick = "", head = "", birthday = "", city = "", province = "", harass = "2";
        int sex = -1, notes, videoFee = MIN_FEE, applyStatus = 1;
        // privacy: 2 shows, 1 hides (my gifts on my profile, my name in the gift and recharge notices)
        int receiveGiftPrivateStatus = 2, privateStatus = 2, giftPrivateStatus = 2, rechargePrivateStatus = 2;
        boolean inited, anchor, certifying, videoOn = true, messageFee, teen;
        double coins, gains, lon, lat;
        long regTime = now(), activeTime = regTime, topTime, visitSeen, watchSeen, loveSeen, newsSeen;
        final Set<String> follows = new LinkedHashSet<>(), blacks = new LinkedHashSet<>();
        final Map<String, String> remarks = new LinkedHashMap<>();
        final Map<String, Long> remarkTimes = new HashMap<>();
        final List<String> album = new ArrayList<>(), tags = new ArrayList<>();
        String signature = "", certPhoto = "", accountName = "", accountNo = "", realName = "", idCard = "";
    }

    static class Post {
        int id, type, keyWordId, voiceTime, views, shares;
        String owner, text, voiceUrl, cover, city, province, keyWord;
        long time = now();
        boolean deleted;
    }

    static class Act {
        int id, kind, post, reply, voiceTime, reviewType;
        String from, to, giftId, text = "", voiceUrl = "";
        double coin;
        long time = now();
    }

    static class Bill {
        int id, type;
        String user, peer, desc, serial;
        double coin, after, gross;
        long time = now();
    }

    static class Call {
        String no, token, channel, key, ask, answer, state = "ring";
        int price, paidMinutes;
        long open = now(), start, beat, end;
        final Map<String, Map<String, Object>> evaluations = new LinkedHashMap<>();
    }

    final String base;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>(), smsCodes = new HashMap<>(), begCalls = new HashMap<>();
    final Map<String, Integer> deviceLogins = new HashMap<>();
    final List<Post> posts = new ArrayList<>();
    final List<Act> acts = new ArrayList<>();
    final List<Bill> bills = new ArrayList<>();
    final Map<String, Call> calls = new LinkedHashMap<>();
    final List<String> reports = new ArrayList<>(), keyWords = new ArrayList<>(), filterWords = new ArrayList<>();
    final Set<String> flagged = new HashSet<>();
    final List<String> accusationTypes = new ArrayList<>();
    final List<Map<String, Object>> gifts = new ArrayList<>(), commodities = new ArrayList<>(), banners = new ArrayList<>(),
            mineBanners = new ArrayList<>();
    Map<String, Object> update;
    boolean remindPhoneBinding;
    String loveId, guardId;
    private int nextId = 1;
    private long nextUser = 1000001;

    Store(String base) {
        this.base = base;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static int age(User u) {
        if (u.birthday.length() < 10) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - Integer.parseInt(u.birthday.substring(0, 4));
        String monthDay = String.format("%02d-%02d", now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        return monthDay.compareTo(u.birthday.substring(5, 10)) < 0 ? years - 1 : years;
    }

    static long startOfDay() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    int id() {
        return nextId++;
    }

    User user(String id) {
        User u = id == null ? null : users.get(id);
        if (u == null) {
            throw new Fail(1, "用户不存在");
        }
        return u;
    }

    User register() {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        users.put(u.id, u);
        return u;
    }

    Map<String, Object> login(User u, String device, int type) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, u.id);
        deviceLogins.put(device, type);
        u.activeTime = now();
        return m("customerId", u.id, "token", u.token, "customerRoleType", !u.inited ? 1 : u.sex == 1 ? 2 : 3,
                "initCustomerInfo", u.inited);
    }

    static boolean income(int type) {
        return type == B_GIFT_IN || type == B_CALL_IN || type == B_LISTEN_IN || type == B_INVITE;
    }

    Bill bill(User u, int type, double coin, String desc, String peer, String serial, double gross) {
        Bill b = new Bill();
        b.id = id();
        b.user = u.id;
        b.type = type;
        b.coin = coin;
        b.desc = desc;
        b.peer = peer;
        b.serial = serial;
        b.gross = gross;
        if (type == B_NOTE) {
            b.after = u.notes += (int) coin;
        } else if (income(type) || type == B_WITHDRAW) {
            b.after = u.gains += coin;
        } else {
            b.after = u.coins += coin;
        }
        bills.add(b);
        return b;
    }

    /**
     * Moves price coins from the payer's wallet to the payee's income, less the platform's share.
     */
    double pay(User from, User to, double price, int outType, int inType, String what, String serial) {
        if (price <= 0) {
            return 0;
        }
        if (from.coins < price) {
            throw new Fail(5001, "余额不足，请先充值");
        }
        bill(from, outType, -price, what, to.id, serial, price);
        double income = Math.round(price * INCOME_SCALE * 100) / 100.0;
        bill(to, inType, income, what, from.id, serial, price);
        return income;
    }

    void blocked(User me, User other) {
        if (other.blacks.contains(me.id)) {
            throw new Fail(1, "对方已将你拉黑");
        }
    }

    Map<String, Object> gift(String giftId) {
        for (Map<String, Object> g : gifts) {
            if (g.get("giftId").equals(giftId)) {
                return g;
            }
        }
        throw new Fail(1, "礼物不存在");
    }

    Act act(int kind, String from, String to, int post) {
        Act a = new Act();
        a.id = id();
        a.kind = kind;
        a.from = from;
        a.to = to;
        a.post = post;
        acts.add(a);
        return a;
    }

    Act sendGift(User from, String toId, String giftId, int post) {
        Map<String, Object> g = gift(giftId);
        User to = user(toId);
        if (to == from) {
            throw new Fail(1, "不能给自己送礼物");
        }
        blocked(from, to);
        Act a = act(GIFT, from.id, to.id, post);
        a.giftId = giftId;
        a.coin = Double.parseDouble((String) g.get("giftPrice"));
        try {
            pay(from, to, a.coin, B_GIFT_OUT, B_GIFT_IN, "礼物-" + g.get("giftName"), "G" + a.id);
        } catch (Fail f) {
            acts.remove(a);
            throw f;
        }
        return a;
    }

    void invite(User inviter, User invitee) {
        invitee.inviter = inviter.id;
        bill(inviter, B_INVITE, INVITE_REWARD, "邀请好友奖励", invitee.id, "I" + invitee.id, INVITE_REWARD);
    }

    Post post(User u, int type, String text, String voiceUrl, int voiceTime, String cover, String province, String city, String keyWord) {
        Post p = new Post();
        p.id = id();
        p.owner = u.id;
        p.type = type;
        p.text = text;
        p.voiceUrl = voiceUrl;
        p.voiceTime = voiceTime;
        p.cover = cover;
        p.province = province;
        p.city = city;
        p.keyWord = keyWord;
        if (!keyWord.isEmpty()) {
            if (!keyWords.contains(keyWord)) {
                keyWords.add(keyWord);
            }
            p.keyWordId = keyWords.indexOf(keyWord) + 1;
        }
        posts.add(p);
        return p;
    }

    Post post(int id) {
        for (Post p : posts) {
            if (p.id == id && !p.deleted) {
                return p;
            }
        }
        throw new Fail(1, "动态不存在或已删除");
    }

    List<Act> acts(int kind, Predicate<Act> filter) {
        List<Act> list = new ArrayList<>();
        for (int i = acts.size() - 1; i >= 0; i--) {
            Act a = acts.get(i);
            if (a.kind == kind && filter.test(a)) {
                list.add(a);
            }
        }
        return list;
    }

    int count(int kind, int post) {
        return acts(kind, a -> a.post == post).size();
    }

    Act find(int kind, String from, String to, int post) {
        List<Act> list = acts(kind, a -> a.from.equals(from) && (to == null || to.equals(a.to)) && a.post == post);
        return list.isEmpty() ? null : list.get(0);
    }

    boolean like(User u, Post p) {
        Act a = find(LIKE, u.id, null, p.id);
        if (a != null) {
            acts.remove(a);
            return false;
        }
        act(LIKE, u.id, p.owner, p.id);
        return true;
    }

    boolean listened(User u, Post p) {
        return p.owner.equals(u.id) || !user(p.owner).anchor || find(LISTEN, u.id, null, p.id) != null;
    }

    void visit(User from, User to) {
        Act old = find(VISIT, from.id, to.id, 0);
        if (old != null) {
            acts.remove(old);
        }
        act(VISIT, from.id, to.id, 0);
    }

    boolean greetedToday(User from, User to) {
        Act a = find(HI, from.id, to.id, 0);
        return a != null && a.time >= startOfDay();
    }

    boolean busy(String id) {
        for (Call c : calls.values()) {
            if ((c.state.equals("ring") && now() - c.open > 2 * MINUTE) || (c.state.equals("talk") && now() - c.beat > 2 * MINUTE)) {
                end(c, c.state.equals("ring") ? "cancel" : "over");
            }
            if ((c.state.equals("ring") || c.state.equals("talk")) && (c.ask.equals(id) || c.answer.equals(id))) {
                return true;
            }
        }
        return false;
    }

    Call openCall(User ask, String answerId, String no) {
        User answer = user(answerId);
        if (answer == ask) {
            throw new Fail(1, "不能和自己视频");
        }
        blocked(ask, answer);
        if (!answer.videoOn) {
            throw new Fail(6002, "对方已关闭视频接听");
        }
        if (busy(answer.id) || busy(ask.id)) {
            throw new Fail(6002, "对方正在通话中，请稍后再试");
        }
        if (ask.coins < answer.videoFee) {
            throw new Fail(5001, "余额不足，请先充值");
        }
        Call c = new Call();
        c.no = no.isEmpty() ? "V" + now() + id() : no;
        c.token = UUID.randomUUID().toString().replace("-", "");
        c.channel = "ch" + c.no;
        c.key = md5(c.channel + c.token);
        c.ask = ask.id;
        c.answer = answer.id;
        c.price = answer.videoFee;
        calls.put(c.no, c);
        return c;
    }

    /**
     * Charges every started minute of a running call to the caller and answers how many seconds
     * from the start the caller's coins cover.
     */
    long charge(Call c) {
        User ask = user(c.ask), answer = user(c.answer);
        int due = (int) ((now() - c.start) / MINUTE) + 1;
        while (c.paidMinutes < due) {
            if (ask.coins < c.price) {
                end(c, "over");
                throw new Fail(5001, "余额不足，通话已结束");
            }
            pay(ask, answer, c.price, B_CALL_OUT, B_CALL_IN, "视频通话", c.no);
            c.paidMinutes++;
        }
        c.beat = now();
        return c.price <= 0 ? DAY / 1000 : (c.paidMinutes + (long) (ask.coins / c.price)) * 60;
    }

    /**
     * Ends a running call, charging the minutes begun that the caller can still pay.
     */
    void over(Call c) {
        try {
            charge(c);
        } catch (Fail ignored) {
            // the minute the caller could not pay is not charged
        }
        end(c, "over");
    }

    void end(Call c, String state) {
        c.state = state;
        c.end = now();
    }

    /**
     * The ranking totals per customer: kind names the ranking, since is the period's start.
     */
    Map<String, Double> totals(String kind, long since) {
        Map<String, Double> t = new HashMap<>();
        for (Act a : acts) {
            if (a.kind == GIFT && a.time >= since) {
                boolean guard = a.giftId.equals(guardId), love = a.giftId.equals(loveId);
                if (kind.equals("gift") || (kind.equals("guard") && guard) || (kind.equals("love") && love)) {
                    t.merge(a.to, kind.equals("gift") ? a.coin : 1, Double::sum);
                }
            }
        }
        for (Bill b : bills) {
            if (b.time >= since && ((kind.equals("localTycoon") && b.coin < 0 && b.type != B_NOTE && b.type != B_WITHDRAW)
                    || (kind.equals("charm") && income(b.type) && b.type != B_INVITE) || (kind.equals("reward") && b.type == B_INVITE))) {
                t.merge(b.user, Math.abs(b.coin), Double::sum);
            }
        }
        for (User u : users.values()) {
            if (kind.equals("diamond") && u.coins > 0) {
                t.put(u.id, u.coins);
            }
            if (kind.equals("peoples") && u.inviter != null && u.regTime >= since) {
                t.merge(u.inviter, 1.0, Double::sum);
            }
        }
        return t;
    }

    static List<String> ranked(Map<String, Double> totals) {
        List<String> ids = new ArrayList<>(totals.keySet());
        Collections.sort(ids, (a, b) -> Double.compare(totals.get(b), totals.get(a)));
        return ids.size() > 100 ? ids.subList(0, 100) : ids;
    }

    private User seedUser(String nick, int sex, String birthday, String province, String city, int fee, int n) {
        User u = register();
        u.phone = "1380000" + String.format("%04d", n);
        u.pwd = md5("123456");
        u.nick = nick;
        u.sex = sex;
        u.birthday = birthday;
        u.province = province;
        u.city = city;
        u.videoFee = fee;
        u.anchor = sex == 0;
        u.applyStatus = u.anchor ? 3 : 1;
        u.inited = true;
        u.head = base + "oss/static/head/" + u.id + ".jpg";
        u.activeTime = now() - n * 7 * MINUTE;
        return u;
    }

    private static Map<String, Object> giftItem(String id, String name, int price, String url) {
        return m("giftName", name, "giftId", id, "giftPrice", String.valueOf(price), "giftStatus", "1", "giftUrl", url);
    }

    /**
     * The configuration a fresh server starts with: catalogues, a few users, and some activity
     * between them that goes through the same rules as the requests do.
     */
    void seed() {
        String[][] g = {{"玫瑰", "10"}, {"棒棒糖", "20"}, {"香水", "52"}, {"表白", "52"}, {"守护", "66"}, {"钻戒", "99"}, {"跑车", "520"}};
        for (int i = 0; i < g.length; i++) {
            gifts.add(giftItem(String.valueOf(i + 1), g[i][0], Integer.parseInt(g[i][1]), base + "oss/static/gift/" + (i + 1) + ".png"));
        }
        loveId = "4";
        guardId = "5";
        // the release published now: the one this build carries (the manifest's versionName and versionCode)
        update = m("appver", "1.0", "versionCode", 57, "apkUrl", base + "oss/update/v57.apk", "updateLog", "", "isForceUpdate", false);
        int[][] c = {{1, 60, 0, 6, 0}, {2, 300, 30, 30, 3}, {3, 980, 120, 98, 10}, {4, 1980, 300, 198, 20}};
        for (int[] x : c) {
            commodities.add(m("commodityId", x[0], "coin", x[1], "coinPresent", x[2], "coinUnit", "花瓣", "price", String.valueOf(x[3]),
                    "tapechatNum", x[4]));
        }
        banners.add(m("imageUrl", base + "oss/static/banner/recharge.jpg", "clickEventType", "3", "jumpUrl", "",
                "localClass", "com.melvovia.douyatang.ui.order.activity.RechargeActivity", "localParams", new ArrayList<>()));
        banners.add(m("imageUrl", base + "oss/static/banner/rule.jpg", "clickEventType", "2", "jumpUrl", base + "web/rule.html",
                "localClass", "", "localParams", new ArrayList<>()));
        mineBanners.add(m("type", "2", "action", base + "web/earn.html", "title", "赚钱攻略", "imgUrl", base + "oss/static/banner/earn.jpg"));
        Collections.addAll(keyWords, "晚安", "唱歌", "心情", "情感", "故事", "搞笑");
        Collections.addAll(filterWords, "微信", "QQ", "加我", "转账");
        Collections.addAll(accusationTypes, "色情低俗", "骚扰谩骂", "诈骗钱财", "虚假资料", "广告营销", "其他");

        User[] f = {seedUser("小雨", 0, "1998-05-12", "广东省", "深圳市", 60, 1), seedUser("糖糖", 0, "2000-02-03", "广东省", "广州市", 80, 2),
                seedUser("安琪", 0, "1996-11-20", "广东省", "深圳市", 120, 3), seedUser("晓晓", 0, "1999-07-07", "上海市", "上海市", 50, 4),
                seedUser("米娅", 0, "2001-03-15", "北京市", "北京市", 100, 5), seedUser("若曦", 0, "1997-09-09", "浙江省", "杭州市", 150, 6)};
        User[] b = {seedUser("阿杰", 1, "1992-04-01", "广东省", "深圳市", MIN_FEE, 7), seedUser("大伟", 1, "1990-08-18", "广东省", "广州市", MIN_FEE, 8),
                seedUser("小明", 1, "1995-12-24", "上海市", "上海市", MIN_FEE, 9), seedUser("浩然", 1, "1993-06-30", "北京市", "北京市", MIN_FEE, 10)};
        for (int i = 0; i < b.length; i++) {
            bill(b[i], B_RECHARGE, 2000, "充值", null, "S" + b[i].id, 2000);
            invite(f[i % 3], b[i]);
            invite(f[(i + 1) % 3], f[i + 2]);
            for (int j = 0; j < 3; j++) {
                User to = f[(i + j) % f.length];
                b[i].follows.add(to.id);
                sendGift(b[i], to.id, String.valueOf(j == 0 ? 1 + i : j == 1 ? 4 : 5), 0);
            }
        }
        String[] texts = {"今晚的月亮好美，晚安", "有人一起唱歌吗", "今天心情不错", "想听听你的故事", "周末去哪里玩呢", "分享一个搞笑的事"};
        for (int i = 0; i < f.length; i++) {
            Post p = post(f[i], 1, texts[i], "", 0, f[i].head, f[i].province, f[i].city, keyWords.get(i));
            like(b[i % b.length], p);
            Act r = act(REVIEW, b[(i + 1) % b.length].id, f[i].id, p.id);
            r.reviewType = 1;
            r.text = "说得真好";
        }
        post(b[0], 1, "新人报到，多多关照", "", 0, b[0].head, b[0].province, b[0].city, "");
        sendGift(b[1], f[0].id, "2", posts.get(0).id);
    }
}
