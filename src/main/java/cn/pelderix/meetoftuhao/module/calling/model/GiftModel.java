/*
 * Fetches the gift catalogue, the viewer's info and quantity options for an anchor, and sends
 * gifts, reporting each outcome as a handler message built with MessageUtils. The raw JSON arrays
 * for the gift list and the quantity options are cached under "gift_list" and "num_list" in the
 * shared config, and the local readers parse those caches back. So getNumberListLocal only has
 * data once some getGiftInfo call has succeeded. A failed gift-list request falls back to the
 * cached list. A successful send also pushes an IM text message to the anchor, refreshes the app
 * balance and fires a "send_gift_success" broadcast before posting its own message.
 */
package cn.pelderix.meetoftuhao.module.calling.model;

import android.content.Intent;
import android.os.Handler;

import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.module.base.http.HostCommonParams;
import cn.pelderix.meetoftuhao.module.calling.http.HttpApi;
import cn.pelderix.meetoftuhao.module.calling.http.HttpType;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.common.CheckUtils;
import com.boblive.host.utils.common.MessageUtils;
import com.boblive.host.utils.mode.BaseModel;
import com.boblive.host.utils.mode.CommonParams;
import com.boblive.host.utils.mvp.model.BaseApiParams;
import com.boblive.host.utils.mvp.model.IModelCallback;

