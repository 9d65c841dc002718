// Stand-in for the ShanYan one-key-login SDK's login-state keeper, which can't be reached here.
package com.chuanglan.shanyan_sdk;

/**
 * No carrier login ever runs here, so there is no login state to reset.
 */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void resetLoginState() {
    }
}
