package com.boblive.host.utils.chatroom.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/**
 * An anchor's invitation to join a video room; isShield "1" in the content means ignore it.
 * Signalling: not kept in the conversation.
 */
@MessageTag(value = "RC:AcceptJoinVideoRoom", flag = MessageTag.NONE)
public class AcceptJoinVideoRoomMessage extends RoomMessage {

    /**
     * Rebuilds the message from the one byte array read from the parcel, decoded as the payload.
     */
    public static final Creator<AcceptJoinVideoRoomMessage> CREATOR = new Creator<AcceptJoinVideoRoomMessage>() {
        @Override
        public AcceptJoinVideoRoomMessage createFromParcel(Parcel source) {
            return new AcceptJoinVideoRoomMessage(source.createByteArray());
        }

        @Override
        public AcceptJoinVideoRoomMessage[] newArray(int size) {
            return new AcceptJoinVideoRoomMessage[size];
        }
    };

    /**
     * data is the encoded payload; RoomMessage decodes it.
     */
    public AcceptJoinVideoRoomMessage(byte[] data) {
        super(data);
    }
}
