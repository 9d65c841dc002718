// Stand-in for the Rong Cloud IM SDK (IMLib): a grey notice line in a conversation (RC:InfoNtf).
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:InfoNtf", flag = MessageTag.ISPERSISTED)
public class InformationNotificationMessage extends MessageContent {

    /**
     * Carries only the text; the SDK class also has an extra field.
     */
    private String message;

    public static InformationNotificationMessage obtain(String message) {
        InformationNotificationMessage notice = new InformationNotificationMessage();
        notice.message = message;
        return notice;
    }

    private InformationNotificationMessage() {
    }

    public InformationNotificationMessage(byte[] data) {
        message = decodeJson(data).optString("message");
    }

    @Override
    public byte[] encode() {
        return encodeJson("message", message);
    }

    public String getMessage() {
        return message;
    }
}
