/*
 * Simulates the Rong push service by broadcasting its arrived and clicked actions with a
 * PushNotificationMessage extra. It then inspects what the app posts to the NotificationManager or
 * starts. The plain Robolectric runner is used, so the only setup is prepareDevice before each
 * test. The tests cover the activeViewControl extra suppressing a notification, the custom
 * layout's title and body, a private-chat click, a separate content intent per notification, and
 * the channel's importance.
 */
package cn.pelderix.meetoftuhao.recevier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import io.rong.push.RongPushClient.ConversationType;
import io.rong.push.notification.PushNotificationMessage;

/** J35: push notifications, as the Rong push service hands them to the app. */
@RunWith(RobolectricTestRunner.class)
public class RongIMNotificationReceiverTest {
    @Before
    public void device() {
        AppHost.prepareDevice();
    }

    /**
     * Title and content are fixed, so only the action, the conversation type and the extra vary
     * between calls.
     */
    private static void push(String action, ConversationType type, String extra) {
        PushNotificationMessage message = new PushNotificationMessage();
        message.setConversationType(type);
        message.setExtra(extra);
        message.setPushTitle("系统通知");
        message.setPushContent("您有一份签到奖励待领取");
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's package so the app's own receiver gets it. Idling
        // the main looper delivers it before the caller's assertions run.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("message", message));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aServicePushIsNotifiedAndAPrivateClickOpensTheConversationList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // meant only for an app in the background, while it is in front: not shown
        push("io.rong.push.intent.MESSAGE_ARRIVED", ConversationType.PUSH_SERVICE, "{\"activeViewControl\":2}");
        // An extra with activeViewControl 2 posts nothing while the app is in front, whereas an
        // empty extra posts exactly one notification.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        push("io.rong.push.intent.MESSAGE_ARRIVED", ConversationType.PUSH_SERVICE, "{}");
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        View content = shown.contentView.apply(app, null);
        assertEquals("系统通知", ((TextView) content.findViewById(R.id.custom_notification_title_tv)).getText().toString());
        assertEquals("您有一份签到奖励待领取", ((TextView) content.findViewById(R.id.custom_notification_content_tv)).getText().toString());

        // A click on a private-conversation push opens NewsActivity through a link.
        push("io.rong.push.intent.MESSAGE_CLICKED", ConversationType.PRIVATE, "{}");
        assertEquals(NewsActivity.class, AppHost.nextByLink().getClass());
    }

    @Test
    public void eachNotificationOpensItsOwnMessage() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        push("io.rong.push.intent.MESSAGE_ARRIVED", ConversationType.PUSH_SERVICE, "{\"n\":1}");
        push("io.rong.push.intent.MESSAGE_ARRIVED", ConversationType.PUSH_SERVICE, "{\"n\":2}");
        Set<String> opened = new HashSet<>();
        for (Notification shown : shadowOf(nm).getAllNotifications()) {
            // Each notification's content intent keeps its own message. If the two shared one
            // intent, both would carry the same extra and the set would hold a single entry.
            PushNotificationMessage message = shadowOf(shown.contentIntent).getSavedIntent().getParcelableExtra("message");
            opened.add(message.getExtra());
        }
        assertEquals(new HashSet<>(Arrays.asList("{\"n\":1}", "{\"n\":2}")), opened);
    }

    @Test
    public void aNotificationPopsUp() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        push("io.rong.push.intent.MESSAGE_ARRIVED", ConversationType.PUSH_SERVICE, "{}");
        // The channel is looked up by the id on the posted notification. IMPORTANCE_HIGH is the
        // level at which Android pops a notification up.
        NotificationChannel channel = nm.getNotificationChannel(shadowOf(nm).getAllNotifications().get(0).getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
    }
}
