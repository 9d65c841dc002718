// Stand-in for the ShanYan one-key-login SDK's China Telecom login step; China Telecom can't be reached here.
package com.chuanglan.shanyan_sdk.auth;

import com.chuanglan.shanyan_sdk.util.Logger;

/**
 * Receives CtccAuthListener's result; no auth page is open to hear it, so it is only logged (never
 * the access code itself).
 */
class TelecomAuthHandler {
    long startTime;

    void onAuthFailed(int code, String msg, int operator, String innerCode, String innerMsg, long elapsed) {
        Logger.log("TelecomAuthHandler", "auth failed code=" + code + " innerCode=" + innerCode + " innerMsg=" + innerMsg);
    }

    void onAuthSuccess(String accessCode, String gwAuth, String operator) {
        Logger.log("TelecomAuthHandler", "access code received, operator=" + operator);
    }
}
