// Stand-in for the ShanYan one-key-login SDK's string checks, which can't be reached here.
package com.chuanglan.shanyan_sdk.util;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
