package cn.pelderix.meetoftuhao.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers shared by the screens: units, formats, input checks and device facts.
 */
public class Tool {

	/**
	 * Class name of the activity on top of the app's task, "" when none is known.
	 */
	@SuppressWarnings("deprecation")
	public static String getRunningActivityName(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is asked for.
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return "";
		}
		return tasks.get(0).topActivity.getClassName();
	}

	/** The app's label. */
	public static String getAppName(Context context) {
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
	}

	/** An image URL that Uri.parse accepts: null becomes "". */
	public static String checkUrl(String url) {
		return url == null ? "" : url;
	}

	/**
	 * A whole number without its fraction (50.0 gives "50", 2.5 gives "2.5"); callers parse the
	 * result of a whole amount as a long. A missing amount is "0".
	 */
	public static String doubleTrans(Double d) {
		if (d == null) {
			return "0";
		}
		// 50.0 equals rint(50.0), so it prints as "50". Infinity is excluded because longValue
		// would turn it into Long.MAX_VALUE. NaN never equals itself and prints as "NaN".
		if (d == Math.rint(d) && !Double.isInfinite(d)) {
			return String.valueOf(d.longValue());
		}
		return String.valueOf(d);
	}

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 rounds positive values to the nearest pixel: 3 dp at density 2.625 is 7.875,
		// which gives 8.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2px(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int px2dp(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Lets the layout run under a transparent status bar. */
	public static void setStatusTransparent(Activity activity) {
		// setStatusBarColor exists from API 21. Older devices keep their status bar unchanged.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		Window window = activity.getWindow();
		// The status bar colour is applied only with the translucent flag cleared and
		// DRAWS_SYSTEM_BAR_BACKGROUNDS set.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// LAYOUT_FULLSCREEN puts the content under the bar. LAYOUT_STABLE keeps the insets fixed
		// when bars show or hide.
		window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
	}

	public static boolean existSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isPhone(String number) {
		// matches must cover the whole string, so "+86" prefixes, spaces or a 12th digit fail.
		return number != null && number.matches("1\\d{10}");
	}

	/** 6 to 16 letters, digits or underscores. */
	public static boolean isPass(String password) {
		return password != null && password.matches("[A-Za-z0-9_]{6,16}");
	}

	/** The parsed time, or now when the text does not parse. */
	public static Date timeStrToDate(String time, String pattern) {
		try {
			// A new format on each call, since SimpleDateFormat is not thread-safe. Text after a
			// part that matches the pattern is ignored.
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
		} catch (ParseException e) {
			// A caller cannot tell a failed parse from a time that really is now.
			return new Date();
		}
	}

	/** 0 on the same calendar day, below 0 when a's day is earlier, above 0 when later. */
	public static int compareDate(Date a, Date b) {
		return Integer.compare(dayOf(a), dayOf(b));
	}

	private static int dayOf(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// The month is 0-based, so at most 11 * 100 + 31 = 1131, below 10000, and keys sort like
		// days. Month index 2, day 5 adds 205. The default time zone decides the day.
		return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}

	/** "province city", or the city alone when it repeats the province (北京 北京市). */
	public static String spliceLocation(String province, String city) {
		// A trailing 省 or 市 is dropped before comparing. A province that is only that character
		// leaves the city alone.
		String name = province.replaceAll("[省市]$", "");
		if (name.isEmpty() || city.startsWith(name)) {
			return city;
		}
		return province + " " + city;
	}

	/**
	 * Whole gold coins of the agree fee that the user's silver can cover, at 10 silver for one
	 * gold.
	 */
	public static long getCoinForDeduction(Double agreePay) {
		if (agreePay == null || MyApplication.user == null || MyApplication.user.getFcoin() == null) {
			return 0;
		}
		// With 95 silver and a fee of 12.7 the result is min(9, 12) = 9. max keeps a negative
		// balance or fee at 0.
		return Math.max(0, Math.min((long) (MyApplication.user.getFcoin() / 10), (long) Math.floor(agreePay)));
	}

	/** The string resource with its placeholders (%1$s, %2$s, ...) filled in order. */
	public static String formatPlaceHolder(Context context, String[] values, int stringResId) {
		// The array itself is passed as the varargs, so values[0] fills %1$s. Fewer values than
		// placeholders throws MissingFormatArgumentException.
		return context.getString(stringResId, (Object[]) values);
	}

	/** Stops a running fling, so that a following setSelection takes effect. */
	public static void stopListFling(AbsListView listView) {
		// Scrolling by zero replaces the running fling with an empty scroll, so the fling stops.
		listView.smoothScrollBy(0, 0);
	}

	/** The device's first IPv4 address that is not loopback, "" when it has none. */
	public static String getLocalIPAddress(Context context) {
		try {
			// getNetworkInterfaces returns null when the device has no interfaces.
			if (NetworkInterface.getNetworkInterfaces() == null) {
				return "";
			}
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					// IPv6 addresses are skipped. Interfaces come in the system's order, so with
					// Wi-Fi and mobile both up either address may be returned.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			LogUtil.e("Tool", "no network interface: " + e);
		}
		return "";
	}
}
