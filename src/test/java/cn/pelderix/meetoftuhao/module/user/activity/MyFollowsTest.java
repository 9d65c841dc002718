/*
 * Tests the follows and fans screen end to end against the test server. It logs in, starts
 * MyFollowsActivity, finds each list through the fragment class that holds it, and polls rows
 * until the server data arrives. Clicking a row's button toggles the follow state, and fansOf
 * checks the resulting count through a separate login, so the change is confirmed on the server
 * and not only on screen. A second login then checks the follows list and that unfollowing removes
 * the row.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.user.fragment.FansListFragment;
import cn.pelderix.meetoftuhao.module.user.fragment.FollowsListFragment;

/** J25: my follows and my fans, filled from the server, with follow and unfollow from the rows. */
public class MyFollowsTest extends AppTest {
    /**
     * Matches on the exact class, not subclasses. Both fragments use the same nearby_lv id, so the
     * fragment, not the view id, decides which list is returned. Gives null when no such fragment
     * is attached; callers dereference the result directly.
     */
    private static ListView list(Activity screen, Class<?> type) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return f.getView().findViewById(R.id.nearby_lv);
            }
        }
        return null;
    }

    /** The row's name and button text, "" when the list has no such row. */
    private static String row(ListView list, int i) {
        ListAdapter a = list.getAdapter();
        // Returns "" instead of throwing while the adapter is still empty, so runUntil can keep
        // polling until the rows load.
        if (a.getCount() <= i) {
            return "";
        }
        // A fresh view is built with no convertView, so the text always reflects the adapter's
        // current data rather than a recycled row.
        android.view.View v = a.getView(i, null, list);
        return ((TextView) v.findViewById(R.id.ui_follows_item_name_tx)).getText() + "|"
                + ((TextView) v.findViewById(R.id.ui_follows_item_btn)).getText();
    }

    private static void click(ListView list, int i) {
        // The click goes to a newly built row view, not the one on screen, so it only works
        // because the adapter attaches the button's listener inside getView.
        list.getAdapter().getView(i, null, list).findViewById(R.id.ui_follows_item_btn).performClick();
    }

    @Test
    public void followsAndFansListsFollowAndUnfollow() throws Exception {
        // Logging in comes before the start, because the activity loads the logged-in user's lists
        // when it opens.
        AppHost.loggedIn("xiaoyu", "yu123456");
        Activity screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MyFollowsActivity.class));
        ListView fans = list(screen, FansListFragment.class);
        // 大鹏 follows her; she follows nobody
        assertTrue(AppHost.runUntil(() -> row(fans, 0).equals("大鹏|关注"), 5000));
        // The follows list is read only after the fans row has appeared, and this account follows
        // nobody.
        assertEquals(0, list(screen, FollowsListFragment.class).getAdapter().getCount());

        // The first click follows the fan back, so the button switches to its unfriend label and
        // user 100004's fan count goes 0 → 1. The second click undoes it and the count returns to
        // 0.
        click(fans, 0);
        assertTrue(AppHost.runUntil(() -> row(fans, 0).equals("大鹏|解除好友"), 5000));
        assertEquals(1, fansOf("100004"));
        click(fans, 0);
        assertTrue(AppHost.runUntil(() -> row(fans, 0).equals("大鹏|关注"), 5000));
        assertEquals(0, fansOf("100004"));

        // A new account needs a new activity instance. follows is a fresh local because lambdas
        // may only capture effectively final variables, and screen is reassigned here.
        AppHost.loggedIn("dapeng", "vip888888");
        screen = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MyFollowsActivity.class));
        ListView follows = list(screen, FollowsListFragment.class);
        assertTrue(AppHost.runUntil(() -> row(follows, 0).equals("小雨|取消关注"), 5000));
        click(follows, 0);
        // Unfollowing removes the row instead of relabelling it, so the wait is on the count
        // reaching 0.
        assertTrue(AppHost.runUntil(() -> follows.getAdapter().getCount() == 0, 5000));
        assertEquals(0, fansOf("100002"));
    }

    /** The user's fans as another client sees them. */
    private static int fansOf(String userId) throws Exception {
        // Every call logs in a third account, so the count is read with that client's own token.
        // optInt gives 0 if fans_no is absent.
        JSONObject lily = AppHost.post("login", "login_name", "lily", "password", "lily2024");
        return AppHost.post("viewUserInfo", "user_id", lily.optString("user_id"), "token", lily.optString("token"),
                "target_id", userId).optJSONObject("user").optInt("fans_no");
    }
}
