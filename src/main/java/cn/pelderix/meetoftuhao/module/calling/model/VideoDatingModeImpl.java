package cn.pelderix.meetoftuhao.module.calling.model;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.module.base.http.HostCommonParams;
import cn.pelderix.meetoftuhao.module.calling.data.VideoDatingData;
import cn.pelderix.meetoftuhao.module.calling.http.HttpApi;
import cn.pelderix.meetoftuhao.module.calling.http.HttpType;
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

/**
 * Model for the video dating screens. Each request posts its outcome to the handler as a Message
 * whose what is one of the constants below. Error messages are posted only while HostCommUtils
 * reports enabled.
 */
public class VideoDatingModeImpl extends BaseModel implements IVideoDatingModel {
	private final int mDefaultPageSize = 20;	//一页展示20个数据

	/**
	 * All what codes share one handler, so they must stay distinct. The hex ones run 0x01 to 0x11,
	 * and 0x10 and 0x11 are 16 and 17, not 10 and 11, so they do not clash with 33 and 34.
	 */
	public static final int SYSTEM_ERROR = 34;
	public static final int JSON_ERROR = 33;
	public static final int GET_VIDEO_ROOM_LIST_FAIL  = 0x01;
	public static final int GET_VIDEO_ROOM_LIST_OK    = 0x02;
	public static final int ENTER_ROOM_OK    = 0x03;
	public static final int ENTER_ROOM_FAIL    = 0x04;
	public static final int MSG_WHAT_ROOM_CLOSE = 0x05;
	public static final int MSG_WHAT_SHOW_VIDEODATING_ERROR = 0x06;
	public static final int MSG_WHAT_SHOW_VIDEODATING_SUCCESS = 0x07;
	public static final int MSG_WHAT_VIDEODATING_COST_SUCCESS = 0x08;
	public static final int MSG_WHAT_VIDEODATING_COST_ERROR = 0x11;

	public static final int REFUSE_JOIN_ROOM_FAIL    = 0x09;
	public static final int REFUSE_JOIN_ROOM_OK    = 0x10;

	/**
	 * Server state codes that enterRoom reports as MSG_WHAT_ROOM_CLOSE instead of ENTER_ROOM_FAIL.
	 */
	private static final int ROOM_STATE_NOT_EXIST = 9500;
	private static final int ROOM_STATE_CLOSE = 9501;

	/**
	 * Only these two error codes produce an error message from isShowVideoDating and
	 * getBroadcastCost. Any other code posts nothing.
	 */
	private static final int ERROR_CODE_SYSTEM_ERROR = 6001;  //系统错误
	private static final int ERROR_CODE_PARAM_ERROR = 6002;  //参数错误

	/**
	 * 当前请求的ID
	 */
	private String mRequestId;

	/**
	 * 是否还有更多
	 */
	private boolean isMore = false;
	/**
	 * Accumulated rows across pages. getVideoDatingData and GET_VIDEO_ROOM_LIST_OK both hand out
	 * this same list instance.
	 */
	private ArrayList<VideoDatingData> mAnchors;

	public VideoDatingModeImpl(Handler handler) {
		super(handler);
		mAnchors = new ArrayList<VideoDatingData>();
	}


	@Override
	public void getVideoDatingList(int curPage, int pageSize) {
		HostCommonParams params = new HostCommonParams();
		// The page size sent is always mDefaultPageSize, whatever the caller passes.
		params.put("pageNum", String.valueOf(curPage)).put("pageSize", String.valueOf(mDefaultPageSize))
				.setApiType(HttpType.GET_VIDEO_ROOM_LIST).setUrl(HttpApi.GET_ROOM_LIST);
		mRequestId = request(params, new IModelCallback() {
			@Override
			public void callbackHttpSystemError(BaseApiParams baseApiParams, int stateCode) {
				if (HostCommUtils.getInstance().getEnable()) {
					Message msg = MessageUtils.getMessage(GET_VIDEO_ROOM_LIST_FAIL);
					sendMessage(msg);
				}
			}

			@Override
			public void callbackError(BaseApiParams baseApiParams, int stateCode) {
			}

			@Override
			public void callbackOk(BaseApiParams baseApiParams, int stateCode, JSONObject jsonObject) throws JSONException {
				// getJSONArray throws JSONException when "result" is absent, so a reply without it
				// does not reach the OK message.
				JSONArray rows = jsonObject.getJSONArray("result");
				// Page 1 restarts the list. Later pages append to what is already there.
				if (curPage == 1) {
					mAnchors.clear();
				}

				if (rows != null && rows.length() > 0) {
					int anchorSize = rows.length();
					// A full page means there may be more. With 20 rows isMore is true, and with
					// 13 rows it is false. An empty page sets isMore to false.
					isMore = anchorSize >= mDefaultPageSize;
					LogUtil.e("ljp", " ........videodating anchor size...................... " + anchorSize);
					for (int i = 0; i < anchorSize; i++) {
						JSONObject anchorObject = rows.getJSONObject(i);
						VideoDatingData anchorData = new VideoDatingData(anchorObject);
						mAnchors.add(anchorData);
					}
				} else {
					isMore = false;
				}
				// OK is posted even when the page added nothing, carrying the whole accumulated
				// list rather than just this page.
				sendMessage(MessageUtils.getMessage(GET_VIDEO_ROOM_LIST_OK, mAnchors));
			}

			@Override
			public void callbackError(BaseApiParams params, int stateCode, JSONObject jsonResult)
					throws JSONException {
				if (HostCommUtils.getInstance().getEnable()) {
					// getString throws JSONException if the error reply has no "errmsg", and then
					// no FAIL message is posted.
					sendMessage(MessageUtils.getMessage(GET_VIDEO_ROOM_LIST_FAIL, jsonResult.getString("errmsg")));
				}
			}

			@Override
			public void callbackResolveError(BaseApiParams baseApiParams, int stateCode) {
				if (HostCommUtils.getInstance().getEnable()) {
					Message msg = MessageUtils.getMessage(GET_VIDEO_ROOM_LIST_FAIL);
					sendMessage(msg);
				}
			}
		});
	}

