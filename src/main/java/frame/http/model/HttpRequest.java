/*
 * Holds the settings of one HTTP call (URL, headers, parameters, encoding, expected response
 * class, optional multipart body and tag) and hands itself to an HttpTask to run. Every send or
 * dispatch creates a fresh task from the response class, initialises it with this request, the
 * request listener and a type code, and starts it. With send, the same HttpCallback object serves
 * as both request and response listener.
 */
package frame.http.model;

import frame.http.HttpCallback;
import frame.http.HttpRequestListener;
import frame.http.HttpResponseListener;
import frame.http.task.HttpTask;

import java.util.Map;

public class HttpRequest {
	private String url;
	private String partName = "data";
	private String contentType = "application/octet-stream";
	private Map<String, String> headers;
	private Map params;
	private String encoding;
	private Class responseClass;
	public String tag;

	/**
	 * Sends under a key, by which the running task can be stopped.
	 */
	public void send(HttpCallback listener, int type, String key) {
		// Through send the test flag is always false; only the five-argument dispatch can set it.
		dispatch(listener, type, listener, key, false);
	}

	public void send(HttpCallback listener, int type) {
		dispatch(listener, type, listener, null, false);
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void setResponseClass(Class responseClass) {
		this.responseClass = responseClass;
	}

	public HttpRequest() {
	}

	public HttpRequest(String url) {
		this.url = url;
	}

	public String getUrl() {
		return this.url;
	}

	public Map getParams() {
		return this.params;
	}
	
	/**
	 * HttpPostFileTask reads this directly as the upload body; there is no setter, so callers
	 * assign the field.
	 */
	public MultipartBuilder multipart;

	public String getContentType() {
		return this.contentType;
	}

	public Map<String, String> getHeaders() {
		return this.headers;
	}

	public void dispatch(HttpRequestListener requestlistener, int type,
			HttpResponseListener responselistener, String key) {
		this.dispatch(requestlistener, type, responselistener, key, false);
	}

	public void dispatch(HttpRequestListener requestlistener, int type,
			HttpResponseListener responselistener, String key, boolean test) {
		HttpTask httpTask = HttpTask.create(this.responseClass);
		// When HttpTask.create returns null for this response class, nothing is sent and no
		// listener is told.
		if (httpTask != null) {
			httpTask.init(this, requestlistener, type, test);
			httpTask.start(responselistener, key);
		}
	}

	public String getEncoding() {
		return this.encoding;
	}

	public Class getResponseClass() {
		return this.responseClass;
	}

	public void setParams(Map params) {
		this.params = params;
	}
}
