/*
 * Builds MineActivity step by step and records every text its coin view shows, so both the capped
 * stored balance and the refreshed value can be checked. Before that, another account follows user
 * 100004, the VIP logged in next, so the fan badge should read 1. The test then checks the name,
 * the VIP icon, the sign button and the badges. It clicks each of nine rows to check the activity
 * it starts, and ends with the cloakroom row's toast.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PrepaidActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

/** J26: the Mine tab. */
public class MineTest extends AppTest {
    @Test
    public void mineShowsTheUserAndEachRowOpensItsScreen() throws Exception {
        JSONObject lily = AppHost.post("login", "login_name", "lily", "password", "lily2024");
        AppHost.post("follow", "user_id", lily.optString("user_id"), "token", lily.optString("token"), "target_id", "100004");
        AppHost.loggedIn("dapeng", "vip888888");
        // Worked example: 1,500,000 is over the cap, and the first text shown is asserted to be
        // "1,000,000+".
        MyApplication.user.setFcoin(1500000d); // an old balance, over the cap
        // The app is marked as coming back to the front.
        MyApplication.isBackstage = true;      // the app comes to the front
        Application app = RuntimeEnvironment.getApplication();
        // Only create runs here, so the watcher added below records every coin text set from start
        // onward.
        ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).create();
        Activity mine = controller.get();
        TextView coins = mine.findViewById(R.id.user_mine_fcoin_tx);
        List<String> shown = new ArrayList<>();
        coins.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        controller.start().postCreate(null).resume().visible();
        assertEquals("1,000,000+", shown.get(0));
        // The server's balance, 2,000, then replaces the capped value.
        assertTrue(AppHost.runUntil(() -> "2,000".contentEquals(coins.getText()), 5000));
        assertEquals("大鹏", ((TextView) mine.findViewById(R.id.user_mine_userid_tx)).getText().toString());
        assertTrue(mine.findViewById(R.id.user_mine_userid_iv_vip).isShown());
        assertTrue(mine.findViewById(R.id.user_mine_sign_btn).isShown());
        TextView fans = mine.findViewById(R.id.user_mine_fans_news_tx);
        // services() is called once before the fan badge is polled.
        AppHost.services();
        assertTrue(AppHost.runUntil(() -> fans.isShown() && "1".contentEquals(fans.getText()), 5000));
        assertTrue(mine.findViewById(R.id.user_mine_gain_fcoin_news_tx).isShown());

        // The flat array holds pairs of a view id and the activity class expected after its click,
        // so the loop steps by 2 over its nine pairs.
        Object[] rows = {R.id.user_mine_personal_rl, MeHomeActivity.class, R.id.user_mine_sign_btn, SignActivity.class,
                R.id.user_mine_prepaid_rl, PrepaidActivity.class, R.id.user_mine_vip_rl, VipActivity.class,
                R.id.user_mine_gain_fcion_rl, GainFcionActivity.class, R.id.user_mine_datemanage_rl, CreateDateListActivity.class,
                R.id.user_mine_phone_rl, PhoneBoundActivity.class, R.id.user_mine_setting_rl, SettingMainActivity.class,
                R.id.user_mine_myfriment_rl, MyFollowsActivity.class};
        for (int i = 0; i < rows.length; i += 2) {
            mine.findViewById((Integer) rows[i]).performClick();
            // getNextStartedActivity consumes each intent, so every round reads only the intent
            // from its own click.
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) rows[i + 1]).getName(), next.getComponent().getClassName());
        }
        mine.findViewById(R.id.user_mine_cloakroom_rl).performClick();
        // The cloakroom row starts no activity and shows only this toast.
        assertEquals("抱歉,礼物功能暂未开放!", ShadowToast.getTextOfLatestToast());
    }
}
