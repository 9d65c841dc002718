package com.boblive.host.utils;

import org.json.JSONObject;

/**
 * The live user saved as JSON (preference "user_info_json").
 */
public class UserInfoData {
    private String mUserId;

    public UserInfoData(JSONObject json) {
        // A missing "userId" gives an empty string, not null.
        mUserId = json.optString("userId");
    }

    public String getUserId() {
        return mUserId;
    }
}
