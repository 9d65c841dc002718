// Stand-in for the live server that the host library com.boblive.host.utils calls, which can't be
// had here. Requests go to http://<srv_ip>/<srv_file>/<relative path> (paths of HttpApi.java and
// gaps/boblive.md §3), GET query or POST form. Every answer is {"errcode":…,"errmsg":…,"result":…},
// errcode 0 = done. The session "ss" is the app server's current token of the user; a request
// without a valid one answers errcode 6003.
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.server.StandInServer.find;
import static standin.server.StandInServer.now;
import static standin.server.StandInServer.number;
import static standin.server.StandInServer.obj;
import static standin.server.StandInServer.put;
import static standin.server.StandInServer.refuse;

/** The live server: hosts ("anchors"), rooms, gifts and the intimacy ("love price") between a user and a host. */
final class LiveServer {

    private static final List<String> PATHS = Arrays.asList("spectator/plaza/getHotAnchors.do",
            "spectator/getBannerInfo.do", "spectator/getLovepriceRank.do", "spectator/getAnchorInfoAndLovestageList.do",
            "noss/chat/getGreetSwitchStatus.do", "spectator/getNewBatch.do", "spectator/getBackPic.do",
            "spectator/chat/addGreetLog.do", "noss/getGifts.do", "noss/getGiftInfo.do", "spectator/video/newSendGift.do",
            "broadcast/spectator/allOpenBroadcastRoomList", "broadcast/spectator/goBroadcastRoom",
            "broadcast/spectator/spectatorRefuseJoinTheRoom", "spectator/getIsShieldbroadcast.do",
            "spectator/getBroadcastCost.do", "spectator/rongYun/getUserInfos.do", "spectator/appDidBecomeActive.do");
    private static final int NO_SESSION = 6003;
    private static final int BAD_PARAM = 6002;
    private static final int NO_MONEY = 8000;
    private static final int BAD_TOKEN = 9003;
    private static final int NO_ROOM = 9500;
    private static final int ROOM_CLOSED = 9501;

    private final StandInServer s;
    private final JSONObject switches;
    private final JSONArray hosts;
    private final Map<String, JSONObject> love = new HashMap<>();  // spectator>anchor: loveprice, lastTime
    private final Set<String> greeted = new HashSet<>();            // spectator>ryAnchorId
    private long lastEnterId = 0;

    LiveServer(StandInServer server) {
        s = server;
        switches = s.data.optJSONObject("live");
        hosts = s.data.optJSONArray("hosts");
        JSONArray seed = s.data.optJSONArray("intimacy");
        for (int i = 0; i < seed.length(); i++) {
            JSONObject entry = seed.optJSONObject(i);
            love.put(entry.optLong("spectatorId") + ">" + entry.optString("anchorId"), entry);
        }
    }

    /** The answer to a live-server path, or null when {@code path} is none of them. */
    JSONObject answer(String path, Map<String, String> p) {
        for (String key : PATHS) {
            if (path.endsWith("/" + key)) {
                try {
                    JSONObject me = key.equals("noss/chat/getGreetSwitchStatus.do")
                            ? s.userByToken(p.get("spectatorId"), p.get("token")) : s.userByToken(p.get("ss"));
                    if (me == null) {
                        throw refuse(NO_SESSION, "登录已失效，请重新登录");
                    }
                    return obj("errcode", 0, "errmsg", "成功", "result", answer(key, p, me));
                } catch (StandInServer.Refused refused) {
                    return obj("errcode", refused.code, "errmsg", refused.getMessage());
                }
            }
        }
        return null;
    }

