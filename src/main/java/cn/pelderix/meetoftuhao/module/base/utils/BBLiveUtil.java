package cn.pelderix.meetoftuhao.module.base.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentTransaction;

/**
 * Hooks for the "宝贝直播" (BaoBao live) SDK plugin. That SDK is not part of this build, so BB live
 * is off: the home tab never shows it and the hooks do nothing.
 */
public class BBLiveUtil {

	public static void attachBaseContext(Context base) {
	}

	/** Runs in every process. */
	public static void initBBLiveSdkOnCreate(Application application) {
	}

	public static void initBBLiveSdk(Activity activity) {
	}

	/** Whether the home tab shows BB live. */
	public static boolean isOpenBBLive() {
		return false;
	}

	/** Only called when isOpenBBLive(). */
	public static void loadBBLiveFragment(FragmentTransaction transaction) {
	}

	public static void setBBLiveUserInfo() {
	}

	public static void killBaoBaoSdkPluginProcess() {
	}

	/** A push from "AtBaobaoPush". */
	public static void handleBBLiveDealPush(Context context, String pushData) {
	}

	/** The warning for downloading the video component, "" on Wi-Fi. */
	@SuppressWarnings("deprecation")
	public static String showWifiTv(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "";
		}
		return "当前为非WiFi网络，下载将消耗手机流量";
	}
}
