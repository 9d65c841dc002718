/*
 * Builds flat JSON objects from the given values, one method per payload shape with fixed key
 * names, and returns them as strings. A JSONException is printed and swallowed, so the caller
 * still gets whatever was put before it. For example, createAgreeDateJson("x", 5, 7) gives an
 * object with extratype "x", date_id 5 and reply_id 7.
 */
package cn.pelderix.meetoftuhao.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static String createAgreeDateJson(String extratype, long date_id, long reply_id) {
        JSONObject jobject = new JSONObject();
        try {
            // Putting a null String removes the key in org.json, so a null extratype leaves the
            // key out of the result.
            jobject.put("extratype", extratype);
            jobject.put("date_id", date_id);
            jobject.put("reply_id", reply_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobject.toString();
    }


    public static String createAddReplyJson(String extratype, long date_id, long reply_id, long send_user_id, String url) {
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("extratype", extratype);
            jobject.put("date_id", date_id);
            // A reply_id of 0 omits the key entirely, leaving extratype, date_id, send_user_id,
            // textcolor and extratext.
            if (reply_id != 0) {
                jobject.put("reply_id", reply_id);
            }
            jobject.put("send_user_id", send_user_id);
            // The color and text are fixed values added to every object this method builds.
            jobject.put("textcolor", "#5b7993");
            jobject.put("extratext", "查看约会");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobject.toString();
    }


    public static String createFreeToChatJson(String extratype) {
        JSONObject jobject = new JSONObject();
        try {
            // Same single-key shape as createResponseInviteJson.
            jobject.put("extratype", extratype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobject.toString();
    }


    public static String createStampToChatJson(String usestamp_chat) {
        JSONObject jobject = new JSONObject();
        try {
            // Uses the key usestamp_chat instead of extratype.
            jobject.put("usestamp_chat", usestamp_chat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobject.toString();
    }


    public static String createResponseInviteJson(String extratype) {
        JSONObject jobject = new JSONObject();
        try {
            // Same single-key shape as createFreeToChatJson.
            jobject.put("extratype", extratype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobject.toString();
    }


    public static String createDateInviteJson(String extratype, long date_id, int star, String date_end, String extratext, int datetype_id) {
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("extratype", extratype);
            jobject.put("date_id", date_id);
            jobject.put("star", star);
            jobject.put("date_end", date_end);
            jobject.put("extratext", extratext);
            jobject.put("datetype_id", datetype_id);
            // fromtype_isrbt is always 0 for objects built here.
            jobject.put("fromtype_isrbt", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobject.toString();
    }


    public static String createCallAgoraJson(int callType, long userId, String userNickName, int userSex, int userAge, String userIcon, String userAddr, long virtualId, String virtualName, int virtualSex, int virtualAge, String virtualIcon, String virtualAddr, int enableGift) {
        JSONObject jobject = new JSONObject();
        try {
            // Several keys differ from the parameter names (userIcon becomes user_head_img,
            // userAddr becomes user_loc_city, and likewise for the virtual fields), so readers
            // must use the key names.
            jobject.put("call_type", callType);
            jobject.put("user_id", userId);
            jobject.put("user_nickname", userNickName);
            jobject.put("user_sex", userSex);
            jobject.put("user_age", userAge);
            jobject.put("user_head_img", userIcon);
            jobject.put("user_loc_city", userAddr);
            jobject.put("virtual_id", virtualId);
            jobject.put("virtual_nickname", virtualName);
            jobject.put("virtual_sex", virtualSex);
            jobject.put("virtual_age", virtualAge);
            jobject.put("virtual_head_img", virtualIcon);
            jobject.put("virtual_loc_city", virtualAddr);
            jobject.put("enable_gift", enableGift);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobject.toString();
    }


}
