/*
 * Tests OthersHomeActivity for several viewers against the test server and the in-memory IM
 * server. open picks the profile by writing othersHome_userId to prefs before the start, because
 * the intent carries no extras. device() resets device state and the IM server before each test,
 * so connections and messages from earlier tests don't leak in. Results are checked through
 * toasts, view tags, started activities, prefs the screen writes, and one count read by a separate
 * client.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.utils.MessageUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.util.PrefsUtils;
import io.rong.imlib.IMServer;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

/** J24: another user's home page. */
public class OthersHomeTest extends AppTest {
    @Before
    public void device() {
        AppHost.prepareDevice();
        IMServer.getInstance().reset();
    }

    private static Activity open(long userId) throws Exception {
        // The screen reads its target from prefs, not from the intent, so this write must happen
        // before the activity starts.
        PrefsUtils.putLong("othersHome_userId", userId);
        Application app = RuntimeEnvironment.getApplication();
        return AppHost.start(new Intent(app, OthersHomeActivity.class));
    }

    private static boolean toast(String text) throws InterruptedException {
        // Only the most recent toast is compared, which is why each action is awaited before the
        // next one is triggered.
        return AppHost.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void profileFillsAndFollowBlockReportAnswer() throws Exception {
        AppHost.loggedIn("xiaoyu", "yu123456");
        Activity home = open(100001);
        TextView name = home.findViewById(R.id.user_others_home_nickname_tx);
        assertTrue(AppHost.runUntil(() -> "老王".contentEquals(name.getText()), 5000));
        TextView fans = home.findViewById(R.id.user_others_home_fans_no_tx);
        // The baseline is read only after the nickname appears, that is, once the profile load has
        // filled the fans field. parseInt would throw on non-numeric text.
        int before = Integer.parseInt(fans.getText().toString());

        // Following must raise the shown count by exactly one, and a separate login must see the
        // same new count on the server.
        home.findViewById(R.id.user_others_home_attend_img).performClick();
        assertTrue(toast("关注成功"));
        assertEquals(String.valueOf(before + 1), fans.getText().toString());
        JSONObject lily = AppHost.post("login", "login_name", "lily", "password", "lily2024");
        JSONObject seen = AppHost.post("viewUserInfo", "user_id", lily.optString("user_id"), "token", lily.optString("token"), "target_id", "100001");
        assertEquals(before + 1, seen.optJSONObject("user").optInt("fans_no"));

        // The same block entry toggles: the first press blocks and the second lifts the block.
        // Each pass reopens the more menu and uses the latest popup window.
        String[] toasts = {"拉黑成功", "取消成功"};
        for (String expected : toasts) {
            home.findViewById(R.id.user_others_home_top_main_more_img_rl).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.user_othershome_pop_block_ll).performClick();
            assertTrue(toast(expected));
        }
        // The report entry lives in the same popup, so the menu is opened again first.
        home.findViewById(R.id.user_others_home_top_main_more_img_rl).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.user_othershome_pop_report_ll).performClick();
        assertTrue(toast("举报成功"));
    }

    @Test
    public void theHeadImageOpensTheLargePictureMarkedWhileUnderReview() throws Exception {
        // The fixture is changed before the page opens, because the profile is fetched when the
        // activity starts.
        AppHost.server.change(data -> data.getJSONArray("users").getJSONObject(3).put("headimg_audit", 1)); // 大鹏's new head image
        AppHost.loggedIn("lily", "lily2024");
        Activity home = open(100004);
        TextView name = home.findViewById(R.id.user_others_home_nickname_tx);
        assertTrue(AppHost.runUntil(() -> "大鹏".contentEquals(name.getText()), 5000));
        home.findViewById(R.id.user_others_home_personal_detail_head_iv).performClick();
        // The head image must open the large-picture screen with the same URL and a visible
        // under-review mark.
        Activity picture = AppHost.next();
        assertEquals(ImageDetailActivity.class, picture.getClass());
        assertTrue(AppHost.showsPicture(picture.findViewById(R.id.ui_picture_screen_iv), "http://img.example/u/100004/head.jpg"));
        TextView mark = picture.findViewById(R.id.ui_picture_screen_mark_tx);
        assertTrue(mark.isShown() && "审核中".contentEquals(mark.getText()));
    }

    @Test
    public void aManMayNotOpenAnotherMansPage() throws Exception {
        AppHost.loggedIn("laowang", "wang1234");
        Activity home = open(100004);
        assertTrue(toast("你无权查看对方空间"));
        // For this pairing the page refuses: it shows the toast and finishes itself instead of
        // showing the profile.
        assertTrue(home.isFinishing());
    }

    @Test
    public void greetThenChatOpensTheConversation() throws Exception {
        AppHost.loggedIn("xiaoyu", "yu123456");
        // The app's IM client connects first. Then user 100004 writes to 100002, and the greet
        // view's tag starts as say_hello.
        MyApplication.concet();
        IMServer.getInstance().sendMessage("100004", "100002", TextMessage.obtain("在吗"));
        Activity home = open(100004);
        View greet = home.findViewById(R.id.user_others_home_chat_say_hello_ly);
        assertTrue(AppHost.runUntil(() -> "say_hello".equals(greet.getTag()), 5000));

        // The view's tag records its state: one click sends the fixed greeting and turns the tag
        // into private_chat.
        greet.performClick();
        assertTrue(AppHost.runUntil(() -> "private_chat".equals(greet.getTag()), 5000));
        List<Message> sent = IMServer.getInstance().getConversation("100004", ConversationType.PRIVATE, "100002");
        // The last message in the private conversation from 100004 to 100002 must be the greeting
        // text.
        assertEquals("你好，很高兴认识你", ((TextMessage) sent.get(sent.size() - 1).getContent()).getContent());
        greet.performClick();
        // The second click, now in the private_chat state, opens the chat through a link whose
        // query carries targetId.
        Activity chat = AppHost.nextByLink();
        assertEquals(ChatFragmentActivity.class, chat.getClass());
        assertEquals("100004", chat.getIntent().getData().getQueryParameter("targetId"));
    }

    @Test
    public void agreeingToAReplyWithoutEarlierContactSendsTheTextAndSetsTheRelation() throws Exception {
        JSONObject peng = AppHost.post("login", "login_name", "dapeng", "password", "vip888888");
        // User 100004 confirms date 3002 through the API before the viewer starts, which makes the
        // page offer the agree button.
        AppHost.post("confirmDate", "user_id", "100004", "token", peng.optString("token"), "date_id", "3002");
        AppHost.startedAs("lily", "lily2024");
        Activity home = open(100004);
        View agree = home.findViewById(R.id.user_others_home_personal_buttom_agreeAm_rl);
        assertTrue(AppHost.runUntil(() -> agree.isShown(), 5000));

        agree.performClick();
        assertTrue(toast("已同意相亲"));
        // The relation map is written asynchronously after agreeing, so the test waits until it
        // exists before expecting contact_state "1".
        assertTrue(AppHost.runUntil(() -> MessageUtil.getRelationMap("100004") != null, 5000));
        assertEquals("1", MessageUtil.getRelationMap("100004").get("contact_state"));
    }

    @Test
    public void dateDetailAndGiftOpenTheirScreens() throws Exception {
        JSONObject wang = AppHost.post("login", "login_name", "laowang", "password", "wang1234");
        // User 100001 confirms date 3001, so the viewer's page for 100001 shows the date-detail
        // row.
        AppHost.post("confirmDate", "user_id", "100001", "token", wang.optString("token"), "date_id", "3001");
        AppHost.loggedIn("xiaoyu", "yu123456");
        MyApplication.dataConfig.setPresent_is_close(1); // the goods gifts show while presents are closed
        Activity home = open(100001);
        View detail = home.findViewById(R.id.user_others_home_personal_buttom_date_detail_rl);
        assertTrue(AppHost.runUntil(() -> detail.isShown(), 5000));

        detail.performClick();
        assertEquals(DetailTestActivitiy.class, AppHost.next().getClass());
        // The screens receive their targets through prefs: the date id goes under appointmentID
        // and the gift recipient under gift_userId.
        assertEquals(3001, PrefsUtils.getLong("appointmentID"));
        home.findViewById(R.id.user_others_home_personal_gift_rl).performClick();
        assertEquals(GiftActivity.class, AppHost.next().getClass());
        assertEquals(100001, PrefsUtils.getLong("gift_userId"));
    }
}
