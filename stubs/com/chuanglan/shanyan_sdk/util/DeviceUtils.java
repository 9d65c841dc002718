// Stand-in for the ShanYan one-key-login SDK's device readers, which can't be reached here.
package com.chuanglan.shanyan_sdk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    /**
     * The SIM's carrier by its MCC+MNC, for the consent sentence; "运营商" when unknown.
     */
    public static String getOperatorName(Context context) {
        String op = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            op = tm == null ? null : tm.getSimOperator();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("46000".equals(op) || "46002".equals(op) || "46007".equals(op)) {
            return "中国移动";
        } else if ("46001".equals(op) || "46006".equals(op)) {
            return "中国联通";
        } else if ("46003".equals(op) || "46011".equals(op)) {
            return "中国电信";
        }
        return "运营商";
    }

    /**
     * The ANDROID_ID, or "" when it can't be read.
     */
    public static String getDeviceIdentifier(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getHardwareIdentifier(Context context) {
        return Build.HARDWARE == null ? "" : Build.HARDWARE;
    }
}
