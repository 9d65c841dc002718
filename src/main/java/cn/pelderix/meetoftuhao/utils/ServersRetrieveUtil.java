package cn.pelderix.meetoftuhao.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.pelderix.meetoftuhao.BuildConfig;
import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.net.NetUtil;

import frame.util.DebugLog;
import frame.util.PrefsUtils;
import frame.util.StreamUtil;

import org.json.JSONObject;

/**
 * The reserve servers, kept in the prefs: the app server URL that replaces Constants.HOST and the
 * analytics base URL that replaces UrlConfig.baseUrl, both taken at start by
 * MyApplication.initServersUrl. urlCheck finds new ones when the app server cannot be reached.
 */
public class ServersRetrieveUtil {

	/** Pref key of the reserve app server URL, e.g. http://10.0.2.2:9800 (no path). */
	public static final String KEY_RESERVE_SERVERS_URL = "reserve_servers_url";
	/** Pref key of the reserve analytics base URL (no path; /buriedpoint_logs is added). */
	public static final String KEY_RESERVE_BURIED_POINT_URL = "reserve_buried_point_url";

	/**
	 * Used for both the connect and the read timeout, so each of the two phases of a request waits
	 * at most 5 s.
	 */
	private static final int TIMEOUT = 5000;

	/**
	 * The reserve app server URL, or "" when none is kept.
	 */
	public static String getReserveServersUrl() {
		return PrefsUtils.getString(KEY_RESERVE_SERVERS_URL, "");
	}

	/**
	 * The reserve analytics base URL, or "" when none is kept.
	 */
	public static String getReserveBuriedPointServersUrl() {
		return PrefsUtils.getString(KEY_RESERVE_BURIED_POINT_URL, "");
	}

	/**
	 * Off the main thread: when Constants.HOST does not answer, reads the server list
	 * (BuildConfig.ALIYUN_OSS_URL, a JSON object with server_url and buried_point_url) and keeps
	 * its servers for the next start if its app server answers. Without a network it does nothing.
	 */
	public static void urlCheck() {
		// Android forbids network I/O on the main thread, so the checks run on their own thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The network check comes first so that a device that is offline does not
					// treat HOST as dead. If HOST answers, the list is never fetched.
					if (!NetUtil.checkNetworkState(MyApplication.getInstance()) || answers(Constants.HOST)) {
						return;
					}
					JSONObject list = new JSONObject(read(BuildConfig.ALIYUN_OSS_URL));
					String server = list.optString("server_url");
					// A listed server is kept only if it answers itself, so an unreachable entry
					// never replaces the kept reserve.
					if (!TextUtils.isEmpty(server) && answers(server)) {
						PrefsUtils.putString(KEY_RESERVE_SERVERS_URL, server);
						String buriedPoint = list.optString("buried_point_url");
						// The analytics URL is kept only together with a working server. An empty
						// one leaves the earlier value in place.
						if (!TextUtils.isEmpty(buriedPoint)) {
							PrefsUtils.putString(KEY_RESERVE_BURIED_POINT_URL, buriedPoint);
						}
					}
				} catch (Exception e) {
					// Bad JSON or a failed fetch only logs. The prefs stay as they were.
					DebugLog.log("ServersRetrieveUtil", "urlCheck: " + e);
				}
			}
		}).start();
	}

	/**
	 * Whether a server answers at all (any status).
	 */
	private static boolean answers(String url) {
		try {
			HttpURLConnection connection = open(url);
			// The request is made here. Any status, even 404 or 500, counts as an answer; only a
			// failed connection throws.
			connection.getResponseCode();
			connection.disconnect();
			return true;
		} catch (IOException e) {
			// A malformed URL throws MalformedURLException, an IOException, so it also counts as
			// not answering.
			return false;
		}
	}

	private static String read(String url) throws IOException {
		HttpURLConnection connection = open(url);
		// The connection is closed in finally, even when the read throws.
		try {
			return StreamUtil.readString(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}
}
