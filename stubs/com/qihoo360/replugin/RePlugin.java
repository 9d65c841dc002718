// Stand-in for RePlugin, the plugin host. No plugin APK can be loaded here. The Agora plugin
// "AgoraCoreResVideo_2_4_0" counts as installed because its content, the Agora stand-in, is built
// into the app; the live plugin "com.boblive.plugin" is not installed until install() is given its
// APK (its content, the stand-in com.boblive.plugin.LivePlugin, is built into the app as well).
package com.qihoo360.replugin;

import android.content.res.Configuration;

import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RePlugin {
    private static final Set<String> certSignatures = new HashSet<String>();
    private static final Map<String, PluginInfo> installed = new HashMap<String, PluginInfo>();

    static {
        installed.put("AgoraCoreResVideo_2_4_0", new PluginInfo("AgoraCoreResVideo_2_4_0"));
    }

    public static void addCertSignature(String signature) {
        certSignatures.add(signature);
    }

    public static synchronized boolean isPluginInstalled(String pluginName) {
        return installed.containsKey(pluginName);
    }

    public static synchronized PluginInfo getPluginInfo(String pluginName) {
        return installed.get(pluginName);
    }

    /**
     * Installs the plugin of an APK file. The file's content is not read: boblive.apk (the live
     * plugin's APK name) installs "com.boblive.plugin", any other <name>.apk installs <name>.
     * Null when the file does not exist.
     */
    public static synchronized PluginInfo install(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        String name = file.getName().equals("boblive.apk") ? "com.boblive.plugin"
                : file.getName().replaceFirst("\\.apk$", "");
        PluginInfo info = new PluginInfo(name);
        installed.put(name, info);
        return info;
    }

    /** The installed plugin's classes are the app's own here; null when it is not installed. */
    public static synchronized ClassLoader fetchClassLoader(String pluginName) {
        return installed.containsKey(pluginName) ? RePlugin.class.getClassLoader() : null;
    }

    /** Every installed stand-in plugin is version 1; -1 when not installed. */
    public static synchronized int getPluginVersion(String pluginName) {
        return installed.containsKey(pluginName) ? 1 : -1;
    }

    public static synchronized boolean uninstall(String pluginName) {
        return installed.remove(pluginName) != null;
    }

    public static class App {
        /**
         * Empty here, unlike RePlugin, where these calls start and feed the plugin framework.
         */
        public static void attachBaseContext(android.app.Application application) {
        }

        public static void onCreate() {
        }

        public static void onTrimMemory(int level) {
        }

        public static void onConfigurationChanged(Configuration newConfig) {
        }
    }
}
