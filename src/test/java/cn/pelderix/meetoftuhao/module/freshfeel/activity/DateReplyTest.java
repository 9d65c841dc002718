/*
 * Tests the date dialog on the nearby list. date() taps a row's date button and waits until
 * NearbyDialog is showing with non-empty content. The first test replies to a date and checks the
 * toast and the IM text sent to the sponsor. It then checks the sponsor's server view of the reply
 * and the button turning to "已应约". The second test deletes the date in the server data after the
 * list has loaded and expects the reply to be refused.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.freshfeel.view.NearbyDialog;

/** J14: a nearby user's date in the dialog, and the reply to it. */
public class DateReplyTest extends AppTest {
    @Test
    public void theDialogShowsTheDateAndTheReplyReachesTheSponsor() throws Exception {
        Activity nearby = NearbyActivityTest.open("laowang", "wang1234");
        NearbyDialog dialog = date(NearbyActivityTest.row(nearby, "小雨"));
        assertEquals("深圳万象城影院", dialog.adress_tx.getText().toString());
        assertEquals("应约约会", dialog.appointment_btn.getText().toString());
        dialog.appointment_btn.performClick();
        assertTrue(AppHost.runUntil(() -> ShadowToast.showedToast("应约成功，请耐心等待回复！"), 3000));
        // Besides the server call, the reply must also arrive as an IM text from 100001 to 100002.
        assertTrue(AppHost.runUntil(() -> AppHost.textsFrom("100001", "100002").contains("我很有兴趣赴约，怎么联系你。"), 2000));
        // The sponsor, on her own client, finds laowang's reply to her date.
        String token = AppHost.post("login", "login_name", "xiaoyu", "password", "yu123456").getString("token");
        // A separate login as the sponsor asks the server about user 100001. A date_id of 3001 and
        // a positive date_reply_id show the reply is stored against her date.
        JSONObject home = AppHost.post("viewUserInfo", "user_id", "100002", "token", token, "target_id", "100001");
        assertEquals(3001, home.getLong("date_id"));
        assertTrue(home.getLong("date_reply_id") > 0);
        // Opening the dialog again loads the date afresh, so the button text shows the stored
        // reply state.
        assertEquals("已应约", date(NearbyActivityTest.row(nearby, "小雨")).appointment_btn.getText().toString());
    }

    @Test
    public void aDateDeletedSinceTheListLoadedIsNotReplied() throws Exception {
        // This row comes from the 北京市 list, not the default city.
        View row = NearbyActivityTest.row(NearbyActivityTest.open("laowang", "wang1234", "北京市"), "莉莉");
        // The second date in the server data is marked deleted while its row is already on screen,
        // so the dialog's reply meets a deleted date.
        AppHost.server.change(data -> data.optJSONArray("dates").optJSONObject(1).put("is_delete", 1));
        date(row).appointment_btn.performClick();
        assertTrue(AppHost.runUntil(() -> ShadowToast.showedToast("约会已删除,请刷新列表"), 3000));
    }

    /** Taps the row's date and waits for the dialog to show it. */
    private static NearbyDialog date(View row) throws Exception {
        row.findViewById(R.id.ui_nearby_item_date_btn).performClick();
        // Waiting for the content text, not just for the dialog, makes sure the date details have
        // loaded before fields such as adress_tx are read.
        assertTrue(AppHost.runUntil(() -> AppHost.dialog(NearbyDialog.class) != null
                && AppHost.dialog(NearbyDialog.class).content_tx.getText().length() > 0, 3000));
        return AppHost.dialog(NearbyDialog.class);
    }
}
