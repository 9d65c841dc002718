/*
 * Sends one request per getUserInfo call to spectator/rongYun/getUserInfos.do, with userId and
 * isSupportLovePrice=1. The reply is turned into a single message on the Handler given to the
 * constructor, through BaseModel.sendMessage.
 */
package cn.pelderix.meetoftuhao.module.message.util;

import android.os.Handler;

import cn.pelderix.meetoftuhao.module.base.http.HostCommonParams;

import com.boblive.host.utils.common.MessageUtils;
import com.boblive.host.utils.mode.BaseModel;
import com.boblive.host.utils.mode.CommonParams;
import com.boblive.host.utils.mode.HttpType;
import com.boblive.host.utils.mvp.model.IModelCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Looks up a live user on the live server. Success posts MSG_GET_USER_INFO_OK with a List: [0] the
 * target id as given, [1] nickname, [2] the live user id (target id without "a"), [3] Rong id,
 * [4] avatar; any failure posts MSG_GET_USER_INFO_FAIL.
 */
public class GetUserInfoModel extends BaseModel {
	/**
	 * The handler's what-codes; the host's handler tells success from failure by these two values.
	 */
	public static final int MSG_GET_USER_INFO_OK = 1000001;
	public static final int MSG_GET_USER_INFO_FAIL = 1000002;

	public GetUserInfoModel(Handler handler) {
		super(handler);
	}

	public void getUserInfo(final String targetId) {
		CommonParams params = new HostCommonParams().setUrl("spectator/rongYun/getUserInfos.do")
				.setApiType(HttpType.GetUserInfo).put("userId", targetId).put("isSupportLovePrice", "1");
		request(params, new IModelCallback<CommonParams>() {
			@Override
			public void callbackOk(CommonParams p, int code, JSONObject json) {
				JSONObject result = json.optJSONObject("result");
				// A reply without a result object also counts as failure, so the host gets exactly
				// one message per call.
				if (result == null) {
					sendMessage(MessageUtils.getMessage(MSG_GET_USER_INFO_FAIL));
					return;
				}
				List<Object> info = new ArrayList<Object>();
				info.add(targetId);
				// optString gives "" for a missing key, so entries 1, 3 and 4 are never null but
				// may be empty.
				info.add(result.optString("nickname"));
				// For example "a123" gives "123", and "456", which has no prefix, stays "456".
				info.add(targetId.startsWith("a") ? targetId.substring(1) : targetId);
				info.add(result.optString("ry_id"));
				info.add(result.optString("mini_avatar"));
				sendMessage(MessageUtils.getMessage(MSG_GET_USER_INFO_OK, info));
			}

			// The server-error, parse-error and HTTP-system-error callbacks all send the same
			// failure, so the host cannot tell them apart.
			@Override
			public void callbackError(CommonParams p, int code) {
				sendMessage(MessageUtils.getMessage(MSG_GET_USER_INFO_FAIL));
			}

			@Override
			public void callbackResolveError(CommonParams p, int code) {
				sendMessage(MessageUtils.getMessage(MSG_GET_USER_INFO_FAIL));
			}

			@Override
			public void callbackHttpSystemError(CommonParams p, int code) {
				sendMessage(MessageUtils.getMessage(MSG_GET_USER_INFO_FAIL));
			}
		});
	}
}
