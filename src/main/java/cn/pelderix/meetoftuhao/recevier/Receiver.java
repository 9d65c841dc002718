/*
 * Routes custom and system broadcasts. The custom actions start or stop NewsService, each passing
 * its own action string. A finished download is installed when its package name, or else its file
 * name, is in a list APKUtils keeps. A newly added package from the package list is opened and
 * then dropped from it. Together these two branches install a tracked APK and then launch it once
 * it is added.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.service.NewsService;
import cn.pelderix.meetoftuhao.utils.APKUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.DebugLog;
import frame.analytics.MicrospotEvents;

import java.io.File;

public class Receiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Every service branch targets NewsService as the component and differs only in the action
		// string and in whether it starts or stops the service.
		if (intent.getAction().equals("startNewsService")) {
			Intent intent2 = new Intent(context, NewsService.class);
			intent2.setAction(NewsService.class.getName());
			context.startService(intent2);
		} else if (intent.getAction().equals("stopNewsService")) {
			Intent intent2 = new Intent(context, NewsService.class);
			intent2.setAction(NewsService.class.getName());
			context.stopService(intent2);
		} else if (intent.getAction().equals("fromNewsService")) {
			Intent intent2 = new Intent(context, NewsService.class);
			intent2.setAction(NewsService.class.getName());
			// Start or stop is decided by the MyApplication.isBackstage value at receive time; the
			// broadcast itself does not say which.
			if (!MyApplication.isBackstage) {
				context.startService(intent2);
			} else {
				context.stopService(intent2);
			}
		} else if(TextUtils.equals(intent.getAction(), "startDataConfigService")) {
			DebugLog.log("xxx", "Receiver 接收到广播");
			Intent intent2 = new Intent(context, NewsService.class);
			intent2.setAction("cn.pelderix.meetoftuhao.service.NewsService.MyDataConfig");
			context.startService(intent2);
		} else if(TextUtils.equals(intent.getAction(), "startShowDialogTimer")) {
			Intent intent2 = new Intent(context, NewsService.class);
			intent2.setAction("cn.pelderix.meetoftuhao.service.NewsService.ShowDialogTimer");
			context.startService(intent2);
		} else if(TextUtils.equals(intent.getAction(), "startAppActivateService")) {
			DebugLog.log("xxx", "Receiver 接收到广播");
			Intent intent2 = new Intent(context, NewsService.class);
			intent2.setAction("cn.pelderix.meetoftuhao.service.NewsService.appActivateService");
			context.startService(intent2);
		} else if(TextUtils.equals(intent.getAction(), "showOrderException")) {
			DebugLog.log("xxx", "Receiver 接收到广播");
			Intent intent2 = new Intent(context, NewsService.class);
			intent2.setAction("cn.pelderix.meetoftuhao.service.NewsService.showOrderException");
			context.startService(intent2);
		} else if (TextUtils.equals(intent.getAction(), DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			// -1 is the fallback when the extra is missing; nothing happens unless
			// queryDownloadFile returns a file.
			long aLong = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			File file = APKUtils.queryDownloadFile(context, aLong);
			if (file != null) {
				String apkPackageName = APKUtils.getApkPackageName(context, file.getPath());
				// A known package name installs the file and logs an ad download. Failing that, a
				// known file name installs it and moves the entry from the app-name list to the
				// package-name list, so the package-added branch below can open it later.
				if (!TextUtils.isEmpty(apkPackageName) && APKUtils.isContainsPackageName(apkPackageName)) {
					APKUtils.installApk(context, Uri.fromFile(file));
					MicrospotEvents.logAdDownloadComplete(apkPackageName);
				} else if (!TextUtils.isEmpty(apkPackageName) && APKUtils.isContainsAppName(file.getName())) {
					APKUtils.installApk(context, Uri.fromFile(file));
					APKUtils.addPackageName(apkPackageName);
					APKUtils.removeAppName(file.getName());
				}
			}
		} else if(TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
			String dataString = intent.getDataString();
			if (dataString != null) {
				// Package-added data strings have the form package:<name>, so index 1 after
				// splitting on the colon is the package name.
				String packageName = dataString.split(":")[1];
				if (APKUtils.isContainsPackageName(packageName)) {
					// Removing the name after opening means a tracked package is launched once per
					// time it is put on the list.
					APKUtils.openApp(context, packageName);
					APKUtils.removePackageName(packageName);
				}
			}
		}
	}
}
