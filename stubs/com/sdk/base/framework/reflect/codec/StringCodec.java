// Stand-in for China Unicom's one-key-login SDK (the "ZzxCache" prefs value encoding), which can't be reached here.
package com.sdk.base.framework.reflect.codec;

import android.util.Base64;

/**
 * Plain Base64 of bytes, in one line.
 */
public class StringCodec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
