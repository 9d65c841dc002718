package cn.pelderix.meetoftuhao.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reformats the server's times ("yyyy-MM-dd HH:mm:ss", or epoch milliseconds) for display.
 */
public class JmCommonUtils {

	private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String formatTime(String serverTime, String datePattern) {
		return formatTime(serverTime, datePattern, null);
	}

	/**
	 * The date part, followed by " " and the time part when timePattern is given. Text that is no
	 * time is returned as it is.
	 */
	public static String formatTime(String serverTime, String datePattern, String timePattern) {
		Date date = parse(serverTime);
		if (date == null) {
			return serverTime;
		}
		String text = new SimpleDateFormat(datePattern, Locale.getDefault()).format(date);
		if (timePattern != null) {
			text += " " + new SimpleDateFormat(timePattern, Locale.getDefault()).format(date);
		}
		return text;
	}

	private static Date parse(String serverTime) {
		if (serverTime == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(SERVER_PATTERN, Locale.getDefault()).parse(serverTime);
		} catch (ParseException e) {
			try {
				return new Date(Long.parseLong(serverTime.trim()));
			} catch (NumberFormatException e1) {
				return null;
			}
		}
	}
}
