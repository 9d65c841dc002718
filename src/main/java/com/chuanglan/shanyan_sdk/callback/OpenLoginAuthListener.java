package com.chuanglan.shanyan_sdk.callback;

/**
 * 闪验，开启授权页面回调
 */
public interface OpenLoginAuthListener {

    //code ,拉取授权页状态码   result ,详情
    void getOpenLoginAuthStatus(int code, String result);
}
