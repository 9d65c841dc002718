package cn.pelderix.meetoftuhao.module.message.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.calling.ui.VideoMainActivityTest;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.view.RefreshListView;

/** J23: the intimate friends page of the messages tab: the live server's hosts with their stage and status. */
public class IntimateGirlFragmentTest extends AppTest {
    @Test
    public void theIntimateHostShowsHerStageAndStatusAndOpensTheChat() throws Exception {
        VideoMainActivityTest.open().findViewById(R.id.main_bottom_news_btn).performClick();
        Activity news = AppHost.next();
        news.findViewById(R.id.ui_news_intimate_rb).performClick();
        RefreshListView list = news.findViewById(R.id.intimate_girl_list_view);
        assertTrue(AppHost.runUntil(() -> "甜甜".equals(text(list, R.id.intimate_girl_item_nickname))
                && "热恋".equals(text(list, R.id.intimate_girl_item_love_time))
                && "在线".equals(text(list, R.id.intimate_girl_state_tv)), 3000));
        AppHost.server.change(data -> data.getJSONArray("hosts").getJSONObject(0).put("liveStatus", 1));
        list.refresh(); // as a pull down does
        assertTrue(AppHost.runUntil(() -> "忙线".equals(text(list, R.id.intimate_girl_state_tv)), 3000));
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

    private static String text(RefreshListView list, int id) {
        TextView view = list.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
