// Stand-in for the live plugin "com.boblive.plugin" (boblive.apk), which RePlugin loads into the app
// and which can't be had here. The app reaches it only through RePlugin (BaseManager calls these
// static methods on the class the plugin's class loader gives). It does for the app what the plugin
// does: it logs the app's user in to the live server, filling HostCommUtils' user mode and session,
// and it answers the app's calls by opening the app's own screen where there is one. Its own
// screens (a live user's profile, the one-to-one video call, a live room and its invitation) are
// not here: those calls open nothing.
package com.boblive.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.UserMode;
import com.boblive.host.utils.mode.BaseModel;
import com.boblive.host.utils.mode.CommonParams;
import com.boblive.host.utils.mvp.model.IModelCallback;

import io.rong.imkit.RongIM;

import org.json.JSONObject;

public class LivePlugin {
    private static final String TAG = "LivePlugin";

    /**
     * Logs the app's user in to the live server: the live server takes the app's user id and token
     * on the one path that needs no session, and the token then serves as the session "ss". On
     * success the user mode is set and onLoggedIn runs (on the main thread); otherwise nothing
     * changes.
     */
    public static void login(Context context, final String userId, final String token, final Runnable onLoggedIn) {
        CommonParams params = new CommonParams().setIsUseSession(false).setUrl("noss/chat/getGreetSwitchStatus.do")
                .put("spectatorId", userId).put("token", token);
        new BaseModel() {
        }.request(params, new IModelCallback<CommonParams>() {
            @Override
            public void callbackOk(CommonParams p, int code, JSONObject json) {
                HostCommUtils.getInstance().setmUserMode(new UserMode(userId, token));
                onLoggedIn.run();
            }

            @Override
            public void callbackError(CommonParams p, int code) {
                Log.w(TAG, "live login refused: " + code);
            }

            @Override
            public void callbackResolveError(CommonParams p, int code) {
                Log.w(TAG, "live login answer unreadable: " + code);
            }

            @Override
            public void callbackHttpSystemError(CommonParams p, int code) {
                Log.w(TAG, "live server not reached: " + code);
            }
        });
    }

    /** A conversation with a live user ("id": Rong id, "title": nickname) opens in the app's chat. */
    public static void openConversation(Context context, Bundle bundle) {
        RongIM.getInstance().startPrivateChat(context, bundle.getString("id"), bundle.getString("title"));
    }

    /** A live user's profile is a plugin screen. */
    public static void openUserInfo(Context context, Bundle bundle) {
        Log.i(TAG, "profile of live user " + bundle.getString("userId") + ": no screen in the app");
    }

    /**
     * The one-to-one video call is a plugin screen. No call runs, so the "free" state the app
     * cleared before the call is given back at once, as the plugin does when a call ends.
     */
    public static void callOneToOne(Activity activity, String targetId, JSONObject userInfo) {
        Log.i(TAG, "video call to " + targetId + ": no screen in the app");
        HostCommUtils.getInstance().setEnable();
    }

    /** The invitation into a live room is a plugin screen. */
    public static void inviteJoinRoom(Context context, String json) {
        Log.i(TAG, "room invitation " + json + ": no screen in the app");
    }

    /** A live room is a plugin screen. */
    public static void enterVideoDating(Context context, Bundle bundle) {
        Log.i(TAG, "live room " + bundle.getLong("roomId") + ": no screen in the app");
    }
}
