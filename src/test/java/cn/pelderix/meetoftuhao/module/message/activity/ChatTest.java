/*
 * Tests the chat screen against the in-process IMServer and the fake app server. It covers a
 * private chat both ways, greeting options and a quick reply, a recommended gift bought and
 * accepted, and stamp chat. It also covers a present from the popup and the customer-service chat
 * reached from the messages tab. @Before prepares the device and empties IMServer, so each test
 * starts with no stored messages. openChat() starts a private chat and returns the activity the
 * rong link launched; type(), shows() and lastText() drive the fragment or read messages stored on
 * the receiving side.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.message.fragment.IConversationFragment;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeStampActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivityTest;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.util.PrefsUtils;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IMServer;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

/** The chat screen: J31 chat with a user, J32 a present, J37 the customer-service chat. */
public class ChatTest extends AppTest {
    @Before
    public void device() {
        AppHost.prepareDevice();
        // Without the reset, messages from an earlier test could satisfy lastText or make a get(0)
        // read the wrong message.
        IMServer.getInstance().reset();
    }

    /** Opens the chat with the user through its rong:// link, as the app's screens do. */
    public static Activity openChat(String targetId, String title) throws Exception {
        RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), targetId, title);
        // startPrivateChat leaves an activity start behind a rong link, and nextByLink resolves it
        // to the screen that opened.
        return AppHost.nextByLink();
    }

    public static IConversationFragment conversation(Activity chat) {
        // The cast fails if the fragment in conversation_layout is not an IConversationFragment.
        return (IConversationFragment) ((FragmentActivity) chat).getSupportFragmentManager().findFragmentById(R.id.conversation_layout);
    }

    /** Types the text into the conversation's input and presses its send button. */
    static void type(Activity chat, String text) {
        // The input bar is the fragment view's second child, and its first two children are the
        // edit text and the send button. A change in that order breaks type().
        ViewGroup bar = (ViewGroup) ((ViewGroup) conversation(chat).getView()).getChildAt(1);
        ((EditText) bar.getChildAt(0)).setText(text);
        ((Button) bar.getChildAt(1)).performClick();
    }

    static boolean shows(Activity chat, String text) {
        MessageListAdapter list = conversation(chat).getMessageAdapter();
        for (int i = 0; list != null && i < list.getCount(); i++) {
            // A row matches when its text ends in ": " plus the message, so the row text is
            // expected in the form sender, colon, text.
            if (MessageListAdapter.getRowText(list.getItem(i)).endsWith(": " + text)) {
                return true;
            }
        }
        return false;
    }

    static String lastText(String userId, String targetId) {
        List<Message> all = IMServer.getInstance().getConversation(userId, ConversationType.PRIVATE, targetId);
        // The conversation is read as userId sees it with targetId. The newest message's text is
        // returned, or null when there is none, so polling keeps waiting; a last message that is
        // not a TextMessage makes the cast throw.
        return all.isEmpty() ? null : ((TextMessage) all.get(all.size() - 1).getContent()).getContent();
    }

    @Test
    public void contactsChatBothWays() throws Exception {
        JSONObject peng = AppHost.post("login", "login_name", "dapeng", "password", "vip888888");
        // Both users add the relation from their own side before the chat opens, the first through
        // a separate login and the second through the session started next.
        AppHost.post("getGuanxi", "user_id", "100004", "token", peng.optString("token"), "target_id", "100003", "type", "1");
        AppHost.startedAs("lily", "lily2024");
        AppHost.post("getGuanxi", "user_id", "100003", "token", MyApplication.user.getToken(),
                "target_id", "100004", "type", "1");
        Activity chat = openChat("100004", "大鹏");
        // The rong link must resolve to ChatFragmentActivity, not to another screen.
        assertEquals(ChatFragmentActivity.class, chat.getClass());
        View common = chat.findViewById(R.id.conversation_common_buttom_rl);
        View vip = chat.findViewById(R.id.yh_chat_buyvip_prompt_ll);
        View cover = chat.findViewById(R.id.yh_chat_buttom_cover_rl);
        // the server's relation "2" lets her chat: no cover, no VIP prompt
        assertTrue(AppHost.runUntil(() -> common.isShown() && !vip.isShown() && !cover.isShown(), 5000));

        type(chat, "晚上好");
        // Her typed line is checked in the receiver's stored conversation, so it proves delivery,
        // not just display.
        assertTrue(AppHost.runUntil(() -> "晚上好".equals(lastText("100004", "100003")), 5000));
        // The reply is put straight into IMServer from 100004 to 100003, and the open screen must
        // show it next to her own line.
        IMServer.getInstance().sendMessage("100004", "100003", TextMessage.obtain("你好呀"));
        assertTrue(AppHost.runUntil(() -> shows(chat, "你好呀") && shows(chat, "晚上好"), 5000));
    }

    @Test
    public void optionAndQuickRepliesGoOut() throws Exception {
        AppHost.startedAs("laowang", "wang1234");
        TextMessage question = TextMessage.obtain("你好，想认识你");
        // The extra marks the greeting as coming from a robot and carries two reply options. The
        // test expects one option view for each, checked by the count of 2 below.
        question.setExtra(new JSONObject("{extratype:sayhello,fromtype_isrbt:1,strategy_type:'1',hello_content:'你平时喜欢做什么？',"
                + "replay_extra:{extratype:replayhello,next_step:2},replay_content:[{option_id:1,option_content:'看电影',title:'看电影'},"
                + "{option_id:2,option_content:'去旅行',title:'去旅行'}]}").toString());
        IMServer.getInstance().sendMessage("100003", "100001", question);
        Activity chat = openChat("100003", "莉莉");
        assertTrue(AppHost.runUntil(() -> chat.findViewById(R.id.jm_conversation_option_llforlv) != null
                && chat.findViewById(R.id.jm_conversation_option_llforlv).isShown(), 5000));
        ViewGroup options = chat.findViewById(R.id.jm_conversation_option_llforlv);
        assertEquals(2, options.getChildCount());
        // The second option is tapped, so "去旅行" is the text that must reach 100003.
        options.getChildAt(1).findViewById(R.id.jm_conversation_option_item_tx).performClick();
        assertTrue(AppHost.runUntil(() -> "去旅行".equals(lastText("100003", "100001")), 5000));
        JSONObject lily = AppHost.post("login", "login_name", "lily", "password", "lily2024");
        // the answer was reported: he is now in contact with her
        assertEquals("1", AppHost.post("getGuanxi", "user_id", "100003", "token", lily.optString("token"),
                "target_id", "100001", "type", "-1").optString("status"));

        // she answers his answer; the next greeting line comes back as a quick reply
        TextMessage answer = TextMessage.obtain("在的");
        answer.setExtra("{\"extratype\":\"replayhello\",\"next_step\":2}");
        IMServer.getInstance().sendMessage("100003", "100001", answer);
        View quick = chat.findViewById(R.id.yh_chat_quick_reply_rl);
        // The quick reply view appears only after her answer carrying extratype "replayhello".
        assertTrue(AppHost.runUntil(quick::isShown, 5000));
        quick.performClick();
        // The quick reply sends this exact line, which differs from hello_content in the first
        // message.
        assertTrue(AppHost.runUntil(() -> "平时喜欢做些什么呢？".equals(lastText("100003", "100001")), 5000));
    }

    @Test
    public void aRecommendedGiftIsBoughtSentAndAccepted() throws Exception {
        AppHost.startedAs("laowang", "wang1234");
        // he greets her from her page; in the chat that follows, a gift is recommended
        PrefsUtils.putLong("othersHome_userId", 100002L);
        Activity home = AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                OthersHomeActivity.class));
        View greet = home.findViewById(R.id.user_others_home_chat_say_hello_ly);
        // The greet view's tag holds its state. "say_hello" means the page has loaded, and
        // "already_say_hello" means the greeting was accepted.
        assertTrue(AppHost.runUntil(() -> "say_hello".equals(greet.getTag()), 5000));
        greet.performClick();
        assertTrue(AppHost.runUntil(() -> "already_say_hello".equals(greet.getTag()), 5000));
        Activity chat = openChat("100002", "小雨");
        View prompt = chat.findViewById(R.id.yh_chat_gift_prompt_ll);
        assertTrue(AppHost.runUntil(prompt::isShown, 5000));
        prompt.performClick();
        assertTrue(AppHost.runUntil(() -> chat.findViewById(R.id.jm_conversation_gifts_give_btn) != null
                && "赠送".contentEquals(((Button) chat.findViewById(R.id.jm_conversation_gifts_give_btn)).getText()), 5000));
        chat.findViewById(R.id.jm_conversation_gifts_give_btn).performClick();
        // A coin balance of 48 shows the gift was paid for; it is checked before the success
        // toast.
        assertTrue(AppHost.runUntil(() -> MyApplication.user.getCoin() == 48, 5000));
        assertTrue(AppHost.runUntil(() -> "赠送礼物成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // she starts the app, gets the gift and accepts it
        chat.finish();
        AppHost.startedAs("xiaoyu", "yu123456");
        Activity hers = openChat("100001", "老王");
        assertTrue(AppHost.runUntil(() -> hers.findViewById(R.id.jm_conversation_accept_gift_accept_btn) != null
                && hers.findViewById(R.id.jm_conversation_accept_gift_accept_btn).isShown(), 5000));
        hers.findViewById(R.id.jm_conversation_accept_gift_accept_btn).performClick();
        // Her glamour reaching 170 shows the accepted gift was credited to her.
        assertTrue(AppHost.runUntil(() -> MyApplication.user.getGlamour() == 170, 5000));
        JSONObject lily = AppHost.post("login", "login_name", "lily", "password", "lily2024");
        // A third user views her profile through the server and must see gift_no 1, so the count
        // comes from stored data, not client state.
        assertEquals(1, AppHost.post("viewUserInfo", "user_id", lily.optString("user_id"), "token", lily.optString("token"),
                "target_id", "100002").optInt("gift_no"));
    }

    @Test
    public void stampChatSpendsStampsAndWithoutStampsOffersTheirRecharge() throws Exception {
        AppHost.startedAs("laowang", "wang1234"); // he has two stamps
        // Stamp chat is switched on in the client config only, after the session has started.
        MyApplication.dataConfig.setStampToChat(true); // the operation config turns stamp chat on
        Activity chat = openChat("100004", "大鹏");
        TextView stamps = chat.findViewById(R.id.yh_conversation_stamp_num_tv);
        assertTrue(AppHost.runUntil(() -> "邮票:2".contentEquals(stamps.getText()), 5000));
        type(chat, "第一封");
        assertTrue(AppHost.runUntil(() -> "第一封".equals(lastText("100004", "100001")), 5000));
        List<Message> got = IMServer.getInstance().getConversation("100004", ConversationType.PRIVATE, "100001");
        // The first stored message is checked for "usestamp_chat" in its extra, so that send spent
        // a stamp.
        assertTrue(((TextMessage) got.get(0).getContent()).getExtra().contains("usestamp_chat"));
        // The counter drops from 2 to 1 after the first send.
        assertEquals("邮票:1", stamps.getText().toString());
        type(chat, "第二封");
        assertTrue(AppHost.runUntil(() -> "第二封".equals(lastText("100004", "100001")), 5000));

        type(chat, "第三封");
        // With no stamps left, the third send raises PayPromptDialog instead of sending.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(PayPromptDialog.class, prompt.getClass());
        prompt.findViewById(R.id.yh_pay_prompt_dialog_stay_btn).performClick();
        // Pressing the stay button must start RechargeStampActivity carrying the chat's targetId.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RechargeStampActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100004", next.getStringExtra("targetId"));
        // The loop runs for 300 ms with a condition that never holds, giving any late send time to
        // arrive. The last message must still be the second one.
        AppHost.runUntil(() -> false, 300);
        assertEquals("第二封", lastText("100004", "100001"));
    }

    /** J32: a present sent from the chat. */
    @Test
    public void aPresentLowersTheBalanceAndGoesOut() throws Exception {
        AppHost.startedAs("dapeng", "vip888888"); // a VIP with 2000 silver coins
        Activity chat = openChat("100002", "小雨");
        View gift = chat.findViewById(R.id.yh_chat_bottom_gift_btn);
        assertTrue(gift.isShown());
        gift.performClick();
        assertTrue(AppHost.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("2000", ((TextView) popup.findViewById(R.id.jm_conversation_presents_coin_tv)).getText().toString());
        // The popup shows the 2000 balance and lists three presents.
        assertEquals(3, ((AdapterView<?>) popup.findViewById(R.id.jm_conversation_presents_hlv)).getAdapter().getCount());

        popup.findViewById(R.id.jm_conversation_presents_give_btn).performClick(); // the first present, a rose of 10
        // 2000 minus the rose's 10 gives the local balance of 1990.
        assertTrue(AppHost.runUntil(() -> MyApplication.user.getFcoin() == 1990, 5000));
        assertTrue(AppHost.runUntil(() -> !IMServer.getInstance().getConversation("100002", ConversationType.PRIVATE, "100004").isEmpty(), 5000));
        JSONObject extra = new JSONObject(((TextMessage) IMServer.getInstance()
                .getConversation("100002", ConversationType.PRIVATE, "100004").get(0).getContent()).getExtra());
        assertEquals("chat_gift", extra.optString("extratype"));
        assertEquals("玫瑰", extra.optString("presentName"));
        JSONObject peng = AppHost.post("login", "login_name", "dapeng", "password", "vip888888");
        // The server's balance must also read 1990, so the client and the server agree on the
        // charge.
        assertEquals(1990, AppHost.post("refreshBalanceReqBean", "user_id", "100004", "token", peng.optString("token")).optInt("fcoin"));
    }

    /** J37: a VIP's service chat, listed on the messages tab after the log-in and opened from there. */
    @Test
    public void theCustomerServiceChatIsListedAndOpens() throws Exception {
        Activity login = LoginActivityTest.loginScreen();
        LoginActivityTest.logIn(login, "dapeng", "vip888888");
        // The login screen finishing marks a successful login, after which AppHost.next() is the
        // main screen.
        assertTrue(AppHost.runUntil(login::isFinishing, 5000));
        AppHost.next().findViewById(R.id.main_bottom_news_btn).performClick();
        FragmentActivity news = (FragmentActivity) AppHost.next();
        // The conversation list fragment is found among the activity's fragments, and its view is
        // cast to ListView. The cast assumes the fragment's root view is the list itself.
        ListView list = (ListView) news.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ConversationListFragment).findFirst().get().getView();
        assertTrue(AppHost.runUntil(() -> list.getCount() == 1, 5000));
        // The only conversation listed must be a customer-service one.
        UIConversation row = (UIConversation) list.getItemAtPosition(0);
        assertEquals(ConversationType.CUSTOMER_SERVICE, row.getConversationType());
        // performItemClick with a freshly built row view runs the list's item click handling the
        // way a tap would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity chat = AppHost.nextByLink();
        assertEquals(ChatFragmentActivity.class, chat.getClass());
        // A VIP's service chat shows this opening line.
        assertTrue(AppHost.runUntil(() -> shows(chat, "您已开启VIP专属客服"), 5000));
        type(chat, "我想咨询会员");
        // The typed line must be stored on the service side as a CUSTOMER_SERVICE conversation
        // with 100004.
        assertTrue(AppHost.runUntil(() -> IMServer.getInstance().getConversation("YOUR_KEFU_ID", ConversationType.CUSTOMER_SERVICE, "100004")
                .stream().anyMatch(m -> "我想咨询会员".equals(((TextMessage) m.getContent()).getContent())), 5000));
    }
}
