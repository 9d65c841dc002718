package cn.pelderix.meetoftuhao.module.calling.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.calling.data.CallingData;

/** J22: the group greeting dialog the city tab brings up for a VIP with the live plugin. */
public class GroupCallActivityTest extends AppTest {
    @Test
    public void theOnlineHostsAreGreetedAllAtOnce() throws Exception {
        // Tapping the city tab as this VIP starts the group dialog by itself, with no further tap.
        VideoMainActivityTest.open().findViewById(R.id.main_bottom_city_btn).performClick();
        AppHost.next();
        // The test waits until the dialog activity has been started before taking it.
        assertTrue(AppHost.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));
        Activity call = AppHost.next();
        assertEquals(GroupCallActivity.class, call.getClass());
        GridView grid = call.findViewById(R.id.group_call_gridview);
        TextView greeting = call.findViewById(R.id.group_call_greetings);
        // There are two online hosts at first, and the greeting is one of three lines.
        assertTrue(AppHost.runUntil(() -> hosts(grid) == 2
                && Arrays.asList("哈喽，在吗？", "想和你视频聊聊天", "今天心情怎么样？").contains(greeting.getText().toString()), 3000));
        // A third host comes online: another batch shows her too.
        AppHost.server.change(data -> data.getJSONArray("hosts").getJSONObject(3).put("liveStatus", 2));
        call.findViewById(R.id.group_call_another_batch).performClick();
        assertTrue(AppHost.runUntil(() -> hosts(grid) == 3, 3000));
        // This is a plain wait: its result is ignored, and 1100 ms passes the one-second gap after
        // the batch click.
        AppHost.runUntil(() -> false, 1100); // the dialog takes one click a second
        call.findViewById(R.id.group_call_send).performClick();
        assertTrue(AppHost.runUntil(() -> ShadowToast.showedToast("给所有美女打招呼成功"), 3000));
        // All online hosts greeted, the server has no new batch: the dialog says so and closes.
        assertTrue(AppHost.runUntil(() -> ShadowToast.showedToast("本次打招呼已打完") && call.isFinishing(), 3000));
    }

    /** The hosts the grid shows (its other cells are empty places). */
    private static int hosts(GridView grid) {
        // Only cells with an RC id count as hosts; empty places have none.
        int n = 0;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            n += TextUtils.isEmpty(((CallingData) grid.getAdapter().getItem(i)).getRcId()) ? 0 : 1;
        }
        return n;
    }
}
