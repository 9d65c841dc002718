package com.boblive.host.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.pelderix.meetoftuhao.module.calling.http.HttpApi;
import cn.pelderix.meetoftuhao.module.calling.http.HttpType;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.boblive.host.utils.common.SharedPreferencesUtils;
import com.boblive.host.utils.mode.BaseModel;
import com.boblive.host.utils.mode.CommonParams;
import com.boblive.host.utils.mvp.model.IModelCallback;

import frame.base.FrameApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State that the app shares with the live plugin: the live server's location, the live login
 * (user mode and session), the enable flag and the silver balance. The live server's location is
 * kept in the preference file "netconfig" (srv_ip: host, may carry :port; srv_file: the path
 * below it).
 */
public class HostCommUtils {
    private static final String TAG = "HostCommUtils";
    private static final String NET_CONFIG = "netconfig";
    private static final int ERROR_TOKEN_DONOT_USEFUL = 9003;

    /**
     * Created lazily under the class lock, so every thread gets the same instance.
     */
    private static HostCommUtils sInstance;

    /**
     * false while a call runs; popups, invitations and error messages wait for true.
     */
    private volatile boolean mEnable = true;
    /**
     * volatile, so a login or logout on one thread is seen on the others.
     */
    private volatile UserMode mUserMode;
    private String mVersion = "";
    private double mCoins;
    private String mLastCallingUserId = "";

    private HostCommUtils() {
    }

    public static synchronized HostCommUtils getInstance() {
        if (sInstance == null) {
            sInstance = new HostCommUtils();
        }
        return sInstance;
    }

    public boolean getEnable() {
        return mEnable;
    }

    public void setEnable() {
        mEnable = true;
    }

    public void setDisable() {
        mEnable = false;
    }

    /**
     * null when not logged in to the live platform.
     */
    public UserMode getmUserMode() {
        return mUserMode;
    }

    /**
     * null logs out; the session goes with the user mode.
     */
    public void setmUserMode(UserMode userMode) {
        mUserMode = userMode;
    }

    /**
     * The live session sent as "ss"; "" when not logged in.
     */
    public String getSession() {
        // Read once into a local, so the null check and getSession use the same object even if a
        // logout runs in between.
        UserMode userMode = mUserMode;
        return userMode == null ? "" : userMode.getSession();
    }

    /**
     * Stores the live server's location unless one is stored already: a developer host switch
     * clears srv_ip first, and the production values passed on every config refresh must not undo
     * it.
     */
    public void initServerInfo(String host, String version, String fileName) {
        mVersion = version;
        // The version is always updated. srv_file is written only with srv_ip, so the two always
        // come from the same call.
        if (TextUtils.isEmpty(SharedPreferencesUtils.getString(NET_CONFIG, "srv_ip", ""))) {
            SharedPreferencesUtils.putString(NET_CONFIG, "srv_ip", host);
            SharedPreferencesUtils.putString(NET_CONFIG, "srv_file", fileName);
        }
    }

    public String getmServerHost() {
        return SharedPreferencesUtils.getString(NET_CONFIG, "srv_ip", "");
    }

    /**
     * http://srv_ip/srv_file/ ; a srv_ip that carries its own scheme keeps it.
     */
    public String getServerUrl() {
        String host = getmServerHost();
        if (!host.startsWith("http://") && !host.startsWith("https://")) {
            host = "http://" + host;
        }
        return host + "/" + SharedPreferencesUtils.getString(NET_CONFIG, "srv_file", "") + "/";
    }

    /**
     * Sends a private Rong message to the "targetId" named in the message's extra JSON.
     */
    public void sendMessage(MessageContent content) {
        String targetId;
        try {
            // The content must be a TextMessage. If its extra does not parse, the message is
            // dropped with a warning.
            targetId = new JSONObject(((TextMessage) content).getExtra()).optString("targetId");
        } catch (JSONException e) {
            Log.w(TAG, "message without target", e);
            return;
        }
        // The send result is not reported back. A failed send leaves no trace here.
        RongIM.getInstance().sendMessage(Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content),
                null, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {}

                    @Override
                    public void onSuccess(Message message) {}

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {}
                });
    }

    /**
     * Ends the live login after the server reports the token invalid.
     */
    public void logout() {
        setmUserMode(null);
    }

    public double getCoins() {
        return mCoins;
    }

    public void setCoins(double coins) {
        mCoins = coins;
    }

    /**
     * Recharging happens in the live plugin, which is not part of this app: nothing opens.
     */
    public void openRechargeActivity(Activity activity, int type) {
    }

    /**
     * Only the live plugin's recharge sets this, so it is never true here.
     */
    public boolean isRechargeSuccess() {
        return false;
    }

    /**
     * Kept for the live plugin's one-to-one video call.
     */
    public void setLastCallingUserId(String userId) {
        // Only stored here. No shown code reads it back.
        mLastCallingUserId = userId;
    }

    /**
     * Whether the live plugin has started its live features; there is no plugin here.
     */
    public boolean isPluginInit() {
        return false;
    }

    /**
     * A gift from the chat screen to a live user. On success the chat_gift message goes to the
     * anchor, the balance is refreshed and "giftSendSuccess" closes the chat's progress dialog,
     * with "levelUp" when the intimacy level rose. An invalid token (9003) logs out.
     */
    public void sendGift(final CommonParams params) {
        // The caller's params object is changed in place.
        params.setUrl(HttpApi.SEND_GIFT).setApiType(HttpType.SEND_GIFT);
        new BaseModel() {
        }.request(params, new IModelCallback<CommonParams>() {
            @Override
            public void callbackOk(CommonParams p, int code, JSONObject json) throws JSONException {
                // A reply without "result" throws here, before any message or broadcast.
                JSONObject result = json.getJSONObject("result");
                Map<String, String> values = p.getParams();
                TextMessage text = TextMessage.obtain("");
                JSONObject extra = new JSONObject();
                extra.put("extratype", "chat_gift");
                extra.put("presentId", values.get("presentId"));
                extra.put("presentName", values.get("presentName"));
                extra.put("presentSrc", values.get("presentSrc"));
                extra.put("presentType", values.get("presentType"));
                extra.put("presentPrice", values.get("presentPrice"));
                // The Rong target is the anchor id with an "a" prefix: anchorId 123 is sent to
                // "a123". sendMessage reads it back from this extra.
                extra.put("targetId", "a" + values.get("anchorId"));
                text.setExtra(extra.toString());
                sendMessage(text);
                // optDouble gives NaN for a missing silvers or coppers value.
                MyApplication.refreshCurrentBalance(null, result.optDouble("silvers"), result.optDouble("coppers"));
                Intent intent = new Intent("giftSendSuccess");
                JSONArray levelUp = result.optJSONArray("levelUp");
                // levelUp is attached only when isLevelUp is 1 and the array is present. It
                // travels as JSON text.
                if (result.optInt("isLevelUp") == 1 && levelUp != null) {
                    intent.putExtra("levelUp", levelUp.toString());
                }
                // Sent only after the chat message and the balance refresh have been started.
                FrameApplication.getInstance().sendBroadcast(intent);
            }

            @Override
            public void callbackError(CommonParams p, int code) {
                // Only 9003 is acted on. Other codes end without the success broadcast.
                if (code == ERROR_TOKEN_DONOT_USEFUL) {
                    logout();
                }
            }

            @Override
            public void callbackResolveError(CommonParams p, int code) {
            }

            @Override
            public void callbackHttpSystemError(CommonParams p, int code) {
            }
        });
    }
}
