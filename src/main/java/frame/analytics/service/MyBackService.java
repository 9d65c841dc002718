/*
 * Handles three intent actions on the IntentService worker thread: an activation device log, a
 * batch of locally stored tracking points, and an ad conversion report. Each action builds a
 * request with ReportRequests and sends it through sendTask with a category id (110, 114, or 115
 * to 118) that the in-thread callbacks switch on to record the result. Submitting points sets
 * MicrospotUtil.pendingMode first. Both callbacks clear that flag, resetting the store on a code
 * of 200 and calling flushPendingEvents otherwise. onDestroy stops any tasks still registered for
 * this service.
 */
package frame.analytics.service;

import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.util.DebugLog;
import frame.util.PrefsUtils;
import frame.analytics.LocalMicrospot;
import frame.analytics.MicrospotUtil;
import frame.analytics.config.AppInfo;
import frame.analytics.config.ChannelGroups;
import frame.analytics.report.ReportRequests;
import frame.http.HttpThreadManager;
import frame.http.model.HttpRequest;
import frame.http.model.HttpResponse;

import java.util.Arrays;

import org.json.JSONObject;

public class MyBackService extends BaseService {
	private final String tag = "MyBackService";
	public MyBackService() {
		super(MyBackService.class.getName());
		DebugLog.log(tag, "is constructed");
	}
	@Override
	public void nullResultInThreadHC(int catId) {
		switch(catId){
		case 114:
			DebugLog.log(tag, "");
			MicrospotUtil.pendingMode = false;
			MicrospotUtil.flushPendingEvents();
			break;
		default:
			break;
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		HttpThreadManager.stopAll(this);
		DebugLog.log(tag, "onDestroy");
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		DebugLog.log(tag, "begin onHandleIntent");
		if (intent != null) {
			HttpRequest request = null;
			if(TextUtils.equals(intent.getAction(), "frame.analytics.service.MyBackService.AppActivateData")){
				// The device id comes from MyApplication.phoneInfo; acceptance is recorded under
				// isSystemDeviceLogOK in successInThreadHC.
				request = ReportRequests.buildDeviceLog(MyApplication.phoneInfo.imei);
				sendTask(request, 110, "submitDeviceLog");
			}
			else
			if(TextUtils.equals(intent.getAction(), "frame.analytics.service.MyBackService.SubmitMicrospot")){
				User loggedUser = (User) intent.getSerializableExtra("loggedUser");
				// A missing extra counts as a new user, and a missing loggedUser yields a request
				// that carries only the points.
				boolean isNewUser = intent.getBooleanExtra("isNewUser", true);
				LocalMicrospot localMicrospot = MicrospotUtil.getLocalMicrospot();
				// Nothing is sent, and pendingMode is left unchanged, when there is no stored
				// record or its total count is zero.
				if(localMicrospot != null && localMicrospot.getTotalCount() > 0){
					// Set before sending; the 114 branches of successInThreadHC and
					// nullResultInThreadHC clear it again.
					MicrospotUtil.pendingMode = true;
					request = ReportRequests.buildMicrospot(loggedUser, isNewUser, localMicrospot.toJson());
					sendTask(request, 114, "submitMicrospot");
				}else{
					DebugLog.log(tag, "暂无埋点记录");
				}
			}
			else
			if(TextUtils.equals(intent.getAction(), "frame.analytics.service.MyBackService.OCPAConversion")){
				String imei = MyApplication.phoneInfo.imei;
				// Without an IMEI nothing is built, since buildConversion lowercases and hashes
				// it.
				if(!TextUtils.isEmpty(imei)){
					String conversionType = intent.getStringExtra("conversionType");
					String priceStr = intent.getStringExtra("price");
					Double price = null;
					if(!TextUtils.isEmpty(priceStr)){
						try{
							// An unparsable price is ignored and price stays null, so the request
							// carries no value header.
							price = Double.parseDouble(priceStr);
						}catch(NumberFormatException e){

						}
					}
					// A request is built only when AppInfo.channel belongs to the channel group
					// that the taken branch checks; otherwise request stays null and nothing is
					// sent.
					if("".contains("company")){
						if(Arrays.asList(ChannelGroups.appIdsNone).contains(AppInfo.channel)){
							request = ReportRequests.buildConversion("", "", "", conversionType, imei, Tool.getLocalIPAddress(this), price);
						}else
						if(Arrays.asList(ChannelGroups.appIdsPrimary).contains(AppInfo.channel)){
							request = ReportRequests.buildConversion("", "", "", conversionType, imei, Tool.getLocalIPAddress(this), price);
						}
					}else
					if("".contains("skinPeeler")){
						if(Arrays.asList(ChannelGroups.appIdsSkinPeeler).contains(AppInfo.channel)){
							request = ReportRequests.buildConversion("", "", "", conversionType, imei, Tool.getLocalIPAddress(this), price);
						}else
						if(Arrays.asList(ChannelGroups.appIdsSecondary).contains(AppInfo.channel)){
							request = ReportRequests.buildConversion("", "", "", conversionType, imei, Tool.getLocalIPAddress(this), price);
						}
					}else
					if("".contains("bjmeet_pretty")){
						if(Arrays.asList(ChannelGroups.appIdsPrettyMain).contains(AppInfo.channel)){
							request = ReportRequests.buildConversion("", "", "", conversionType, imei, Tool.getLocalIPAddress(this), price);
						}else
						if(Arrays.asList(ChannelGroups.appIdsPretty).contains(AppInfo.channel)){
							request = ReportRequests.buildConversion("", "", "", conversionType, imei, Tool.getLocalIPAddress(this), price);
						}
					}else
					if("".contains("")){
						if(Arrays.asList(ChannelGroups.appIdsPlain).contains(AppInfo.channel)){
							request = ReportRequests.buildConversion("", "", "", conversionType, imei, Tool.getLocalIPAddress(this), price);
						}
					}else
					if("".contains("meimei_yulove")){
						if(Arrays.asList(ChannelGroups.appIdsYulove).contains(AppInfo.channel)){
							request = ReportRequests.buildConversion("", "", "", conversionType, imei, Tool.getLocalIPAddress(this), price);
						}
					}else
					if("".contains("lingai_gaybar")){
						if(Arrays.asList(ChannelGroups.appIdsGaybar).contains(AppInfo.channel)){
							request = ReportRequests.buildConversion("", "", "", conversionType, imei, Tool.getLocalIPAddress(this), price);
						}
					}
					// The conversion type also picks the category id: activation 115, registration
					// 116, add to cart 117, cost 118. Any other type builds a request but sends
					// nothing.
					if(request != null){
						if(TextUtils.equals(conversionType, "MOBILEAPP_ACTIVITE")){
						//激活上报
							sendTask(request, 115, "OCPADataReport");
					}
					if(TextUtils.equals(conversionType, "MOBILEAPP_REGISTER")){
						//注册上报
							sendTask(request, 116, "OCPADataReport");
					}
					if(TextUtils.equals(conversionType, "MOBILEAPP_ADDTOCART")){
						//加入购物车上报
						sendTask(request, 117, "OCPADataReport");
					}
					if(TextUtils.equals(conversionType, "MOBILEAPP_COST")){
						//转化上报
						sendTask(request, 118, "OCPADataReport");
					}
					}
				}else{
					DebugLog.log(tag, "");
				}

			}
		}
		DebugLog.log(tag, "end onHandleIntent");
	}
	@Override
	public void successInThreadHC(HttpResponse res, int catId) {
		// optInt returns 0 for a missing or non-numeric field, so a reply without code fails the
		// 200 checks, while one without ret passes the ret == 0 checks.
		JSONObject jo = res.toJson();
		int code = jo.optInt("code");
		switch(catId){
		case 110:
			if (code == 200) {
				DebugLog.log(tag, "激活记录提交成功");
				// Persisted flag that marks the activation log as accepted.
				PrefsUtils.putBoolean("isSystemDeviceLogOK", true);
			}else{
				DebugLog.log(tag, "");
			}
			break;
		case 114:
			if (code == 200) {
				DebugLog.log(tag, "埋点记录提交成功");
				MicrospotUtil.pendingMode = false;
				// On acceptance the stored points are cleared and the submit time is recorded; on
				// any other code they stay and the held events are flushed.
				MicrospotUtil.resetMicrospot();
				MicrospotUtil.recordSubmitTime();
			}else{
				DebugLog.log(tag, "");
				MicrospotUtil.pendingMode = false;
				MicrospotUtil.flushPendingEvents();
			}
			break;
			case 115:
				if (jo.optInt("ret") == 0) {
					// Only an accepted activation is persisted; 116 to 118 just log the ret value.
					PrefsUtils.putBoolean("isOCPAActivateOK", true);
					DebugLog.log(tag, "");
				}else{
					DebugLog.log(tag, ""+jo.optInt("ret"));
				}
				break;
			case 116:
				if (jo.optInt("ret") == 0) {
					DebugLog.log(tag, "");
				}else{
					DebugLog.log(tag, ""+jo.optInt("ret"));
				}
				break;
			case 117:
				if (jo.optInt("ret") == 0) {
					DebugLog.log(tag, "");
				}else{
					DebugLog.log(tag, ""+jo.optInt("ret"));
				}
				break;
			case 118:
				if (jo.optInt("ret") == 0) {
					DebugLog.log(tag, "");
				}else{
					DebugLog.log(tag, ""+jo.optInt("ret"));
				}
				break;
		default:
			break;
		}
	}
}
