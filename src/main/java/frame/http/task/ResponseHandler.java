/*
 * Delivers an HttpTask's outcome on a handler thread by mapping message codes to the task's
 * callback: 819 goes to nullResultHC, 820 to successHC and 821 to testDataHC. Each is dropped once
 * the task is cancelled, and other codes are ignored. A success whose ret field is -100 means the
 * account signed in elsewhere: the request type becomes -100, the callback sees ret 0, and then
 * the session is torn down.
 */
package frame.http.task;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.boblive.host.utils.HostCommUtils;

import frame.util.DebugLog;
import frame.util.PrefsUtils;
import frame.analytics.MicrospotUtil;
import frame.http.model.HttpResponse;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

final class ResponseHandler extends Handler {
	final HttpTask task;

	ResponseHandler(HttpTask task) {
		this.task = task;
	}

	/**
	 * Binds to the given Looper, so the callbacks run on that looper's thread instead of the
	 * creating thread's.
	 */
	ResponseHandler(HttpTask task, Looper looper) {
		super(looper);
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 819:
			if (task.cancelled)
				return;
			task.callback.nullResultHC(task.requestType);
			break;
		case 820:
			if (task.cancelled)
				return;
			// HttpTask sends 820 only for a body that parses as JSON, so toJson is not null here.
			HttpResponse res = (HttpResponse) msg.obj;
			JSONObject json = res.toJson();
			int ret = json.optInt("ret");
			// 异地登录
			if (ret == -100) {
				// requestType is overwritten on the shared task, so this callback and any later
				// message for the task report -100 instead of the original type.
				task.requestType = -100;

				// 转换错误码
				try {
					// The callback gets the body with the converted code.
					json.put("ret", 0);
					res = new HttpResponse(json.toString());
				} catch (JSONException e1) {
					// On failure res keeps the original body, so the callback still sees ret -100.
					e1.printStackTrace();
				}
			}
			task.callback.successHC(res, task.requestType);
			// 异地登录  退出业务处理
			if (ret == -100 && MyApplication.user != null) {
				// Reached only after successHC has returned and only while a user is logged in;
				// the screen reset below also needs a current activity context.
				MicrospotUtil.startSubmitService(MyApplication.user, MyApplication.isNewUser);
				try {
					DebugLog.log("RongIM.getInstance().disconnect();", "RongIM.getInstance().disconnect();:");
					RongIM.getInstance().disconnect();
					DebugLog.log("RongIM.getInstance().disconnect();", "RongIM.getInstance().disconnect():成功");
				} catch (Exception e2) {
					DebugLog.log("RongIM.getInstance().disconnect();", "RongIM.getInstance().disconnect():异常");
				}
				PrefsUtils.putBoolean("loginOut", true);
				//退出了，重置相关数据
				if (BaseActivity.curContext != null) {
					HostCommUtils.getInstance().setmUserMode(null);
					MyApplication.loginOut();
					PrefsUtils.putBoolean("News_clear",true);
					Intent intent = new Intent(BaseActivity.curContext, LoadingActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					BaseActivity.curContext.startActivity(intent);
					PrefsUtils.putBoolean("is_regist_new", false);
					Toast.makeText(BaseActivity.curContext, "该账户在别的地方登陆，请重新登录", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 821:
			if (task.cancelled)
				return;
			task.callback.testDataHC(task.requestType);
			break;
		}
	}
}
