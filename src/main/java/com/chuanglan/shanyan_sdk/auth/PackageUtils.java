/*
 * Reads the host app's package name and the MD5 of its first signing certificate through
 * PackageManager. Both public methods return "-1" when the package info cannot be loaded.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class PackageUtils {

    public static String getPackageName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo == null) {
            return "-1";
        }
        return packageInfo.packageName;
    }

    /**
     * Builds a lowercase hex string with two characters per byte, padding single-digit values with
     * a leading 0. For example, byte 0x0A becomes "0a" and byte -1 masked with 0xFF becomes "ff".
     * If hashing throws, it returns whatever was appended so far, normally an empty string.
     */
    private static String md5Hex(byte[] data) {
        StringBuffer hex = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(data);
            data = digest.digest();
            for (int i = 0; i < data.length; i++) {
                // Masking with 0xFF stops negative bytes from sign-extending into eight hex
                // digits.
                if (Integer.toHexString(0xFF & data[i]).length() != 1) {
                    hex.append(Integer.toHexString(0xFF & data[i]));
                } else {
                    hex.append("0").append(Integer.toHexString(0xFF & data[i]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hex.toString();
    }

    public static String getSignatureMd5(Context context) {
        String str = "-1";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if ((packageInfo != null) && (packageInfo.signatures != null) && (packageInfo.signatures.length > 0)) {
            // Only signatures[0] is hashed, so with several signers the result depends on array
            // order. The 16-byte digest becomes 32 upper-case hex characters.
            str = md5Hex(packageInfo.signatures[0].toByteArray()).toUpperCase();
        }
        return str;
    }
}
