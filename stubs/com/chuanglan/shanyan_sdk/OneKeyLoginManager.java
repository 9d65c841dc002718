// Stand-in for the ShanYan one-key-login SDK's entry point; ShanYan and the carriers can't be reached here.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.auth.AuthConfig;
import com.chuanglan.shanyan_sdk.auth.AuthReporter;
import com.chuanglan.shanyan_sdk.auth.ConfigStore;
import com.chuanglan.shanyan_sdk.callback.InitListener;
import com.chuanglan.shanyan_sdk.callback.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.callback.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.callback.PhoneInfoListener;

/**
 * One-key login that always answers failure (code 1023), so the app falls back to its own
 * registration and login panel. Every callback runs on the main thread, because the app changes
 * views inside them.
 */
public class OneKeyLoginManager {
    public static final int CODE_FAILED = 1023;
    private static OneKeyLoginManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    private OneKeyLoginManager() {
    }

    public static synchronized OneKeyLoginManager getInstance() {
        if (instance == null) {
            instance = new OneKeyLoginManager();
        }
        return instance;
    }

    public void init(Context context, String appId, final InitListener listener) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            AuthReporter.getInstance().context = this.context;
        }
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.getInitStatus(CODE_FAILED, "init failed: no one-key login service can be reached");
                }
            });
        }
    }

    /**
     * The pre-login goes through AuthReporter to the carrier stand-in, whose failure comes back to
     * the listener as getPhoneInfoStatus(1023, ...).
     */
    public void getPhoneInfo(PhoneInfoListener listener) {
        AuthReporter.getInstance().requestPreLogin(listener);
    }

    public void setAuthThemeConfig(AuthConfig config) {
        ConfigStore.getInstance(context).setConfig(config);
    }

    /**
     * No auth page opens, so only the open listener hears back; the one-key listener is never
     * called (its code 1011 would close the app).
     */
    public void openLoginAuth(boolean isFinish, final OpenLoginAuthListener openListener, OneKeyLoginListener oneKeyListener) {
        if (openListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    openListener.getOpenLoginAuthStatus(CODE_FAILED, "auth page not opened: no carrier can be reached");
                }
            });
        }
    }

    /**
     * No auth page is ever open, so there is nothing to close.
     */
    public void finishAuthActivity() {
    }
}
