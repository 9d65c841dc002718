/*
 * Rejects a click that comes within N seconds of the last accepted one, where N is the long stored
 * under "authPageFlag" (default 2). Only accepted clicks move the shared static timestamp, and a
 * negative gap, as after the clock is set back, is accepted.
 */
package com.chuanglan.shanyan_sdk.util;

import android.content.Context;

public class ClickThrottleUtils {
    private static long lastTime = 0;

    public static boolean shouldAllowClick(Context context) {
        Long defaultFlag = 2L;
        Long sp = (Long) SpUtils.getSharedValue(context, "authPageFlag", defaultFlag);
        long currentTime = System.currentTimeMillis();
        boolean ret;
        if (currentTime - lastTime < (sp * 1000) && currentTime - lastTime >= 0) {
            ret = false;
        } else {
            lastTime = currentTime;
            ret = true;
        }
        return ret;
    }
}
