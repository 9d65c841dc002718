// Stand-in for the Rong Cloud IM SDK (IMLib): a short video message (RC:SightMsg).
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/** The stand-in has no camera, so short videos only arrive from a test's side. */
@MessageTag("RC:SightMsg")
public class SightMessage extends MessageContent {

    private final String sightUrl;

    public SightMessage(byte[] data) {
        sightUrl = decodeJson(data).optString("sightUrl", null);
    }

    @Override
    public byte[] encode() {
        return encodeJson("sightUrl", sightUrl);
    }
}
