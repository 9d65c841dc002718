package cn.pelderix.meetoftuhao.module.message.util;

import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.utils.MessageUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.boblive.host.utils.HostCommUtils;

import frame.analytics.MicrospotEvents;
import frame.util.PrefsUtils;

import io.rong.imlib.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Messages that are not shown in the chat: a video call from a user (extra "extratype":
 * "video_call", with nick_name, head_img_url, call_time, call_type, video_url, first_frame_url)
 * rings on the video call screen. When the app is not free to ring (in the background, or in a
 * call), the call waits in pref "jm_special_message_" + user id + sender id until the chat with
 * the sender opens.
 */
public class SpecialMessageUtil {
	private static final String VIDEO_CALL = "video_call";

	/** true: the message is handled here and not shown. */
	public static boolean handleSpecialMessage(Message message, int left) {
		JSONObject extra = MessageUtil.extraOf(message.getContent());
		if (extra == null || !VIDEO_CALL.equals(extra.optString("extratype"))) {
			return false;
		}
		MicrospotEvents.logQAVideoReceive();
		// Only call_type 2 with a non-empty video_url is logged as the plus call.
		if (extra.optInt("call_type") == 2 && !TextUtils.isEmpty(extra.optString("video_url"))) {
			MicrospotEvents.logQAVideoPlusReceive();
		}
		// Rings right away only when the app is in the foreground and HostCommUtils is enabled.
		// Otherwise the call is stored.
		if (!MyApplication.isBackstage && HostCommUtils.getInstance().getEnable()) {
			ring(message.getSenderUserId(), extra);
		} else {
			// Stored per sender, so a newer waiting call from the same sender replaces the older
			// one.
			PrefsUtils.putString(pendingKey(message.getSenderUserId()), extra.toString());
		}
		return true;
	}

	/** Rings a call from this partner that is still waiting. */
	public static void handleSpecialMessage(String targetId) {
		String pending = PrefsUtils.getString(pendingKey(targetId));
		if (TextUtils.isEmpty(pending)) {
			return;
		}
		// Removed before ringing, so a stored call rings at most once, and a malformed one is
		// dropped.
		PrefsUtils.remove(pendingKey(targetId));
		try {
			ring(targetId, new JSONObject(pending));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static String pendingKey(String senderId) {
		return "jm_special_message_" + MyApplication.getCurrentUserId() + senderId;
	}

	private static void ring(String senderId, JSONObject extra) {
		Intent intent = new Intent(MyApplication.getInstance(), VideoCallActivity.class);
		intent.putExtra("user_id", senderId);
		intent.putExtra("nick_name", extra.optString("nick_name"));
		intent.putExtra("head_img_url", extra.optString("head_img_url"));
		// Defaults when the extra lacks them: 45 for call_time, 1 for call_type.
		intent.putExtra("call_time", extra.optInt("call_time", 45));
		intent.putExtra("call_type", extra.optInt("call_type", 1));
		intent.putExtra("video_url", extra.optString("video_url"));
		intent.putExtra("first_frame_url", extra.optString("first_frame_url"));
		// Required to start an activity from the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MyApplication.getInstance().startActivity(intent);
	}
}
