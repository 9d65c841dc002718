// Stand-in for the ShanYan one-key-login SDK's config holder, which can't be reached here.
package com.chuanglan.shanyan_sdk.auth;

import android.content.Context;

/**
 * Holds the auth-page config that OneKeyLoginManager.setAuthThemeConfig received, for
 * ProtocolSpanHelper to read. One config serves the whole process, so the context is not kept.
 */
public class ConfigStore {
    private static ConfigStore instance;
    private AuthConfig config;

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    /**
     * Before any config is set, the builder's defaults are returned.
     */
    public synchronized AuthConfig getConfig() {
        if (config == null) {
            config = new AuthUiConfig().build();
        }
        return config;
    }

    public synchronized void setConfig(AuthConfig config) {
        this.config = config;
    }
}
