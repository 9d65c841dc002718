/*
 * Sends gifts from a private chat with a live host and checks the coins both in the app and on the
 * test server. liveChat creates an empty file as the plugin package and installs it, starts the
 * nearby screen as a VIP so it logs in to the live server, then opens the chat with host a90001.
 * gifts opens the gift screen from that chat and waits for its number label. The first test sends
 * one gift and expects a drop of 10 in both balances; the second sends two batches of 99 and
 * expects the recharge dialog only after the second.
 */
package cn.pelderix.meetoftuhao.module.calling.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.boblive.host.utils.HostCommUtils;
import com.qihoo360.replugin.RePlugin;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import io.rong.imkit.RongIM;

import java.io.File;

/** J33: a gift to a live host from the chat with the host. */
public class GiftTest extends AppTest {
    @After
    public void noPlugin() {
        // The plugin and the shared user mode are cleared after each test so the next one starts
        // without a live login.
        RePlugin.uninstall("com.boblive.plugin");
        HostCommUtils.getInstance().setmUserMode(null);
    }

    /** A VIP logged in to the live server through the plugin, in the chat with host 90001. */
    private static Activity liveChat() throws Exception {
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "boblive.apk");
        // createNewFile must return true, so the package file must not already exist in the files
        // directory.
        assertTrue(apk.createNewFile());
        RePlugin.install(apk.getPath()); // the live plugin's APK is given
        AppHost.startedAs("dapeng", "vip888888"); // a VIP
        // the city tab logs a VIP in to the live server through the plugin
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class));
        // The user mode set on the shared HostCommUtils instance shows the live login has
        // finished; the chat is opened only after it.
        assertTrue(AppHost.runUntil(() -> HostCommUtils.getInstance().getmUserMode() != null, 5000));

        RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), "a90001", "甜甜");
        Activity chat = AppHost.nextByLink();
        return chat;
    }

    /** Opens the gift screen from the chat and waits for its gifts and numbers. */
    private static Activity gifts(Activity chat) throws Exception {
        chat.findViewById(R.id.yh_chat_bottom_gift_btn).performClick();
        Activity gifts = AppHost.next();
        TextView number = gifts.findViewById(R.id.gift_num_tv);
        // The number label reading 1丨一心一意 shows the gifts and their numbers have loaded, so the
        // give button has a gift to send.
        assertTrue(AppHost.runUntil(() -> "1丨一心一意".contentEquals(number.getText()), 5000));
        return gifts;
    }

    @Test
    public void aGiftIsSentAndTheBalanceDrops() throws Exception {
        Activity chat = liveChat();
        Activity gifts = gifts(chat);
        TextView coins = gifts.findViewById(R.id.gift_coin_tv);
        // The server balance for user 100004 is read with the signed-in token, first to match the
        // coins label and later to confirm the charge.
        int before = AppHost.post("refreshBalanceReqBean", "user_id", "100004", "token", MyApplication.user.getToken()).optInt("fcoin");
        assertEquals("我的银币：" + before + " ", coins.getText().toString());
        // The ViewPager holds a single page of gifts.
        assertEquals(1, ((android.support.v4.view.ViewPager) gifts.findViewById(R.id.vp_gift_grid)).getAdapter().getCount());

        gifts.findViewById(R.id.presents_give_btn).performClick(); // the first gift, a heart of 10
        assertTrue(AppHost.runUntil(gifts::isFinishing, 5000));
        // For a balance of 1000, the heart of 10 leaves 990, both in HostCommUtils's coins and on
        // the server.
        assertEquals(before - 10, (int) HostCommUtils.getInstance().getCoins());
        assertEquals(before - 10, AppHost.post("refreshBalanceReqBean", "user_id", "100004", "token", MyApplication.user.getToken()).optInt("fcoin"));
    }

    @Test
    public void whenTheNextGiftIsUnaffordableTheChatOffersRecharge() throws Exception {
        Activity chat = liveChat();
        // Each pass opens a fresh gift screen from the same chat, because the previous one
        // finishes after sending.
        for (int i = 0; i < 2; i++) { // hearts by 99 (990 each): after the second, another can't be paid
            Activity gifts = gifts(chat);
            gifts.findViewById(R.id.gift_num_tv).performClick();
            ListView numbers = gifts.findViewById(R.id.gift_num_choice_lv);
            // Item 2 of the number list is chosen with 99 as the id; its view is built from the
            // adapter so the click has a view to pass.
            numbers.performItemClick(numbers.getAdapter().getView(2, null, numbers), 2, 99);
            gifts.findViewById(R.id.presents_give_btn).performClick();
            assertTrue(AppHost.runUntil(gifts::isFinishing, 5000));
            // The finished gift screen's result code and intent are handed to the chat by hand, so
            // the chat can react as it would to a returned result.
            shadowOf(chat).receiveResult(gifts.getIntent(), shadowOf(gifts).getResultCode(), shadowOf(gifts).getResultIntent());
            // The dialog must be absent after the first batch and showing after the second, since
            // i == 1 holds only on the second pass.
            assertEquals(i == 1, ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        }
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertTrue(recharge.isShowing());
        recharge.findViewById(R.id.recharge_accept).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(RechargeVoiceActivity.class.getName(), next.getComponent().getClassName());
        // The recharge screen must carry int_jump_class_after_buy_coin_success set to 3; the
        // default 0 would mean the extra was never put.
        assertEquals(3, next.getIntExtra("int_jump_class_after_buy_coin_success", 0));
    }
}
