package cn.pelderix.meetoftuhao.module.message.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.calling.ui.VideoMainActivityTest;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.view.RefreshListView;

import java.util.ArrayList;

/** J23: the intimate friends page of the messages tab: the live server's hosts with their stage and status. */
public class IntimateGirlFragmentTest extends AppTest {
    @Test
    public void theIntimateHostShowsHerStageAndStatusAndOpensTheChat() throws Exception {
        Activity news = open(VideoMainActivityTest.open());
        RefreshListView list = news.findViewById(R.id.intimate_girl_list_view);
        assertTrue(AppHost.runUntil(() -> "甜甜".equals(text(list, R.id.intimate_girl_item_nickname))
                && "热恋".equals(text(list, R.id.intimate_girl_item_love_time))
                && "在线".equals(text(list, R.id.intimate_girl_state_tv)), 3000));
        // The first host's liveStatus becomes 1 on the server. The shown state changes only after
        // a refresh.
        AppHost.server.change(data -> data.getJSONArray("hosts").getJSONObject(0).put("liveStatus", 1));
        list.refresh(); // as a pull down does
        assertTrue(AppHost.runUntil(() -> "忙线".equals(text(list, R.id.intimate_girl_state_tv)), 3000));
        // The click has to reach the row itself, which is the list's direct child, not the name
        // text inside it.
        View row = list.findViewById(R.id.intimate_girl_item_nickname);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The live plugin's stand-in opens the app's chat with the host's IM id.
        Activity chat = AppHost.nextByLink();
        assertEquals(ChatFragmentActivity.class, chat.getClass());
        assertEquals("a90001", chat.getIntent().getData().getQueryParameter("targetId"));
    }

    @Test
    public void offlineARefreshOrRetryEndsAtOnce() throws Exception {
        Activity news = open(VideoMainActivityTest.open());
        RefreshListView list = news.findViewById(R.id.intimate_girl_list_view);
        assertTrue(AppHost.runUntil(() -> "甜甜".equals(text(list, R.id.intimate_girl_item_nickname)), 3000));
        // A null active network puts the app offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        list.refresh(); // as a pull down does
        // 0 means the header is laid out and closed again. -1, when no header is found, keeps the
        // wait going.
        assertTrue(AppHost.runUntil(() -> header(list) == 0, 2000));
        news.findViewById(R.id.intimate_girl_no_data_layout).performClick(); // the empty view's retry
        // Offline, the retry returns at once and shows no progress dialog.
        assertNull(AppHost.dialog(ProgressDialog.class));
    }

    @Test
    public void aRefreshOfAnEmptyListEnds() throws Exception {
        // laowang, made a VIP, with no intimate host: on the live server as VideoMainActivityTest.open has dapeng
        AppHost.server.change(data -> data.getJSONArray("users").getJSONObject(0).put("vip_level", 1));
        Activity news = open(VideoMainActivityTest.livePluginStart("laowang", "wang1234"));
        View empty = news.findViewById(R.id.intimate_girl_no_data_layout);
        // With no intimate host the empty view shows instead of rows.
        assertTrue(AppHost.runUntil(() -> empty.getVisibility() == View.VISIBLE, 3000));
        RefreshListView list = news.findViewById(R.id.intimate_girl_list_view);
        list.refresh();
        // A refresh of an empty list must still close the header.
        assertTrue(AppHost.runUntil(() -> header(list) == 0, 3000));
    }

    /** The intimate page of the messages tab, opened from a screen with the bottom tabs. */
    private static Activity open(Activity tabs) throws Exception {
        tabs.findViewById(R.id.main_bottom_news_btn).performClick();
        Activity news = AppHost.next();
        news.findViewById(R.id.ui_news_intimate_rb).performClick();
        return news;
    }

    /** The height of the list's pull header, open while it refreshes, or -1 when it isn't laid out. */
    private static int header(RefreshListView list) {
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, "正在刷新...", View.FIND_VIEWS_WITH_TEXT);
        // The header is found by its refreshing text, and its layout height is read as the open
        // size.
        return found.isEmpty() ? -1 : found.get(0).getLayoutParams().height;
    }

    private static String text(RefreshListView list, int id) {
        TextView view = list.findViewById(id);
        // null while the list has no row yet, so the waits above keep polling.
        return view == null ? null : view.getText().toString();
    }
}
