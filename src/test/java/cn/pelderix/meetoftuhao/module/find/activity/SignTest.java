/*
 * Tests daily sign-in. open() starts SignActivity and waits until the grid adapter holds seven
 * cells, the server's week. tapToday() then builds each cell from the adapter and clicks the one
 * whose text ends in a "签到" line. One test signs in and checks the toast, the reward dialog, both
 * day counters and the server's sign log. The other signs in on the server first, so the screen's
 * tap is refused.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** J27: daily sign-in. */
public class SignTest extends AppTest {
    /** Opens the sign-in screen and returns it once the server's week is shown. */
    private static Activity open() throws Exception {
        Activity sign = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SignActivity.class));
        GridView grid = sign.findViewById(R.id.find_sign_gridview);
        // Seven cells is the full week, so any cell tapped afterwards belongs to loaded server
        // data and not to an empty grid.
        assertTrue(AppHost.runUntil(() -> grid.getAdapter().getCount() == 7, 5000));
        return sign;
    }

    /** Taps today's cell, the one that offers "签到". */
    private static void tapToday(Activity sign) {
        GridView grid = sign.findViewById(R.id.find_sign_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Cells are built from the adapter instead of read from the grid's children, so the
            // search does not depend on the grid having laid them out.
            TextView cell = (TextView) grid.getAdapter().getView(i, null, grid);
            if (cell.getText().toString().endsWith("\n签到")) {
                cell.performClick();
                return;
            }
        }
        // When no cell offers signing, the test fails here instead of waiting for a toast that
        // would never appear.
        throw new AssertionError("no cell to sign today");
    }

    @Test
    public void signingShowsTheRewardAndTheCounters() throws Exception {
        AppHost.loggedIn("xiaoyu", "yu123456");
        Activity sign = open();
        tapToday(sign);
        assertTrue(AppHost.runUntil(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("奖励5赠品银币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ui_sign_dialog_name_tx)).getText().toString());
        // Both counters must read "1" after this single sign-in.
        assertEquals("1", ((TextView) sign.findViewById(R.id.yh_find_sign_main_tv_daynum2)).getText().toString());
        assertEquals("1", ((TextView) sign.findViewById(R.id.yh_find_sign_main_numday)).getText().toString());
        // The server's own sign log is fetched, so the check does not rely on the screen alone.
        JSONArray week = AppHost.post("SignLog", "user_id", "100002", "token", MyApplication.user.getToken()).optJSONArray("list");
        int signed = 0;
        for (int i = 0; i < week.length(); i++) {
            // is_sign is added only for the entry flagged is_today. If today is signed, the sum is
            // 1, and sign-ins on other days never count.
            signed += week.optJSONObject(i).optBoolean("is_today") ? week.optJSONObject(i).optInt("is_sign") : 0;
        }
        assertEquals(1, signed);
    }

    @Test
    public void aSecondSignInTheSameDayIsRefused() throws Exception {
        AppHost.loggedIn("laowang", "wang1234");
        Activity sign = open();
        // The server records today's sign-in after the screen has loaded. The screen still offers
        // the cell, but the server refuses the second request.
        AppHost.post("Sign", "user_id", "100001", "token", MyApplication.user.getToken()); // signed elsewhere meanwhile
        tapToday(sign);
        assertTrue(AppHost.runUntil(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
