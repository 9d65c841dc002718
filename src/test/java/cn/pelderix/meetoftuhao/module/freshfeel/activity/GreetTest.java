/*
 * Tests greeting from the nearby list. The row's "打招呼" button must send the server's greeting to
 * the other user over IM, and the same button must then read "私聊". Tapping it again must open
 * ChatFragmentActivity through a rong link whose targetId is 100002.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;

/** J15: greeting a nearby user sends the server's greeting over IM; the row then opens the chat. */
public class GreetTest extends AppTest {
    @Test
    public void theGreetingGoesOutAndTheRowTurnsToPrivateChat() throws Exception {
        Activity nearby = NearbyActivityTest.open("laowang", "wang1234");
        // The greeting and the private-chat action share the button ui_nearby_item_hello_btn; only
        // its text changes.
        TextView hello = NearbyActivityTest.row(nearby, "小雨").findViewById(R.id.ui_nearby_item_hello_btn);
        assertEquals("打招呼", hello.getText().toString());
        hello.performClick();
        // Both the toast and the IM text must appear, so the wait proves the greeting went out and
        // did not just report success.
        assertTrue(AppHost.runUntil(() -> ShadowToast.showedToast("打招呼成功")
                && AppHost.textsFrom("100001", "100002").contains("你好，很高兴认识你"), 3000));
        // The row is looked up again, because the list may rebuild its row views after the
        // greeting.
        TextView chat = NearbyActivityTest.row(nearby, "小雨").findViewById(R.id.ui_nearby_item_hello_btn);
        assertTrue(AppHost.runUntil(() -> "私聊".equals(chat.getText().toString()), 2000));
        chat.performClick();
        // Idling the main looper runs the posted work, so the chat link's activity start is
        // recorded before nextByLink reads it.
        ShadowLooper.idleMainLooper();
        Activity chatScreen = AppHost.nextByLink();
        assertEquals(ChatFragmentActivity.class, chatScreen.getClass());
        assertEquals("100002", chatScreen.getIntent().getData().getQueryParameter("targetId"));
    }
}
