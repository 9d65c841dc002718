// Stand-in for the app's own server (every YhHttpInterface request), which can't be had here.
// Each request is POST {HOST}/<method name>.do with form fields; a logged-in request carries the
// fields user_id and token. Every answer is a JSON object {"ret":…,"msg":…, …}: ret 0 = done,
// -100 = the token is no longer the user's (the app logs out), any other = refused, msg says why.
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.server.StandInServer.age;
import static standin.server.StandInServer.date;
import static standin.server.StandInServer.decimal;
import static standin.server.StandInServer.find;
import static standin.server.StandInServer.now;
import static standin.server.StandInServer.number;
import static standin.server.StandInServer.obj;
import static standin.server.StandInServer.put;
import static standin.server.StandInServer.putAll;
import static standin.server.StandInServer.refuse;
import static standin.server.StandInServer.today;

/** The app server: one case per YhHttpInterface method; pairs of users are kept as "a>b" texts. */
final class AppServer {

    /** Methods answered without a log-in. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("getRandomName", "getTimingTime",
            "akeyRegist", "regist", "requestOneKeyLogin", "login", "updateVersion", "activateApp"));
    /** Methods that need user_id and the user's current token. */
    private static final Set<String> MEMBER = new HashSet<>(Arrays.asList("uploadGeo", "myMobile", "Sign",
            "SignLog", "detaiData", "confirmDate", "agree", "getSayHelloInfo", "requestCallTalk",
            "requestAgoraState", "requestWakeUp", "requestPresentConfig", "requestSendPresent",
            "refreshBalanceReqBean", "rongUserInfo", "getGuanxi", "reportSayHelloAnswer", "getRecommendGifts",
            "handleAcceptGift", "buyGoods", "refusedVideoSayHello", "viewUserInfo", "follow", "cancleFollow",
            "addBlack", "cancelBlack", "impeach", "newPassword", "appNotice", "feedBack", "getRichList",
            "searchList", "nearbyList", "followsList", "fansList", "redpoint", "refreshMyDataConfig"));
    /** Keys of a user record that never go out in a user object. */
    private static final Set<String> PRIVATE = new HashSet<>(Arrays.asList("login_name", "password",
            "regist_time", "recharge", "latitude", "longitude", "pics", "dynamic", "theme"));
    /** Keys only the user sees of itself. */
    private static final Set<String> OWN = new HashSet<>(Arrays.asList("mobile_number", "coin", "fcoin",
            "copper_coin", "stamp", "vip_endtime"));
    private static final int PAGE = 20;

    private final StandInServer s;
    private final JSONObject config;
    private final Map<Long, JSONObject> dates = new LinkedHashMap<>();
    private final Map<Long, JSONObject> replies = new LinkedHashMap<>();  // answers to dates
    private final Map<Long, JSONObject> gifts = new LinkedHashMap<>();    // goods bought for someone
    private final Map<Long, JSONObject> calls = new HashMap<>();          // each user's current call
    private final Map<Long, List<String>> received = new HashMap<>();    // images of gifts received
    private final Map<Long, Set<String>> signDays = new HashMap<>();
    private final Map<String, Integer> greetSteps = new HashMap<>();      // a>b: a's next greeting step
    private final Map<String, Integer> counts = new HashMap<>();          // user|what, day|user|what
    private final Set<String> follows = new HashSet<>();
    private final Set<String> blacks = new HashSet<>();
    private final Set<String> active = new HashSet<>();  // a>b: a opened contact with b
    private final Set<String> reports = new HashSet<>();  // a>b|day
    private final Set<String> feedback = new HashSet<>(); // user|content
    private final Set<String> activated = new HashSet<>(); // imeis
    private long lastId = 700000;

    AppServer(StandInServer server) {
        s = server;
        config = s.data.optJSONObject("config");
        JSONArray list = s.data.optJSONArray("dates");
        for (int i = 0; i < list.length(); i++) {
            dates.put(list.optJSONObject(i).optLong("date_id"), list.optJSONObject(i));
        }
        list = s.data.optJSONArray("follows");
        for (int i = 0; i < list.length(); i++) {
            follows.add(list.optString(i));
        }
    }

    /** The answer to {@code method}, or null when there is no such method. */
    JSONObject answer(String method, Map<String, String> p, String host) {
        if (!OPEN.contains(method) && !MEMBER.contains(method)) {
            return null;
        }
        JSONObject me = s.userByToken(p.get("user_id"), p.get("token"));
        if (me == null && MEMBER.contains(method)) {
            return obj("ret", -100, "msg", "该账户在别的地方登陆，请重新登录");
        }
        try {
            JSONObject reply = put(answer(method, p, me, host), "ret", 0);
            return reply.has("msg") ? reply : put(reply, "msg", "成功");
        } catch (StandInServer.Refused refused) {
            return obj("ret", refused.code, "msg", refused.getMessage());
        }
    }

