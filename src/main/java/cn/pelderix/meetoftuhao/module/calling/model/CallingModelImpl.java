/*
 * Loads hot-anchor pages, the hall list, the intimate ranking and banner info through
 * BaseModel.request. Parsed results go into fields, and each finish is announced by sending a
 * message to the Handler with a MSG_WHAT code. The receiver then reads the cached lists through
 * the getters, so it should call them after the success message arrives. Every request id is kept
 * so destoryModel can cancel calls still in flight. Failure messages go out only while
 * HostCommUtils reports enabled, but success messages are always sent.
 */
package cn.pelderix.meetoftuhao.module.calling.model;

import android.os.Handler;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.module.base.http.HostCommonParams;
import cn.pelderix.meetoftuhao.module.calling.data.BannerBean;
import cn.pelderix.meetoftuhao.module.calling.data.CallingData;
import cn.pelderix.meetoftuhao.module.calling.data.IntimateBean;
import cn.pelderix.meetoftuhao.module.calling.http.HttpApi;
import cn.pelderix.meetoftuhao.module.calling.http.HttpType;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.common.MessageUtils;
import com.boblive.host.utils.mode.BaseModel;
import com.boblive.host.utils.mode.CommonParams;
import com.boblive.host.utils.mvp.model.BaseApiParams;
import com.boblive.host.utils.mvp.model.IModelCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallingModelImpl extends BaseModel implements ICallingModel {

    public static final int ANCHOR_STATE_OFFLINE = 0;
    public static final int ANCHOR_STATE_BUSYING = 1;
    public static final int ANCHOR_STATE_ONLINE = 2;

    /**
     * Message codes sent to the Handler, in success/fail pairs. Only the online, hall, intimate
     * and banner codes are sent in this class.
     */
    public static final int MSG_WHAT_GET_ONLINE_SUCCESS = 0;//获取网络下载的完成消息
    public static final int MSG_WHAT_GET_ONLINE_FAIL = 1;

    public static final int MSG_WHAT_GET_HALL_SUCCESS = 2;
    public static final int MSG_WHAT_GET_HALL_FAIL = 3;

    public static final int MSG_WHAT_LOGIN_SUCCESS = 4;
    public static final int MSG_WHAT_LOGIN_FAIL = 5;

    public static final int MSG_WHAT_GET_INTIMATE_LIST_SUCCESS = 6;
    public static final int MSG_WHAT_GET_INTIMATE_LIST_FAIL = 7;

    /**
     * Banners have only a success code, because every banner error callback is empty and sends
     * nothing.
     */
    public static final int MSG_WHAT_GET_BANNER_INFO_SUCCESS = 8;


    /**
     * Sent as pagesize and also used by getHallList to decide isMore.
     */
    private final int mDefaultPageSize = 30;

    /**
     * Filled by getOnlineList. mHallList below is filled by getHallList, and both hold CallingData
     * parsed from the same endpoint.
     */
    private ArrayList<CallingData> mDataList = new ArrayList<>();
    private ArrayList<CallingData> mHallList = new ArrayList<>();
    private List<IntimateBean> mIntimateList = new ArrayList<>();
    /**
     * Ids returned by request, one per kind of call. Each new call overwrites its id, so only the
     * latest request of that kind can be cancelled.
     */
    private String mRequestId = "";
    private String mHallRequestId = "";
    private String mIntimateRequestId = "";
    private String mBannerRequestId = "";
    /**
     * Changed only by getHallList, and false until a hall page has loaded.
     */
    private boolean isMore = false;


    public CallingModelImpl(Handler handler) {
        super(handler);
    }

    @Override
    public void destoryModel() {
        // After the base teardown, the stored ids are cancelled. The banner id is cancelled only
        // when it is not empty.
        super.destroyModel();
        cancelRequest(mRequestId);
        cancelRequest(mHallRequestId);
        cancelRequest(mIntimateRequestId);
        if (!TextUtils.isEmpty(mBannerRequestId)) {
            cancelRequest(mBannerRequestId);
        }
    }

    @Override
    public void getOnlineList(final int pageNum, String pageId) {
        HostCommonParams params = new HostCommonParams();

        // Uses a literal path with no api type, and hits the same endpoint as getHallList but
        // without type or channel.
        params.setUrl("spectator/plaza/getHotAnchors.do")
                .put("pagenum", pageNum + "")
                .put("pageId", pageId)
                .put("pagesize", mDefaultPageSize + "");

        mRequestId = request(params, new IModelCallback() {
            @Override
            public void callbackError(BaseApiParams baseApiParams, int i) {
                // Errors are reported only while the host utility is enabled, otherwise the
                // failure passes silently.
                if (HostCommUtils.getInstance().getEnable()) {
                    sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_ONLINE_FAIL));
                }
            }

            @Override
            public void callbackHttpSystemError(BaseApiParams baseApiParams, int i) {
                if (HostCommUtils.getInstance().getEnable()) {
                    sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_ONLINE_FAIL));
                }
            }

            @Override
            public void callbackOk(BaseApiParams baseApiParams, int i, JSONObject jsonObject) throws JSONException {
                // Page 1 replaces the list, and later pages append. For example, page 1 then page
                // 2 with 30 items each leaves 60 entries.
                if (pageNum == 1) {
                    mDataList.clear();
                }
                // Throws JSONException when result is missing or not an array. On page 1 the list
                // has already been cleared, and no success message is sent.
                final JSONArray result = jsonObject.getJSONArray("result");
                if (result.length() > 0) {
                    int length = result.length();
                    for (int index = 0; index < length; index++) {

                        mDataList.add(new CallingData(result.getJSONObject(index)));
                    }
                }

                // Sent even when the page was empty. The receiver reads mDataList through
                // getDataList.
                sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_ONLINE_SUCCESS));
            }

            @Override
            public void callbackResolveError(BaseApiParams baseApiParams, int i) {
                if (HostCommUtils.getInstance().getEnable()) {
                    sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_ONLINE_FAIL));
                }
            }
        });
    }

    @Override
    public ArrayList<CallingData> getDataList() {
        // Returns the live list that the callbacks mutate, not a copy.
        return mDataList;
    }

    @Override
    public ArrayList<CallingData> getHallData() {
        return mHallList;
    }

    @Override
    public void getBannerInfo() {

        // Unlike the paged calls, this one sets an api type taken from the module's own HttpType.
        mBannerRequestId = request(new HostCommonParams()
                        .setApiType(HttpType.GET_BANNER_INFO)
                        .setUrl(HttpApi.GET_BANNER_INFO_URL),
                new IModelCallback() {
                    @Override
                    public void callbackError(BaseApiParams baseApiParams, int i) {

                    }

                    @Override
                    public void callbackHttpSystemError(BaseApiParams baseApiParams, int i) {

                    }

                    @Override
                    public void callbackOk(BaseApiParams baseApiParams, int i, JSONObject jsonObject) throws JSONException {
                        // A missing result object throws, while a missing banners array just
                        // yields an empty list.
                        JSONArray bannerList = jsonObject.getJSONObject("result").optJSONArray("banners");
                        List<BannerBean> list = new ArrayList<>();
                        if (bannerList != null && bannerList.length() > 0) {
                            for (int j = 0, length = bannerList.length(); j < length; j++) {
                                list.add(new BannerBean(bannerList.getJSONObject(j)));
                            }
                        }
                        // The banner list travels with the message instead of being cached in a
                        // field, so there is no getter for it.
                        sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_BANNER_INFO_SUCCESS, list));

                    }

                    @Override
                    public void callbackResolveError(BaseApiParams baseApiParams, int i) {

                    }
                });
    }

    @Override
    public void getHallList(final int pageNum, String pageId, int type, long loadingTime) {
        // The api type here comes from the host library's HttpType, not the module class with the
        // same name.
        CommonParams params = new HostCommonParams()
                .put("pagenum", pageNum + "")
                .put("pagesize", mDefaultPageSize + "")
                .put("pageId", pageId)
                .put("type", "" + type)
                .put("channel", Constants.MY_FROMCHENNEL)
                .setApiType(com.boblive.host.utils.mode.HttpType.GET_HOT_ANCHORS)
                .setUrl("spectator/plaza/getHotAnchors.do");
        // Extra fields are sent only for type 3 with a positive loadingTime. For example, type 3
        // with loadingTime 0 sends neither loadingTime nor imei.
        if (type == 3 && loadingTime > 0) {
            params.put("loadingTime", "" + loadingTime)
                    .put("imei", MyApplication.phoneInfo.imei);
        }

        mHallRequestId = request(params, new IModelCallback() {
            @Override
            public void callbackError(BaseApiParams baseApiParams, int i) {
                if (HostCommUtils.getInstance().getEnable()) {
                    sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_HALL_FAIL));
                }
            }

            @Override
            public void callbackHttpSystemError(BaseApiParams baseApiParams, int i) {
                if (HostCommUtils.getInstance().getEnable()) {
                    sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_HALL_FAIL));
                }
            }

            @Override
            public void callbackOk(BaseApiParams baseApiParams, int i, JSONObject jsonObject) throws JSONException {
                // Same paging rule as getOnlineList: page 1 clears mHallList, and other pages
                // append.
                if (1 == pageNum) {
                    mHallList.clear();
                }
                final JSONArray result = jsonObject.getJSONArray("result");
                if (result != null && result.length() > 0) {
                    int length = result.length();
                    // A full page means more may follow. With a page size of 30, 30 items gives
                    // true and 12 gives false. An empty result sets isMore to false.
                    isMore = length >= mDefaultPageSize;
                    for (int index = 0; index < length; index++) {
                        mHallList.add(new CallingData(result.getJSONObject(index)));
                    }
                } else {
                    isMore = false;
                }
                sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_HALL_SUCCESS));
            }

            @Override
            public void callbackResolveError(BaseApiParams baseApiParams, int i) {
                if (HostCommUtils.getInstance().getEnable()) {
                    sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_HALL_FAIL));
                }
            }
        });
    }

    @Override
    public void getIntimateList() {
        mIntimateRequestId = request(new HostCommonParams()
                .setApiType(HttpType.GET_INTIMATE_LIST)
                .setUrl(HttpApi.GET_INTIMATE_LIST_URL), new IModelCallback() {
            @Override
            public void callbackError(BaseApiParams baseApiParams, int i) {
                if (HostCommUtils.getInstance().getEnable()) {
                    sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_INTIMATE_LIST_FAIL));
                }
            }

            @Override
            public void callbackHttpSystemError(BaseApiParams baseApiParams, int i) {
                if (HostCommUtils.getInstance().getEnable()) {
                    sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_INTIMATE_LIST_FAIL));
                }
            }

            @Override
            public void callbackOk(BaseApiParams baseApiParams, int i, JSONObject jsonObject) throws JSONException {
                final JSONArray result = jsonObject.getJSONArray("result");
                // Builds a new list instead of clearing the old one, so a list fetched earlier
                // from getIntimateDate keeps its old contents. There is no paging, and each
                // success replaces everything.
                mIntimateList = new ArrayList<>();
                if (result != null && result.length() > 0) {
                    int length = result.length();
                    for (int index = 0; index < length; index++) {
                        mIntimateList.add(new IntimateBean(result.getJSONObject(index)));
                    }
                }
                sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_INTIMATE_LIST_SUCCESS));
            }

            @Override
            public void callbackResolveError(BaseApiParams baseApiParams, int i) {
                if (HostCommUtils.getInstance().getEnable()) {
                    sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_INTIMATE_LIST_FAIL));
                }
            }
        });
    }

    @Override
    public List<IntimateBean> getIntimateDate() {
        return mIntimateList;
    }

    @Override
    public Boolean getIsMore() {
        return isMore;
    }

}
