/*
 * Builds HttpRequest objects for the analytics calls without sending them. Each request names the
 * task class that BaseService.sendTask uses to post it. buildConversion puts every parameter,
 * including a signature, into headers and uses the default map task. buildCommon adds fixed app
 * headers and stores a JSON string in the request's encoding field, which JsonPostThread then
 * posts as the body.
 */
package frame.analytics.report;

import cn.pelderix.meetoftuhao.bean.User;

import frame.analytics.config.AppInfo;
import frame.analytics.config.UrlConfig;
import frame.analytics.report.thread.JsonPostThread;
import frame.http.model.HttpRequest;
import frame.http.task.HttpPostMapTask;
import frame.util.HashUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequests {

	private static final Class jsonPostThreadClass = JsonPostThread.class;
	private static final Class defaultThreadClass = HttpPostMapTask.class;

	/**
	 * 广点通转换跟踪请求
	 * @param price 可为空
	 */
	public static HttpRequest buildConversion(String appId, String advertiserId, String signKey, String conversionType, String imei, String clientIp, Double price){
		// The time is in whole seconds, and the same value goes into both the signed text and the
		// conv_time header, so they match.
		long timeSeconds = System.currentTimeMillis() / 1000;
		String timestamp = String.valueOf(timeSeconds);
		// imei must be non-null; it is lowercased before hashing, and the hash serves both as the
		// muid header and inside the signed text.
		String muid = HashUtil.hash(imei.toLowerCase());
		// The signed text lists the same client_ip, conv_time and muid values sent in the headers,
		// in key order with an empty click_id; a header value changed without changing this string
		// no longer matches encstr.
		String signParams = "app_type=ANDROID&click_id=&client_ip=" + clientIp + "&conv_time="+timestamp+"&muid="+muid+"&sign_key="+signKey;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("click_id", "");
		headers.put("appid", appId);
		headers.put("muid", muid);
		headers.put("conv_time", timestamp);
		headers.put("client_ip", clientIp);
		headers.put("encstr", HashUtil.hash(signParams));
		headers.put("encver", "1.0");
		headers.put("advertiser_id", advertiserId);
		headers.put("app_type", "ANDROID");
		headers.put("conv_type", conversionType);
		if(price != null && price > 0){
			// The price is scaled by 10000 and truncated, so 1.5 gives 15000 and 0.00001 gives 0;
			// a null, zero or negative price adds no value header.
			headers.put("value", String.valueOf(Double.valueOf(price * 10000).intValue()));
		}
		String url = "https://t.gdt.qq.com/conv/app/{appid}/conv"; 
		url = url.replace("{appid}", appId);
		HttpRequest request = new HttpRequest(url);
		request.setHeaders(headers);
		request.setResponseClass(defaultThreadClass);
		return request;
	}
	
	private static HttpRequest buildCommon(String url, String encoding){
		HttpRequest httpRequest = new HttpRequest(url);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("API_Version", "1.0");
		headers.put("Client_Plat", "android");
		headers.put("APP_Name", "JianMian");
		headers.put("APP_Version", AppInfo.versionCode);
		headers.put("APP_Channel", AppInfo.channel);
		httpRequest.setHeaders(headers);
		// The JSON body is stored in the encoding field; JsonPostThread reads it back with
		// getEncoding and posts it as the request text.
		httpRequest.setEncoding(encoding);
		httpRequest.setResponseClass(jsonPostThreadClass);
		return httpRequest;
	}
	
	/**
	 * 激活记录，已停用
	 */
	@Deprecated
	public static HttpRequest buildDeviceLog(String imei){
		JSONObject jo = new JSONObject();
		try {
			jo.put("imei", imei);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildCommon(UrlConfig.instance.deviceLogUrl, jo.toString());
	}

	/**
	 * 提交埋点
	 */
	public static HttpRequest buildMicrospot(User user, boolean isNewUser, JSONObject points){
		JSONObject jo = new JSONObject();
		try {
			// With a null user, only points is sent; a JSONException keeps whatever fields were
			// already put and the request is still built.
			if(user != null){
				jo.put("user_id", user.getUserId());
				jo.put("sex", user.getSex());
				jo.put("is_vip", user.getVipLevel());
				jo.put("is_newuser", isNewUser ? 1 : 0);
			}
			jo.put("points", points);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return buildCommon(UrlConfig.instance.buriedPointUrl, jo.toString());
	}
	
}
