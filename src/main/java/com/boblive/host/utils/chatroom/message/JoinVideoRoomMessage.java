/*
 * Defines the Rong message type "RC:JoinVideoRoom", flagged as not stored, with its content
 * handled by RoomMessage.
 */
package com.boblive.host.utils.chatroom.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/**
 * A join-video-room signal of the live side. Signalling: not kept in the conversation.
 */
@MessageTag(value = "RC:JoinVideoRoom", flag = MessageTag.NONE)
public class JoinVideoRoomMessage extends RoomMessage {

    public static final Creator<JoinVideoRoomMessage> CREATOR = new Creator<JoinVideoRoomMessage>() {
        @Override
        public JoinVideoRoomMessage createFromParcel(Parcel source) {
            // The parcel is read as one byte array, and the constructor decodes that array as the
            // JSON payload.
            return new JoinVideoRoomMessage(source.createByteArray());
        }

        @Override
        public JoinVideoRoomMessage[] newArray(int size) {
            return new JoinVideoRoomMessage[size];
        }
    };

    /**
     * Reads the "content" field from the encoded bytes.
     */
    public JoinVideoRoomMessage(byte[] data) {
        super(data);
    }
}
