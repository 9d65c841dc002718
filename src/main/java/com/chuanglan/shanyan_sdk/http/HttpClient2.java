/*
 * Sends one request to a fixed URL and passes the connection, or a failure, to a ResponseHandler.
 * send reads a timeout from shared preferences, splits it between connect and read, then routes by
 * URL scheme to the HTTPS or plain HTTP path; the two differ only in certificate setup and the
 * handler method they call. A POST goes either as a url-encoded form or, when encrypted, as an
 * encoded JSON body encrypted with a random per-request key, whose own encrypted form travels in
 * the Data-Key header. Exceptions become onError calls, and the connection and streams are
 * released in finally.
 */
package com.chuanglan.shanyan_sdk.http;

import android.content.Context;

import com.chuanglan.shanyan_sdk.util.CodecUtils;
import com.chuanglan.shanyan_sdk.util.KeyUtils;
import com.chuanglan.shanyan_sdk.util.SpUtils;
import com.chuanglan.shanyan_sdk.util.StringUtils;
import com.chuanglan.shanyan_sdk.util.UuidUtils;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONObject;

class HttpClient2 {
	/**
	 * Extra request headers copied onto each connection before the method and body are set; the
	 * constructor starts it empty.
	 */
	private Map<String, String> headers = null;
	private String url = null;
	private Context context;

	HttpClient2(String url, Context context) {
		this.url = url;
		this.context = context;
		this.headers = new HashMap<>();
	}

