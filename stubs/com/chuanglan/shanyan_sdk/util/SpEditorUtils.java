// Stand-in for the ShanYan one-key-login SDK's preference writer, which can't be reached here.
package com.chuanglan.shanyan_sdk.util;

import android.content.SharedPreferences;

public class SpEditorUtils {

    /**
     * Writes in the background; the result is not waited for.
     */
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
