package com.chuanglan.shanyan_sdk.auth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Reads package identity, returning "-1" when the package info cannot be read.
 */
public class PackageUtils {

    public static String getPackageName(Context context) {
        PackageManager localPackageManager = context.getPackageManager();
        PackageInfo localPackageInfo = null;
        try {
            // Signature data is requested here, but only the package name is used.
            localPackageInfo = localPackageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (localPackageInfo == null) {
            return "-1";
        }
        return localPackageInfo.packageName;
    }

    /**
     * Returns lowercase hex with two digits per byte, or an empty string if MD5 fails.
     */
    private static String md5Hex(byte[] paramArrayOfByte) {
        StringBuffer localStringBuffer = new StringBuffer();
        try {
            MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
            localMessageDigest.reset();
            localMessageDigest.update(paramArrayOfByte);
            paramArrayOfByte = localMessageDigest.digest();
            for (int i = 0; ; i++) {
                if (i >= paramArrayOfByte.length) {
                    break;
                }
                // Bytes below 0x10 give a single hex digit, so a leading zero is added; for
                // example 0x0a becomes "0a".
                if (Integer.toHexString(0xFF & paramArrayOfByte[i]).length() != 1) {
                    localStringBuffer.append(Integer.toHexString(0xFF & paramArrayOfByte[i]));
                } else {
                    localStringBuffer.append("0").append(Integer.toHexString(0xFF & paramArrayOfByte[i]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localStringBuffer.toString();
    }

    public static String getSignatureMd5(Context context) {
        String str = "-1";
        PackageManager localPackageManager = context.getPackageManager();
        PackageInfo localPackageInfo = null;
        try {
            localPackageInfo = localPackageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Only the first signature is hashed; with no signatures the result stays "-1".
        if ((localPackageInfo != null) && (localPackageInfo.signatures != null) && (localPackageInfo.signatures.length > 0)) {
            // The result is uppercased, giving 32 uppercase hex characters.
            str = md5Hex(localPackageInfo.signatures[0].toByteArray()).toUpperCase();
        }
        return str;
    }
}
