package com.boblive.host.utils.chatroom.message;

import android.os.Parcel;
import android.util.Log;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A live-room signal sent through Rong. Its payload is {"content":"..."}, the content being a JSON
 * string that the live side fills.
 */
abstract class RoomMessage extends MessageContent {
    private String mContent = "";

    RoomMessage(byte[] data) {
        try {
            mContent = new JSONObject(new String(data, StandardCharsets.UTF_8)).optString("content");
        } catch (JSONException e) {
            Log.w("RoomMessage", "bad payload", e);
        }
    }

    public String getContent() {
        return mContent;
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("content", mContent).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
