package com.chuanglan.shanyan_sdk.callback;

/**
 * Shared result callback; StatusDetailListener adds the detailed error code.
 */
public interface StatusListener {
    //code ,通用回调状态码   result ,详情
    void onResult(int code, String result);
}
