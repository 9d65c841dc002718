// Stand-in for China Unicom's one-key-login SDK (logger), which can't be reached here.
package com.sdk.base.framework.utils.log;

import android.util.Log;

/**
 * Logs only when the caller's debug flag is set.
 */
public class Logger {

    public static void error(String tag, String msg, boolean debug) {
        if (debug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg, boolean debug) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg, boolean debug) {
        if (debug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
