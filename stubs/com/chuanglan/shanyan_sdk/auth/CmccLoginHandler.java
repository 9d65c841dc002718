// Stand-in for the ShanYan one-key-login SDK's China Mobile login step; China Mobile can't be reached here.
package com.chuanglan.shanyan_sdk.auth;

import com.chuanglan.shanyan_sdk.util.Logger;

/**
 * Receives CmccTokenListener's result; no auth page is open to hear it, so it is only logged
 * (never the token itself).
 */
class CmccLoginHandler {
    long startTime;

    void onLoginFailed(int code, String msg, int operator, String innerCode, String innerMsg, long elapsed) {
        Logger.log("CmccLoginHandler", "login failed code=" + code + " innerCode=" + innerCode + " innerMsg=" + innerMsg);
    }

    void onLoginSuccess(String token, String extra, String operator) {
        Logger.log("CmccLoginHandler", "token received, operator=" + operator);
    }
}
