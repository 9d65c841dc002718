/*
 * Builds Handler messages taken from the system pool, so that allocation is avoided.
 */
package com.boblive.host.utils.common;

import android.os.Message;

public class MessageUtils {

    public static Message getMessage(int what) {
        Message msg = Message.obtain();
        msg.what = what;
        return msg;
    }

    public static Message getMessage(int what, Object obj) {
        // Sets the same what as the one-argument form, plus obj.
        Message msg = getMessage(what);
        msg.obj = obj;
        return msg;
    }
}
