/*
 * Holds a null-safe emptiness test for strings.
 */
package com.boblive.host.utils.common;

public class CheckUtils {

    public static boolean stringIsEmpty(String str) {
        // Whitespace counts as content.
        return str == null || str.length() == 0;
    }
}
