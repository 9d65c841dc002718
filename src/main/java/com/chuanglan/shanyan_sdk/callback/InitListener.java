package com.chuanglan.shanyan_sdk.callback;

/**
 * 初始化回调
 */
public interface InitListener {

    //code ,初始化状态码   result ,详情
    void getInitStatus(int code, String result);
}
