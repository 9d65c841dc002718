package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import android.content.DialogInterface;

/**
 * Dialog click listener that forwards the click to the NearbyActivity held in arg$1, passing along
 * the captured String val$arg1.
 */
final class _$Lambda$j8TXO6KPhMWdWbd19BT_uvvM2Tw$1 implements DialogInterface.OnClickListener {
    private final Object arg$1;
    private final Object val$arg1;

    private final void $m$0(DialogInterface dialogInterface, int i) {
        ((NearbyActivity) this.arg$1).reinstallLocalPlugin((String) this.val$arg1);
    }

    public _$Lambda$j8TXO6KPhMWdWbd19BT_uvvM2Tw$1(Object obj, Object obj1) {
        // obj must be a NearbyActivity and obj1 a String, because $m$0 casts them to those types.
        this.arg$1 = obj;
        this.val$arg1 = obj1;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        $m$0(dialogInterface, i);
    }
}
