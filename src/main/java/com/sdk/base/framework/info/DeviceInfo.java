/*
 * Collects device and app facts for the SDK through static helpers. These are the first
 * non-loopback IPv4 address, the app's version name, version code, label and package name, the
 * platform API level, manifest meta-data and the MD5 fingerprint of the signing certificate. Most
 * helpers query PackageManager for the Context's own package, catch exceptions, log them through
 * Logger and return a fallback (null, -1 or the text "null") instead of throwing. getMetaDataValue
 * chains readMetaData with PrefsCache, so a manifest value wins and the stored "api_key" entry is
 * used only when that text is empty. The class extends ReflectHelper and uses its logDebug helper.
 */
package com.sdk.base.framework.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.sdk.base.framework.utils.log.Logger;
import com.sdk.base.framework.config.GlobalConfig;
import com.sdk.base.framework.reflect.ReflectHelper;
import com.sdk.base.framework.prefs.PrefsCache;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Stack;

@Keep
public class DeviceInfo extends ReflectHelper {

    /**
     * TAG is the fully qualified class name and is used by every log call here; DEBUG is read from
     * GlobalConfig once, when the class loads.
     */
    private static final String TAG = DeviceInfo.class.getName();
    private static boolean DEBUG = GlobalConfig.DEBUG;

    static {
        new Stack<Object>();
    }

    public static String getLocalIpAddress() {
        // This value is returned when no address matches or when enumeration throws
        // SocketException; it is the four-letter text "null", not a null reference.
        String str = "null";

        try {
            Enumeration enumeration = NetworkInterface.getNetworkInterfaces();

            while (enumeration.hasMoreElements()) {
                Enumeration enumeration1 = ((NetworkInterface) enumeration.nextElement()).getInetAddresses();

                while (enumeration1.hasMoreElements()) {
                    InetAddress inetAddress = (InetAddress) enumeration1.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        str = inetAddress.getHostAddress();
                        return str;
                    }
                }
            }
        } catch (SocketException e) {
            return str;
        }

        return str;
    }

    public static String getAppVersionName(Context context) {
        // Null comes back for a null context, a missing PackageInfo or any logged exception;
        // versionName itself may also be null.
        String str = null;

        try {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo == null) {
                    return str;
                }

                str = packageInfo.versionName;
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), DEBUG);
        }
        return str;
    }

    // Falls back to the cached "api_key" value when the manifest meta-data is empty.
    public static String getMetaDataValue(Context context, String name) {
        // A numeric or boolean entry is read as its text.
        Object value = readMetaData(context, name);
        // Example: an Integer entry 5 becomes "5", while a missing entry gives null and so takes
        // the fallback.
        String str = value != null ? value.toString() : null;
        // The fallback key is fixed, so every name whose meta-data is empty yields the same cached
        // value.
        return Logger.isEmpty(str) ? PrefsCache.getDecodedString(context, "api_key") : str;
    }

    @SuppressLint("NewApi")
    public static int getSdkVersion() {
        // -1 is returned only if reading SDK_INT throws; otherwise this is the device's API level,
        // such as 23 on Android 6.0.
        int i = -1;

        try {
            i = Build.VERSION.SDK_INT;
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), DEBUG);
        }
        return i;
    }

    public static int getVersionCode(Context context) {
        // -1 marks both a null context and a failed lookup; callers cannot tell the two apart.
        int i = -1;

        try {
            if (context == null) {
                i = -1;
                return i;
            }

            // versionCode does not depend on the GET_ACTIVITIES flag.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(getPackageName(context), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                i = packageInfo.versionCode;
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), DEBUG);
        }
        return i;
    }

    /**
     * The cast to T is unchecked, so a caller expecting the wrong type gets a ClassCastException
     * at its own assignment. Null is returned for a null context, an empty name, absent meta-data
     * or a failed lookup, and failures are logged only at debug level.
     */
    private static <T> T readMetaData(Context context, String str) {
        T obj = null;

        if (context != null && !Logger.isEmpty(str)) {
            try {
                // Without GET_META_DATA, metaData is null.
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(getPackageName(context), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    Bundle metaData = applicationInfo.metaData;
                    if (metaData != null) {
                        obj = (T) metaData.get(str);
                    }
                }
            } catch (Exception e) {
                Logger.debug(TAG, e.getMessage(), DEBUG);
            }

            return obj;
        } else {
            return null;
        }
    }

    /**
     * A null context is logged as a warning and yields null.
     */
    public static String getPackageName(Context context) {
        String str = null;

        if (context != null) {
            try {
                str = context.getPackageName();
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage(), DEBUG);
            }
        } else {
            Logger.warn(TAG, "mContext 为空", DEBUG);
        }

        return str;
    }

    /**
     * Always returns false and reads no state.
     */
    public static boolean isEnabled() {
        return false;
    }

    public static String getAppLabel(Context context) {
        String str = null;

        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                // Meta-data is loaded as well; only the label is used.
                str = packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)).toString();
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage(), DEBUG);
            }
        } else {
            // logDebug writes this only when DEBUG is true; the method then returns null.
            logDebug(TAG, "getAppLable", "mContext 为空", DEBUG);
        }

        return str;
    }

    // Colon-separated MD5 fingerprint of the app's first signing certificate.
    public static String getSignatureMd5(Context context) {
        // Stays null when the package lookup fails or hashing throws.
        String str = null;
        PackageInfo packageInfo = null;
        PackageManager packagemanager = context.getPackageManager();

        try {
            packageInfo = packagemanager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, e.getMessage(), DEBUG);
        }

        if (packageInfo != null) {
            int flags = packageInfo.applicationInfo.flags;

            try {
                MessageDigest digest;
                // Only the first entry of signatures is hashed.
                byte[] signByteArray = packageInfo.signatures[0].toByteArray();
                digest = MessageDigest.getInstance("MD5");
                digest.update(signByteArray);
                byte[] bytes = digest.digest();
                // Each of the 16 digest bytes becomes two lowercase hex digits, with ":" between
                // bytes; for example, bytes 0x0A and 0xFF give "0a:ff".
                str = "";

                for (int index = 0; index < bytes.length; ++index) {
                    if (index != 0) {
                        str = str + ":";
                    }

                    // Masking with 255 maps the signed byte to 0–255, so (byte)-1 gives "ff"
                    // rather than a sign-extended "ffffffff"; a single-digit result such as "a" is
                    // padded to "0a" below.
                    String str2 = Integer.toHexString(bytes[index] & 255);
                    if (str2.length() == 1) {
                        str = str + "0";
                    }

                    str = str + str2;
                }
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage(), DEBUG);
            }

        }

        return str;
    }
}