    private JSONObject answer(String method, Map<String, String> p, JSONObject me, String host) {
        long myId = me == null ? 0 : me.optLong("user_id");
        JSONObject t;
        switch (method) {
            case "getRandomName": {
                List<String> names = new ArrayList<>();
                JSONArray all = s.data.optJSONArray("nicknames");
                for (int i = 0; i < all.length(); i++) {
                    names.add(all.optString(i));
                }
                Collections.shuffle(names, s.random);
                JSONObject r = obj("names", new JSONArray(names.subList(0, Math.min(5, names.size()))));
                for (String key : new String[] {"isOpenPhoneRegister", "isOpenFemaleRegister", "shanyan_sw",
                        "same_date_sw", "same_city_sw", "home_dynamic_sw", "rp_tel_sw", "rp_tel"}) {
                    put(r, key, config.opt(key));
                }
                return r;
            }
            case "getTimingTime":
                return obj("time4", today(), "time1", now());
            case "akeyRegist":
            case "regist": {
                boolean full = method.equals("regist");
                String loginName = p.getOrDefault("login_name", "").trim();
                String name = p.containsKey("name") && !p.get("name").trim().isEmpty() ? p.get("name").trim() : randomNickname();
                long sex = number(p.get("sex"));
                int age = age(p.get("birthday"));
                if (!"0".equals(p.get("sex")) && sex != 1) {
                    throw refuse(1, "请选择性别");
                } else if (age < 0) {
                    throw refuse(1, "生日格式应为yyyy-MM-dd");
                } else if (age < 18) {
                    throw refuse(1, "未满18岁不能注册");
                } else if (full && loginName.isEmpty()) {
                    throw refuse(1, "请输入账号");
                } else if (full && !p.getOrDefault("password", "").matches("[0-9A-Za-z_]{6,16}")) {
                    throw refuse(1, "密码长度6-16位，由数字、字母或下划线组成");
                }
                for (JSONObject u : s.users.values()) {
                    if (full && (loginName.equals(u.optString("login_name")) || loginName.equals(u.optString("mobile_number")))) {
                        throw refuse(1, "该账号已被注册");
                    }
                }
                long id = Collections.max(s.users.keySet()) + 1;
                loginName = full ? loginName : String.valueOf(id);
                String password = full ? p.get("password") : String.valueOf(100000 + s.random.nextInt(900000));
                JSONObject u = putAll(new JSONObject(), s.data.optJSONObject("new_user"));
                putAll(u, obj("user_id", id, "login_name", loginName, "password", password, "name", name,
                        "sex", sex, "birthday", p.get("birthday"), "regist_time", now(),
                        "head_url", u.optString(sex == 0 ? "head_url_woman" : "head_url_man")));
                u.remove("head_url_woman");
                u.remove("head_url_man");
                put(u, "head_url_src", u.optString("head_url"));
                s.users.put(id, u);
                return put(put(loggedIn(u), "login_name", loginName), "password", password);
            }
            case "requestOneKeyLogin":
                if (p.getOrDefault("shanyan_token", "").isEmpty()) {
                    throw refuse(1, "一键登录失败");
                }
                return obj("sylog_id", ++lastId);
            case "login": {
                String name = p.getOrDefault("login_name", "");
                for (JSONObject u : s.users.values()) {
                    if (name.equals(u.optString("login_name")) || name.equals(u.optString("mobile_number"))) {
                        if (!u.optString("password").equals(p.get("password"))) {
                            throw refuse(1, "密码错误");
                        }
                        return loggedIn(u);
                    }
                }
                throw refuse(1, "账号不存在");
            }
            case "updateVersion":
                return putAll(new JSONObject(), s.data.optJSONObject("version"));
            case "activateApp":
                if (p.getOrDefault("imei", "").isEmpty()) {
                    throw refuse(1, "缺少设备号");
                }
                return obj("msg", activated.add(p.get("imei")) ? "激活成功" : "该设备已激活");
            case "uploadGeo":
                putAll(me, obj("latitude", decimal(p.get("latitude")), "longitude", decimal(p.get("longitude")),
                        "loc_province", p.get("province"), "loc_city", p.get("city")));
                return new JSONObject();
            case "myMobile":
                return obj("bind_phone_number", me.optString("mobile_number"), "bind_guide", config.optInt("bind_guide"),
                        "bind_phone_content", config.optString("bind_phone_content"));
            case "Sign": {
                Set<String> days = signDays(myId);
                if (days.contains(today())) {
                    throw refuse(2, "今天已经签到过了");
                }
                days.add(today());
                int n = 0;
                for (String day : week()) {
                    n += days.contains(day) ? 1 : 0;
                }
                JSONObject reward = signReward(n - 1);
                if (reward.optInt("giftkind") <= 0) {
                    add(me, "fcoin", reward.optDouble("giftnum"));
                }
                return put(putAll(new JSONObject(), reward), "fcoin", me.optDouble("fcoin"));
            }
            case "SignLog": {
                JSONArray list = new JSONArray();
                for (String day : week()) {
                    list.put(putAll(obj("day", list.length() + 1, "date", day, "is_sign", signDays(myId).contains(day) ? 1 : 0,
                            "is_today", day.equals(today())), signReward(list.length())));
                }
                return obj("list", list);
            }
            case "detaiData":
                return dateAnswer(dateOf(p), me);
            case "confirmDate": {
                JSONObject d = dateOf(p);
                JSONObject sponsor = s.users.get(d.optLong("user_id"));
                if (sponsor == me) {
                    throw refuse(1, "不能应约自己");
                } else if (d.optInt("is_delete") == 1 || dateStatus(d) != 0) {
                    throw refuse(1, "约会已结束，不能应约");
                } else if (reply(d, myId) != null) {
                    throw refuse(1, "已应约过此次约会，不能再次应约");
                }
                notBlocked(sponsor, me);
                if (me.optInt("vip_level") == 0) {
                    if (count(today() + "|" + myId + "|reply", 0) >= config.optInt("replyLimitToday")) {
                        throw refuse(1, "今日应约次数已用完");
                    }
                    charge(me, d.optDouble("need_pay"), 0);
                }
                count(today() + "|" + myId + "|reply", 1);
                count(sponsor.optLong("user_id") + "|newreply", 1);
                long replyId = ++lastId;
                replies.put(replyId, obj("reply_id", replyId, "date_id", d.optLong("date_id"), "user_id", myId, "agreed", false));
                return obj("reply_id", replyId, "coin", me.optDouble("coin"), "fcoin", me.optDouble("fcoin"));
            }
            case "agree": {
                JSONObject r = replies.get(number(p.get("reply_id")));
                if (r == null || dates.get(r.optLong("date_id")).optLong("user_id") != myId) {
                    throw refuse(1, "应约不存在");
                } else if (r.optBoolean("agreed")) {
                    throw refuse(1, "已经同意过了");
                }
                charge(me, decimal(p.get("pay")), decimal(p.get("deduction_coin")));
                put(r, "agreed", true);
                count(today() + "|" + myId + "|agree", 1);
                count(r.optLong("user_id") + "|agreed", 1);
                return obj("reply_id", r.optLong("reply_id"), "coin", me.optDouble("coin"), "fcoin", me.optDouble("fcoin"));
            }
            case "getSayHelloInfo": {
                t = target(p);
                notBlocked(t, me);
                String pair = myId + ">" + t.optLong("user_id");
                long step = number(p.get("step")) > 0 ? number(p.get("step")) : greetSteps.getOrDefault(pair, 1);
                JSONArray lines = s.data.optJSONArray("greetings");
                JSONObject r = obj("current_step", step);
                if (step > lines.length()) {
                    return put(r, "message_content", "");
                }
                Integer next = step < lines.length() ? (int) step + 1 : null;
                greetSteps.put(pair, (int) step + 1);
                active.add(pair);
                return putAll(r, obj("message_content", lines.optString((int) step - 1), "next_step", next,
                        "message_extra", obj("extratype", "sayhello", "next_step", next, "send_user_id", myId).toString()));
            }
            case "requestCallTalk": {
                t = target(p);
                notBlocked(t, me);
                long to = t.optLong("user_id");
                JSONObject r = obj("fcoin", me.optDouble("fcoin"), "ccoin", me.optDouble("copper_coin"), "agora_operation", 0);
                if (t == me) {
                    return putAll(r, obj("agora_operation", 1, "agora_channel", "", "agora_user_account", "" + myId,
                            "agora_person_account", "" + myId));
                } else if (balance(me) < config.optDouble("audio_talk_pay_fcoin")) {
                    return put(r, "msg", "银币余额不足，请先充值");
                } else if (calls.containsKey(myId)) {
                    return put(r, "msg", "您正在通话中");
                } else if (calls.containsKey(to)) {
                    return put(r, "msg", "对方正忙，请稍后再拨!");
                }
                JSONObject call = obj("agora_channel", "call_" + (++lastId), "caller", myId, "callee", to, "state", 1);
                calls.put(myId, call);
                calls.put(to, call);
                return putAll(r, obj("agora_operation", 1, "agora_channel", call.optString("agora_channel"),
                        "agora_user_account", "" + myId, "agora_person_account", "" + to));
            }
            case "requestAgoraState": {
                JSONObject call = calls.get(myId);
                int state = (int) number(p.get("state"));
                int agora = 4;
                if (call != null) {
                    JSONObject caller = s.users.get(call.optLong("caller"));
                    if (state == 3 || state == 4) {
                        double units = Math.ceil(number(p.get("phone_duration")) / Math.max(1.0, config.optDouble("audio_talk_pay_timeunit")));
                        double cost = state == 4 ? Math.min(balance(caller), units * config.optDouble("audio_talk_pay_fcoin")) : 0;
                        double copper = config.optInt("copper_coin_sw") == 1 ? Math.min(cost, caller.optDouble("copper_coin")) : 0;
                        charge(caller, 0, cost - copper);
                        add(caller, "copper_coin", -copper);
                        calls.remove(call.optLong("caller"));
                        calls.remove(call.optLong("callee"));
                        put(call, "state", state);
                    } else if (state > call.optInt("state") && state <= 2) {
                        put(call, "state", state);
                    }
                    agora = call.optInt("state");
                    if (agora == 2 && balance(caller) < config.optDouble("audio_talk_pay_fcoin")) {
                        agora = 5;
                    }
                }
                return obj("agora_state", agora, "user_fcoin", me.optDouble("fcoin"), "user_ccoin", me.optDouble("copper_coin"));
            }
            case "requestWakeUp":
                if (!s.users.containsKey(number(p.get("agora_account")))) {
                    throw refuse(1, "对方不存在");
                }
                return new JSONObject();
            case "requestPresentConfig":
                return obj("is_enable", config.optInt("present_is_close") == 0, "presents", s.data.optJSONArray("presents"));
            case "requestSendPresent": {
                t = s.users.get(number(p.get("receiver_id")));
                JSONObject present = find(s.data.optJSONArray("presents"), "id", p.get("present_id"));
                if (t == null || present == null) {
                    throw refuse(1, t == null ? "用户不存在" : "礼物不存在");
                }
                notBlocked(t, me);
                charge(me, 0, present.optDouble("fcoin"));
                add(t, "glamour", present.optDouble("fcoin"));
                received(t.optLong("user_id")).add(present.optString("img_url"));
                return obj("user_fcoin", me.optDouble("fcoin"));
            }
            case "refreshBalanceReqBean":
                return obj("coin", me.optDouble("coin"), "fcoin", me.optDouble("fcoin"), "Ccoin", me.optDouble("copper_coin"),
                        "stamp", me.optDouble("stamp"));
            case "rongUserInfo":
                t = target(p);
                return obj("person", obj("user_id", t.optLong("user_id"), "name", t.optString("name"), "head_url", t.optString("head_url")));
            case "getGuanxi": {
                t = target(p);
                String pair = myId + ">" + t.optLong("user_id");
                long type = number(p.get("type"));
                if (type == 1 || type == 2) {
                    notBlocked(t, me);
                    if (type == 2 && me.optInt("vip_level") == 0 && !active.contains(pair)) {
                        int limit = config.optInt("freeToChatLimitToday");
                        if (limit >= 0 && count(today() + "|" + myId + "|freechat", 0) >= limit) {
                            throw refuse(1, "今日免费聊天次数已用完");
                        }
                        count(today() + "|" + myId + "|freechat", 1);
                    }
                    active.add(pair);
                }
                return obj("isonline", online(t) ? 1 : 0, "status", relation(me, t));
            }
            case "reportSayHelloAnswer":
                active.add(myId + ">" + target(p).optLong("user_id"));
                return new JSONObject();
            case "getRecommendGifts":
                target(p);
                return obj("goods", s.data.optJSONArray("goods"));
            case "buyGoods": {
                t = target(p);
                notBlocked(t, me);
                JSONObject goods = find(s.data.optJSONArray("goods"), "id", number(p.get("goods_id")));
                if (goods == null) {
                    throw refuse(1, "礼物不存在");
                }
                long n = Math.max(1, number(p.get("count")));
                boolean gold = number(p.get("money_type")) == 1;
                double coin = gold ? n * goods.optDouble("price_coin") : 0;
                double fcoin = gold ? 0 : n * goods.optDouble("price_fcoin");
                charge(me, coin, fcoin);
                long giftId = ++lastId;
                long end = System.currentTimeMillis() + 24 * 3600 * 1000L;
                gifts.put(giftId, obj("gift_id", giftId, "goods_id", goods.optLong("id"), "count", n, "from", myId,
                        "to", t.optLong("user_id"), "coin", coin, "fcoin", fcoin, "end_timgstamp", end, "state", "sent"));
                return obj("gift_id", giftId, "end_timgstamp", end, "worth_level", me.optInt("worth_level"),
                        "coin", me.optDouble("coin"), "fcoin", me.optDouble("fcoin"));
            }
            case "handleAcceptGift": {
                JSONObject gift = gifts.get(number(p.get("gift_id")));
                if (gift == null || gift.optLong("to") != myId) {
                    throw refuse(1, "礼物不存在");
                } else if (!"sent".equals(gift.optString("state"))) {
                    throw refuse(1, "礼物已处理过了");
                } else if (System.currentTimeMillis() > gift.optLong("end_timgstamp")) {
                    throw refuse(1, "礼物已过期");
                }
                JSONObject goods = find(s.data.optJSONArray("goods"), "id", gift.optLong("goods_id"));
                JSONObject sender = s.users.get(gift.optLong("from"));
                String worth = me.optInt("sex") == 0 ? "glamour" : "worth";
                if ("true".equals(p.get("is_accept")) || "1".equals(p.get("is_accept"))) {
                    add(me, worth, gift.optLong("count") * goods.optDouble("charm"));
                    received(myId).add(goods.optString("img_url"));
                    active.add(myId + ">" + sender.optLong("user_id"));
                    put(gift, "state", "accepted");
                } else {
                    add(sender, "coin", gift.optDouble("coin"));
                    add(sender, "fcoin", gift.optDouble("fcoin"));
                    put(gift, "state", "refused");
                }
                return obj("user_level", me.optInt("worth_level"), "worthcharm", me.optLong(worth));
            }
            case "refusedVideoSayHello":
                target(p);
                return new JSONObject();
            case "viewUserInfo":
                return profile(target(p), me);
            case "follow":
            case "cancleFollow": {
                t = target(p);
                String pair = myId + ">" + t.optLong("user_id");
                if (t == me) {
                    throw refuse(1, "不能关注自己");
                } else if (method.equals("follow")) {
                    notBlocked(t, me);
                    if (!follows.add(pair)) {
                        throw refuse(1, "已经关注过了");
                    }
                    count(t.optLong("user_id") + "|newfans", 1);
                } else if (!follows.remove(pair)) {
                    throw refuse(1, "还没有关注对方");
                } else if (count(t.optLong("user_id") + "|newfans", 0) > 0) {
                    count(t.optLong("user_id") + "|newfans", -1);
                }
                return obj("follow_status", followStatus(me, t));
            }
            case "addBlack":
            case "cancelBlack": {
                String pair = myId + ">" + target(p).optLong("user_id");
                if (method.equals("addBlack") ? !blacks.add(pair) : !blacks.remove(pair)) {
                    throw refuse(1, method.equals("addBlack") ? "已经拉黑了" : "对方不在黑名单中");
                }
                return new JSONObject();
            }
            case "impeach":
                if (!reports.add(myId + ">" + target(p).optLong("user_id") + "|" + today())) {
                    throw refuse(1, "今天已经举报过了");
                }
                return new JSONObject();
            case "newPassword": {
                String next = p.getOrDefault("new_password", "");
                if (!me.optString("password").equals(p.get("old_password"))) {
                    throw refuse(1, "旧密码错误");
                } else if (!next.matches("[0-9A-Za-z_]{6,16}")) {
                    throw refuse(1, "密码长度6-16位，由数字、字母或下划线组成");
                }
                put(me, "password", next);
                return new JSONObject();
            }
            case "appNotice": {
                JSONArray notices = s.data.optJSONArray("notices");
                for (int i = 0; i < notices.length(); i++) {
                    JSONObject notice = notices.optJSONObject(i);
                    if (notice.optString("type").equals(p.get("type")) && notice.optString("vip").equals(p.get("vip"))) {
                        return obj("content", notice.optString("content"));
                    }
                }
                return obj("content", "");
            }
            case "feedBack": {
                String content = p.getOrDefault("content", "").trim();
                if (content.isEmpty()) {
                    throw refuse(1, "反馈意见不可为空");
                } else if (!feedback.add(myId + "|" + content)) {
                    throw refuse(1, "请勿重复提交相同的反馈");
                }
                return new JSONObject();
            }
            case "getRichList": {
                List<JSONObject> rich = new ArrayList<>();
                for (JSONObject u : s.users.values()) {
                    if (u.optDouble("recharge", 0) > 0) {
                        rich.add(u);
                    }
                }
                rich.sort((a, b) -> Double.compare(b.optDouble("recharge"), a.optDouble("recharge")));
                JSONArray list = new JSONArray();
                for (JSONObject u : rich.subList(0, Math.min(PAGE, rich.size()))) {
                    list.put(obj("user_id", u.optLong("user_id"), "head_url", u.optString("head_url"), "nickname", u.optString("name"),
                            "money", String.valueOf(u.optLong("recharge")), "vip", u.optInt("vip_level") > 0 ? 1 : 0));
                }
                return obj("userrecharge_rankinglist", list);
            }
            case "searchList": {
                String word = p.getOrDefault("key_word", "").trim();
                String sex = p.getOrDefault("sex", "");
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject u : s.users.values()) {
                    if (u != me && !"3".equals(relation(me, u)) && (!sex.matches("[01]") || sex.equals(u.optString("sex")))
                            && (u.optString("name").contains(word) || u.optString("user_id").equals(word))) {
                        found.add(u);
                    }
                }
                return page(found, p, me);
            }
            case "nearbyList": {
                String city = p.getOrDefault("city", "").trim();
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject u : s.users.values()) {
                    if (u != me && !"3".equals(relation(me, u))
                            && (city.isEmpty() || city.equals(u.optString("loc_city", u.optString("city"))))) {
                        found.add(u);
                    }
                }
                return page(found, p, me);
            }
            case "followsList":
            case "fansList": {
                long id = target(p).optLong("user_id");
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject u : s.users.values()) {
                    long other = u.optLong("user_id");
                    if (follows.contains(method.equals("followsList") ? id + ">" + other : other + ">" + id)) {
                        found.add(u);
                    }
                }
                return page(found, p, me);
            }
            case "redpoint": {
                boolean newGift = false;
                for (JSONObject gift : gifts.values()) {
                    newGift |= gift.optLong("to") == myId && "sent".equals(gift.optString("state"));
                }
                return obj("hasnewactivity", false, "hasnewgoods", false, "hasnewgift", newGift, "hasnewidoldynamic", false,
                        "newfans_num", count(myId + "|newfans", 0), "newreply_num", count(myId + "|newreply", 0),
                        "newvisited_num", count(myId + "|newvisited", 0), "agreed_num", count(myId + "|agreed", 0),
                        "date_noticenum", 0, "dynamic_noticenum", 0, "income_y", 0, "fincome_y", 0,
                        "is_signup", signDays(myId).contains(today()));
            }
            case "refreshMyDataConfig": {
                // The operators' free stamps are given once: added to the balance, reported in this reply only.
                int given = count(myId + "|stampgiven", 0) == 0 ? config.optInt("stamp_give_num") : 0;
                if (given > 0) {
                    count(myId + "|stampgiven", 1);
                    put(me, "stamp", me.optDouble("stamp") + given);
                }
                JSONObject r = putAll(putAll(new JSONObject(), config), publicUser(me, me));
                return putAll(r, obj("stamp_give_num", given, "agora_account", "" + myId, "bob_live_host", host,
                        "replyNumToday", count(today() + "|" + myId + "|reply", 0),
                        "freeToChatNumToday", count(today() + "|" + myId + "|freechat", 0),
                        "freeToAgreeNumToday", count(today() + "|" + myId + "|agree", 0)));
            }
            default:
                throw new IllegalStateException(method);
        }
    }

    private String randomNickname() {
        JSONArray names = s.data.optJSONArray("nicknames");
        return names.optString(s.random.nextInt(names.length()));
    }

    /** A page of users as {@code me} sees them; page_flag (0 = first) and the answer's page_flag are where pages start. */
    private JSONObject page(List<JSONObject> found, Map<String, String> p, JSONObject me) {
        int from = (int) Math.min(found.size(), Math.max(0, number(p.get("page_flag"))));
        JSONArray list = new JSONArray();
        for (JSONObject u : found.subList(from, Math.min(found.size(), from + PAGE))) {
            list.put(publicUser(u, me));
        }
        return obj("list", list, "page_flag", from + list.length(), "has_more", from + PAGE < found.size());
    }

    /** Log-in and registration answer: a new token (the old one stops working), IM token = user id. */
    private JSONObject loggedIn(JSONObject u) {
        long id = u.optLong("user_id");
        String token = s.newToken(id);
        return putAll(publicUser(u, u), obj("token", token, "rctoken", "" + id, "regist_time", u.optString("regist_time")));
    }

    /** A user as {@code viewer} sees it: the record without its private keys, plus computed fields. */
    private JSONObject publicUser(JSONObject u, JSONObject viewer) {
        JSONObject r = new JSONObject();
        for (Iterator<String> keys = u.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!PRIVATE.contains(key) && (u == viewer || !OWN.contains(key))) {
                put(r, key, u.opt(key));
            }
        }
        long id = u.optLong("user_id");
        int fans = 0;
        int idols = 0;
        for (String pair : follows) {
            fans += pair.endsWith(">" + id) ? 1 : 0;
            idols += pair.startsWith(id + ">") ? 1 : 0;
        }
        long dateId = 0;
        for (JSONObject d : dates.values()) {
            dateId = d.optLong("user_id") == id && dateStatus(d) == 0 ? d.optLong("date_id") : dateId;
        }
        return putAll(r, obj("age", age(u.optString("birthday")), "fans_no", fans, "follows_no", idols,
                "follow_status", followStatus(viewer, u), "distance", distance(viewer, u),
                "online_type", online(u) ? 1 : u.optInt("online_type", 3),
                "loc_province", u.optString("loc_province", u.optString("province")),
                "loc_city", u.optString("loc_city", u.optString("city")),
                "say_hello_step", greetSteps.getOrDefault(viewer.optLong("user_id") + ">" + id, 1),
                "contact_status", Integer.parseInt(relation(viewer, u)), "date_id", dateId));
    }

    /** viewUserInfo: the profile, follow and block state, dates, gifts, photos, and a pending answer to my date. */
    private JSONObject profile(JSONObject t, JSONObject me) {
        long id = t.optLong("user_id");
        long myId = me.optLong("user_id");
        if (id != myId) {
            count(id + "|newvisited", 1);
        }
        JSONObject r = obj("user", putAll(publicUser(t, me), obj("headimg_audit", t.optInt("headimg_audit"), "personaldata_audit", 0)),
                "is_follow", follows.contains(myId + ">" + id) ? 1 : 0, "is_black", blacks.contains(myId + ">" + id) ? 1 : 0,
                "gift_no", received(id).size(), "gift_img", new JSONArray(received(id)),
                "dynamic", t.optJSONObject("dynamic"), "theme", t.optJSONObject("theme"),
                "pics", t.has("pics") ? t.optJSONArray("pics") : new JSONArray(),
                "date_reply_id", 0, "date_id", 0, "agree_pay", 0);
        int count = 0;
        for (JSONObject d : dates.values()) {
            if (d.optLong("user_id") == id) {
                count++;
                put(r, "last_date", obj("theme", d.optString("theme"), "date_time", d.optString("date_time"),
                        "is_limit", d.optInt("is_limit"), "address", d.optString("address"),
                        "date_type", d.optString("date_type"), "pay_type", d.optInt("pay_type")));
            }
        }
        for (JSONObject reply : replies.values()) {
            JSONObject d = dates.get(reply.optLong("date_id"));
            if (reply.optLong("user_id") == id && d.optLong("user_id") == myId && !reply.optBoolean("agreed")) {
                putAll(r, obj("date_reply_id", reply.optLong("reply_id"), "date_id", d.optLong("date_id"),
                        "agree_pay", me.optInt("vip_level") > 0 ? 0 : d.optDouble("agree_pay", 0)));
            }
        }
        return put(r, "date_no_all", count);
    }

    private JSONObject dateAnswer(JSONObject d, JSONObject me) {
        return obj("date_id", d.optLong("date_id"), "sponsor", publicUser(s.users.get(d.optLong("user_id")), me),
                "coin", d.optLong("coin"), "date_type", d.optString("date_type"), "theme", d.optString("theme"),
                "date_time", d.optString("date_time"), "is_limit", d.optInt("is_limit"), "address", d.optString("address"),
                "pay_type", d.optInt("pay_type"), "need_pay", d.optDouble("need_pay", 0),
                "is_reply", reply(d, me.optLong("user_id")) != null ? 1 : 0, "date_status", dateStatus(d),
                "is_delete", d.optInt("is_delete"));
    }

    /** 0 open, 1 the sponsor agreed to an answer, 3 past, else the status of the data file (4-6 cancelled). */
    private int dateStatus(JSONObject d) {
        for (JSONObject reply : replies.values()) {
            if (reply.optLong("date_id") == d.optLong("date_id") && reply.optBoolean("agreed")) {
                return 1;
            }
        }
        Date when = date(d.optString("date_time"), "yyyy-MM-dd HH:mm:ss");
        return when != null && when.before(new Date()) ? 3 : d.optInt("date_status");
    }

    private JSONObject reply(JSONObject d, long userId) {
        for (JSONObject reply : replies.values()) {
            if (reply.optLong("date_id") == d.optLong("date_id") && reply.optLong("user_id") == userId) {
                return reply;
            }
        }
        return null;
    }

    private JSONObject dateOf(Map<String, String> p) {
        JSONObject d = dates.get(number(p.get("date_id")));
        if (d == null) {
            throw refuse(1, "约会不存在");
        }
        return d;
    }

    private JSONObject target(Map<String, String> p) {
        JSONObject t = s.users.get(number(p.get("target_id")));
        if (t == null) {
            throw refuse(1, "用户不存在");
        }
        return t;
    }

    /** "3" either blocked the other, "2" both opened contact, "1" one did, "0" none. */
    private String relation(JSONObject a, JSONObject b) {
        String ab = a.optLong("user_id") + ">" + b.optLong("user_id");
        String ba = b.optLong("user_id") + ">" + a.optLong("user_id");
        if (blacks.contains(ab) || blacks.contains(ba)) {
            return "3";
        }
        return active.contains(ab) && active.contains(ba) ? "2" : active.contains(ab) || active.contains(ba) ? "1" : "0";
    }

    private void notBlocked(JSONObject t, JSONObject me) {
        if (blacks.contains(t.optLong("user_id") + ">" + me.optLong("user_id"))) {
            throw refuse(1, "对方已将你拉黑");
        }
    }

    /** 0 not followed, 1 followed, 2 followed both ways. */
    private int followStatus(JSONObject a, JSONObject b) {
        String ab = a.optLong("user_id") + ">" + b.optLong("user_id");
        String ba = b.optLong("user_id") + ">" + a.optLong("user_id");
        return follows.contains(ab) ? follows.contains(ba) ? 2 : 1 : 0;
    }

    private boolean online(JSONObject u) {
        return s.isLoggedIn(u.optLong("user_id")) || u.optInt("online_type") == 1;
    }

    /** Metres between two users who both reported a position, else 0. */
    private static long distance(JSONObject a, JSONObject b) {
        if (!a.has("latitude") || !b.has("latitude")) {
            return 0;
        }
        double lat1 = Math.toRadians(a.optDouble("latitude"));
        double lat2 = Math.toRadians(b.optDouble("latitude"));
        double dLng = Math.toRadians(b.optDouble("longitude") - a.optDouble("longitude"));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private double balance(JSONObject u) {
        return u.optDouble("fcoin") + (config.optInt("copper_coin_sw") == 1 ? u.optDouble("copper_coin") : 0);
    }

    /** Takes gold and silver coins, or refuses when either is short. */
    private static void charge(JSONObject u, double coin, double fcoin) {
        if (u.optDouble("coin") < coin) {
            throw refuse(1, "金币余额不足");
        } else if (u.optDouble("fcoin") < fcoin) {
            throw refuse(1, "银币余额不足");
        }
        add(u, "coin", -coin);
        add(u, "fcoin", -fcoin);
    }

    private static void add(JSONObject u, String key, double amount) {
        put(u, key, u.optDouble(key, 0) + amount);
    }

    private int count(String key, int delta) {
        int value = counts.getOrDefault(key, 0) + delta;
        counts.put(key, value);
        return value;
    }

    private Set<String> signDays(long userId) {
        return signDays.computeIfAbsent(userId, id -> new HashSet<>());
    }

    private List<String> received(long userId) {
        return received.computeIfAbsent(userId, id -> new ArrayList<>());
    }

    /** The reward of the n-th sign-in of a week (0-based). */
    private JSONObject signReward(int n) {
        JSONArray rewards = s.data.optJSONArray("sign_rewards");
        return rewards.optJSONObject(Math.min(Math.max(n, 0), rewards.length() - 1));
    }

    /** This week's days, Monday to Sunday, as "yyyy-MM-dd". */
    private static List<String> week() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        List<String> days = new ArrayList<>();
        for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            days.add(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
        }
        return days;
    }
}
