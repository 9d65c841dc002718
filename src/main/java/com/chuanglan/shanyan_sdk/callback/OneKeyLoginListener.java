package com.chuanglan.shanyan_sdk.callback;

/**
 * 拉取授权页回调
 */
public interface OneKeyLoginListener {

    //code ,拉取授权页状态码   result ,详情
    void getOneKeyLoginStatus(int code, String result);
}