    private Object answer(String key, Map<String, String> p, JSONObject me) {
        long myId = me.optLong("user_id");
        switch (key) {
            case "spectator/plaza/getHotAnchors.do": {
                List<JSONObject> sorted = new ArrayList<>();
                for (int i = 0; i < hosts.length(); i++) {
                    sorted.add(hosts.optJSONObject(i));
                }
                sorted.sort((a, b) -> b.optInt("liveStatus") - a.optInt("liveStatus"));
                int size = (int) Math.max(1, number(p.getOrDefault("pagesize", "30")));
                int from = (int) Math.max(0, number(p.get("pagenum")) - 1) * size;
                // pageId (the last host shown) is where a later page starts; page 1 starts at the top.
                String after = number(p.get("pagenum")) > 1 ? p.getOrDefault("pageId", "") : "";
                for (int i = 0; i < sorted.size() && !after.isEmpty(); i++) {
                    from = sorted.get(i).optString("anchorId").equals(after) ? i + 1 : from;
                }
                JSONArray page = new JSONArray();
                for (int i = from; i < Math.min(sorted.size(), from + size); i++) {
                    page.put(host(sorted.get(i)));
                }
                return page;
            }
            case "spectator/getBannerInfo.do":
                return obj("banners", s.data.optJSONArray("banners"));
            case "spectator/getLovepriceRank.do": {
                List<JSONObject> entries = new ArrayList<>(love.values());
                entries.sort((a, b) -> Double.compare(b.optDouble("loveprice"), a.optDouble("loveprice")));
                JSONArray rank = new JSONArray();
                for (JSONObject entry : entries.subList(0, Math.min(20, entries.size()))) {
                    JSONObject fan = s.users.get(entry.optLong("spectatorId"));
                    JSONObject host = find(hosts, "anchorId", entry.optString("anchorId"));
                    rank.put(obj("spectatorId", fan.optLong("user_id"), "spectatorNickname", fan.optString("name"),
                            "spectatorMiniAvatar", fan.optString("head_url"), "anchorId", host.optString("anchorId"),
                            "anchorNickname", host.optString("nickname"), "anchorMiniAvatar", host.optString("miniAvatar"),
                            "loveprice", entry.optLong("loveprice")));
                }
                return rank;
            }
            case "spectator/getAnchorInfoAndLovestageList.do": {
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject entry : love.values()) {
                    if (entry.optLong("spectatorId") == myId) {
                        mine.add(entry);
                    }
                }
                mine.sort((a, b) -> b.optString("lastTime").compareTo(a.optString("lastTime")));
                int size = (int) Math.max(1, number(p.getOrDefault("pageSize", "20")));
                int from = (int) Math.max(0, number(p.get("pageNum")) - 1) * size;
                JSONArray list = new JSONArray();
                for (JSONObject entry : mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))) {
                    JSONObject host = find(hosts, "anchorId", entry.optString("anchorId"));
                    list.put(obj("anchorId", host.optString("anchorId"), "ryAnchorId", host.optString("ryAnchorId"),
                            "anchorNickname", host.optString("nickname"), "anchorMiniAvatar", host.optString("miniAvatar"),
                            "stageName", stage(entry.optDouble("loveprice")).optString("stageName"),
                            "lastTime", entry.optString("lastTime"), "sex", host.optInt("sex"), "age", host.optString("age"),
                            "liveStatus", host.optInt("liveStatus")));
                }
                return list;
            }
            case "noss/chat/getGreetSwitchStatus.do":
                return obj("greetSwitchStatus", switches.optInt("greetSwitchStatus"),
                        "bannerSwitchStatus", switches.optInt("bannerSwitchStatus"),
                        "lovepriceSwitchStatus", switches.optInt("lovepriceSwitchStatus"));
            case "spectator/getNewBatch.do": {
                JSONArray batch = new JSONArray();
                for (int i = 0; i < hosts.length() && batch.length() < 9; i++) {
                    JSONObject host = hosts.optJSONObject(i);
                    if (host.optInt("liveStatus") == 2 && !greeted.contains(myId + ">" + host.optString("ryAnchorId"))) {
                        batch.put(obj("anchorId", host.optString("anchorId"), "ryAnchorId", host.optString("ryAnchorId"),
                                "miniAvatar", host.optString("miniAvatar"), "avatar", host.optString("avatar")));
                    }
                }
                return obj("batchInfo", batch);
            }
            case "spectator/getBackPic.do":
                return s.data.optJSONObject("group_call");
            case "spectator/chat/addGreetLog.do": {
                String ids = p.getOrDefault("anchorRyIds", "").trim();
                if (ids.isEmpty() || p.getOrDefault("sendContent", "").trim().isEmpty()) {
                    throw refuse(BAD_PARAM, "参数错误");
                }
                for (String id : ids.split(",")) {
                    greeted.add(myId + ">" + id.trim());
                }
                return new JSONObject();
            }
            case "noss/getGifts.do":
                return s.data.optJSONArray("gifts");
            case "noss/getGiftInfo.do": {
                JSONObject host = host(p.get("anchorId"));
                checkToken(p);
                return obj("numberList", s.data.optJSONArray("gift_numbers"),
                        "info", obj("nickname", host.optString("nickname"), "afterConsumeSilvers", (long) me.optDouble("fcoin"),
                                "spectatorId", "" + myId, "anchorId", host.optString("anchorId"),
                                "miniAvatar", host.optString("miniAvatar")));
            }
            case "spectator/video/newSendGift.do": {
                JSONObject host = host(p.get("anchorId"));
                checkToken(p);
                JSONObject gift = find(s.data.optJSONArray("gifts"), "giftId", p.get("presentId"));
                if (gift == null) {
                    throw refuse(BAD_PARAM, "礼物不存在");
                }
                double price = gift.optDouble("giftValue") * Math.max(1, number(p.get("presentNum")));
                if (me.optDouble("fcoin") < price) {
                    throw refuse(NO_MONEY, "银币余额不足");
                }
                put(me, "fcoin", me.optDouble("fcoin") - price);
                String pair = myId + ">" + host.optString("anchorId");
                JSONObject entry = love.containsKey(pair) ? love.get(pair)
                        : obj("spectatorId", myId, "anchorId", host.optString("anchorId"), "loveprice", 0);
                love.put(pair, entry);
                double before = entry.optDouble("loveprice");
                put(entry, "loveprice", before + price);
                put(entry, "lastTime", now());
                JSONArray levelUp = new JSONArray();
                JSONArray stages = s.data.optJSONArray("love_stages");
                for (int i = 0; i < stages.length(); i++) {
                    JSONObject stage = stages.optJSONObject(i);
                    if (stage.optDouble("loveprice") > before && stage.optDouble("loveprice") <= before + price) {
                        levelUp.put(obj("loveStage", stage.optInt("loveStage"), "award", stage.optInt("award")));
                        put(me, "copper_coin", me.optDouble("copper_coin") + stage.optInt("award"));
                    }
                }
                JSONObject next = nextStage(before + price);
                return obj("silvers", me.optDouble("fcoin"), "coppers", me.optDouble("copper_coin"),
                        "whetherAffordNextTime", me.optDouble("fcoin") >= price ? 1 : 0, "loveprice", before + price,
                        "levelUpNeed", next == null ? 0 : next.optDouble("loveprice") - before - price,
                        "isLevelUp", levelUp.length() > 0 ? 1 : 0, "levelUp", levelUp.length() > 0 ? levelUp : null);
            }
            case "broadcast/spectator/allOpenBroadcastRoomList": {
                JSONArray rooms = s.data.optJSONArray("rooms");
                List<JSONObject> open = new ArrayList<>();
                for (int i = 0; i < rooms.length(); i++) {
                    if (rooms.optJSONObject(i).optBoolean("open")) {
                        open.add(rooms.optJSONObject(i));
                    }
                }
                int size = (int) Math.max(1, number(p.getOrDefault("pageSize", "20")));
                int from = (int) Math.max(0, number(p.get("pageNum")) - 1) * size;
                JSONArray page = new JSONArray();
                for (JSONObject room : open.subList(Math.min(from, open.size()), Math.min(from + size, open.size()))) {
                    page.put(room(room));
                }
                return page;
            }
            case "broadcast/spectator/goBroadcastRoom": {
                JSONObject room = find(s.data.optJSONArray("rooms"), "broadcastRoomId", number(p.get("broadcastRoomId")));
                if (room == null) {
                    throw refuse(NO_ROOM, "房间不存在");
                } else if (!room.optBoolean("open")) {
                    throw refuse(ROOM_CLOSED, "房间已关闭");
                }
                checkToken(p);
                put(room, "lookers", room.optInt("lookers") + 1);
                return obj("id", "enter" + (++lastEnterId));
            }
            case "broadcast/spectator/spectatorRefuseJoinTheRoom":
                if (p.getOrDefault("inviteJoinRoomId", "").isEmpty()) {
                    throw refuse(BAD_PARAM, "参数错误");
                }
                return new JSONObject();
            case "spectator/getIsShieldbroadcast.do":
                return obj("isShield", switches.optString("isShield"));
            case "spectator/getBroadcastCost.do":
                return obj("broadcastCost", switches.optString("broadcastCost"));
            case "spectator/rongYun/getUserInfos.do": {
                String id = p.getOrDefault("userId", "");
                JSONObject host = host(id.startsWith("a") ? id.substring(1) : id);
                return obj("ry_id", host.optString("ryAnchorId"), "nickname", host.optString("nickname"),
                        "mini_avatar", host.optString("miniAvatar"));
            }
            default: // spectator/appDidBecomeActive.do (path chosen here): the app came to the front, type 1 launch / 2 back
                return new JSONObject();
        }
    }

    /** A host as CallingData reads it. */
    private static JSONObject host(JSONObject host) {
        return obj("anchorId", host.optString("anchorId"), "ryAnchorId", host.optString("ryAnchorId"),
                "avatar", host.optString("avatar"), "miniAvatar", host.optString("miniAvatar"),
                "nickname", host.optString("nickname"), "sex", host.optInt("sex"), "age", host.optString("age"),
                "liveStatus", host.optInt("liveStatus"));
    }

    private JSONObject host(String anchorId) {
        JSONObject host = find(hosts, "anchorId", anchorId);
        if (host == null) {
            throw refuse(BAD_PARAM, "主播不存在");
        }
        return host;
    }

    /** A room as VideoDatingData reads it; the guest on the line, if any, is a user of the data file. */
    private JSONObject room(JSONObject room) {
        JSONObject host = find(hosts, "anchorId", room.optString("anchorId"));
        JSONObject guest = s.users.get(room.optLong("guestId"));
        return obj("broadcastRoomId", room.optLong("broadcastRoomId"), "anchorId", host.optString("anchorId"),
                "anchorAvatar", host.optString("avatar"), "anchorMiniAvatar", host.optString("miniAvatar"),
                "anchorNickname", host.optString("nickname"), "anchorSex", host.optInt("sex"),
                "spectatorAvatar", guest == null ? "" : guest.optString("head_url_src"),
                "spectatorMiniAvatar", guest == null ? "" : guest.optString("head_url"),
                "spectatorNickname", guest == null ? "" : guest.optString("name"),
                "spectatorSex", guest == null ? -1 : guest.optInt("sex"), "lookers", room.optInt("lookers"));
    }

    /** The token parameter must be the user's current token too. */
    private static void checkToken(Map<String, String> p) {
        if (!p.getOrDefault("token", "").equals(p.get("ss"))) {
            throw refuse(BAD_TOKEN, "token失效");
        }
    }

    /** The highest stage reached with this love price. */
    private JSONObject stage(double loveprice) {
        JSONArray stages = s.data.optJSONArray("love_stages");
        JSONObject reached = stages.optJSONObject(0);
        for (int i = 0; i < stages.length(); i++) {
            reached = stages.optJSONObject(i).optDouble("loveprice") <= loveprice ? stages.optJSONObject(i) : reached;
        }
        return reached;
    }

    private JSONObject nextStage(double loveprice) {
        JSONArray stages = s.data.optJSONArray("love_stages");
        for (int i = 0; i < stages.length(); i++) {
            if (stages.optJSONObject(i).optDouble("loveprice") > loveprice) {
                return stages.optJSONObject(i);
            }
        }
        return null;
    }
}
