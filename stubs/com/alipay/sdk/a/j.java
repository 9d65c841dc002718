// Stand-in for the old Alipay SDK's web pay container, called by the bundled com.alipay.sdk.a files.
package com.alipay.sdk.a;

import android.app.Activity;
import android.widget.FrameLayout;

class j extends FrameLayout {
    interface Callback {
        void a(String url);
    }

    final Activity a;
    Callback f;
    boolean animating;

    j(Activity activity) {
        super(activity);
        this.a = activity;
    }
}
