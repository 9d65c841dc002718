// Stand-in for the Alipay SDK's PayTask (a billing service that can't be reached here).
// It intercepts no page and reports no payment: a payment never succeeds through it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Alipay would take over its own H5 pay pages; offline nothing is intercepted. */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        return false;
    }
}
