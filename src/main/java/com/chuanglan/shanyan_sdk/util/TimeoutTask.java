/*
 * Timer task that reports a timeout failure, code 1023, to AuthReporter together with the event
 * code, the elapsed time and the two configured timeouts.
 */
package com.chuanglan.shanyan_sdk.util;

import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.auth.AuthReporter;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final int eventCode;
    final long startUptimeMs;
    final long splashTimeoutMs;
    final long sdkTimeoutMs;

    TimeoutTask(int eventCode, long startUptimeMs, long splashTimeoutMs, long sdkTimeoutMs) {
        this.eventCode = eventCode;
        this.startUptimeMs = startUptimeMs;
        this.splashTimeoutMs = splashTimeoutMs;
        this.sdkTimeoutMs = sdkTimeoutMs;
    }

    @Override
    public void run() {
        // Elapsed time is the current uptime minus startUptimeMs, so the start value must also
        // come from SystemClock.uptimeMillis.
        AuthReporter.getInstance().reportFailure(1023, "超时", eventCode, "1023", "超时", SystemClock.uptimeMillis() - startUptimeMs, splashTimeoutMs, sdkTimeoutMs, false);
    }
}
