/*
 * Covers two payment paths. The first uses up the VIP's silver with four present requests,
 * installs the live plugin and waits for the live switch and the plugin login. It then presses
 * give on the gift screen until the recharge dialog appears, and checks where accepting it and
 * Mine's VIP row lead. The second feeds WXPayEntryActivity three PayResp results and checks each
 * toast and the last broadcast. The after method clears the plugin and user mode, as
 * LiveVideoCallTest does.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.boblive.host.utils.HostCommUtils;
import com.qihoo360.replugin.RePlugin;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.calling.ui.GiftActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.wxapi.WXPayEntryActivity;

import static org.robolectric.Shadows.shadowOf;

/** J41: the recharge and VIP prompts open their screens; a WeChat pay result is broadcast as the code says. */
public class PayTest extends AppTest {
    @After
    public void plugin() {
        RePlugin.uninstall(BaseManager.PLUGIN_NAME);
        HostCommUtils.getInstance().setmUserMode(null);
    }

    @Test
    public void aGiftWithoutSilverPromptsTheRechargeAndMineOpensTheVipScreen() throws Exception {
        AppHost.loggedIn("dapeng", "vip888888");
        String token = MyApplication.user.getToken();
        // Four sends of present 13 from user 100004 to 100002 leave too little balance for the
        // gift, and the recharge prompt at the next steps depends on that.
        for (int i = 0; i < 4; i++) { // dapeng spent his silver on presents
            AppHost.post("requestSendPresent", "user_id", "100004", "token", token, "receiver_id", "100002", "present_id", "13");
        }
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "boblive.apk");
        Files.write(apk.toPath(), new byte[]{1});
        RePlugin.install(apk.getPath()); // installed in an earlier session
        MyApplication.getInstance().downloadAppConfiguration();
        assertTrue(AppHost.runUntil(() -> { AppHost.services(); return MyApplication.dataConfig.isBob_live_switch(); }, 5000));
        Activity nearby = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class));
        assertTrue(AppHost.runUntil(() -> HostCommUtils.getInstance().getmUserMode() != null, 5000));

        GiftActivity.JumpToMe(nearby, "a90001", "", "甜甜", "");
        Activity gift = AppHost.next();
        // The poll clicks give again on every pass, so a click made before the screen is ready is
        // simply retried, until a dialog with recharge_accept exists or 5000 ms pass.
        assertTrue(AppHost.runUntil(() -> {
            gift.findViewById(R.id.presents_give_btn).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.recharge_accept) != null;
        }, 5000));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.recharge_accept).performClick();
        // The intent is taken from the gift activity's shadow because that activity starts the
        // recharge screen.
        Intent recharge = shadowOf(gift).getNextStartedActivity();
        assertEquals(RechargeVoiceActivity.class.getName(), recharge.getComponent().getClassName());
        // A missing extra would read as the default 0, so this assertion fails unless the intent
        // carries exactly 3.
        assertEquals(3, recharge.getIntExtra("int_jump_class_after_buy_coin_success", 0));

        Activity mine = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MineActivity.class));
        mine.findViewById(R.id.user_mine_vip_rl).performClick();
        Intent vip = shadowOf(mine).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("no", vip.getStringExtra("is_show_free_desc"));
    }

    @Test
    public void theWeChatPayResultIsBroadcast() throws Exception {
        Activity pay = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class));
        Application app = RuntimeEnvironment.getApplication();
        // WeChat handed no result: nothing is paid or broadcast
        assertFalse(pay.isFinishing());
        // String.valueOf turns a null action into "null", so a broadcast without an action does
        // not throw inside the stream.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> String.valueOf(i.getAction()).startsWith("action_order_payment")));
        // Codes and toasts match by index: WeChat's 0 means success, -2 means cancelled and -1
        // means failure.
        int[] codes = {0, -2, -1};
        String[] toasts = {"支付成功", "支付取消", "支付失败"};
        for (int i = 0; i < codes.length; i++) {
            PayResp resp = new PayResp();
            resp.errCode = codes[i];
            resp.errStr = "e" + i;
            ((WXPayEntryActivity) pay).onResp(resp);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            // Earlier broadcasts stay in the list, so only the newest one is taken as this round's
            // result.
            Intent last = sent.get(sent.size() - 1);
            assertEquals(codes[i] == 0 ? "action_order_payment_success" : "action_order_payment_failed", last.getAction());
            assertEquals(2, last.getIntExtra("pay_type", 0));
            // Worked through: code 0 expects no errCode extra (null), while -2 expects the string
            // "-2".
            assertEquals(codes[i] == 0 ? null : "" + codes[i], last.getStringExtra("errCode"));
        }
        assertTrue(pay.isFinishing());
    }
}
