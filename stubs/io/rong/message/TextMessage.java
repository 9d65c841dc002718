// Stand-in for the Rong Cloud IM SDK (IMLib): a text message (RC:TxtMsg).
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag("RC:TxtMsg")
public class TextMessage extends MessageContent {

    private String content;
    private String extra;

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    private TextMessage() {
    }

    public TextMessage(byte[] data) {
        JSONObject json = decodeJson(data);
        content = json.optString("content");
        extra = json.optString("extra", null);
    }

    @Override
    public byte[] encode() {
        return encodeJson("content", content, "extra", extra);
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
