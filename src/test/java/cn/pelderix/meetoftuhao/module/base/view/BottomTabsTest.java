/*
 * Signs in a user whom another account has just followed on the test server, starts the nearby
 * screen, and taps each bottom tab in turn, checking which activity each tap starts. On the mine
 * screen it waits for the fans badge to read 1 for the one new follower, then goes back to the
 * nearby screen through the city tab. The tab helper clicks a view by id and returns the next
 * started activity.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;

/** J12: the bottom tabs open their screens, and the mine tab shows the server's red points. */
public class BottomTabsTest extends AppTest {
    @Test
    public void tabsOpenTheirScreensAndMineShowsTheNewFan() throws Exception {
        // Another user follows laowang before he opens the app.
        String token = AppHost.post("login", "login_name", "xiaoyu", "password", "yu123456").getString("token");
        // The follow is posted with xiaoyu's token as user 100002 toward target 100001, so the
        // badge has exactly one new fan to show when laowang starts.
        AppHost.post("follow", "user_id", "100002", "token", token, "target_id", "100001");
        AppHost.prepareDevice();
        AppHost.startedAs("laowang", "wang1234");
        Activity nearby = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class));
        assertEquals(DateListActivity.class, tab(nearby, R.id.main_bottom_date_btn).getClass());
        assertEquals(NewsActivity.class, tab(nearby, R.id.main_bottom_news_btn).getClass());
        assertEquals(HomeActivity.class, tab(nearby, R.id.main_bottom_dynamic_btn).getClass());
        Activity mine = tab(nearby, R.id.main_bottom_mine_btn);
        assertEquals(MineActivity.class, mine.getClass());
        TextView fans = mine.findViewById(R.id.user_mine_fans_news_tx);
        // The wait needs AppHost.services() to hold as well as the badge being visible with the
        // text 1, within 5 seconds.
        assertTrue(AppHost.runUntil(() -> AppHost.services() && fans.getVisibility() == View.VISIBLE
                && fans.getText().toString().equals("1"), 5000));
        assertEquals(NearbyActivity.class, tab(mine, R.id.main_bottom_city_btn).getClass());
    }

    /**
     * Each tap is checked on the activity it started, so the order of tabs decides which screen
     * the next tap starts from.
     */
    private static Activity tab(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        return AppHost.next();
    }
}
