package com.boblive.host.utils.chatroom.message;

import io.rong.imlib.model.MessageContent;

/**
 * A live-room signal sent through Rong. Its payload is {"content":"..."}, the content being a JSON
 * string that the live side fills.
 */
abstract class RoomMessage extends MessageContent {
    private final String mContent;

    RoomMessage(byte[] data) {
        // A payload without "content" gives an empty content string.
        mContent = decodeJson(data).optString("content");
    }

    public String getContent() {
        return mContent;
    }

    @Override
    public byte[] encode() {
        // Only content is written back; any other field of a received payload is dropped.
        return encodeJson("content", mContent);
    }
}
