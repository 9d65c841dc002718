/*
 * Sends a single POST with Apache Commons HttpClient and wraps the result in an HttpResponse. The
 * response carries the body text only when the reply is 200 with a non-blank body. Any other code,
 * a blank body, an exception, or a poster built as disabled gives null content. postText encodes a
 * string as UTF-8 and passes it to post. When preferences hold a non-empty proxy_ip, the request
 * goes through that proxy and proxy_port.
 */
package frame.analytics.report;

import android.text.TextUtils;

import frame.util.DebugLog;
import frame.util.PrefsUtils;

import frame.http.model.HttpResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;

public class HttpPoster {
	/**
	 * Milliseconds; used as both the connection-manager timeout and the socket read timeout.
	 */
	private int connectTimeout = 20000;
	private int socketTimeout = 20000;
	private Boolean disabled = false;
	public HttpPoster(){
		
	}
	/**
	 * 
	 * @param disabled 设为true时不发布
	 */
	public HttpPoster(Boolean disabled){
		this.disabled = disabled;
	}
	public HttpResponse post(String url, Map<String, String> headers, byte[] body, String contentType){
		DebugLog.log("", url);
		try{
			long begin = System.currentTimeMillis();
			PostMethod method = new PostMethod(url);
			method.setRequestEntity(new ByteArrayRequestEntity(body,contentType));
			if(headers != null){
				for(Entry<String, String> set : headers.entrySet()){
					String key = set.getKey();
					// Entries with an empty or null key are skipped; values are passed through as
					// given.
					if(!TextUtils.isEmpty(key)){
						method.setRequestHeader(key, set.getValue());
					}
				}
			}

			HttpClient httpClient = new HttpClient();
			if (!TextUtils.isEmpty(PrefsUtils.getString("proxy_ip")))
			{
				httpClient.getHostConfiguration().setProxy(PrefsUtils.getString("proxy_ip"), PrefsUtils.getInt("proxy_port"));
			}
			httpClient.getParams().setConnectionManagerTimeout(connectTimeout);
			httpClient.getParams().setSoTimeout(socketTimeout);
			// This check comes after the method and client are set up, so a disabled poster still
			// logs the URL and reads the proxy preferences but never executes the request.
			if(disabled){
				return new HttpResponse(null);
			}
			int code = httpClient.executeMethod(method);
			if(code == 200){
				String responseText=method.getResponseBodyAsString();
				DebugLog.log("", ""+(System.currentTimeMillis() - begin)+"");
				if(responseText != null && responseText.trim().length() > 0){
					DebugLog.log("", responseText);
					return new HttpResponse(responseText); 
				}
			}
			DebugLog.log("", "code="+code);
		}catch(Exception e){
			e.printStackTrace();
		}
		return new HttpResponse(null); 
	}

	public HttpResponse postText(String url, Map<String, String> headers,String text, String contentType){
		try {
			DebugLog.log("", text);
			return post(url, headers, text.getBytes("utf-8"), contentType);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new HttpResponse(null);
	}
}
