// Stand-in for the Rong Cloud IM SDK (IMLib): a card with title, text and picture (RC:ImgTextMsg).
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag("RC:ImgTextMsg")
public class RichContentMessage extends MessageContent {

    private String title;
    private String content;
    private String imageUrl;
    private String extra;

    public static RichContentMessage obtain(String title, String content, String imageUrl) {
        RichContentMessage message = new RichContentMessage();
        message.title = title;
        message.content = content;
        message.imageUrl = imageUrl;
        return message;
    }

    private RichContentMessage() {
    }

    public RichContentMessage(byte[] data) {
        JSONObject json = decodeJson(data);
        title = json.optString("title", null);
        content = json.optString("content", null);
        imageUrl = json.optString("imageUri", null);
        extra = json.optString("extra", null);
    }

    @Override
    public byte[] encode() {
        return encodeJson("title", title, "content", content, "imageUri", imageUrl, "extra", extra);
    }

    public String getTitle() {
        return title;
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
