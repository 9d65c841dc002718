/*
 * Declares the callbacks of an auth flow: one for an operation result, one for a status change,
 * and one for an error with timing values.
 */
package com.chuanglan.shanyan_sdk.auth;

/**
 * 回调接口
 */
public interface AuthCallback {

    void onOperationResult(int code, int action, String accessCode, String message, boolean success, long duration, long elapsed);

    void onStatus(int status);

    void onError(int code, int action, String errorMsg, String tokenOrOperator, String reason, String detail, long duration, long elapsed);

}
