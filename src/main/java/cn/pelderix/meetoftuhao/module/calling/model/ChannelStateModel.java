/*
 * Fetches the current user's feature switch statuses and stores them in the shared config from
 * BaseManager. Nothing is reported back: error callbacks do nothing and success sends no message,
 * so code that needs a switch reads it from the config afterwards. The request goes out without a
 * session, carrying the user id and token as explicit parameters instead. Keys that were already
 * stored keep their old values until a response containing result arrives.
 */
package cn.pelderix.meetoftuhao.module.calling.model;

import cn.pelderix.meetoftuhao.module.base.http.HostCommonParams;
import cn.pelderix.meetoftuhao.module.calling.http.HttpApi;
import cn.pelderix.meetoftuhao.module.calling.http.HttpType;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.boblive.host.utils.mode.BaseModel;
import com.boblive.host.utils.mvp.model.BaseApiParams;
import com.boblive.host.utils.mvp.model.IModelCallback;

import org.json.JSONObject;

public class ChannelStateModel extends BaseModel {


    /**
     * Fire-and-forget, because the request id is not kept, so this call cannot be cancelled later.
     */
    public void getStateFromChannel() {
        request(new HostCommonParams()
                        .setIsUseSession(false)
                        .put("spectatorId", MyApplication.getCurrentUserId() + "")
                        .put("token", MyApplication.getToken())
                        .setApiType(HttpType.GET_STATE_FROM_CHANNEL)
                        .setUrl(HttpApi.GET_STATE_FROM_CHANNEL_URL),
                new IModelCallback() {
                    // All three failure callbacks are empty, so a failed call leaves the stored
                    // switches unchanged.
                    @Override
                    public void callbackError(BaseApiParams baseApiParams, int i) {

                    }

                    @Override
                    public void callbackHttpSystemError(BaseApiParams baseApiParams, int i) {

                    }

                    @Override
                    public void callbackOk(BaseApiParams baseApiParams, int i, JSONObject jsonObject) {
                        // A missing or non-object result writes nothing.
                        JSONObject result = jsonObject.optJSONObject("result");
                        if (result != null) {
                            // optInt stores 0 for an absent field, so a partial result still
                            // overwrites the earlier value with 0.
                            BaseManager.getInstance().getSpConfig().put("sp_group_call", result.optInt("greetSwitchStatus"));
                            BaseManager.getInstance().getSpConfig().put("sp_banner", result.optInt("bannerSwitchStatus"));
                            // The love-price switch is stored twice. sp_support_love_price gets a
                            // boolean that is true only when the value is 1, and
                            // isSupportLovePrice gets the raw value as a string. For example, 1
                            // stores true and "1", and 2 stores false and "2".
                            BaseManager.getInstance().getSpConfig().put("sp_support_love_price", result.optInt("lovepriceSwitchStatus") == 1);
                            BaseManager.getInstance().getSpConfig().put("isSupportLovePrice", result.optString("lovepriceSwitchStatus"));
                        }
                    }

                    @Override
                    public void callbackResolveError(BaseApiParams baseApiParams, int i) {

                    }
                });
    }
}
