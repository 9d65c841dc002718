/*
 * Checks that IM traffic pushed through the in-memory IMServer reaches the logged-in app. The
 * first test sends a text message to 100002 and expects the float window's unread bubble and a
 * redPointNews broadcast. It then sends a command message and expects the data config service to
 * start, and finally expects the news screen's conversation list to show the sender's name. The
 * second test points the live server at a closed local port and expects no user info for a live
 * id.
 */
package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.module.base.view.floatview.manager.FloatWindowUtil;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.IMServer;
import io.rong.message.CommandMessage;
import io.rong.message.TextMessage;

/** J34: IM messages and user information received by the app. */
public class ImReceiveTest extends AppTest {
    @Before
    public void device() {
        AppHost.prepareDevice();
        // IMServer is a shared singleton, so it is reset before each test.
        IMServer.getInstance().reset();
    }

    @Test
    public void messagesCommandsAndUserInfoReachTheApp() throws Exception {
        AppHost.startedAs("xiaoyu", "yu123456");
        Application app = RuntimeEnvironment.getApplication();
        AppHost.start(new Intent(app, MineActivity.class));
        AppHost.services();

        // a message: the red-point broadcast, and the unread count on the screen's float window
        IMServer.getInstance().sendMessage("100003", "100002", TextMessage.obtain("在吗"));
        // The view is read once from the static field; each poll then rechecks that it is shown
        // with the expected text, for up to 5000.
        TextView bubble = FloatWindowUtil.mGlobalFloatWindow;
        assertTrue(AppHost.runUntil(() -> bubble.isShown() && "1条新消息".contentEquals(bubble.getText()), 5000));
        // Robolectric records every sent broadcast, so any one with this action passes, whatever
        // else was sent.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "redPointNews".equals(i.getAction())));

        // a command from the server: the operation config is loaded again
        IMServer.getInstance().sendMessage("10000", "100002", CommandMessage.obtain("startDataConfigService", ""));
        assertTrue(AppHost.runUntil(() -> {
            // getNextStartedService takes the next intent off the shadow's queue, so each poll
            // uses up one started service until the config one turns up.
            Intent service = shadowOf(app).getNextStartedService();
            return service != null && service.getAction().endsWith("NewsService.MyDataConfig");
        }, 5000));

        // the conversation list names the sender with the user information from rongUserInfo
        FragmentActivity news = (FragmentActivity) AppHost.start(new Intent(app, NewsActivity.class));
        // The loop keeps the view of the last ConversationListFragment found; list stays null if
        // there is none.
        ListView list = null;
        for (Fragment f : news.getSupportFragmentManager().getFragments()) {
            list = f instanceof ConversationListFragment ? (ListView) f.getView() : list;
        }
        // The lambda below can't capture list, which the loop reassigns, so the result is copied
        // into a variable that never changes.
        ListView conversations = list;
        assertTrue(AppHost.runUntil(() -> conversations.getAdapter().getCount() == 1, 5000));
        assertEquals("莉莉", ((UIConversation) conversations.getAdapter().getItem(0)).getUIConversationTitle());
    }

    @Test
    public void aLiveUserWhoseInfoCannotBeFetchedHasNone() throws Exception {
        AppHost.startedAs("xiaoyu", "yu123456");
        // the live server cannot be reached
        RuntimeEnvironment.getApplication().getSharedPreferences("netconfig", Context.MODE_PRIVATE).edit()
                .putString("srv_ip", "127.0.0.1:1").commit();
        // commit writes synchronously, so the unreachable srv_ip is in place before userInfo runs.
        assertNull(RongIM.userInfo("a1"));
    }
}
