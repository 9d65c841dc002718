package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import android.content.DialogInterface;

/**
 * Dialog click listener that asks the NearbyActivity to reinstall the live plugin from the
 * apk found at pluginPath.
 */
final class ReinstallPluginClickListener implements DialogInterface.OnClickListener {
    private final NearbyActivity activity;
    private final String pluginPath;

    private final void reinstallPlugin(DialogInterface dialogInterface, int i) {
        // The path is fixed when the listener is built; the button index is not looked at.
        this.activity.reinstallLocalPlugin(this.pluginPath);
    }

    public ReinstallPluginClickListener(NearbyActivity activity, String pluginPath) {
        this.activity = activity;
        this.pluginPath = pluginPath;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        reinstallPlugin(dialogInterface, i);
    }
}
