// Stand-in for the ShanYan one-key-login SDK's carrier-error reader, which can't be reached here.
package com.chuanglan.shanyan_sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pulls the description out of a carrier's JSON reply: "resultDesc" (beside "resultCode") or
 * "msg"; without either, the whole reply.
 */
public class ErrorUtils {

    public static String getErrorDesc(JSONObject json) {
        if (json == null) {
            return "";
        }
        String desc = json.optString("resultDesc");
        if (StringUtils.isEmpty(desc)) {
            desc = json.optString("msg");
        }
        return StringUtils.isEmpty(desc) ? json.toString() : desc;
    }

    /**
     * Text that is not JSON comes back unchanged.
     */
    public static String extractMessage(String text) {
        if (StringUtils.isEmpty(text)) {
            return text;
        }
        try {
            return getErrorDesc(new JSONObject(text));
        } catch (JSONException e) {
            return text;
        }
    }
}
