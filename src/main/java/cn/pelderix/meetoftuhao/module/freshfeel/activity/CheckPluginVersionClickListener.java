package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import android.content.DialogInterface;

import cn.pelderix.meetoftuhao.utils.BaseManager;

/**
 * Dialog click listener that has the BaseManager check, for the NearbyActivity, whether a newer
 * live plugin version exists.
 */
final class CheckPluginVersionClickListener implements DialogInterface.OnClickListener {
    private final NearbyActivity activity;

    private final void checkPluginNewVersion(DialogInterface dialogInterface, int i) {
        // The dialog and button index are ignored, so any click runs the check for the held
        // activity.
        BaseManager.getInstance().checkPluginNewVersion(this.activity);
    }

    public CheckPluginVersionClickListener(NearbyActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        checkPluginNewVersion(dialogInterface, i);
    }
}
