package com.chuanglan.shanyan_sdk.callback;

/**
 * 获取运营商信息接口
 */
public interface PhoneInfoListener {

    //code ,获取运营商信息状态码  result ,详情
    void getPhoneInfoStatus(int code, String result);
}
