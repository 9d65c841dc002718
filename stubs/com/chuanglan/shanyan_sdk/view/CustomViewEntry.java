// Stand-in for the ShanYan one-key-login SDK's custom-view entry, which can't be reached here.
package com.chuanglan.shanyan_sdk.view;

import android.view.View;

import com.chuanglan.shanyan_sdk.callback.ViewClickListener;

/**
 * One view added to the auth page with AuthUiConfig.addCustomView.
 */
public class CustomViewEntry {
    public boolean shortWide;
    public boolean showTop;
    public View view;
    public ViewClickListener listener;
}
