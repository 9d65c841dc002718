package frame.http;

import android.text.TextUtils;

import frame.http.model.HttpResponse;
import frame.http.model.MultipartBuilder;
import frame.util.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

/**
 * Sends one request with commons-httpclient and waits for the answer. A 200 with a non-blank body
 * gives a response with that body; anything else gives a response with a null body.
 */
public class HttpSender {
	public String tag = "HttpSender";
	private int connectTimeout = 20000;
	private int socketTimeout = 20000;
	private Boolean stop = false;

	public HttpSender() {
	}

	/**
	 * @param stop 为true时不发送
	 */
	public HttpSender(Boolean stop) {
		this.stop = stop;
	}

	public HttpResponse get(String url, Map<String, String> headers) {
		GetMethod method = new GetMethod(url);
		if (headers != null) {
			for (Entry<String, String> e : headers.entrySet()) {
				if (!TextUtils.isEmpty(e.getKey())) {
					method.setRequestHeader(e.getKey(), e.getValue());
				}
			}
		}
		return send(method);
	}

	/**
	 * Posts the params as form fields. The content type is not sent, since a form body must go as
	 * application/x-www-form-urlencoded for the server to read its fields.
	 */
	public HttpResponse post(String url, Map params, String contentType) {
		PostMethod method = new PostMethod(url);
		method.setRequestHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		if (params != null) {
			for (Object o : params.entrySet()) {
				Entry e = (Entry) o;
				if (e.getKey() != null && e.getValue() != null) {
					method.addParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
				}
			}
		}
		return send(method);
	}

	public HttpResponse postMap(String url, Map<String, String> fields, String contentType) {
		return post(url, fields, contentType);
	}

	/**
	 * Posts a multipart body: one text part per param, then the form's file parts.
	 */
	public HttpResponse postFile(String url, Map params, String contentType, MultipartBuilder form) {
		PostMethod method = new PostMethod(url);
		List<Part> parts = new ArrayList<Part>();
		if (params != null) {
			for (Object o : params.entrySet()) {
				Entry e = (Entry) o;
				if (e.getKey() != null && e.getValue() != null) {
					parts.add(new StringPart(String.valueOf(e.getKey()), String.valueOf(e.getValue()), "UTF-8"));
				}
			}
		}
		if (form != null) {
			parts.addAll(form.getParts());
		}
		method.setRequestEntity(new MultipartRequestEntity(parts.toArray(new Part[parts.size()]), method.getParams()));
		return send(method);
	}

	private HttpResponse send(HttpMethodBase method) {
		if (stop) {
			return new HttpResponse(null);
		}
		try {
			DebugLog.log(tag, method.getURI().toString());
			HttpClient httpClient = new HttpClient();
			httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(connectTimeout);
			httpClient.getHttpConnectionManager().getParams().setSoTimeout(socketTimeout);
			int code = httpClient.executeMethod(method);
			if (code == 200) {
				// A body without a declared charset is read as UTF-8.
				Header type = method.getResponseHeader("Content-Type");
				String charset = type != null && type.getValue().toLowerCase().contains("charset") ? method.getResponseCharSet() : "UTF-8";
				byte[] body = method.getResponseBody();
				String text = body == null ? null : new String(body, charset);
				if (text != null && text.trim().length() > 0) {
					DebugLog.log(tag, text);
					return new HttpResponse(text);
				}
			}
			DebugLog.log(tag, "code=" + code);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			method.releaseConnection();
		}
		return new HttpResponse(null);
	}
}
