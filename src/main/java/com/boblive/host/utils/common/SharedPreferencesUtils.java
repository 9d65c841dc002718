package com.boblive.host.utils.common;

import android.content.Context;

import frame.base.FrameApplication;

/**
 * Named preference files of the application. No caller hands in a Context, so the application
 * context is taken from FrameApplication, which is set in every process.
 */
public class SharedPreferencesUtils {

    public static String getString(String file, String key, String def) {
        return FrameApplication.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void putString(String file, String key, String value) {
        // apply() writes to disk in the background, but a getString right after already sees the
        // new value.
        FrameApplication.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
