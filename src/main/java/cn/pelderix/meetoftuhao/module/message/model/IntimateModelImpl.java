/*
 * Fetches intimate-friend pages of 20 from the server, turns each result row into a bean and
 * appends it to one shared list, clearing that list first for page 1. After each response it posts
 * a success or failure message to the handler given at construction; the caller then reads
 * getDataList and getIsMore. Only the latest request id is kept, and that is the one destroy
 * cancels.
 */
package cn.pelderix.meetoftuhao.module.message.model;

import android.os.Handler;

import cn.pelderix.meetoftuhao.bean.IntimateGirlBean;
import cn.pelderix.meetoftuhao.module.base.http.HostCommonParams;
import cn.pelderix.meetoftuhao.module.calling.http.HttpType;

import com.boblive.host.utils.common.MessageUtils;
import com.boblive.host.utils.mode.BaseModel;
import com.boblive.host.utils.mvp.model.BaseApiParams;
import com.boblive.host.utils.mvp.model.IModelCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密友
 */

public class IntimateModelImpl extends BaseModel implements IIntimateModel {
    
    /**
     * Overwritten by each call, so destroy cancels only the most recent request.
     */
    private String mRequestId = "";
    private boolean isHasMore = false;
    
    /**
     * msg.what values that the fragment's handler switches on.
     */
    public static final int MSG_WHAT_GET_INTIMATE_FRIEND_LIST_SUCCESS = 100;
    public static final int MSG_WHAT_GET_INTIMATE_FRIEND_LIST_FAIL = 101;

    /**
     * getDataList returns this field itself, so callers see later pages added to the same list.
     */
    private ArrayList<IntimateGirlBean> mDataList = new ArrayList<>();

    public IntimateModelImpl(Handler handler) {
        super(handler);
    }

    @Override
    public Boolean getIsMore() {
        return isHasMore;
    }

    @Override
    public ArrayList<IntimateGirlBean> getDataList() {
        return mDataList;
    }

    @Override
    public void getIntimateFriendList(final int page) {
        mRequestId = request(new HostCommonParams()
                .put("pageSize", "20")
                .put("pageNum", String.valueOf(page))
                .setApiType(HttpType.GET_INTIMATE_FRIEND_LIST)
                .setUrl("spectator/getAnchorInfoAndLovestageList.do"), new IModelCallback() {
            @Override
            public void callbackOk(BaseApiParams mainParams, int resultCode, JSONObject jo) throws JSONException {
                JSONArray result = jo.getJSONArray("result");

                // 如果是第一页 就先把数据清空
                if (page == 1) {
                    mDataList.clear();
                }

                int size = result.length();

                // A full page suggests more; e.g. 20 rows gives true and 13 gives false, while a
                // total that is a multiple of 20 leads to one extra request that returns 0 rows.
                isHasMore = size >= 20;

                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        JSONObject info = result.getJSONObject(i);
                        mDataList.add(new IntimateGirlBean(info));
                    }
                }

                // Sent even when the page had no rows; the fragment then shows its empty state
                // only if the accumulated list is empty.
                sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_INTIMATE_FRIEND_LIST_SUCCESS));
            }

            @Override
            public void callbackError(BaseApiParams mainParams, int resultCode) {
                // Error, network and parse failures all map to the same failure message.
                sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_INTIMATE_FRIEND_LIST_FAIL));
            }

            @Override
            public void callbackHttpSystemError(BaseApiParams mainParams, int resultCode) {
                sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_INTIMATE_FRIEND_LIST_FAIL));
            }

            @Override
            public void callbackResolveError(BaseApiParams mainParams, int resultCode) {
                sendMessage(MessageUtils.getMessage(MSG_WHAT_GET_INTIMATE_FRIEND_LIST_FAIL));
            }
        });
    }

    @Override
    public void destroy() {
        cancelRequest(mRequestId);
    }
}
