/*
 * Runs TimeoutTask instances on one lazily created shared Timer; cancelTimeout cancels that Timer
 * and all its pending tasks, then drops it.
 */
package com.chuanglan.shanyan_sdk.util;

import java.util.Timer;

public class TimerHelper {
    private static Timer timer;

    public static void scheduleTimeout(long delayMs, int eventCode, long startUptimeMs, long splashTimeoutMs, long sdkTimeoutMs) {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimeoutTask(eventCode, startUptimeMs, splashTimeoutMs, sdkTimeoutMs), delayMs);
    }

    public static void cancelTimeout() {
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer rejects new tasks, so the next scheduleTimeout must create a fresh
            // one.
            timer = null;
        }
    }
}
