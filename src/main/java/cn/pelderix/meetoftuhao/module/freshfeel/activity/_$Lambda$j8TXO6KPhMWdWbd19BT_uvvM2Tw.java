package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import android.content.DialogInterface;

/**
 * Dialog click listener that forwards the click, with its dialog and button index, to the
 * NearbyActivity it captured.
 */
final class _$Lambda$j8TXO6KPhMWdWbd19BT_uvvM2Tw implements DialogInterface.OnClickListener {
    private final Object val$arg0;

    private final void $m$0(DialogInterface dialogInterface, int i) {
        ((NearbyActivity) this.val$arg0)._lambda$_cn_pelderix_meetoftuhao_module_freshfeel_activity_NearbyActivity_63313(dialogInterface, i);
    }

    public _$Lambda$j8TXO6KPhMWdWbd19BT_uvvM2Tw(Object obj) {
        // obj must be a NearbyActivity, because $m$0 casts it to that type.
        this.val$arg0 = obj;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        $m$0(dialogInterface, i);
    }
}
