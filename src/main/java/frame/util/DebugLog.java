package frame.util;

import android.util.Log;

/**
 * Debug output to logcat; a null message is logged as "null".
 */
public class DebugLog {
	private static final String TAG = "DebugLog";

	public static void log(String tag, String msg) {
		Log.d(tag == null || tag.length() == 0 ? TAG : tag, String.valueOf(msg));
	}

	public static void d(String msg) {
		log(TAG, msg);
	}
}
