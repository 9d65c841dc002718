// Stand-in for the old Alipay SDK's web pay page view, called by the bundled com.alipay.sdk.a files.
package com.alipay.sdk.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

class k extends FrameLayout {
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    u k;
    View d;
    View e;

    k(Context context) {
        super(context);
    }

    /** Releases the page once it has left the screen. */
    void k() {
        removeAllViews();
    }
}