	@Override
	public boolean getIsMore() {
		return isMore;
	}

	@Override
	public ArrayList<VideoDatingData> getVideoDatingData() {
		return mAnchors;
	}

	@Override
	public void modelDestory() {
		// The handler is detached first, so requests whose ids were overwritten by a later one post
		// nothing either. The empty check makes repeated calls harmless. Clearing the id after
		// cancelling makes the next call a no-op.
		super.destroyModel();
		if (!TextUtils.isEmpty(mRequestId)) {
			cancelRequest(mRequestId);
			mRequestId = "";
		}
	}

	/**
	 * 拒绝加入房间的请求
	 * @param inviteJoinRoomId 邀请加入房间的id
	 */
	@Override
	public void refuseJoinRoom(String inviteJoinRoomId) {
		HostCommonParams params = new HostCommonParams();
		params.put("inviteJoinRoomId", inviteJoinRoomId)
				.setApiType(HttpType.REFUSE_JOIN_ROOM).setUrl(HttpApi.REFUSE_JOIN_ROOM);
		mRequestId = request(params, new IModelCallback() {
			@Override
			public void callbackHttpSystemError(BaseApiParams baseApiParams, int stateCode) {
				if (HostCommUtils.getInstance().getEnable()) {
					Message msg = MessageUtils.getMessage(SYSTEM_ERROR);
					sendMessage(msg);
				}
			}

			@Override
			public void callbackError(BaseApiParams baseApiParams, int stateCode) {
			}

			@Override
			public void callbackOk(BaseApiParams baseApiParams, int stateCode, JSONObject jsonObject) throws JSONException {
				// The reply body is ignored, and success carries no payload.
				sendMessage(MessageUtils.getMessage(REFUSE_JOIN_ROOM_OK));
			}

			@Override
			public void callbackError(BaseApiParams params, int stateCode, JSONObject jsonResult)
					throws JSONException {
				if (HostCommUtils.getInstance().getEnable()) {
					sendMessage(MessageUtils.getMessage(REFUSE_JOIN_ROOM_FAIL, jsonResult.getString("errmsg")));
				}
			}

			@Override
			public void callbackResolveError(BaseApiParams baseApiParams, int stateCode) {
				if (HostCommUtils.getInstance().getEnable()) {
					Message msg = MessageUtils.getMessage(JSON_ERROR);
					sendMessage(msg);
				}
			}
		});
	}

	/**
	 *  进入房间
	 */
	@Override
	public void enterRoom(String broadcastRoomId, String spectatorId, String anchorId) {
		HostCommonParams params = new HostCommonParams();
		params.put("broadcastRoomId", broadcastRoomId)
				.put("spectatorId", spectatorId)
				.put("token", MyApplication.getToken())
				.put("anchorId", anchorId)
				.setApiType(HttpType.ENTER_ROOM).setUrl(HttpApi.ENTER_ROOM);
		mRequestId = request(params, new IModelCallback() {
			@Override
			public void callbackHttpSystemError(BaseApiParams baseApiParams, int stateCode) {
				if (HostCommUtils.getInstance().getEnable()) {
					Message msg = MessageUtils.getMessage(SYSTEM_ERROR);
					sendMessage(msg);
				}
			}

			@Override
			public void callbackError(BaseApiParams baseApiParams, int stateCode) {
			}

			@Override
			public void callbackOk(BaseApiParams baseApiParams, int stateCode, JSONObject jsonObject) throws JSONException {
				// getJSONObject throws JSONException when "result" is missing, so ENTER_ROOM_OK is
				// always sent with a non-null object.
				JSONObject returnData = jsonObject.getJSONObject("result");
				sendMessage(MessageUtils.getMessage(ENTER_ROOM_OK, returnData));
			}

			@Override
			public void callbackError(BaseApiParams params, int stateCode, JSONObject jsonResult)
					throws JSONException {
				if (HostCommUtils.getInstance().getEnable()) {
					// A closed room and a room that does not exist both map to
					// MSG_WHAT_ROOM_CLOSE, so the screen cannot tell them apart.
					if (stateCode == ROOM_STATE_CLOSE || stateCode == ROOM_STATE_NOT_EXIST) {
						sendMessage(MessageUtils.getMessage(MSG_WHAT_ROOM_CLOSE, jsonResult.getString("errmsg")));
					} else {
						sendMessage(MessageUtils.getMessage(ENTER_ROOM_FAIL, jsonResult.getString("errmsg")));
					}
				}
			}

			@Override
			public void callbackResolveError(BaseApiParams baseApiParams, int stateCode) {
				if (HostCommUtils.getInstance().getEnable()) {
					Message msg = MessageUtils.getMessage(JSON_ERROR);
					sendMessage(msg);
				}
			}
		});
	}

