/*
 * Checks two things any screen shows over its content, using MineActivity as the host screen. The
 * first is the stage-reward dialog, which reads the saved levelUp entry. The second is the
 * floating unread bubble, fed by the IM server. Each test logs a user in as a saved session,
 * starts the screen directly by intent, and then drives the main looper.
 */
package cn.pelderix.meetoftuhao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.view.floatview.manager.FloatWindowUtil;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import io.rong.imlib.IMServer;
import io.rong.message.TextMessage;

/** J54, J55: what every screen shows over its content: the stage rewards and the unread-messages bubble. */
public class BaseActivityTest extends AppTest {
    @After
    public void im() {
        // The IM server is one shared instance. Resetting it after each test keeps one test's
        // connections and messages out of the next.
        IMServer.getInstance().reset();
    }

    /**
     * The id must name a TextView inside the dialog's layout, or the lookup or the cast fails.
     */
    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theStageRewardsShowOneAfterAnotherEveryFiveSeconds() throws Exception {
        AppHost.loggedIn("laowang", "wang1234");
        // Two stages are queued, each as stage|coins joined by &. The dialog first shows stage two
        // with 10 coins, then stage three with 20.
        BaseManager.getInstance().getSpConfig().put("levelUp", "2|10&3|20"); // as a gift's level-up leaves it
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MineActivity.class));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("第二阶段奖励", text(dialog, R.id.stage_get_title));
        assertEquals("奖励10金币", text(dialog, R.id.stage_get_award));
        // Advancing the paused main looper by five seconds fires the timer that swaps in the next
        // reward. The same dialog object stays showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(dialog.isShowing());
        assertEquals("第三阶段奖励", text(dialog, R.id.stage_get_title));
        assertEquals("奖励20金币", text(dialog, R.id.stage_get_award));
        // Once both rewards are shown, the entry reads back as an empty string rather than the
        // null default.
        assertEquals("", BaseManager.getInstance().getSpConfig().getString("levelUp", null));
    }

    @Test
    public void anIncomingMessageShowsTheUnreadBubbleThatOpensTheMessages() throws Exception {
        AppHost.loggedIn("laowang", "wang1234");
        MyApplication.concet(); // as MyApplication.onCreate does for a saved user
        Activity mine = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MineActivity.class));
        // 100001 is the logged-in user on the IM server. The test waits for that connection so the
        // two sends below reach the app.
        assertTrue(AppHost.runUntil(() -> IMServer.getInstance().isConnected("100001"), 5000));
        // The two messages come from two different senders, so the bubble's count of 2 adds up
        // across conversations.
        IMServer.getInstance().sendMessage("100002", "100001", TextMessage.obtain("你好"));
        IMServer.getInstance().sendMessage("100003", "100001", TextMessage.obtain("在吗"));
        TextView bubble = FloatWindowUtil.mGlobalFloatWindow;
        assertTrue(AppHost.runUntil(() -> bubble.isShown() && "2条新消息".equals(bubble.getText().toString()), 5000));
        // The click hides the bubble at once and asks for the message list. That intent is only
        // read from the shadow, not brought up.
        bubble.performClick();
        assertEquals(View.GONE, bubble.getVisibility());
        assertEquals(NewsActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }
}
