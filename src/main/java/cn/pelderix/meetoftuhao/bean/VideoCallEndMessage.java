package cn.pelderix.meetoftuhao.bean;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/**
 * The chat message that marks the end of a video call, registered with Rong. Its one field is the
 * text shown.
 */
@MessageTag("RC:VideoCallEndMsg")
public class VideoCallEndMessage extends MessageContent {
	private String content;

	/**
	 * Rong rebuilds the message from these bytes.
	 */
	public VideoCallEndMessage(byte[] data) {
		JSONObject json = decodeJson(data);
		// Must use the same key as encode(), or the text is lost on the round trip.
		content = json.optString("content");
	}

	@Override
	public byte[] encode() {
		return encodeJson("content", content);
	}

	public String getContent() {
		return content;
	}
}