	/**
	 * 查看视频约会入口是否显示
	 */
	@Override
	public void isShowVideoDating() {
		HostCommonParams params = new HostCommonParams();
		params.setApiType(HttpType.IS_SHOW_VIDEODATING).setUrl(HttpApi.IS_SHOW_VIDEODATING);
		mRequestId = request(params, new IModelCallback() {
			@Override
			public void callbackHttpSystemError(BaseApiParams baseApiParams, int stateCode) {
				if (HostCommUtils.getInstance().getEnable()) {
					Message msg = MessageUtils.getMessage(SYSTEM_ERROR);
					sendMessage(msg);
				}
			}

			@Override
			public void callbackError(BaseApiParams baseApiParams, int stateCode) {
			}

			@Override
			public void callbackOk(BaseApiParams baseApiParams, int stateCode, JSONObject jsonObject) throws JSONException {
				JSONObject returnData = jsonObject.getJSONObject("result");
				// optString yields an empty string when "isShield" is absent, so receivers must
				// handle "" as well as the server's values.
				Message msg = MessageUtils.getMessage(MSG_WHAT_SHOW_VIDEODATING_SUCCESS, returnData.optString("isShield"));
				sendMessage(msg);
			}

			@Override
			public void callbackError(BaseApiParams params, final int errorCode, JSONObject jsonResult)
					throws JSONException {
				if (HostCommUtils.getInstance().getEnable()) {
					if(errorCode == ERROR_CODE_SYSTEM_ERROR || errorCode == ERROR_CODE_PARAM_ERROR){
						Message msg = MessageUtils.getMessage(MSG_WHAT_SHOW_VIDEODATING_ERROR, jsonResult.getString("errmsg"));
						sendMessage(msg);
					}
				}
			}

			@Override
			public void callbackResolveError(BaseApiParams baseApiParams, int stateCode) {
				if (HostCommUtils.getInstance().getEnable()) {
					Message msg = MessageUtils.getMessage(JSON_ERROR);
					sendMessage(msg);
				}
			}
		});
	}

	/**
	 * 获取视频约会的定价金额
	 */
	@Override
	public void getBroadcastCost() {
		HostCommonParams params = new HostCommonParams();
		params.setApiType(HttpType.GET_BROADCAST_COST).setUrl(HttpApi.GET_BROADCAST_COST);
		mRequestId = request(params, new IModelCallback() {
			@Override
			public void callbackHttpSystemError(BaseApiParams baseApiParams, int stateCode) {
				if (HostCommUtils.getInstance().getEnable()) {
					Message msg = MessageUtils.getMessage(SYSTEM_ERROR);
					sendMessage(msg);
				}
			}

			@Override
			public void callbackError(BaseApiParams baseApiParams, int stateCode) {
			}

			@Override
			public void callbackOk(BaseApiParams baseApiParams, int stateCode, JSONObject jsonObject) throws JSONException {
				JSONObject returnData = jsonObject.getJSONObject("result");
				// The cost is passed on as the raw string from "broadcastCost", or "" when absent.
				// No numeric parsing happens here.
				Message msg = MessageUtils.getMessage(MSG_WHAT_VIDEODATING_COST_SUCCESS, returnData.optString("broadcastCost"));
				sendMessage(msg);
			}

			@Override
			public void callbackError(BaseApiParams params, final int errorCode, JSONObject jsonResult)
					throws JSONException {
				if (HostCommUtils.getInstance().getEnable()) {
					if(errorCode == ERROR_CODE_SYSTEM_ERROR || errorCode == ERROR_CODE_PARAM_ERROR){
						Message msg = MessageUtils.getMessage(MSG_WHAT_VIDEODATING_COST_ERROR, jsonResult.getString("errmsg"));
						sendMessage(msg);
					}
				}
			}

			@Override
			public void callbackResolveError(BaseApiParams baseApiParams, int stateCode) {
				if (HostCommUtils.getInstance().getEnable()) {
					Message msg = MessageUtils.getMessage(JSON_ERROR);
					sendMessage(msg);
				}
			}
		});
	}
}
