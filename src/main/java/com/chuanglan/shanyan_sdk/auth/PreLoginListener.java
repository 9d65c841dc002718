/*
 * Handles the telecom SDK's pre-login reply. It parses the JSON string and, on success, caches the
 * phone number, access code and gateway auth value with an expiry time in shared preferences, then
 * reports code 1022 to the owner. An empty reply, a nonzero result, a missing data object or any
 * empty field reports 1023, and unparseable JSON reports 1014. Each report carries the uptime
 * elapsed since startTime, plus the timeout and expiry values given at construction.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.os.SystemClock;

import cn.com.chinatelecom.account.api.ResultListener;

import com.chuanglan.shanyan_sdk.util.ErrorUtils;
import com.chuanglan.shanyan_sdk.util.SpUtils;
import com.chuanglan.shanyan_sdk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PreLoginListener implements ResultListener {
    private final AuthReporter owner;
    private final String accessToken;
    private final int operatorType;
    /**
     * Must come from SystemClock.uptimeMillis, because every elapsed time below is measured
     * against that clock.
     */
    private final long startTime;
    private final long timeoutMs;
    private final long expireMs;

    PreLoginListener(AuthReporter owner, String accessToken, int operatorType, long startTime, long timeoutMs, long expireMs) {
        this.owner = owner;
        this.accessToken = accessToken;
        this.operatorType = operatorType;
        this.startTime = startTime;
        this.timeoutMs = timeoutMs;
        this.expireMs = expireMs;
    }

    @Override
    public void onResult(String reqResult) {
        try {
            if (StringUtils.isNotEmpty(reqResult)) {
                JSONObject jsonObject = new JSONObject(reqResult);
                int result = jsonObject.optInt("result");
                // optInt yields 0 when "result" is absent, so a reply with no result key but with
                // a valid data object counts as success.
                if (result == 0) {
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    if (dataJson == null) {
                        owner.reportFailure(1023, "requestPreLogin()" + reqResult, operatorType, "" + result,
                                ErrorUtils.extractMessage(reqResult), SystemClock.uptimeMillis() - startTime, timeoutMs, expireMs, false);
                    } else {
                        String ctccPhone = dataJson.optString("number");
                        String ctccAccessCode = dataJson.optString("accessCode");
                        String ctccGwAuth = dataJson.optString("gwAuth");
                        // optString returns an empty string for missing keys, so a reply lacking
                        // any of the three fields ends up here.
                        if (!StringUtils.isNotEmpty(ctccPhone) || !StringUtils.isNotEmpty(ctccAccessCode) || !StringUtils.isNotEmpty(ctccGwAuth)) {
                            owner.reportFailure(1023, "requestPreLogin()" + reqResult, operatorType, "" + result,
                                    ErrorUtils.extractMessage(reqResult), SystemClock.uptimeMillis() - startTime, timeoutMs, expireMs, false);
                        } else {
                            // ctccPreFlag is a lifetime in seconds with a default of 600. The
                            // expiry is wall-clock time, e.g. 600 * 1000 = 600000 ms after now.
                            long preflag = (Long) SpUtils.getSharedValue(owner.context, "ctccPreFlag", 600L);
                            long time = (preflag * 1000) + System.currentTimeMillis();
                            SpUtils.putSharedValue(owner.context, "timeend", time);
                            SpUtils.putSharedValue(owner.context, "ctcc_number", ctccPhone);
                            SpUtils.putSharedValue(owner.context, "ctcc_accessCode", ctccAccessCode);
                            SpUtils.putSharedValue(owner.context, "ctcc_gwAuth", ctccGwAuth);
                            owner.reportSuccess(1022, "预取号成功", "", accessToken, operatorType,
                                    SystemClock.uptimeMillis() - startTime, timeoutMs, expireMs, false, "预取号成功");
                        }
                    }
                } else {
                    owner.reportFailure(1023, "requestPreLogin()" + reqResult, operatorType, "" + result,
                            ErrorUtils.extractMessage(reqResult), SystemClock.uptimeMillis() - startTime, timeoutMs, expireMs, false);
                }
            } else {
                // An empty reply has no payload to extract a message from, so a fixed reason code
                // and text are reported.
                owner.reportFailure(1023, "requestPreLogin():电信SDK未知异常", operatorType, "1003",
                        "电信SDK未知异常", SystemClock.uptimeMillis() - startTime, timeoutMs, expireMs, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The exception class name stands in as the message, since no server text was parsed.
            owner.reportFailure(1014, "requestPreLogin()" + e.toString(), operatorType, "1014", e.getClass().getName(), SystemClock.uptimeMillis() - startTime, timeoutMs, expireMs, false);

        }
    }
}
