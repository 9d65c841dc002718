/*
 * Records analytics events into a cached LocalMicrospot and decides when to start the background
 * submit service. onEvent loads the cached object, adds the event to the main or pending side
 * depending on pendingMode, saves it back, and then checks whether 30 events or 30 minutes make a
 * submit due. resetMicrospot and flushPendingEvents add the pending events into the main counts.
 * These three synchronized methods share the class lock, so their load, change and save steps
 * don't interleave.
 */
package frame.analytics;

import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.DebugLog;
import frame.util.ObjectCache;
import frame.util.PrefsUtils;
import frame.analytics.service.MyBackService;

public class MicrospotUtil
{
	// When set, new events go to the pending map instead of the main counts.
	public static boolean pendingMode = false;

	public static void startSubmitService(User loggedUser, boolean isNewUser) {
		DebugLog.log("LocalMicrospotUtil", "startSubmitMicrospotService");
		Intent service = new Intent(MyApplication.getInstance(), MyBackService.class);
		service.setAction("frame.analytics.service.MyBackService.SubmitMicrospot");
		service.putExtra("loggedUser", loggedUser);
		service.putExtra("isNewUser", isNewUser);
		MyApplication.getInstance().startService(service);
	}

	public static LocalMicrospot getLocalMicrospot() {
		return new ObjectCache<LocalMicrospot>().get("localMicrospot");
	}

	public static synchronized void resetMicrospot()
	{
		LocalMicrospot microspot = getLocalMicrospot();
		microspot.reset();

		// Merging after the clear lets events buffered while pendingMode was on start the new
		// batch; for example pending {a:2} leaves counts {a:2} and a total of 2.
		if (microspot.hasPendingEvents()) {
			microspot.mergePendingEvents();
		}
		saveMicrospot(microspot);
	}

	public static void recordSubmitTime()
	{
		PrefsUtils.putLong("submitMicrospotLastTime", System.currentTimeMillis());
	}

	public static synchronized void flushPendingEvents()
	{
		LocalMicrospot microspot = getLocalMicrospot();
		if (microspot.hasPendingEvents()) {
			microspot.mergePendingEvents();
			saveMicrospot(microspot);
		}
	}

	// Submits once 30 events have accumulated or 30 minutes have passed since the last submit.
	private static void submitIfDue(LocalMicrospot microspot)
	{
		int pointCount = microspot.getTotalCount();

		DebugLog.log("LocalMicrospotUtil", "mPointCount=" + pointCount);

		// Whole minutes since the last stored submit time, truncated, so 29.9 minutes counts as 29
		// and is not due.
		int timeDiff = (int)((System.currentTimeMillis() - getLastSubmitTime()) / 1000L / 60L);

		DebugLog.log("LocalMicrospotUtil", "timeDiff=" + timeDiff);

		// No submit time is stored here, so while due, each onEvent starts the service again until
		// recordSubmitTime or a reset brings the values back under 30.
		if ((pointCount >= 30) || (timeDiff >= 30)) {
			startSubmitService(MyApplication.user, MyApplication.isNewUser);
		}
	}

	private static long getLastSubmitTime()
	{
		long lastTime = PrefsUtils.getLong("submitMicrospotLastTime");

		// Zero means no time has been stored yet, so the current time is saved and the first check
		// sees 0 minutes.
		if (lastTime == 0L) {
			lastTime = System.currentTimeMillis();
			PrefsUtils.putLong("submitMicrospotLastTime", lastTime);
		}
		return lastTime;
	}

	private static void saveMicrospot(LocalMicrospot microspot)
	{
		ObjectCache.put("localMicrospot", microspot);
	}

	public static synchronized void onEvent(String eventId) {
		DebugLog.log("LocalMicrospotUtil", "onEvent(\"" + eventId + "\")");

		LocalMicrospot microspot = getLocalMicrospot();
		if (microspot == null) {
			// The new object is saved only when the id is non-empty.
			microspot = new LocalMicrospot();
		}

		if (!TextUtils.isEmpty(eventId)) {
			if (!pendingMode)
				microspot.addEvent(eventId);
			else {
				microspot.addPendingEvent(eventId);
			}
			saveMicrospot(microspot);
		}
		submitIfDue(microspot);
	}
}
