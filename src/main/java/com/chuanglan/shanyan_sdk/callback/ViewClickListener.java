/*
 * Callback given the context and view of a clicked custom control.
 */
package com.chuanglan.shanyan_sdk.callback;

import android.content.Context;
import android.view.View;

/**
 * 自定义控件点击事件
 */
public interface ViewClickListener {

    void onClick(Context tvContext, View tvView);
}
