package cn.pelderix.meetoftuhao.utils;

import android.util.Log;

import cn.pelderix.meetoftuhao.BuildConfig;

/**
 * Error-level log that is written only when the build's LOG flag is on (off in release).
 */
public class LogUtil {

	public static void e(String tag, String msg) {
		if (BuildConfig.LOG) {
			Log.e(tag, msg);
		}
	}
}
