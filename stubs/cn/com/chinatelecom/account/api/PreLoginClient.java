// Stand-in for China Telecom's account SDK (pre-login), which can't be reached here.
package cn.com.chinatelecom.account.api;

import android.content.Context;

/**
 * China Telecom's gateway can't be reached, so every pre-login is answered at once with a failure
 * reply (a non-zero "result" and no "data").
 */
public class PreLoginClient {
    static final String FAILURE_REPLY = "{\"result\":-1,\"msg\":\"China Telecom gateway cannot be reached\"}";

    public static void requestPreLogin(Context context, ResultListener listener) {
        listener.onResult(FAILURE_REPLY);
    }
}
