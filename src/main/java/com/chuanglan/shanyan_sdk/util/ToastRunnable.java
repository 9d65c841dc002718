/*
 * Shows msg as a short Toast in the given context; ToastUtils runs it on the main thread.
 */
package com.chuanglan.shanyan_sdk.util;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable implements Runnable{
    final Context context;
    final String msg;
    ToastRunnable(Context context, String msg) {
        this.context = context;
        this.msg = msg;
    }

    @Override
    public void run() {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
