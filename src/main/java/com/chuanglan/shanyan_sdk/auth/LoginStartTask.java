/*
 * Runnable that starts a login attempt. It records the start uptime in GlobalState, lets the owner
 * prepare, then picks a LoginAuthHelper start method by the carrier string. The chosen method
 * receives this task's own uptime snapshot plus the caller's startTime and timeout.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.SdkManager;
import com.chuanglan.shanyan_sdk.util.Logger;

class LoginStartTask implements Runnable {
    final LoginAuthHelper owner;
    final boolean isFinish;
    final String carrier;
    final String appId;
    final String appSecret;
    final long startTime;
    final long timeoutMillis;

    LoginStartTask(LoginAuthHelper owner, boolean isFinish, String carrier, String appId, String appSecret,
                   long startTime, long timeoutMillis) {
        this.owner = owner;
        this.isFinish = isFinish;
        this.carrier = carrier;
        this.appId = appId;
        this.appSecret = appSecret;
        this.startTime = startTime;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void run() {
        GlobalState.loginStartUptime = SystemClock.uptimeMillis();
        // This second uptime read is what the branches and the failure report use, so it can trail
        // the GlobalState value by a few milliseconds.
        Long tempcurrenttime = SystemClock.uptimeMillis();
try {
Logger.log("ProcessLogger","startOpenLoginAuth===isFinish="+isFinish);
owner.prepareStart();
// carrier must not be null, because a switch on a null String throws NullPointerException, which
// the catch reports as 1014. Unknown carriers fall back to the "CMCC" path, and only the "CTCC"
// path skips resetLoginState.
switch (carrier) {
    case "CMCC":
        SdkManager.getInstance().resetLoginState();
        owner.startCmccLogin(appId,appSecret,isFinish,tempcurrenttime,startTime,timeoutMillis);
        break;
    case "CUCC":
        SdkManager.getInstance().resetLoginState();
        owner.startCuccLogin(isFinish,tempcurrenttime,startTime,timeoutMillis);
        break;
    case "CTCC":
        owner.startCtccLogin(appId, appSecret,isFinish,tempcurrenttime,startTime,timeoutMillis);
        break;
    default:
        SdkManager.getInstance().resetLoginState();
        owner.startCmccLogin(appId, appSecret, isFinish, tempcurrenttime, startTime, timeoutMillis);
        break;
}
} catch (Exception e) {
    e.printStackTrace();
    owner.reportFailure(1014, "prestart()" + e.toString(),
            3, "1014", e.getClass().getName(), tempcurrenttime,
            startTime, timeoutMillis);
}
    }
}
