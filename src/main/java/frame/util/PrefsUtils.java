package frame.util;

import android.content.Context;
import android.content.SharedPreferences;

import frame.base.FrameApplication;

/**
 * The app's shared preferences, read and written by key.
 */
public class PrefsUtils {

	private static SharedPreferences prefs() {
		FrameApplication app = FrameApplication.getInstance();
		return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		return getString(key, null);
	}

	public static String getString(String key, String def) {
		return prefs().getString(key, def);
	}

	public static boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public static boolean getBoolean(String key, boolean def) {
		return prefs().getBoolean(key, def);
	}

	public static int getInt(String key) {
		return getInt(key, 0);
	}

	public static int getInt(String key, int def) {
		return prefs().getInt(key, def);
	}

	public static long getLong(String key) {
		return getLong(key, 0L);
	}

	public static long getLong(String key, long def) {
		return prefs().getLong(key, def);
	}

	public static void putString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	public static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	public static void putInt(String key, int value) {
		prefs().edit().putInt(key, value).apply();
	}

	public static void putLong(String key, long value) {
		prefs().edit().putLong(key, value).apply();
	}

	/**
	 * Stores the value by its type; null removes the key, and any other type is kept as text.
	 */
	public static void put(String key, Object value) {
		SharedPreferences.Editor editor = prefs().edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		editor.apply();
	}

	public static boolean contains(String key) {
		return prefs().contains(key);
	}

	public static void remove(String key) {
		prefs().edit().remove(key).apply();
	}
}
