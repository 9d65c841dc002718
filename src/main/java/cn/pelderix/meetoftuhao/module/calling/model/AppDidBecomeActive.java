package cn.pelderix.meetoftuhao.module.calling.model;

import cn.pelderix.meetoftuhao.module.base.http.HostCommonParams;
import cn.pelderix.meetoftuhao.module.calling.http.HttpApi;
import cn.pelderix.meetoftuhao.module.calling.http.HttpType;

import com.boblive.host.utils.mode.BaseModel;
import com.boblive.host.utils.mvp.model.BaseApiParams;
import com.boblive.host.utils.mvp.model.IModelCallback;

import org.json.JSONObject;

/**
 * Tells the live server that the app became active: type 1 at launch, 2 back from the background.
 * Nothing is read from the answer and failures are ignored.
 */
public class AppDidBecomeActive extends BaseModel {

    public void appDidBecomeActive(int type) {
        request(new HostCommonParams()
                        .put("type", "" + type)
                        .setApiType(HttpType.APP_DID_BECOME_ACTIVE)
                        .setUrl(HttpApi.APP_DID_BECOME_ACTIVE_URL),
                new IModelCallback() {
                    @Override
                    public void callbackOk(BaseApiParams baseApiParams, int i, JSONObject jsonObject) {

                    }

                    @Override
                    public void callbackError(BaseApiParams baseApiParams, int i) {

                    }

                    @Override
                    public void callbackResolveError(BaseApiParams baseApiParams, int i) {

                    }

                    @Override
                    public void callbackHttpSystemError(BaseApiParams baseApiParams, int i) {

                    }
                });
    }
}
