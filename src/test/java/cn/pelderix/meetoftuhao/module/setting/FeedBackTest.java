/*
 * Opens feedback from the settings and waits for the notice text. It checks that an empty
 * submission is refused with a toast, then submits a text and waits for the success toast and for
 * the screen to finish. Finally it posts the same content straight to the server, and the
 * duplicate refusal shows the first submission was stored.
 */
package cn.pelderix.meetoftuhao.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** J29: feedback, from the settings. */
public class FeedBackTest extends AppTest {
    @Test
    public void theNoticeShowsAndSentFeedbackIsStored() throws Exception {
        AppHost.loggedIn("xiaoyu", "yu123456");
        Activity settings = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), SettingMainActivity.class));
        settings.findViewById(R.id.ui_setting_feedback_rl).performClick();
        Activity screen = AppHost.next();
        TextView tips = screen.findViewById(R.id.setting_feedback_tips_tv);
        // The notice is polled because it may arrive after the screen opens; contentEquals
        // compares the CharSequence text without converting it.
        assertTrue(AppHost.runUntil(() -> "感谢您的反馈，我们会在3个工作日内处理。".contentEquals(tips.getText()), 5000));

        screen.findViewById(R.id.setting_feedback_submit_ly).performClick();
        // This toast is asserted at once with no wait, which shows the empty field is refused
        // before anything is sent.
        assertEquals("反馈意见不可为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.setting_feedback_suggestion_et)).setText("聊天页偶尔卡顿");
        screen.findViewById(R.id.setting_feedback_submit_ly).performClick();
        assertTrue(AppHost.runUntil(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(screen.isFinishing());
        // the server keeps it: the same feedback again is refused
        assertEquals("请勿重复提交相同的反馈", AppHost.post("feedBack", "user_id", "100002",
                "token", MyApplication.user.getToken(), "content", "聊天页偶尔卡顿").optString("msg"));
    }
}
