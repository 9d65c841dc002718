// Stand-in for the old Alipay SDK's internal logger, called by the bundled com.alipay.sdk.a files.
package com.alipay.sdk.util;

import android.util.Log;

public class k {
    public static void c(String tag, Throwable error) {
        Log.w(tag, error);
    }
}
