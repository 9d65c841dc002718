/*
 * Wraps the private SharedPreferences file "ZzxCache" with static get and put helpers for longs
 * and strings. Strings are stored either as given or passed through StringCodec on the way in and
 * back out. Every write uses commit(), which blocks until the write finishes; the string setters
 * return its success flag. Most errors are caught and logged, and readers then return "" or 0L,
 * but removeByPrefix lets exceptions propagate. All helpers share one key space, so a value stored
 * with putEncodedString must be read with getDecodedString, and a raw one with getRawString.
 */
package com.sdk.base.framework.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.base.framework.utils.log.Logger;
import com.sdk.base.framework.config.GlobalConfig;
import com.sdk.base.framework.reflect.codec.StringCodec;

import java.nio.charset.Charset;
import java.util.Set;

@SuppressLint("ApplySharedPref")
public class PrefsCache {

    private static final String TAG = PrefsCache.class.getName();
    private static final Boolean DEBUG = GlobalConfig.DEBUG;

    public static String getDecodedString(Context context, String key) {
        // If getString succeeds but decoding throws, s keeps the undecoded stored text; it stays
        // "" only when the preferences read itself fails.
        String s = "";
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("ZzxCache", Context.MODE_PRIVATE);
            s = sharedPreferences.getString(key, "");
            // The decoded bytes are turned into text with the platform default charset, matching
            // putEncodedString.
            s = new String(StringCodec.decode(s), Charset.defaultCharset());
        } catch (Exception e) {
            Logger.error(TAG,e.getMessage(),DEBUG);
        }
        return s;
    }

    public static void putLong(Context context, String key, Long value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("ZzxCache", Context.MODE_PRIVATE).edit();
            // A null Long throws on unboxing; the exception is caught and logged, and nothing is
            // written.
            editor.putLong(key, value);
            editor.commit();
        } catch (Exception e) {
            Logger.error(TAG,e.getMessage(),DEBUG);
        }
    }

    public static boolean putEncodedString(Context context, String key, String value) {
        boolean committed = false;

        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("ZzxCache", Context.MODE_PRIVATE).edit();
            // A null value throws at getBytes, so false is returned and nothing is stored.
            String encoded = StringCodec.encode(value.getBytes(Charset.defaultCharset()));
            editor.putString(key, encoded);
            committed = editor.commit();
        } catch (Exception e) {
            Logger.error(TAG,e.getMessage(),DEBUG);
        }
        return committed;
    }

    public static String getRawString(Context context, String key) {
        String string = "";

        try {
            SharedPreferences preferences = context.getSharedPreferences("ZzxCache", Context.MODE_PRIVATE);
            string = preferences.getString(key, "");
        } catch (Exception e) {
            Logger.error(TAG,e.getMessage(),DEBUG);
        }

        return string;
    }

    public static boolean putRawString(Context context, String key, String value) {
        boolean committed;
        committed = false;
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("ZzxCache", Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            // commit returns false when the write does not reach storage, and that becomes the
            // result.
            committed = editor.commit();
        } catch (Exception e) {
            Logger.error(TAG,e.getMessage(),DEBUG);
        }
        return committed;
    }

    public static Long getLong(Context context, String key) {
        try {
            // A missing key reads as 0L, so callers cannot tell an absent key from a stored zero.
            return context.getSharedPreferences("ZzxCache", Context.MODE_PRIVATE).getLong(key, 0L);
        } catch (Exception e) {
            Logger.error(TAG,e.getMessage(),DEBUG);
            return 0L;
        }
    }

    public static void removeByPrefix(Context context,String prefix) {
        SharedPreferences sp = context.getSharedPreferences("ZzxCache",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Removals are staged on the editor and applied together by the single commit after the
        // loop. A null prefix throws out of this method.
        Set<String> strings = sp.getAll().keySet();
        for (String string : strings) {
            if (string.startsWith(prefix)){
                edit.remove(string);
            }
        }
        edit.commit();
    }
}
