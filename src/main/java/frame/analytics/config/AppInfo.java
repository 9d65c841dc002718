/*
 * Reads the app's version code and channel from MyApplication once, when the class is first
 * loaded, for use in request headers.
 */
package frame.analytics.config;

import cn.pelderix.meetoftuhao.utils.MyApplication;

public class AppInfo {
	public static final String versionCode;
	public static final String channel;
	static {
		versionCode = String.valueOf(MyApplication.getInstance()
				.getVersionCode());
		channel = MyApplication.getUMENG_CHANNEL();
	}
}
