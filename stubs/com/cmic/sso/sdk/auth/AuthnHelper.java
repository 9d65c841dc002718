// Stand-in for China Mobile's one-key-login SDK, which can't be reached here.
package com.cmic.sso.sdk.auth;

import android.content.Context;

import com.cmic.sso.sdk.AuthRegisterViewConfig;

/**
 * China Mobile's auth page never opens here, so views registered for it are not kept.
 */
public class AuthnHelper {
    private static AuthnHelper instance;

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public void addAuthRegistViewConfig(String viewTag, AuthRegisterViewConfig config) {
    }
}
