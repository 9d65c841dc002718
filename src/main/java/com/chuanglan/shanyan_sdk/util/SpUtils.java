/*
 * Stores and reads single values in the private preferences file "share_data", choosing the typed
 * put or get method from the runtime class of the value or the default. Failures are printed and
 * swallowed, so a failed write is lost and a failed read returns null.
 */
package com.chuanglan.shanyan_sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    /**
     * 存储sharedPreferences的值
     */
    public static void putSharedValue(Context context, String key, Object value) {
        try {
            SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            if (value instanceof String) {
                edit.putString(key, (String) value);
            } else if (value instanceof Integer) {
                edit.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                edit.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                edit.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                edit.putLong(key, (Long) value);
            } else {
                // Values of any other type are stored as their toString text; a null value throws
                // here and nothing is written.
                edit.putString(key, value.toString());
            }
            SpEditorUtils.apply(edit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 取出sharedPreferences的值
     */
    public static Object getSharedValue(Context context, String key, Object defaultObject) {
        try {
            SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
            // The default's class must match what was stored: reading a long entry with an Integer
            // default makes SharedPreferences throw ClassCastException, and the catch turns that
            // into null.
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            } else {
                // A null default, or one of an unsupported type, returns null without reading.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
