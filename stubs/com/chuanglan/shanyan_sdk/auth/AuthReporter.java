// Stand-in for the ShanYan one-key-login SDK's pre-login reporter; the carriers can't be reached here.
package com.chuanglan.shanyan_sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cn.com.chinatelecom.account.api.PreLoginClient;

import com.chuanglan.shanyan_sdk.callback.PhoneInfoListener;
import com.chuanglan.shanyan_sdk.util.Logger;

/**
 * Runs the pre-login step for OneKeyLoginManager.getPhoneInfo: the request goes to the China
 * Telecom stand-in with a PreLoginListener, and the one report that comes back reaches the app's
 * PhoneInfoListener on the main thread. The stand-in always answers failure, so the report is
 * reportFailure with code 1023.
 */
public class AuthReporter {
    // China Telecom's operator number, as CtccAuthListener reports it ("3").
    private static final int OPERATOR_CTCC = 3;
    private static AuthReporter instance;

    public Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PhoneInfoListener phoneInfoListener;

    public static synchronized AuthReporter getInstance() {
        if (instance == null) {
            instance = new AuthReporter();
        }
        return instance;
    }

    /**
     * The listener gets exactly one answer; a later request replaces a listener still waiting.
     */
    public void requestPreLogin(PhoneInfoListener listener) {
        synchronized (this) {
            phoneInfoListener = listener;
        }
        // No timeout is scheduled: the stand-in carrier answers at once, so both limits are 0.
        PreLoginClient.requestPreLogin(context,
                new PreLoginListener(this, "", OPERATOR_CTCC, SystemClock.uptimeMillis(), 0L, 0L));
    }

    public void reportFailure(int code, String msg, int operator, String innerCode, String innerMsg,
                              long elapsed, long startTime, long timeout, boolean fromServer) {
        Logger.log("AuthReporter", "pre-login failed code=" + code + " operator=" + operator
                + " innerCode=" + innerCode + " innerMsg=" + innerMsg + " elapsed=" + elapsed);
        deliver(code, msg);
    }

    public void reportSuccess(int code, String msg, String innerCode, String token, int operator,
                              long elapsed, long startTime, long timeout, boolean fromServer, String innerMsg) {
        deliver(code, msg);
    }

    private void deliver(final int code, final String result) {
        final PhoneInfoListener listener;
        synchronized (this) {
            listener = phoneInfoListener;
            phoneInfoListener = null;
        }
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus(code, result);
            }
        });
    }
}
