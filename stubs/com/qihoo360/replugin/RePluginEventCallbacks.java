// Stand-in for RePlugin's host event callbacks base class.
package com.qihoo360.replugin;

import android.content.Context;

public class RePluginEventCallbacks {
    protected final Context mContext;

    public RePluginEventCallbacks(Context context) {
        this.mContext = context;
    }
}
