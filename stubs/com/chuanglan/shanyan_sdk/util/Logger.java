// Stand-in for the ShanYan one-key-login SDK's logger, which can't be reached here.
package com.chuanglan.shanyan_sdk.util;

import android.util.Log;

public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
