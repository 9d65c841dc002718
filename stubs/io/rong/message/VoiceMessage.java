// Stand-in for the Rong Cloud IM SDK (IMLib): a voice message (RC:VcMsg).
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/** The stand-in has no voice recorder, so voice messages only arrive from a test's side. */
@MessageTag("RC:VcMsg")
public class VoiceMessage extends MessageContent {

    private final String extra;

    public VoiceMessage(byte[] data) {
        extra = decodeJson(data).optString("extra", null);
    }

    @Override
    public byte[] encode() {
        return encodeJson("extra", extra);
    }

    public String getExtra() {
        return extra;
    }
}
