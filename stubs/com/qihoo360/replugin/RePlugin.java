// Stand-in for RePlugin, the plugin host. No plugin APK can be loaded here. The Agora plugin
// "AgoraCoreResVideo_2_4_0" counts as installed because its content, the Agora stand-in, is built
// into the app; the live plugin "com.boblive.plugin" is not installed.
package com.qihoo360.replugin;

import android.content.res.Configuration;

import com.qihoo360.replugin.model.PluginInfo;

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

    public static synchronized boolean uninstall(String pluginName) {
        return installed.remove(pluginName) != null;
    }

    public static class App {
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