import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftModel extends BaseModel implements IGiftModel{
    /**
     * Message what-codes passed to sendMessage. Each request posts one success code and one or
     * more failure codes from this set, and 4 is posted only by sendGift.
     */
    public static final int MSG_WHAT_GET_GIFTS_SUCCESS = 0;
    public static final int MSG_WHAT_GET_GIFTS_FAIL = 1;
    public static final int MSG_WHAT_SEND_GIFTS_SUCCESS = 2;
    public static final int MSG_WHAT_SEND_GIFTS_FAIL = 3;
    public static final int MSG_WHAT_SEND_GIFTS_NO_MONEY = 4;
    public static final int MSG_WHAT_GET_INFO_SUCCESS = 5;
    public static final int MSG_WHAT_GET_INFO_FAIL = 6;
    //余额不足
    public static final int ERROR_CODE_NO_MONEY = 8000;
    //token失效
    public static final int ERROR_TOKEN_DONOT_USEFUL = 9003;

    /**
     * Id returned by request() for the latest call; getGiftListFromServer, getGiftInfo and
     * sendGift each overwrite it, so it tracks only the most recent request.
     */
    private String mRequestId;

    public GiftModel(Handler callHandler) {
        super(callHandler);
    }

    /**
     * Rebuilds the gift list from the JSON cached by getGiftListFromServer. Returns an empty list
     * when nothing is cached or when the cache does not start with "[". If parsing throws partway,
     * the entries read so far are returned. Unlike the server path, no entry is marked selected. A
     * non-empty result is also posted here as MSG_WHAT_GET_GIFTS_SUCCESS.
     */
    private ArrayList<Present> getGiftList() {
        ArrayList<Present> mPresents = new ArrayList<>();
        try {
            String str = BaseManager.getInstance().getSpConfig().getString("gift_list", "");
            if (CheckUtils.stringIsEmpty(str) || !str.startsWith("[")) {
                return mPresents;
            }
            JSONArray jsonArray = new JSONArray(str);
            if (jsonArray.length() > 0) {
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    Present present = new Present();
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    // Missing keys fall back to optInt's 0 and optString's empty string, so a
                    // malformed entry still becomes a Present, with price 0.
                    present.setfCoin(jsonObject2.optInt("giftValue"));
                    present.setId(jsonObject2.optString("giftId"));
                    present.setImgUrl(jsonObject2.optString("url"));
                    present.setName(jsonObject2.optString("giftName"));
                    mPresents.add(present);
                }
                sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_GIFTS_SUCCESS, mPresents));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mPresents;
    }

    @Override
    public void getGiftListFromServer() {
        HostCommonParams params = new HostCommonParams();
        params.setUrl(HttpApi.GET_GIFT_LIST);
        params.setApiType(HttpType.GET_GIFT_LIST);
        // Asks for page 1 with a page size of 1000, so the whole catalogue is expected in a single
        // response.
        params.put("pageSize", "1000");
        params.put("pageNum", "" + 1);
        params.put("giftId", "");
        params.put("spectatorId", MyApplication.getCurrentUserId() + "");
        mRequestId = request(params, new IModelCallback<CommonParams>() {
            @Override
            public void callbackOk(CommonParams params, int code, JSONObject jsonObject) throws JSONException {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // The raw array is cached before parsing so that later failures can fall back to
                // it through getGiftList. An empty array is cached too, and success is then posted
                // with an empty list.
                BaseManager.getInstance().getSpConfig().put("gift_list", jsonArray.toString());
                ArrayList<Present> mPresents = new ArrayList<>();
                if (jsonArray.length() > 0) {
                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                        Present present = new Present();
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        present.setfCoin(jsonObject2.optInt("giftValue"));
                        present.setId(jsonObject2.optString("giftId"));
                        present.setImgUrl(jsonObject2.optString("url"));
                        present.setName(jsonObject2.optString("giftName"));
                        // Only the first gift starts selected: with three gifts the flags come out
                        // true, false, false.
                        if (0 == i) {
                            present.setSelect(true);
                        } else {
                            present.setSelect(false);
                        }
                        mPresents.add(present);
                    }
                }
                sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_GIFTS_SUCCESS, mPresents));
            }

            // Each of the three failure callbacks falls back to the cache. A non-empty cached list
            // is reported as success, and FAIL is posted only when the cache yields nothing.
            @Override
            public void callbackError(CommonParams params, int error) {
                ArrayList<Present> mPresents = getGiftList();
                if (!mPresents.isEmpty()) {
                    sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_GIFTS_SUCCESS, mPresents));
                } else {
                    sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_GIFTS_FAIL));
                }
            }

            @Override
            public void callbackResolveError(CommonParams params, int error) {
                ArrayList<Present> mPresents = getGiftList();
                if (!mPresents.isEmpty()) {
                    sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_GIFTS_SUCCESS, mPresents));
                } else {
                    sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_GIFTS_FAIL));
                }
            }

            @Override
            public void callbackHttpSystemError(CommonParams params, int error) {
                ArrayList<Present> mPresents = getGiftList();
                if (!mPresents.isEmpty()) {
                    sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_GIFTS_SUCCESS, mPresents));
                } else {
                    sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_GIFTS_FAIL));
                }
            }
        });
    }

    /**
     * Parses the quantity options cached under "num_list" by getGiftInfo into parallel arrays
     * keyed "numArray" (Integer[]) and "numTextArray" (String[]), where index i of both comes from
     * the same entry. For example,
     * [{"numberValue":10,"numberName":"x10"},{"numberValue":99,"numberName":"x99"}] gives {10, 99}
     * and {"x10", "x99"}. The map stays empty when nothing is cached, when the cache is not an
     * array, when the array is empty, or when any entry fails to parse, because both puts happen
     * after the loop.
     */
    @Override
    public Map<String, Object> getNumberListLocal() {
        Map<String, Object> map = new HashMap();
        try {
            String str = BaseManager.getInstance().getSpConfig().getString("num_list", "");
            if (CheckUtils.stringIsEmpty(str) || !str.startsWith("[")) {
                return map;
            }
            JSONArray jsonArray = new JSONArray(str);
            int length = jsonArray.length();
            if (length > 0) {
                Integer[] numArrays = new Integer[length];
                String[] stringArrays = new String[length];
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    numArrays[i] = jsonObject.optInt("numberValue");
                    stringArrays[i] = jsonObject.optString("numberName");
                }
                map.put("numArray", numArrays);
                map.put("numTextArray", stringArrays);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Requests the viewer's info for a given anchor, sending userId as spectatorId together with
     * the stored "host_token".
     */
    @Override
    public void getGiftInfo(String anchorId, String userId) {
        HostCommonParams params = new HostCommonParams();
        params.setUrl(HttpApi.GET_GIFT_INFO);
        params.setApiType(HttpType.GET_GIFT_INFO);
        params.put("spectatorId", userId);
        params.put("anchorId", anchorId);
        params.put("token", BaseManager.getInstance().getSpConfig().getString("host_token", ""));
        mRequestId = request(params, new IModelCallback<HostCommonParams>() {
            @Override
            public void callbackOk(HostCommonParams params, int code, JSONObject jsonObject) {
                try {
                    Map<String, Object> map = new HashMap();
                    // The quantity list is cached before info is read, so a reply with a valid
                    // numberList but no info still updates the cache for getNumberListLocal. Any
                    // missing field throws and is caught below, and then neither success nor
                    // failure is posted.
                    JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("numberList");
                    BaseManager.getInstance().getSpConfig().put("num_list", jsonArray.toString());
                    JSONObject info = jsonObject.getJSONObject("result").getJSONObject("info");
                    // Missing info fields default to "" for strings and to 0 for
                    // afterConsumeSilvers.
                    map.put("nickname", info.optString("nickname"));
                    map.put("afterConsumeSilvers", info.optInt("afterConsumeSilvers"));
                    map.put("spectatorId", info.optString("spectatorId"));
                    map.put("anchorId", info.optString("anchorId"));
                    map.put("miniAvatar", info.optString("miniAvatar"));
                    sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_INFO_SUCCESS, map));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // All three failure kinds post the same MSG_WHAT_GET_INFO_FAIL, and the code is not
            // passed on.
            @Override
            public void callbackError(HostCommonParams params, int code) {
                sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_INFO_FAIL));
            }

            @Override
            public void callbackResolveError(HostCommonParams params, int code) {
                sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_INFO_FAIL));
            }

            @Override
            public void callbackHttpSystemError(HostCommonParams params, int code) {
                sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_INFO_FAIL));
            }
        });
    }

    /**
     * Requests a send of present to anchorId within call roomId, which goes out as callId. Price,
     * type and count are sent as decimal strings, so a price of 20 becomes "20".
     */
    @Override
    public void sendGift(final Present present, final String anchorId, String roomId) {
        HostCommonParams params = new HostCommonParams();
        params.put("consumptionScene", "2");
        params.put("presentId", present.getId());
        params.put("presentName", present.getName());
        params.put("presentSrc", present.getImgUrl());
        params.put("presentType", present.getType() + "");
        params.put("presentPrice", present.getfCoin() + "");
        params.put("extratype", "chat_gift");
        params.put("anchorId", anchorId);
        params.put("userType", "1");
        params.put("token", BaseManager.getInstance().getSpConfig().getString("host_token", ""));
        params.put("useSilvers", "1");  //是否使用银两。1是，0否；
        params.put("callId", roomId);
        params.put("presentNum", present.getNum() + "");
        params.put("isSupportLovePrice", "1");
        params.put("sendMsg", "0");
        params.setApiType(HttpType.SEND_GIFT);
        params.setUrl(HttpApi.SEND_GIFT);
        mRequestId = request(params, new IModelCallback<BaseApiParams>() {
            @Override
            public void callbackOk(BaseApiParams params, int code, JSONObject jsonObject) throws JSONException {
                // On success the same gift fields are relayed as the JSON extra of an IM message
                // with empty text. The extra carries the count as "presentNumber" and the target
                // as "a" plus the anchor id, so anchor "123" becomes "a123".
                TextMessage text = TextMessage.obtain("");
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("extratype", "chat_gift");
                jsonObject2.put("presentId", present.getId());
                jsonObject2.put("presentName", present.getName());
                jsonObject2.put("presentSrc", present.getImgUrl());
                jsonObject2.put("presentType", present.getType());
                jsonObject2.put("presentPrice", present.getfCoin());
                jsonObject2.put("presentNumber", present.getNum());
                jsonObject2.put("targetId", "a" + anchorId);
                text.setExtra(jsonObject2.toString());
                HostCommUtils.getInstance().sendMessage(text);
                // The balance is refreshed from the reply's result silvers and coppers; optDouble
                // yields NaN when either key is missing.
                MyApplication.refreshCurrentBalance(null, Double.valueOf(jsonObject.optJSONObject("result").optDouble("silvers")), Double.valueOf(jsonObject.optJSONObject("result").optDouble("coppers")));
                //发送通知赠送礼物通知
                Intent mIntent = new Intent();
                // The broadcast with action "send_gift_success" carries the result JSON as a
                // string plus the gift's image URL, name and count. It goes out before the handler
                // message below.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.setAction("send_gift_success");
                mIntent.putExtra("result", jsonObject.optJSONObject("result").toString());
                mIntent.putExtra("path", present.getImgUrl());
                mIntent.putExtra("presentName", present.getName());
                mIntent.putExtra("presentNumber", present.getNum());
                BaseManager.getInstance().getContext().sendBroadcast(mIntent);
                sendMessage(MessageUtils.getMessage(MSG_WHAT_SEND_GIFTS_SUCCESS, jsonObject.optJSONObject("result")));
            }

            @Override
            public void callbackError(BaseApiParams params, int code) {
                // The server error code picks the outcome: 8000 posts NO_MONEY, 9003 calls logout
                // on HostCommUtils and posts nothing, and any other code posts FAIL.
                switch (code) {
                    case ERROR_CODE_NO_MONEY:
                        sendMessage(MessageUtils.getMessage(MSG_WHAT_SEND_GIFTS_NO_MONEY));
                        break;
                    case ERROR_TOKEN_DONOT_USEFUL:
                        HostCommUtils.getInstance().logout();
                        break;
                    default:
                        sendMessage(MessageUtils.getMessage(MSG_WHAT_SEND_GIFTS_FAIL));
                        break;
                }
            }

            // Parse and HTTP-layer failures post FAIL whatever code they carry.
            @Override
            public void callbackResolveError(BaseApiParams params, int code) {
                sendMessage(MessageUtils.getMessage(MSG_WHAT_SEND_GIFTS_FAIL));
            }

            @Override
            public void callbackHttpSystemError(BaseApiParams params, int code) {
                sendMessage(MessageUtils.getMessage(MSG_WHAT_SEND_GIFTS_FAIL));
            }
        });

    }

    /**
     * Delegates entirely to BaseModel's teardown.
     */
    @Override
    public void destroyModel() {
        super.destroyModel();
    }

}
