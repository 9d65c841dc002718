/*
 * Checks both week lists on the video screen. The intimacy list must show its first place with
 * host, fan and value, and a vacant second place. After the rich-list button is pressed, the rich
 * list must show its top three names. Each wait polls text(), which returns null while a view is
 * missing, so the condition stays false instead of failing early.
 */
package cn.pelderix.meetoftuhao.module.calling.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.calling.ui.VideoMainActivityTest;

/** J19: the week lists: the live server's intimacy ranking and the app server's rich list. */
public class VideoListLayoutTest extends AppTest {
    @Test
    public void theWeekListsRankIntimacyAndRecharge() throws Exception {
        Activity video = VideoMainActivityTest.open();
        video.findViewById(R.id.week_list_tag).performClick();
        // All four texts are checked in one condition, so the wait ends only when the whole first
        // ranking has arrived, not just part of it.
        assertTrue(AppHost.runUntil(() -> "甜甜".equals(text(video, R.id.intimate_top_first_anchor_nickname))
                && "大鹏".equals(text(video, R.id.intimate_top_first_spectator_nickname))
                && "1200".equals(text(video, R.id.intimate_top_first_intimate_value))
                && "虚位以待".equals(text(video, R.id.intimate_top_second_anchor_nickname)), 3000));
        // The rich list comes from a different server than the intimacy list, so it gets its own
        // 3000 ms wait after the button press.
        video.findViewById(R.id.rich_list_btn).performClick();
        assertTrue(AppHost.runUntil(() -> "大鹏".equals(text(video, R.id.rich_top_first_nickname))
                && "老王".equals(text(video, R.id.rich_top_second_nickname))
                && "莉莉".equals(text(video, R.id.rich_top_third_nickname)), 3000));
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A null result means the view is not in the current layout yet; it is never equal to an
        // expected name.
        return view == null ? null : view.getText().toString();
    }
}
