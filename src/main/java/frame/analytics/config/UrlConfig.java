/*
 * Derives the analytics base URL from Constants.HOST by removing the first host label and anything
 * after the port colon, and falls back to a fixed address when that is not possible; the report
 * endpoints are built from it.
 */
package frame.analytics.config;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.commom.Constants;

public class UrlConfig {

	public static String baseUrl = resolveBaseUrl();
	
	/**
	 * Must stay below baseUrl: static fields initialise in textual order, and the instance fields
	 * below read baseUrl when this object is built, so moving this line up would leave them
	 * starting with null.
	 */
	public static UrlConfig instance = new UrlConfig();
	
	public static String resolveBaseUrl(){
		String baseUrl = parseHost(Constants.HOST);
		if(baseUrl == null){
			baseUrl = "http://data.example";
		}
		return baseUrl;
	}
	@Deprecated
	public String deviceLogUrl = baseUrl+ "/system/devicelog";
	public String buriedPointUrl = baseUrl+ "/buriedpoint_logs";
	
	private static String parseHost(String hostUri){
		if(TextUtils.isEmpty(hostUri)){
			return null;
		}
		//规则 protocal://[subdomain].host.com/ 去掉subdomain
		if(!hostUri.toLowerCase().startsWith("http://") && !hostUri.toLowerCase().startsWith("https://")){
			return null;
		}
		int start = hostUri.indexOf("//") + "//".length();
		// The subdomain goes with its dot; a host without a dot has none and is kept.
		int end = hostUri.indexOf(".", start);
		if(end >= 0){
			String subDomain = hostUri.substring(start, end + 1);
			hostUri = hostUri.replace(subDomain, "");
		}
		// The split gives the scheme, then the host with its leading //, then the port and path;
		// rejoining only the first two keeps the host and drops the port.
		String[] urlComponent = hostUri.split(":");
		if(urlComponent.length >= 2){
			return urlComponent[0] + ":" + urlComponent[1];
		}else{
			return null;
		}
	}
}
