/*
 * Shows toasts from any thread by running or posting a ToastRunnable on the main looper, and
 * converts dp values to pixels.
 */
package com.chuanglan.shanyan_sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 *
 * 主线程吐司及尺寸换算辅助类
 */
public class ToastUtils {

    private static Handler mainHandler;
    private ToastUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showToast(Context context, String msg) {
        // Must be set before runOnUiThread, which posts through this handler when called off the
        // main thread.
        mainHandler = new Handler(Looper.getMainLooper());
        ToastUtils.runOnUiThread(new ToastRunnable(context,msg));
    }

    private static void runOnUiThread(Runnable runnable) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
