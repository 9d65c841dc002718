// Stand-in for the old Alipay SDK's delayed task that enables a clicked button again.
package com.alipay.sdk.a;

import android.view.View;

class c implements Runnable {
    private final View view;

    c(q owner, View view) {
        this.view = view;
    }

    public void run() {
        view.setEnabled(true);
    }
}
