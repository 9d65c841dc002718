/*
 * Answers three questions from Android system services: whether mobile data is on (read by
 * reflection, and only after a usable SIM is found), whether the active network is Wi-Fi, and
 * whether the SIM is in a usable state.
 */
package com.chuanglan.shanyan_sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 *
 * 网络状态和SIM卡相关辅助类
 */
public class NetworkUtils {

    /**
     * 反射机制检查移动数据是否开启
     */
    public static boolean isMobileDataEnabled(Context context, Object[] arr) {
        boolean isMobileDataEnabled = false; // Assume disabled
        try {
            boolean hasSIM = isSimReady(context);
            if (!hasSIM) {
                return false;
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Class<?> cmClass = cm.getClass();
            // With a non-null arr, looks up a one-parameter overload typed as arr's array class
            // and passes arr as its single argument; with null, it calls the no-argument method.
            Method method = cmClass.getMethod("getMobileDataEnabled", arr != null ? new Class[]{arr.getClass()} : null);

            isMobileDataEnabled = (Boolean) method.invoke(
                    cm, arr != null ? new Object[]{arr} : null);
        } catch (Exception e) {
            // Any failure, such as a missing method, a missing service or a null result failing to
            // unbox, is logged and leaves the result false.
            e.printStackTrace();
            Logger.log("ExceptionTask", "getMobileDataState()Exception == " + e.toString());
        }
        return isMobileDataEnabled;
    }

    private static int getActiveNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network a fixed sentinel that is not TYPE_WIFI is returned, so
        // isWifiConnected reports false.
        return info == null?-1231545315:info.getType();
    }

    /**
     * 检查WiFi是否链接
     */
    public static boolean isWifiConnected(Context context) {
        return getActiveNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 判断SIM卡是否可用
     */
    public static boolean isSimReady(Context context) {
        TelephonyManager cm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = cm == null?TelephonyManager.SIM_STATE_UNKNOWN:cm.getSimState();
        switch (simState) {
            // Unknown and absent mean no usable SIM; a missing TelephonyManager counts as unknown.
            case TelephonyManager.SIM_STATE_UNKNOWN:
            case TelephonyManager.SIM_STATE_ABSENT:
                return false;
            // Every other state, including locked or not-ready ones, counts as ready.
            default:
                return true;
        }
    }
}
