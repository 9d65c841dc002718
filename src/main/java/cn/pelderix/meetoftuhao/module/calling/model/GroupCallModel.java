/*
 * Loads group-call data from the server: the anchors for a group call, and the common phrases with
 * background and send-button images. It also uploads the content sent to a set of anchors. The
 * anchor list is not posted to the handler; it is cached as JSON under "sp_group_call_anchors" and
 * announced by an app-wide broadcast whose action tells whether it was empty. The other two
 * requests report through handler messages, and their failures are posted only while HostCommUtils
 * reports enabled. Each request stores its id so that destroy can cancel it.
 */
package cn.pelderix.meetoftuhao.module.calling.model;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.module.base.http.HostCommonParams;
import cn.pelderix.meetoftuhao.module.calling.http.HttpApi;
import cn.pelderix.meetoftuhao.module.calling.http.HttpType;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.LogUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.common.MessageUtils;
import com.boblive.host.utils.mode.BaseModel;
import com.boblive.host.utils.mvp.model.BaseApiParams;
import com.boblive.host.utils.mvp.model.IModelCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupCallModel extends BaseModel implements IGroupCallModel {

    /**
     * Request ids from the last call of each kind, starting empty. destroy cancels only non-empty
     * ones, and a new call of the same kind overwrites the previous id.
     */
    private String mGroupAnchorRequestId = "";
    private String mCommonLanguageRequestId = "";
    private String mUploadContentRequestId = "";

    /**
     * Handler what-codes posted by this class; 2 to 5 are its only values, because the anchor
     * request reports through broadcasts instead.
     */
    public static final int MSG_WHAT_GET_COMMON_LANGUAGE_BG_IMG_SUCCESS = 2;
    public static final int MSG_WHAT_GET_COMMON_LANGUAGE_BG_IMG_FAIL = 3;
    public static final int MSG_WHAT_UPLOAD_CONTENT_SUCCESS = 4;
    public static final int MSG_WHAT_UPLOAD_CONTENT_FAIL = 5;

    public GroupCallModel() {
        super();
    }

    public GroupCallModel(Handler callHandler) {
        super(callHandler);
    }

    /**
     * Cancels whichever of the three requests has been started; an empty id means that kind was
     * never requested.
     */
    @Override
    public void destroy() {
        if (!TextUtils.isEmpty(mGroupAnchorRequestId)) {
            cancelRequest(mGroupAnchorRequestId);
        }

        if (!TextUtils.isEmpty(mCommonLanguageRequestId)) {
            cancelRequest(mCommonLanguageRequestId);
        }

        if (!TextUtils.isEmpty(mUploadContentRequestId)) {
            cancelRequest(mUploadContentRequestId);
        }
    }

    @Override
    public void getGroupCallAnchors() {
        HostCommonParams params = new HostCommonParams();
        params.setApiType(HttpType.GET_GROUP_ANCHORS);
        params.setUrl(HttpApi.GET_GROUP_ANCHORS_URL);
        mGroupAnchorRequestId = request(params, new IModelCallback() {
            @Override
            public void callbackOk(BaseApiParams baseApiParams, int code, JSONObject jsonObject) throws JSONException {
                // A reply without result or batchInfo throws here, before any cache write or
                // broadcast.
                JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("batchInfo");
                Intent intent = new Intent();
                // A non-empty list replaces the cache, while an empty one clears it to "", so
                // readers of "sp_group_call_anchors" get an empty string for no anchors. The two
                // actions let listeners tell the cases apart.
                if (null != jsonArray && jsonArray.length() > 0) {
                    BaseManager.getInstance().getSpConfig().put("sp_group_call_anchors", jsonArray.toString());
                    intent.setAction("action_get_group_anchors_not_null");
                } else {
                    LogUtil.e("mingsheng", " ...........group call get anchors is null............ ");
                    BaseManager.getInstance().getSpConfig().put("sp_group_call_anchors", "");
                    intent.setAction("action_get_group_anchors_null");
                }
                MyApplication.getInstance().sendBroadcast(intent);
            }

            // Failures leave the cached anchors unchanged and send no broadcast, so listeners get
            // no signal.
            @Override
            public void callbackError(BaseApiParams baseApiParams, int code) {

            }

            @Override
            public void callbackResolveError(BaseApiParams baseApiParams, int code) {

            }

            @Override
            public void callbackHttpSystemError(BaseApiParams baseApiParams, int code) {

            }
        });
    }

    @Override
    public void getCommonLanguageAndBgImg() {
        HostCommonParams params = new HostCommonParams();
        params.setApiType(HttpType.GET_LANGUAGE_BG_IMG);
        params.setUrl(HttpApi.GET_LANGUAGE_BG_IMG_URL);
        mCommonLanguageRequestId = request(params, new IModelCallback() {
            @Override
            public void callbackOk(BaseApiParams baseApiParams, int code, JSONObject jsonObject) throws JSONException {
                JSONObject result = jsonObject.getJSONObject("result");
                // The send-button image comes from the "button" key and is forwarded as
                // "send_img"; missing image keys become empty strings.
                String bgImg = result.optString("bgImg", "");
                String sendImg = result.optString("button", "");

                ArrayList<String> languages = new ArrayList<>();
                // Unlike the images, "language" is required: a missing array throws, while an
                // empty one puts an empty list in the bundle.
                JSONArray jsonLanguages = result.getJSONArray("language");
                if (null != jsonLanguages && jsonLanguages.length() > 0) {
                    for (int i = 0; i < jsonLanguages.length(); i++) {
                        languages.add(jsonLanguages.getString(i));
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putString("bg_img", bgImg);
                bundle.putString("send_img", sendImg);
                bundle.putStringArrayList("languages", languages);
                sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_COMMON_LANGUAGE_BG_IMG_SUCCESS, bundle));
            }

            // Failure is posted only when HostCommUtils.getEnable() is true; otherwise the handler
            // receives nothing.
            @Override
            public void callbackError(BaseApiParams baseApiParams, int code) {
                if (HostCommUtils.getInstance().getEnable()) {
                    sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_COMMON_LANGUAGE_BG_IMG_FAIL));
                }
            }

            @Override
            public void callbackResolveError(BaseApiParams baseApiParams, int code) {
                if (HostCommUtils.getInstance().getEnable()) {
                    sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_COMMON_LANGUAGE_BG_IMG_FAIL));
                }
            }

            @Override
            public void callbackHttpSystemError(BaseApiParams baseApiParams, int code) {
                if (HostCommUtils.getInstance().getEnable()) {
                    sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_COMMON_LANGUAGE_BG_IMG_FAIL));
                }
            }
        });
    }

    /**
     * Sends anchorRyIds and sendContent unchanged as request fields; the success message carries
     * no payload.
     */
    @Override
    public void uploadCallContext(String anchorRyIds, String sendContent) {
        HostCommonParams params = new HostCommonParams();
        params.put("anchorRyIds", anchorRyIds);
        params.put("sendContent", sendContent);
        params.setApiType(HttpType.UPLOAD_CONTENT);
        params.setUrl(HttpApi.UPLOAD_CONTENT_URL);
        mUploadContentRequestId = request(params, new IModelCallback() {
            @Override
            public void callbackOk(BaseApiParams baseApiParams, int code, JSONObject jsonObject) throws JSONException {
                sendMessage(MessageUtils.getMessage(MSG_WHAT_UPLOAD_CONTENT_SUCCESS));
            }

            @Override
            public void callbackError(BaseApiParams baseApiParams, int code) {
                if (HostCommUtils.getInstance().getEnable()) {
                    sendMessage(MessageUtils.getMessage(MSG_WHAT_UPLOAD_CONTENT_FAIL));
                }
            }

            @Override
            public void callbackResolveError(BaseApiParams baseApiParams, int code) {
                if (HostCommUtils.getInstance().getEnable()) {
                    sendMessage(MessageUtils.getMessage(MSG_WHAT_UPLOAD_CONTENT_FAIL));
                }
            }

            @Override
            public void callbackHttpSystemError(BaseApiParams baseApiParams, int code) {
                if (HostCommUtils.getInstance().getEnable()) {
                    sendMessage(MessageUtils.getMessage(MSG_WHAT_UPLOAD_CONTENT_FAIL));
                }
            }
        });
    }
}
