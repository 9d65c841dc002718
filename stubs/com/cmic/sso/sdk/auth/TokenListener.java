// Stand-in for China Mobile's one-key-login SDK (token callback), which can't be reached here.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {

    void onGetTokenComplete(int requestCode, JSONObject result);
}
