package cn.pelderix.meetoftuhao.module.message.util;

import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.JsonUtils;
import cn.pelderix.meetoftuhao.utils.MessageUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stamp chat: with UserDataConfig.stampToChat on, each message to a user costs one stamp. It
 * applies for stamp_enter 0 and 2, and for 1 only to actual VIPs (the same rule that shows the
 * stamp count in the chat).
 */
public class StampToChatUtil {
	private static final String USE_STAMP = "usestamp_chat";

	public static boolean canStampChat(String targetId) {
		UserDataConfig config = MyApplication.dataConfig;
		// Any other stamp_enter value never applies stamp chat.
		return MyApplication.user != null && config.isStampToChat()
				&& (config.getStamp_enter() == 0 || (config.getStamp_enter() == 1 && MyApplication.isActualVip())
						|| config.getStamp_enter() == 2)
				&& !FreeToChatUtil.targetIsSystem(targetId);
	}

	/**
	 * Marks a text message as paid with a stamp ("usestamp_chat":"1" in its extra) and lowers the
	 * stored stamp count by one. A message that carries the mark already is a resend, for which the
	 * chat lowers the count itself. Other contents have no extra to mark and go unchanged.
	 */
	public static Message getStampChatMessage(Message message) {
		JSONObject extra = MessageUtil.extraOf(message.getContent());
		// A resend keeps its mark and is not charged again here.
		if (extra != null && extra.has(USE_STAMP)) {
			return message;
		}
		String marked;
		try {
			// With no extra a fresh JSON carries the mark; otherwise the mark is added to the
			// existing keys.
			marked = extra == null ? JsonUtils.createStampToChatJson("1") : extra.put(USE_STAMP, "1").toString();
		} catch (JSONException e) {
			// On a JSON error the message goes on unmarked and the count stays.
			return message;
		}
		if (message.getContent() instanceof TextMessage) {
			((TextMessage) message.getContent()).setExtra(marked);
		} else if (message.getContent() instanceof RichContentMessage) {
			((RichContentMessage) message.getContent()).setExtra(marked);
		} else {
			return message;
		}
		// Lowered only after a mark was set, e.g. 5 stamps become 4.
		MyApplication.refreshCurrentStamp(MyApplication.user.getStamp() - 1);
		return message;
	}
}
