/*
 * Turns the raw result string from the ResultListener into one call on TelecomAuthHandler:
 * onAuthSuccess with the access code, gwAuth and "3", or onAuthFailed with fixed codes and the
 * uptime elapsed since owner.startTime. The elapsed time is only meaningful if startTime was taken
 * from the same uptime clock.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.os.SystemClock;

import cn.com.chinatelecom.account.api.ResultListener;

import com.chuanglan.shanyan_sdk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CtccAuthListener implements ResultListener {
    final TelecomAuthHandler owner;

    CtccAuthListener(TelecomAuthHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onResult(String result) {
        try {
            if (!StringUtils.isNotEmpty(result)) {
                owner.onAuthFailed(2003, result, 11, "2003", result, SystemClock.uptimeMillis() - owner.startTime);
                return;
            }
            JSONObject json = new JSONObject(result);
            // optInt returns 0 when "result" is missing, so only a present non-zero value fails
            // here.
            if (json.optInt("result") != 0) {
                owner.onAuthFailed(2003, result, 11, "2003", result, SystemClock.uptimeMillis() - owner.startTime);
                return;
            }
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                owner.onAuthFailed(2003, result, 11, "2003", result, SystemClock.uptimeMillis() - owner.startTime);
                return;
            }
            data.optString("number");
            // optString returns an empty string for a missing key, so success can carry empty
            // values.
            String accessCode = data.optString("accessCode");
            String gwAuth = data.optString("gwAuth");
            owner.onAuthSuccess(accessCode, gwAuth, "3");
        } catch (JSONException e) {
            e.printStackTrace();
            owner.onAuthFailed(2003, "mCTCCAuth()" + e.toString(), 11, "2003", e.getClass().getName(), SystemClock.uptimeMillis() - owner.startTime);
        }
    }
}
