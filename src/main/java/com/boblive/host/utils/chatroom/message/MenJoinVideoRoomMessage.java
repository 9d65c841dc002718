/*
 * Defines the Rong message type "RC:MenJoinVideoRoom", flagged as not stored; it reuses
 * RoomMessage for its content.
 */
package com.boblive.host.utils.chatroom.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/**
 * A men-join-video-room signal of the live side. Signalling: not kept in the conversation.
 */
@MessageTag(value = "RC:MenJoinVideoRoom", flag = MessageTag.NONE)
public class MenJoinVideoRoomMessage extends RoomMessage {

    public static final Creator<MenJoinVideoRoomMessage> CREATOR = new Creator<MenJoinVideoRoomMessage>() {
        @Override
        public MenJoinVideoRoomMessage createFromParcel(Parcel source) {
            // The parcel holds a single byte array, which goes straight to the byte constructor to
            // be decoded.
            return new MenJoinVideoRoomMessage(source.createByteArray());
        }

        @Override
        public MenJoinVideoRoomMessage[] newArray(int size) {
            return new MenJoinVideoRoomMessage[size];
        }
    };

    /**
     * Keeps the "content" string of the JSON payload.
     */
    public MenJoinVideoRoomMessage(byte[] data) {
        super(data);
    }
}
