// Stand-in for China Unicom's one-key-login SDK (settings), which can't be reached here.
package com.sdk.base.framework.config;

public class GlobalConfig {
    public static boolean DEBUG = false;
}
