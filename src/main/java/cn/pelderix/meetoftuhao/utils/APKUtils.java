/*
 * Helpers for the app's APK downloads. downloadApk enqueues a file with DownloadManager, and
 * queryDownloadFile later maps the download id back to the finished file. The archive and package
 * checks decide whether to install it with installApk or launch it with openApp. Two string sets
 * in a private preference file record package names and file names; they are changed only through
 * the synchronized change method.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import frame.base.FrameApplication;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads and installs of advertised apps. Two lists are kept in prefs: the package names to
 * open once installed ("jm_apk_package_names") and the file names this app is downloading
 * ("jm_apk_app_names").
 */
public class APKUtils {

	private static final String PACKAGE_NAMES = "jm_apk_package_names";
	private static final String APP_NAMES = "jm_apk_app_names";

	public static boolean isApkExists(File file) {
		// Null-safe: a null file counts as absent.
		return file != null && file.exists();
	}

	/** The package name inside the archive, or null when it does not parse. */
	public static String getApkPackageName(Context context, String path) {
		// Flags 0 are enough, because only the package name is read.
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
		return info == null ? null : info.packageName;
	}

	public static boolean isApkComplete(Context context, String path) {
		// GET_ACTIVITIES makes the archive's activities be parsed too. An archive that fails to
		// parse returns null, which reads here as incomplete.
		return context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES) != null;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// The lookup throws NameNotFoundException for a package that is not installed, which
			// gives false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void openApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// A package with no launchable activity gives a null intent, and then nothing is started.
		if (intent != null) {
			// NEW_TASK lets any Context start the activity, not just an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void installApk(Context context, Uri apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(apk, "application/vnd.android.package-archive");
		// READ_URI_PERMISSION lets the installer read the archive when apk is a content Uri.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}

	/** Downloads into the public Downloads folder; Receiver gets ACTION_DOWNLOAD_COMPLETE. */
	public static void downloadApk(Context context, String url, String fileName) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		// The file is saved in the public Downloads folder under fileName.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setTitle(fileName);
		((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}

	/** The downloaded file of a finished download, or null. */
	public static File queryDownloadFile(Context context, long downloadId) {
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// Filtered by id, so the cursor holds at most one row.
		Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
		if (cursor == null) {
			return null;
		}
		try {
			// Only a successful download yields a file. A pending, failed or unknown id falls
			// through to null.
			if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
					== DownloadManager.STATUS_SUCCESSFUL) {
				String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				if (uri != null) {
					// COLUMN_LOCAL_URI holds a file URI; its path is the path of the downloaded
					// file.
					return new File(Uri.parse(uri).getPath());
				}
			}
			return null;
		} finally {
			// Closed on every return from the try block, including the early return of the file.
			cursor.close();
		}
	}

	public static void addPackageName(String packageName) {
		change(PACKAGE_NAMES, packageName, true);
	}

	public static void removePackageName(String packageName) {
		change(PACKAGE_NAMES, packageName, false);
	}

	public static boolean isContainsPackageName(String packageName) {
		return names(PACKAGE_NAMES).contains(packageName);
	}

	public static void addAppName(String fileName) {
		change(APP_NAMES, fileName, true);
	}

	public static void removeAppName(String fileName) {
		change(APP_NAMES, fileName, false);
	}

	public static boolean isContainsAppName(String fileName) {
		return names(APP_NAMES).contains(fileName);
	}

	private static SharedPreferences prefs() {
		FrameApplication app = FrameApplication.getInstance();
		// The file is named after the app's package name and opened in private mode.
		return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
	}

	private static Set<String> names(String key) {
		// A key that was never written reads as an empty set.
		return prefs().getStringSet(key, new HashSet<String>());
	}

	private static synchronized void change(String key, String name, boolean add) {
		// A null or empty name leaves the set unchanged.
		if (TextUtils.isEmpty(name)) {
			return;
		}
		// Copied because the set returned by getStringSet must not be modified; the copy is edited
		// and written back.
		Set<String> names = new HashSet<String>(names(key));
		if (add) {
			names.add(name);
		} else {
			names.remove(name);
		}
		// apply updates the in-memory preferences at once and writes them to disk in the
		// background.
		prefs().edit().putStringSet(key, names).apply();
	}
}
