/*
 * Tests the background work NewsService does for the Receiver's broadcasts: polling red-point
 * counts on a five-minute alarm, downloading the app configuration, reporting device activation
 * once, showing the publish dialog a minute after registration, and reacting to a server command
 * message. The broadcasts only hand work to the service, so the waits call AppHost.services() to
 * run it. The IM server is reset after each test so connections and messages don't carry over.
 */
package cn.pelderix.meetoftuhao.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.OrderExceptionActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.util.PrefsUtils;
import io.rong.imlib.IMServer;
import io.rong.message.CommandMessage;

/** J44-J47, J50: the work NewsService does for the Receiver's broadcasts. */
public class NewsServiceTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void im() {
        IMServer.getInstance().reset();
    }

    /**
     * Logs in as another account and follows userId through the API, raising that user's fan count
     * on the server.
     */
    private static void follow(String name, String password, String userId) throws Exception {
        org.json.JSONObject me = AppHost.post("login", "login_name", name, "password", password);
        AppHost.post("follow", "user_id", me.optString("user_id"), "token", me.optString("token"), "target_id", userId);
    }

    private boolean sent(String action) {
        // Searches every broadcast the app has sent so far. A test clears the list first when only
        // later broadcasts should count.
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    @Test
    public void redPointsArePolledEveryFiveMinutesAndShown() throws Exception {
        AppHost.loggedIn("laowang", "wang1234");
        follow("xiaoyu", "yu123456", "100001");
        MyApplication.isBackstage = true; // the app comes back to the front
        Activity mine = AppHost.start(new Intent(app, MineActivity.class));
        TextView fans = mine.findViewById(R.id.user_mine_fans_news_tx);
        // The first poll must show the single new follower on the fans red point.
        assertTrue(AppHost.runUntil(() -> { AppHost.services(); return "1".equals(fans.getText().toString()); }, 5000));

        follow("lily", "lily2024", "100001");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        // The next poll is scheduled five minutes (300000 ms) ahead, within 2 s.
        assertEquals(5 * 60 * 1000, next.triggerAtTime - System.currentTimeMillis(), 2000);
        next.operation.send(); // five minutes later
        // The second follower raises the count to 2, shown only once the fired alarm's poll has
        // run.
        assertTrue(AppHost.runUntil(() -> { AppHost.services(); return "2".equals(fans.getText().toString()); }, 5000));
    }

    @Test
    public void theConfigDownloadUpdatesTheUserAndTheConfig() throws Exception {
        // an earlier test's config answer, were it to arrive after this log-in, would give this
        // user the earlier user's id, and the next request would log out
        assertTrue(AppHost.runUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof frame.http.task.HttpTask), 5000));
        // Delivers any answers already posted to the main looper before the log-in, so they cannot
        // overwrite the new user.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.loggedIn("laowang", "wang1234");
        MyApplication.dataConfig = new cn.pelderix.meetoftuhao.bean.UserDataConfig();
        // Sending present 11 from 100001 changes that user's balance on the server, which the
        // config download must then report as 290.
        AppHost.post("requestSendPresent", "user_id", "100001", "token", MyApplication.user.getToken(),
                "receiver_id", "100002", "present_id", "11");
        MyApplication.getInstance().downloadAppConfiguration();
        // a late answer to an earlier test's request may come first: wait for this user's balance
        assertTrue(AppHost.runUntil(() -> { AppHost.services();
            return sent("refreshDataConfigSuccess") && MyApplication.user.getFcoin() == 290; }, 5000));
        assertEquals("100001", MyApplication.dataConfig.getAgora_account());
        // A delta of 0 requires the configured audio price to be exactly 10.
        assertEquals(10, MyApplication.dataConfig.getAudio_talk_pay_fcoin(), 0);
    }

    @Test
    public void theActivationIsReportedOnce() throws Exception {
        // A fixed device id lets the test ask the server afterwards whether that device was
        // activated.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        AppHost.launch();
        // isFirstStartUp turns false once the activation report has been handled.
        assertTrue(AppHost.runUntil(() -> { AppHost.services(); return !PrefsUtils.getBoolean("isFirstStartUp", true); }, 5000));
        // Posting the same id again returns the server's already-activated message, which proves
        // the first report reached the server.
        assertEquals("该设备已激活", AppHost.post("activateApp", "imei", "860000000000001").optString("msg"));
        // Broadcasts are cleared so that sent() only sees what the later start sends.
        shadowOf(app).clearBroadcastIntents();
        AppHost.launch(); // a later start
        // A condition that is never true makes this run pending work for the full second.
        AppHost.runUntil(() -> false, 1000);
        assertFalse(sent("startAppActivateService"));
    }

    @Test
    public void theRegistrationShowsThePublishDialogAMinuteLater() throws Exception {
        AppHost.registerNewUser();
        AppHost.services();
        // Idling 59 s and then 1 s more pins the delay at exactly 60 s.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(PrefsUtils.getBoolean("show_publish_dialog"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(PrefsUtils.getBoolean("show_publish_dialog"));
        assertTrue(sent("showPublishDialog"));
    }

    @Test
    public void theServersCommandOpensTheOrderExceptionScreen() throws Exception {
        AppHost.loggedIn("laowang", "wang1234");
        MyApplication.concet();
        Activity nearby = AppHost.start(new Intent(app, NearbyActivity.class));
        assertTrue(AppHost.runUntil(() -> IMServer.getInstance().isConnected("100001"), 5000));
        // The command arrives from the sender 10000 over the IM connection the test waited for.
        IMServer.getInstance().sendMessage("10000", "100001", CommandMessage.obtain("showOrderException", ""));
        Activity[] shown = new Activity[1];
        // The one-element array carries the activity out of the lambda, and next() turns the
        // checked exception into an unchecked one so it can be thrown there.
        assertTrue(AppHost.runUntil(() -> { AppHost.services(); shown[0] = next(); return shown[0] != null; }, 5000));
        assertEquals(OrderExceptionActivity.class, shown[0].getClass());
    }

    private static Activity next() {
        try {
            return AppHost.next();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
