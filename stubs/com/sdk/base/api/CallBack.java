// Stand-in for China Unicom's one-key-login SDK (result callback), which can't be reached here.
package com.sdk.base.api;

public interface CallBack<T> {

    void onFailed(int code, int status, String msg, String seq);

    void onSuccess(int code, String msg, int status, T response, String seq);
}
