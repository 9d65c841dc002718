// Stand-in for Umeng analytics (the registry's AAR fails bytecode verification under Robolectric).
// The app never gives Umeng a key and nothing can report from here, so events are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    /**
     * No session is timed here, unlike Umeng.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, eventId + " " + label);
    }

    public static void onKillProcess(Context context) {
    }
}
