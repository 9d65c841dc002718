/*
 * Gives subclasses reflective access to telephony APIs plus a debug-only log helper.
 * invokeSubscriptionMethod builds a SubscriptionManager from the Context and calls the named
 * method on that instance, or statically. invokeTelephonyMethod looks up the named method, with
 * the given parameter types, on the runtime class of the TelephonyManager system service. Both
 * make the method accessible and return its raw result, or null on any failure.
 */
package com.sdk.base.framework.reflect;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.sdk.base.framework.utils.log.Logger;
import com.sdk.base.framework.config.GlobalConfig;

import java.lang.reflect.Method;

public class ReflectHelper {
    private static final String TAG = ReflectHelper.class.getSimpleName();
    private static final boolean DEBUG = GlobalConfig.DEBUG;

    /**
     * Logs at error level with "==>" markers, and only when debug is true; the TAG parameter
     * shadows the class field.
     */
    protected static void logDebug(String TAG, String methodName, Object s, boolean debug) {
        if (debug) {
            Log.e(TAG, "==>" + methodName + "\n==>" + s);
        }
    }

    // Calls a no-argument method of SubscriptionManager; paramsType and params are not used.
    protected static Object invokeSubscriptionMethod(Context context, String methodName, Boolean isStatic, Class<?>[] paramsType, Object[] params) {
        Object obj = null;

        try {
            Class cls = Class.forName("android.telephony.SubscriptionManager");
            Object instance = cls.getConstructor(new Class[]{Class.forName("android.content.Context")}).newInstance(new Object[]{context});
            // getDeclaredMethod finds only methods declared on SubscriptionManager itself, not
            // inherited ones; any failure silently leaves the result null.
            Method method = cls.getDeclaredMethod(methodName, (Class[]) null);
            method.setAccessible(true);
            obj = isStatic.booleanValue() ? method.invoke(null, (Object[]) null) : method.invoke(instance, (Object[]) null);
        } catch (Exception e) {
        }

        return obj;
    }

    protected static Object invokeTelephonyMethod(Context context, String methodName, Boolean isStatic, Class<?>[] paramsType, Object[] params) {
        Object obj = null;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The lookup uses the service's concrete runtime class, so only methods declared on
            // that class are found; inherited ones raise an exception, which is logged.
            Class cls = Class.forName(telephonyManager.getClass().getName());
            Method method = cls.getDeclaredMethod(methodName, paramsType);
            method.setAccessible(true);
            // For a static method the receiver is null and params are still passed; a mismatch
            // between params and paramsType throws and is logged.
            obj = isStatic.booleanValue() ? method.invoke(null, params) : method.invoke(telephonyManager, params);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(),DEBUG);
        }

        return obj;
    }

}
