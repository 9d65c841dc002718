/*
 * Checks that the intimacy week list's first row below the top three shows an empty nickname when
 * the fan who gave the gifts has no name. The test opens the video screen and waits for that row
 * to show its placeholder. It then blanks a user's name in the fake server data and sends three
 * gifts through the live server's gift URL. Switching tabs away and back makes the list load
 * again. The private text helper reads a view from the list's first child row and returns null
 * until the list and the row exist, so the polling waits instead of throwing.
 */
package cn.pelderix.meetoftuhao.module.calling.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.calling.ui.VideoMainActivityTest;

import java.net.URL;
import java.util.Scanner;

/** J19: the intimacy week list below its first three places. */
public class IntimateListFragmentTest extends AppTest {
    @Test
    public void aRowShowsNoNameForAFanWithoutOne() throws Exception {
        Activity video = VideoMainActivityTest.open();
        video.findViewById(R.id.week_list_tag).performClick();
        // Waiting for "虚位以待" makes sure the list has loaded once before the server data is
        // changed.
        assertTrue(AppHost.runUntil(() -> "虚位以待".equals(text(video, R.id.intimate_list_item_spectator_nickname)), 3000));
        // xiaoyu, who has no name, gives three hosts a gift each: the fourth place is hers.
        AppHost.server.change(data -> data.getJSONArray("users").getJSONObject(1).put("name", ""));
        // The login token is passed twice in the gift URL, as both "ss" and "token".
        String token = AppHost.post("login", "login_name", "xiaoyu", "password", "yu123456").optString("token");
        for (String host : new String[] {"90001", "90002", "90003"}) {
            URL url = new URL(AppHost.server.getUrl() + "/live/spectator/video/newSendGift.do?presentId=1&presentNum=1&anchorId="
                    + host + "&ss=" + token + "&token=" + token);
            // The "\\A" delimiter makes next() return the whole response body as one token, which
            // is then parsed as JSON.
            try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
                // An errcode of 0 is required for every one of the three gifts; otherwise the
                // ranking below would not change.
                assertEquals(0, new JSONObject(in.useDelimiter("\\A").next()).optInt("errcode"));
            }
        }
        // Leaving for the call tab and coming back makes the week list load the ranking that
        // includes the new gifts.
        video.findViewById(R.id.video_call_tag).performClick();
        video.findViewById(R.id.week_list_tag).performClick();
        // The wait is on the intimacy value, not the name, because the expected name is empty. The
        // value "10" only appears once the new ranking is on screen.
        assertTrue(AppHost.runUntil(() -> "10".equals(text(video, R.id.intimate_list_item_intimate_value)), 3000));
        assertEquals("", text(video, R.id.intimate_list_item_spectator_nickname));
    }

    /** The text of the first row below the first three places. */
    private static String text(Activity video, int id) {
        ListView list = video.findViewById(R.id.intimate_list_view);
        View row = list == null ? null : list.getChildAt(0);
        // The cast assumes the id names a TextView inside the row; an id the row lacks would throw
        // here rather than return null.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }
}
