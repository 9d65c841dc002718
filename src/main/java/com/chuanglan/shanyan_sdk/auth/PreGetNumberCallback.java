/*
 * Receives the result of a number pre-fetch request and reports it through AuthReporter. Success
 * is reported as 1022 and failure as 1023, each with the uptime elapsed since requestUptime. On
 * success it also stores a wall-clock expiry time in shared values.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.os.SystemClock;

import com.sdk.base.api.CallBack;

import com.chuanglan.shanyan_sdk.util.SpUtils;

class PreGetNumberCallback implements CallBack<Object> {
    final AuthReporter owner;
    final String resultInfo;
    final int processType;
    final long requestUptime;
    final long startTime;
    final long timeoutMillis;

    PreGetNumberCallback(AuthReporter owner, String resultInfo, int processType, long requestUptime, long startTime, long timeoutMillis) {
        this.owner = owner;
        this.resultInfo = resultInfo;
        this.processType = processType;
        this.requestUptime = requestUptime;
        this.startTime = startTime;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void onFailed(int code, int status, String msg, String seq) {
try {
    // An exception while reporting is re-reported as 1014; an exception from that second report
    // escapes the callback.
    owner.reportFailure(1023, "code=" + code + "msg=" + msg + "status=" + status, processType, status + "",
            msg, SystemClock.uptimeMillis() - requestUptime, startTime, timeoutMillis, false);
} catch (Exception e) {
    e.printStackTrace();
    owner.reportFailure(1014, e.toString(), processType, "1014",
            e.getClass().getName(), SystemClock.uptimeMillis() - requestUptime, startTime, timeoutMillis, false);
}
    }

    @Override
    public void onSuccess(int code, String msg, int status, Object response, String seq) {
try {
    // A nonzero code counts as failure even though it arrived through onSuccess.
    if (code != 0) {
        owner.reportFailure(1023, "code=" + code + "msg=" + msg + "status=" + status + "response=" + response + "seq=" + seq,
                processType, status + "", msg, SystemClock.uptimeMillis() - requestUptime, startTime, timeoutMillis, false);
    } else {
        owner.reportSuccess(1022,"预取号成功", "", resultInfo, processType, SystemClock.uptimeMillis() - requestUptime, startTime, timeoutMillis, false, "预取号成功");
        // The validity window comes from the shared value cuccPreFlag, in seconds, defaulting to
        // 1800. With the default, timeend becomes the current time in milliseconds plus 1,800,000.
        long base = (long) SpUtils.getSharedValue(owner.context, "cuccPreFlag", 1800L);
        SpUtils.putSharedValue(owner.context, "timeend", System.currentTimeMillis() + base * 1000);
    }
} catch (Exception e2) {
    // An exception after reportSuccess, for example from the shared-value write, adds a 1014
    // failure report after the 1022 success one.
    e2.printStackTrace();
    owner.reportFailure(1014, e2.toString(), processType, "1014",
            e2.getClass().getName(), SystemClock.uptimeMillis() - requestUptime, startTime, timeoutMillis, false);
}
    }
}
