/*
 * Turns the TokenListener result into a call on the owning CmccLoginHandler: onLoginSuccess when a
 * non-empty token arrives with resultCode 103000, otherwise onLoginFailed with code 2003 and the
 * time elapsed since owner.startTime.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.os.SystemClock;

import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

import com.chuanglan.shanyan_sdk.util.ErrorUtils;
import com.chuanglan.shanyan_sdk.util.Logger;

class CmccTokenListener implements TokenListener {
    final CmccLoginHandler owner;

    CmccTokenListener(CmccLoginHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onGetTokenComplete(int i, JSONObject jobj) {
try {
    if (jobj == null) {
        owner.onLoginFailed(2003, "SDK获取token失败", 11, "2003",
                "SDK获取token失败", SystemClock.uptimeMillis() - owner.startTime);
    } else {
        Logger.log("ProcessLogger","mCMCCLogin（）onGetTokenComplete（）方法  jobj=" + jobj.toString()+ "i="+i);
        // A missing token key fails with the fixed code string "2003". A present but empty token,
        // or any other resultCode, fails with resultCode as the code string; optInt yields 0 when
        // resultCode is absent.
        if (!jobj.has("token")) {
            owner.onLoginFailed(2003, jobj.toString(),
                    11, "2003",
                    ErrorUtils.getErrorDesc(jobj), SystemClock.uptimeMillis() - owner.startTime);
        } else {
            String token = jobj.optString("token");
            int resultCode = jobj.optInt("resultCode");
            if (!token.isEmpty() && resultCode == 103000) {  //登录成功
                owner.onLoginSuccess(token, "", "1");
            } else {
                owner.onLoginFailed(2003, jobj.toString(),
                        11, resultCode + "",
                        ErrorUtils.getErrorDesc(jobj), SystemClock.uptimeMillis() - owner.startTime);
            }
        }
    }
} catch (Exception e) {
    // Exceptions from the JSON handling or from the owner calls become a failure report too. If
    // onLoginSuccess itself throws, onLoginFailed is therefore called after the success call.
    e.printStackTrace();
    owner.onLoginFailed(2003, "mCMCCAuth()" + e.toString(),
            11, "2003", e.getClass().getName(), SystemClock.uptimeMillis() - owner.startTime);
}
    }
}
