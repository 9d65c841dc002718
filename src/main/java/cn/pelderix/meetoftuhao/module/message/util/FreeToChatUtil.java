package cn.pelderix.meetoftuhao.module.message.util;

import android.app.Activity;

import cn.pelderix.meetoftuhao.module.base.view.FreeLimitPromptDialog;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.JsonUtils;
import cn.pelderix.meetoftuhao.utils.MessageUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.PrefsUtils;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Handwritten free chat: a user without VIP may write for free, each day, to as many women as
 * UserDataConfig.handWriteFreeToChatLimit allows (handWriteFreeToChatNum counts them), at most
 * FREE_SEND_TIMES messages each. The messages sent to a partner today are counted in pref
 * "jm_free_chat_" + day + user id + partner id; a free message carries the extra
 * {"extratype":"handwrite_free_chat"}.
 */
public class FreeToChatUtil {
	/**
	 * Per partner per day; the count in the pref stops at this value.
	 */
	public static final int FREE_SEND_TIMES = 3;
	private static final String FREE_CHAT_EXTRA_TYPE = "handwrite_free_chat";

	/**
	 * System and service accounts: numeric ids up to 10000, and ids that are neither numeric nor a
	 * live user's ("a" + id), such as the customer-service id.
	 */
	public static boolean targetIsSystem(String targetId) {
		try {
			// e.g. "10000" is a system id and "10001" a user. Negative numbers also count as
			// system.
			return Long.parseLong(targetId) <= 10000;
		} catch (NumberFormatException e) {
			// Non-numeric ids, and numbers too large for a long, end up here.
			return !BaseManager.getInstance().isLiveUser(targetId);
		}
	}

	/** Free chat applies to this chat at all. */
	public static boolean canOpenFreeChat(String targetId) {
		// Live users and system ids never get free chat.
		return MyApplication.user != null && !MyApplication.isActualVip()
				&& MyApplication.dataConfig.getHandWriteFreeToChatLimit() > 0
				&& !targetIsSystem(targetId) && !BaseManager.getInstance().isLiveUser(targetId);
	}

	/** This user may still write to the partner for free today. */
	public static boolean canOpenFreeChatInputBox(String targetId) {
		if (!canOpenFreeChat(targetId)) {
			return false;
		}
		int sent = PrefsUtils.getInt(countKey(targetId), 0);
		// A partner already counted today uses only the per-partner cap: 1 or 2 sent may write, 3
		// may not. A new partner needs a free slot, e.g. Num 2 with Limit 3 leaves one.
		if (sent > 0) {
			return sent < FREE_SEND_TIMES;
		}
		return MyApplication.dataConfig.getHandWriteFreeToChatNum() < MyApplication.dataConfig.getHandWriteFreeToChatLimit();
	}

	public static void showFreeLimitPromptDialog(Activity activity) {
		FreeLimitPromptDialog dialog = new FreeLimitPromptDialog(activity);
		dialog.setContent(MyApplication.dataConfig.getHandWriteFreeToChatLimit(), FREE_SEND_TIMES);
		dialog.show();
	}

	/**
	 * A typed text message to a partner who is not yet a contact, sent as a free message (marked
	 * and counted); null when it is not one.
	 */
	public static Message getNewHandWriteMessage(Message message) {
		if (!(message.getContent() instanceof TextMessage) || !canOpenFreeChatInputBox(message.getTargetId())) {
			return null;
		}
		Map<String, Object> relation = MessageUtil.getRelationMap(message.getTargetId());
		// A relation with contact_state "2" keeps the message out of free chat.
		if (relation != null && "2".equals(relation.get("contact_state"))) {
			return null;
		}
		TextMessage content = (TextMessage) message.getContent();
		// A message that already carries an extra is neither marked nor counted.
		if (content.getExtra() != null && !content.getExtra().isEmpty()) {
			return null;
		}
		content.setExtra(JsonUtils.createFreeToChatJson(FREE_CHAT_EXTRA_TYPE));
		String key = countKey(message.getTargetId());
		int sent = PrefsUtils.getInt(key, 0);
		// The first free message to a partner today takes one partner slot and saves the config.
		if (sent == 0) {
			MyApplication.dataConfig.setHandWriteFreeToChatNum(MyApplication.dataConfig.getHandWriteFreeToChatNum() + 1);
			MyApplication.save();
		}
		PrefsUtils.putInt(key, sent + 1);
		return message;
	}

	private static String countKey(String targetId) {
		// Uses the local calendar day, so the counts restart at local midnight. The user id and
		// the partner id follow the day directly.
		String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
		return "jm_free_chat_" + day + MyApplication.getCurrentUserId() + targetId;
	}
}
