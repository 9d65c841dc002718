// Stand-in for the Rong Cloud IM SDK (IMLib): the base of every message content type.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A message body. Each concrete type carries {@code @io.rong.imlib.MessageTag}, a {@code (byte[])}
 * constructor and {@link #encode()}: the IM server encodes the sender's content and decodes a
 * fresh copy for the receiver with the type registered for its object name.
 */
public abstract class MessageContent implements Parcelable {

    private UserInfo userInfo;

    protected MessageContent() {
    }

    public abstract byte[] encode();

    /** The sender's information, attached when {@code RongIM.setMessageAttachedUserInfo(true)}. */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    /** Builds the JSON payload from name/value pairs; null values are left out. */
    protected static byte[] encodeJson(String... namesAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                json.putOpt(namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Parses a payload made by {@link #encodeJson}; a null or malformed payload reads as empty. */
    protected static JSONObject decodeJson(byte[] data) {
        if (data == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
