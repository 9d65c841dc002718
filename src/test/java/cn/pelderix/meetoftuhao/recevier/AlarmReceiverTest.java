/*
 * Registers a new user, which arms the sign-in reminder alarm, then fires each scheduled alarm by
 * hand and checks the notification it posts. Each fire must schedule the next one until eight have
 * run, after which no alarm remains.
 */
package cn.pelderix.meetoftuhao.recevier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;

/** J48: the sign-in reminder armed at the first registration notifies daily, up to the code's count. */
public class AlarmReceiverTest extends AppTest {
    @Test
    public void theReminderNotifiesDailyUpToItsCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The time is taken before registration, so the expected first trigger is that moment plus
        // one day. The 5000 ms tolerance covers the time registration takes.
        long registered = System.currentTimeMillis();
        AppHost.registerNewUser();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(registered + AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().triggerAtTime, 5000);
        int fired = 0;
        // Each fire is expected to schedule the next alarm. The fired < 10 cap ends the loop if
        // the chain never stops, and the assertion of 8 then fails.
        for (ShadowAlarmManager.ScheduledAlarm next; (next = alarms.getNextScheduledAlarm()) != null && fired < 10; fired++) {
            next.operation.send(); // the next day, with the app not in front
            // A true condition with a zero timeout just runs pending work once, so the receiver
            // handles the alarm.
            AppHost.runUntil(() -> true, 0);
            StatusBarNotification shown = notes.getActiveNotifications()[0];
            // Every reminder uses id 6666. cancelAll at the end of each pass keeps index 0
            // pointing at the newest notification.
            assertEquals(6666, shown.getId());
            TextView content = shown.getNotification().contentView.apply(app, null).findViewById(R.id.custom_notification_content_tv);
            assertEquals("签到领银币", content.getText().toString());
            notes.cancelAll();
        }
        assertEquals(8, fired);
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
