package cn.pelderix.meetoftuhao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.custom.NotifyMessage;
import cn.pelderix.meetoftuhao.interfacemanager.NotifyMessageManager;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;

import frame.analytics.MicrospotEvents;
import frame.util.ObjectCache;
import frame.util.PrefsUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The relation with each chat partner and the extras of received messages.
 * <p>
 * The relation map of a partner is kept in ObjectCache under "jm_relation_map_" + the user's id +
 * the partner's id. Keys: contact_state, next_step, other_user_online, other_user_sex, date_id,
 * theme_id (Strings); is_active, reply_statu, agree_statu, response_theme, waitReply,
 * relation_establish (Booleans); active_state (Integer, 1 once this user greeted or replied to a
 * date). An update overwrites only the keys given non-null.
 * <p>
 * The extra of a received mail (a greeting, date or theme message) is kept in ObjectCache under
 * "jm_message_extra_cache_" + the user's id + the sender's id, and the pref of that name holds the
 * cache key; the open chat is then told through NotifyMessage.notice.
 */
public class MessageUtil {
	private static final String RELATION_CACHE = "jm_relation_map_";
	private static final String EXTRA_CACHE = "jm_message_extra_cache_";
	/** The extra types the chat screen acts on. */
	private static final List<String> MAIL_TYPES = Arrays.asList("sayhello", "replayhello", "hello_gift",
			"agreereply", "addreply", "add_gift_reply_date", "invitedate", "invitetheme", "response_invitetheme");

	private static String relationKey(String targetId) {
		return RELATION_CACHE + MyApplication.getCurrentUserId() + targetId;
	}

	/** The stored relation, or null. */
	public static ConcurrentHashMap<String, Object> getRelationMap(String targetId) {
		return new ObjectCache<ConcurrentHashMap<String, Object>>().get(relationKey(targetId));
	}

	public static void putCache(String targetId, ConcurrentHashMap<String, Object> relationMap) {
		ObjectCache.put(relationKey(targetId), relationMap);
	}

	public static synchronized void updateRelationMap(String targetId, String contact_state, String next_step,
			Boolean is_active, String other_user_online, String other_user_sex, Boolean reply_statu,
			Boolean agree_statu, String date_id) {
		ConcurrentHashMap<String, Object> map = relationOrNew(targetId);
		put(map, "contact_state", contact_state);
		put(map, "next_step", next_step);
		put(map, "is_active", is_active);
		put(map, "other_user_online", other_user_online);
		put(map, "other_user_sex", other_user_sex);
		put(map, "reply_statu", reply_statu);
		put(map, "agree_statu", agree_statu);
		put(map, "date_id", date_id);
		putCache(targetId, map);
	}

	public static synchronized void updateRelationMap(String targetId, String contact_state, Boolean reply_statu,
			Boolean agree_statu, String date_id) {
		updateRelationMap(targetId, contact_state, null, null, null, null, reply_statu, agree_statu, date_id);
	}

	public static synchronized void updateRelationMap(String targetId, String contact_state, String theme_id,
			Boolean response_theme) {
		ConcurrentHashMap<String, Object> map = relationOrNew(targetId);
		put(map, "contact_state", contact_state);
		put(map, "theme_id", theme_id);
		put(map, "response_theme", response_theme);
		putCache(targetId, map);
	}

	public static synchronized void updateRelationMap(String targetId, boolean waitReply) {
		ConcurrentHashMap<String, Object> map = relationOrNew(targetId);
		map.put("waitReply", waitReply);
		putCache(targetId, map);
	}

	/** 1 once this user has greeted the partner or replied to the partner's date. */
	public static synchronized void updateRelationMap(String targetId, int activeState) {
		ConcurrentHashMap<String, Object> map = relationOrNew(targetId);
		map.put("active_state", activeState);
		putCache(targetId, map);
	}

	/** This user has answered the partner (a Q&A answer or a date reply). */
	public static synchronized void setRelationEstablish(String targetId) {
		ConcurrentHashMap<String, Object> map = relationOrNew(targetId);
		map.put("relation_establish", true);
		putCache(targetId, map);
		MicrospotEvents.logSendRelation();
	}

	/** A mail from a user (not a system account) was seen for the first time. */
	public static void setNonAdminMailRead(String targetId) {
		MicrospotEvents.logNonAdminMailSee();
	}

	private static ConcurrentHashMap<String, Object> relationOrNew(String targetId) {
		ConcurrentHashMap<String, Object> map = getRelationMap(targetId);
		return map != null ? map : new ConcurrentHashMap<String, Object>();
	}

	private static void put(ConcurrentHashMap<String, Object> map, String key, Object value) {
		if (value != null) {
			map.put(key, value);
		}
	}

