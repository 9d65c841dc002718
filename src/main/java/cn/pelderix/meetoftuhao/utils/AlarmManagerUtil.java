/*
 * Arms or cancels a one-shot wake-up alarm that broadcasts ACTION_ALARM_CLOCK to AlarmReceiver.
 * setAlarm and cancelAlarm both build the same PendingIntent, which is why a cancel matches the
 * alarm that was set.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.recevier.AlarmReceiver;

/**
 * The daily sign-in reminder: one alarm a day after the given time, which AlarmReceiver re-arms
 * (at most 7 times, counted in pref "AlarmReceiverSetNum").
 */
public class AlarmManagerUtil {

	public static final String ACTION_ALARM_CLOCK = "cn.pelderix.meetoftuhao.recevier.action.alarm.clock";

	public static void setAlarm(Context context, long nowMillis) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Fires one day after nowMillis, so a call made at 09:00 fires at 09:00 the next day.
		// Setting it again replaces an earlier alarm that uses the same PendingIntent.
		manager.set(AlarmManager.RTC_WAKEUP, nowMillis + AlarmManager.INTERVAL_DAY, pendingIntent(context));
	}

	public static void cancelAlarm(Context context) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(pendingIntent(context));
	}

	private static PendingIntent pendingIntent(Context context) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.setAction(ACTION_ALARM_CLOCK);
		// Request code 0 and the same intent give an equal PendingIntent on every call;
		// UPDATE_CURRENT reuses it instead of creating another.
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
