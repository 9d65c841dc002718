// Stand-in for RePlugin's host application (the plugin host framework can't be had here).
// Like the real one, it asks its subclass for the config and callbacks while attaching.
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;

public class RePluginApplication extends Application {
    private RePluginConfig config;
    private RePluginCallbacks callbacks;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        config = createConfig();
        // Unlike RePlugin's, this config is never passed on.
        callbacks = createCallbacks();
    }

    protected RePluginConfig createConfig() {
        return new RePluginConfig();
    }

    protected RePluginCallbacks createCallbacks() {
        return null;
    }
}
