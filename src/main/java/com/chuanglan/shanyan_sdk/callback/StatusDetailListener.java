package com.chuanglan.shanyan_sdk.callback;

/**
 * Like StatusListener, but with an extra detail string carrying the detailed error code.
 */
public interface StatusDetailListener {

    //code ,通用回调状态码   result ,详情 detail,详细错误码
    void onResultDetail(int code, String result, String detail);
}