	void send(HttpMethod method, Map<String, String> params, ResponseHandler respHandler, Boolean encrypted, String mKey) {
		// The stored value is in seconds with a default of 4; the cast expects an Integer to have
		// been stored.
		Integer time =(Integer) SpUtils.getSharedValue(context, "initTimeOut", 4);
		if (time == null){
			time = 4;
		}
		// Half the budget each for connect and read: 4 seconds gives 2000 ms to each.
		int connectTimeout = time * 1000 / 2;
		int readTimeout = time * 1000 / 2;
		// Only the prefix decides: a URL starting with "https" takes the HttpsURLConnection path,
		// and anything else is opened as a plain HttpURLConnection.
		if (this.url.startsWith("https")) {
			this.sendHttps(method, params, respHandler, encrypted, mKey, connectTimeout, readTimeout);
		} else {
			this.sendHttp(method, params, respHandler, encrypted, mKey, connectTimeout, readTimeout);
		}
	}
	private void sendHttps(HttpMethod method, Map<String, String> params, ResponseHandler respHandler, Boolean encrypted, String mKey, int connectTimeout, int readTimeout) {
		HttpsURLConnection connection = null;
		OutputStream outputStream = null;
		OutputStream os = null;
		try {
			URL connectUrl = new URL(this.url);
			connection = (HttpsURLConnection) connectUrl.openConnection();
			//ssl 配置为 "0" 时忽略证书校验
			if("0".equals(SpUtils.getSharedValue(context,"ssl","1"))) {
				// Runs only when the stored ssl value equals the string "0"; the default "1" or
				// any other value skips it.
				trustAllCertificates(connection);
			}
			byte[] entitydata = null;
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			// Headers go on before the body is written, since a connection no longer accepts new
			// request properties once its output stream is open.
			applySecureHeaders(connection);
			if (method != HttpMethod.GET) {
				if (!encrypted){
					connection.setRequestMethod("POST");
					entitydata = this.encodeForm(params);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					connection.setRequestProperty("Content-Length", Integer.toString(entitydata.length));
					os = connection.getOutputStream();
					os.write(entitydata);
				} else {
					connection.setRequestMethod("POST");
					byte[] dataPayload = this.encodeJsonBody(params);
					// A fresh random string for each request: its first 16 characters are the IV,
					// the rest is the data key, and the whole string is what gets encrypted for
					// the Data-Key header.
					String mKeyIv = UuidUtils.randomUuid();
					String iv = mKeyIv.substring(0, 16);
					String akey = mKeyIv.substring(16);
					// The first character of mKey is a version sent in front of the encrypted key,
					// and the rest is parsed as the key; a null or empty mKey throws here and the
					// request ends in onError.
					String bKey = mKey.substring(1);
					String bVersion = mKey.substring(0, 1);
					String outBKey = KeyUtils.encrypt(mKeyIv.getBytes(), KeyUtils.parseKey(bKey));
					byte[] outCKey = CodecUtils.encrypt(dataPayload, iv, akey);
					connection.setRequestProperty("Content-Type", "application/json");
					connection.setRequestProperty("Content-Encoding", "gzip");
					connection.setRequestProperty("Data-Key", bVersion + outBKey);
					connection.setRequestProperty("sdkVersion", "2.3.0.1");

					// If encrypting the key yields nothing, no body is written and the handler
					// gets an empty byte array instead, which a StringResponseCallback sees as
					// empty text; finally still disconnects.
					if(StringUtils.isEmpty(outBKey)){
						respHandler.onDataReceived(new byte[0]);
						return;
					}else {
						outputStream = connection.getOutputStream();
						outputStream.write(outCKey);
					}
				}
			} else {
				connection.setRequestMethod("GET");
			}
			respHandler.handleSecureResponse(connection);
		} catch (Exception e) {
			// Any exception, including timeouts and malformed URLs, reaches the handler as its
			// text and class name.
			respHandler.onError(e.toString(), e.getClass().getName());
		} finally {
			if (connection != null) {
				try {
					// Each cleanup step has its own try, so a failure in one does not skip the
					// others.
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (outputStream != null){
				try {
					outputStream.flush();
					outputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(os != null){
				try {
					os.flush();
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Builds key=value pairs joined by '&', with each side URL-encoded as UTF-8, and returns the
	 * UTF-8 bytes; {a: "x y", b: "1"} gives a=x+y&b=1, in the map's iteration order. A null map
	 * gives an empty body, and a null value makes URLEncoder throw.
	 */
	private byte[] encodeForm(Map<String, String> params) throws UnsupportedEncodingException {
		if (params != null) {
			StringBuilder builder = new StringBuilder();
			Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				builder.append(URLEncoder.encode(entry.getKey(), "utf-8"));
				builder.append("=");
				builder.append(URLEncoder.encode(entry.getValue(), "utf-8"));
				builder.append("&");
			}

			String resultStr;
			if (builder.length() > 0) {
				// Drops the trailing '&' left by the loop; an empty map leaves the builder empty,
				// so nothing is cut.
				resultStr = builder.substring(0, builder.length() - 1);
			} else {
				resultStr = builder.toString();
			}

			return resultStr.getBytes("utf-8");
		} else {
			return new byte[0];
		}
	}

	/**
	 * Serialises the map as a JSON object and passes the text to CodecUtils.encode; a null map
	 * gives an empty byte array.
	 */
	private byte[] encodeJsonBody(Map<String, String> params) {
		if (params != null) {
			return CodecUtils.encode(new JSONObject(params).toString());
		} else {
			return new byte[0];
		}
	}

	/**
	 * 支持https http不支持
	 * 只设置当前连接的 SSLSocketFactory 与 HostnameVerifier
	 */
	private static void trustAllCertificates(HttpsURLConnection connection) {
		// Any failure is swallowed, leaving the connection's existing socket factory and hostname
		// verifier in place.
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			// Null key and trust managers make the context use the platform defaults, so chains
			// are still checked against the default trust store; only this connection receives the
			// new factory and verifier.
			sc.init(null, null, new SecureRandom());
			connection.setSSLSocketFactory(sc.getSocketFactory());
			connection.setHostnameVerifier(new TrustAllHostnameVerifier());
		} catch (Exception e) {
		}
	}

	/**
	 * Copies every entry of headers onto a plain HTTP connection, the same way applySecureHeaders
	 * does for HTTPS.
	 */
	private void applyHeaders(HttpURLConnection connection) {
		Iterator<Map.Entry<String, String>> iterator = this.headers.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			connection.setRequestProperty(entry.getKey(), entry.getValue());
		}

	}
	/**
	 * 支持https http不支持
	 */
	private void applySecureHeaders(HttpsURLConnection connection) {
		Iterator<Map.Entry<String, String>> iterator = this.headers.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			connection.setRequestProperty(entry.getKey(), entry.getValue());
		}

	}

	/**
	 * Same steps as sendHttps, except that no certificate setup happens and the response goes to
	 * handleResponse.
	 */
	private void sendHttp(HttpMethod method, Map<String, String> params, ResponseHandler respHandler, Boolean encrypted, String mKey, int connectTimeout, int readTimeout) {
		HttpURLConnection connection = null;
		OutputStream outputStream = null;
		OutputStream os = null;
		try {
			URL connectUrl = new URL(this.url);
			connection = (HttpURLConnection) connectUrl.openConnection();
			byte[] entitydata = null;
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			applyHeaders(connection);
			if (method != HttpMethod.GET) {
				if (!encrypted){
					connection.setRequestMethod("POST");
					entitydata = this.encodeForm(params);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					connection.setRequestProperty("Content-Length", Integer.toString(entitydata.length));
					os = connection.getOutputStream();
					os.write(entitydata);
				} else {
					connection.setRequestMethod("POST");
					byte[] dataPayload = this.encodeJsonBody(params);
					String mKeyIv = UuidUtils.randomUuid();
					String iv = mKeyIv.substring(0, 16);
					String akey = mKeyIv.substring(16);
					String bKey = mKey.substring(1);
					String bVersion = mKey.substring(0, 1);
					String outBKey = KeyUtils.encrypt(mKeyIv.getBytes(), KeyUtils.parseKey(bKey));
					byte[] outCKey = CodecUtils.encrypt(dataPayload, iv, akey);
					connection.setRequestProperty("Content-Type", "application/json");
					connection.setRequestProperty("Content-Encoding", "gzip");
					connection.setRequestProperty("Data-Key", bVersion + outBKey);
					connection.setRequestProperty("sdkVersion", "2.3.0.1");
					if (StringUtils.isEmpty(outBKey)){
						respHandler.onDataReceived(new byte[0]);
						return;
					} else {
						outputStream = connection.getOutputStream();
						outputStream.write(outCKey);
					}
					}
			} else {
				connection.setRequestMethod("GET");
			}
			respHandler.handleResponse(connection);
		} catch (Exception e) {
			respHandler.onError(e.toString(), e.getClass().getName());
		} finally {
			if (connection != null) {
				try {
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (outputStream != null){
				try {
					outputStream.flush();
					outputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (os != null){
				try {
					os.flush();
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}
}