	/**
	 * Sends a private text message with the extra; handler (may be null) gets "what" once it is
	 * sent.
	 */
	public static void sendCommonMessage(String text, String targetId, String extraJson, final Handler handler,
			final int what) {
		TextMessage content = TextMessage.obtain(text);
		content.setExtra(extraJson);
		RongIM.getInstance().sendMessage(Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content),
				null, null, new IRongCallback.ISendMessageCallback() {
					@Override
					public void onAttached(Message message) {
					}

					@Override
					public void onSuccess(Message message) {
						if (handler != null) {
							handler.sendEmptyMessage(what);
						}
					}

					@Override
					public void onError(Message message, RongIMClient.ErrorCode errorCode) {
						LogUtil.e("MessageUtil", "send failed: " + errorCode);
					}
				});
	}

	/**
	 * Keeps the extra of a received mail for the chat with its sender (see the class comment) and
	 * tells the open chat. A date reply ("addreply") also marks the date as replied and not yet
	 * agreed in the relation.
	 */
	public static void manageExtra(Message message) {
		JSONObject json = extraOf(message.getContent());
		if (json == null || !MAIL_TYPES.contains(json.optString("extratype"))) {
			return;
		}
		MessageExtra extra = toMessageExtra(json);
		String sender = message.getSenderUserId();
		String key = EXTRA_CACHE + MyApplication.getCurrentUserId() + sender;
		ObjectCache.put(key, extra);
		PrefsUtils.putString(key, key);
		if ("addreply".equals(extra.getExtraType())) {
			updateRelationMap(sender, null, true, false, "" + extra.getDateId());
			MicrospotEvents.logReceiveRelation();
		} else if ("replayhello".equals(extra.getExtraType()) || "agreereply".equals(extra.getExtraType())
				|| "response_invitetheme".equals(extra.getExtraType())) {
			MicrospotEvents.logReceiveRelation();
		} else if (extra.getIsrbt() == 2) {
			MicrospotEvents.logJZMailReceive();
		}
		NotifyMessage notifyMessage = NotifyMessageManager.getInstance().getNotifyMessage();
		if (notifyMessage != null) {
			notifyMessage.notice(key);
		}
	}

	private static MessageExtra toMessageExtra(JSONObject json) {
		MessageExtra extra = new MessageExtra();
		extra.setExtraType(json.optString("extratype"));
		Object replayExtra = json.opt("replay_extra");
		// An answer to a greeting (replayhello) has no replay_extra: its own extra holds next_step.
		extra.setReplayExtra(replayExtra == null ? json.toString() : replayExtra.toString());
		JSONArray options = json.optJSONArray("replay_content");
		if (options != null) {
			List<QuestionOption> list = new ArrayList<QuestionOption>();
			for (int i = 0; i < options.length(); i++) {
				JSONObject jo = options.optJSONObject(i);
				QuestionOption option = new QuestionOption();
				option.setOptionId(jo.optLong("option_id"));
				option.setOptionContent(jo.optString("option_content"));
				option.setTitle(jo.optString("title"));
				list.add(option);
			}
			extra.setReplayContent(list);
		}
		extra.setNextStep(json.has("next_step") ? json.optInt("next_step") : null);
		extra.setIsrbt(json.optInt("fromtype_isrbt"));
		extra.setStrategyType(json.optString("strategy_type", null));
		extra.setDateId(json.optLong("date_id"));
		extra.setThemeId(json.optLong("theme_id"));
		extra.setReplyid(json.optLong("reply_id"));
		extra.setEndTimgStamp(json.optLong("end_timgstamp"));
		if (json.has("gift_name")) {
			Goods gift = new Goods();
			gift.setId(json.optLong("id"));
			gift.setName(json.optString("gift_name"));
			gift.setImgUrl(json.optString("gift_img"));
			gift.setPriceCoin(json.optDouble("price_coin", 0));
			gift.setPriceFcoin(json.optDouble("price_fcoin", 0));
			extra.setGift(gift);
		}
		extra.setSendUserName(json.optString("send_user_name", null));
		extra.setHelloContent(json.optString("hello_content", null));
		return extra;
	}

	/** The extra of a text or rich-content message as JSON, or null. */
	public static JSONObject extraOf(MessageContent content) {
		String extra = null;
		if (content instanceof TextMessage) {
			extra = ((TextMessage) content).getExtra();
		} else if (content instanceof RichContentMessage) {
			extra = ((RichContentMessage) content).getExtra();
		}
		if (extra == null || extra.isEmpty()) {
			return null;
		}
		try {
			return new JSONObject(extra);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * A tap on a message with an extra; true when handled. A missed voice call
	 * ("audio_talk_delay") is dialled back from the open chat; a date message with a link text
	 * ("查看约会") opens the date.
	 */
	public static Boolean onEventTextMessage(Context context, String extra, Message message) {
		JSONObject json;
		try {
			json = new JSONObject(extra);
		} catch (JSONException e) {
			return false;
		}
		if ("audio_talk_delay".equals(json.optString("extratype"))) {
			NotifyMessage notifyMessage = NotifyMessageManager.getInstance().getNotifyMessage();
			if (notifyMessage == null) {
				return false;
			}
			notifyMessage.vcDialBack(JsonToObj.jsonToAgoraExtra(json));
			return true;
		}
		if (json.has("extratext") && json.optLong("date_id") != 0) {
			PrefsUtils.putLong("appointmentID", json.optLong("date_id"));
			PrefsUtils.putString("pageTag", "Chat");
			Intent intent = new Intent(context, DetailTestActivitiy.class);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return true;
		}
		return false;
	}

	/** Counted for every message sent. */
	public static void buriedPoint(Message message) {
		MicrospotEvents.logEvent("sendMessage");
	}
}
