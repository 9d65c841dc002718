// Stand-in for the ShanYan one-key-login SDK's carrier-login starter; the carriers can't be reached here.
package com.chuanglan.shanyan_sdk.auth;

import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.util.Logger;

/**
 * Each carrier login answers failure 1023 at once. No auth page is open to hear it, so
 * reportFailure only logs.
 */
class LoginAuthHelper {

    void prepareStart() {
    }

    void startCmccLogin(String appId, String appSecret, boolean isFinish, long uptime, long startTime, long timeout) {
        fail("China Mobile", 1, uptime, startTime, timeout);
    }

    void startCuccLogin(boolean isFinish, long uptime, long startTime, long timeout) {
        fail("China Unicom", 2, uptime, startTime, timeout);
    }

    void startCtccLogin(String appId, String appSecret, boolean isFinish, long uptime, long startTime, long timeout) {
        fail("China Telecom", 3, uptime, startTime, timeout);
    }

    void reportFailure(int code, String msg, int operator, String innerCode, String innerMsg,
                       long elapsed, long startTime, long timeout) {
        Logger.log("LoginAuthHelper", "login failed code=" + code + " msg=" + msg + " operator=" + operator
                + " innerCode=" + innerCode + " innerMsg=" + innerMsg);
    }

    private void fail(String carrier, int operator, long uptime, long startTime, long timeout) {
        reportFailure(1023, carrier + " cannot be reached", operator, "1023", "carrier not reachable",
                SystemClock.uptimeMillis() - uptime, startTime, timeout);
    }
}
