/*
 * Handles the alarm-clock broadcast. It re-arms the alarm from the current time until a preference
 * counter reaches 7, then cancels it. Whenever the app's task is not on top, it increments that
 * counter and posts a reminder notification. isAppAlive looks at up to 20 running tasks and
 * classifies the app as absent (0), foreground (1) or background (2).
 */
package cn.pelderix.meetoftuhao.recevier;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.utils.AlarmManagerUtil;
import cn.pelderix.meetoftuhao.utils.NotificationUtil;

import frame.util.PrefsUtils;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * @param context
	 * @param packageName
	 * @return 0不存在，1存在前台，2存在后台
	 */
	public static int isAppAlive(Context context, String packageName) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(20);
		// The first entry returned by getRunningTasks is the top task, so a match there means
		// foreground; get(0) is only reached after the empty check.
		if (!runningTasks.isEmpty() && runningTasks.get(0).topActivity.getPackageName().equals(packageName)) {// 说明它已经启动了
			return 1;
		}

		for (ActivityManager.RunningTaskInfo taskInfo : runningTasks) {
			if (taskInfo.topActivity.getPackageName().equals(packageName)) {
				return 2;
			}
		}
		return 0;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (TextUtils.equals(intent.getAction(), AlarmManagerUtil.ACTION_ALARM_CLOCK)) {
			// The counter grows only when a reminder is posted, so the alarm keeps re-arming until
			// seven reminders are out: at count 6 it re-arms, at 7 it cancels.
			if (PrefsUtils.getInt("AlarmReceiverSetNum", 0) < 7) {
				AlarmManagerUtil.setAlarm(context, System.currentTimeMillis());
			} else {
				AlarmManagerUtil.cancelAlarm(context);
			}
			// Both background (2) and absent (0) post a reminder; only foreground skips it and
			// leaves the counter unchanged.
			if (isAppAlive(context, context.getPackageName()) != 1) {
				PrefsUtils.putInt("AlarmReceiverSetNum", PrefsUtils.getInt("AlarmReceiverSetNum", 0) + 1);
				String title = (String)context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
				NotificationUtil.sendNotification(context, title, "签到领银币", NotificationUtil.APP_ALARM_NOTIFICATION_ID, 2);
			}
		}
	}
}
