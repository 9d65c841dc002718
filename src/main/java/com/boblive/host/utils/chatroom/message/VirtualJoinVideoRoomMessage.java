/*
 * Defines the Rong message type "RC:VirtualJoinVideoRoom", flagged as not stored; its content is
 * read and written by RoomMessage.
 */
package com.boblive.host.utils.chatroom.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/**
 * A virtual join-video-room signal of the live side. Signalling: not kept in the conversation.
 */
@MessageTag(value = "RC:VirtualJoinVideoRoom", flag = MessageTag.NONE)
public class VirtualJoinVideoRoomMessage extends RoomMessage {

    public static final Creator<VirtualJoinVideoRoomMessage> CREATOR = new Creator<VirtualJoinVideoRoomMessage>() {
        @Override
        public VirtualJoinVideoRoomMessage createFromParcel(Parcel source) {
            // The parcel carries the encoded payload as one byte array, which the constructor
            // decodes for its "content" field.
            return new VirtualJoinVideoRoomMessage(source.createByteArray());
        }

        @Override
        public VirtualJoinVideoRoomMessage[] newArray(int size) {
            return new VirtualJoinVideoRoomMessage[size];
        }
    };

    /**
     * The bytes are the JSON payload.
     */
    public VirtualJoinVideoRoomMessage(byte[] data) {
        super(data);
    }
}
