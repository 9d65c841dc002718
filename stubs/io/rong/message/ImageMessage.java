// Stand-in for the Rong Cloud IM SDK (IMLib): a picture message (RC:ImgMsg).
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

@MessageTag("RC:ImgMsg")
public class ImageMessage extends MessageContent {

    private String imageUri;
    private String extra;

    /** Used by the conversation screen's default image sending. */
    public static ImageMessage obtain(Uri imageUri) {
        ImageMessage message = new ImageMessage();
        message.imageUri = imageUri == null ? null : imageUri.toString();
        return message;
    }

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        JSONObject json = decodeJson(data);
        imageUri = json.optString("imageUri", null);
        extra = json.optString("extra", null);
    }

    @Override
    public byte[] encode() {
        return encodeJson("imageUri", imageUri, "extra", extra);
    }

    public String getExtra() {
        return extra;
    }
}
