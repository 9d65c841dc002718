/*
 * Callbacks for an authentication request: a start notice, success with an SMS token, or failure
 * details.
 */
package com.chuanglan.shanyan_sdk.auth;

public interface AuthListener {


    public void onStart();


    public void onSuccess(int code, String msg, String smsToken, long callBackTime);


    public void onFailure(int code, String msg, int operator, String reqId, String resultCode,
                          long callBackTime);
}
