package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import android.content.DialogInterface;

import cn.pelderix.meetoftuhao.utils.BaseManager;

/**
 * Dialog click listener that forwards the click, with its dialog and button index, to the
 * NearbyActivity it captured.
 */
final class _$Lambda$j8TXO6KPhMWdWbd19BT_uvvM2Tw implements DialogInterface.OnClickListener {
    private final Object val$arg0;

    private final void $m$0(DialogInterface dialogInterface, int i) {
        BaseManager.getInstance().checkPluginNewVersion((NearbyActivity) this.val$arg0);
    }

    public _$Lambda$j8TXO6KPhMWdWbd19BT_uvvM2Tw(Object obj) {
        // obj must be a NearbyActivity, because $m$0 casts it to that type.
        this.val$arg0 = obj;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        $m$0(dialogInterface, i);
    }
}
