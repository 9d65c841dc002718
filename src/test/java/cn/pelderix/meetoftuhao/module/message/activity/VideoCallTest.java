/*
 * Drives the incoming video call screen through IM. ring() logs in, puts MineActivity in front,
 * sends a TextMessage whose extra JSON marks a video call, and returns the VideoCallActivity that
 * opens. The three tests then refuse the call, let it time out, or refuse after the timeout.
 * reported() searches the captured logs for the refusedVideoSayHello request followed by the
 * success reply. The before method resets the device and the IM server so that one test's messages
 * never reach the next.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import io.rong.imlib.IMServer;
import io.rong.message.TextMessage;

/** J36: the simulated incoming video call, started by a special IM message. */
public class VideoCallTest extends AppTest {
    @Before
    public void device() {
        AppHost.prepareDevice();
        IMServer.getInstance().reset();
    }

    /** The app in front receives a video call from 莉莉 ringing for the given seconds. */
    private static Activity ring(int seconds) throws Exception {
        AppHost.startedAs("laowang", "wang1234");
        Application app = RuntimeEnvironment.getApplication();
        AppHost.start(new Intent(app, MineActivity.class));
        // The text body is empty and the call is carried in the extra: extratype video_call marks
        // it, and call_time sets how many seconds it rings.
        TextMessage call = TextMessage.obtain("");
        call.setExtra(new JSONObject().put("extratype", "video_call").put("nick_name", "莉莉").put("call_time", seconds)
                .put("call_type", 1).put("head_img_url", "http://img.example/u/100003/head_s.jpg").toString());
        // 100001 is the receiver; LoginActivityTest shows it is the user id of the account that
        // ring() logs in.
        IMServer.getInstance().sendMessage("100003", "100001", call);
        // peekNextStartedActivity leaves the intent in place so that AppHost.next() can still
        // start it.
        assertTrue(AppHost.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
        Activity ringing = AppHost.next();
        assertEquals(VideoCallActivity.class, ringing.getClass());
        assertEquals("莉莉", ((TextView) ringing.findViewById(R.id.yh_message_video_call_header_title)).getText().toString());
        return ringing;
    }

    /** The app's HTTP log shows refusedVideoSayHello sent and the server's answer to it. */
    private static boolean reported() throws InterruptedException {
        return AppHost.runUntil(() -> {
            java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
            // The search finds the first request line, then looks only from there on for the
            // reply, so a success answer logged earlier for another request does not count.
            for (int i = 0; i < logs.size(); i++) {
                if (logs.get(i).msg.endsWith("/refusedVideoSayHello.do")) {
                    return logs.subList(i, logs.size()).stream().anyMatch(l -> l.msg.equals("{\"ret\":0,\"msg\":\"成功\"}"));
                }
            }
            // The request has not been logged yet, so runUntil polls again until its 5000 ms
            // limit.
            return false;
        }, 5000);
    }

    @Test
    public void aRefusalIsReported() throws Exception {
        Activity ringing = ring(45);
        ringing.findViewById(R.id.yh_conversation_video_call_refuse_tv).performClick();
        assertEquals("已拒绝，通话结束", ShadowToast.getTextOfLatestToast());
        assertTrue(reported());
    }

    @Test
    public void theTimeoutIsReported() throws Exception {
        // A one-second ring runs out well inside the 4000 ms wait for the hang-up toast.
        ring(1);
        assertTrue(AppHost.runUntil(() -> "对方已挂断，通话结束".equals(ShadowToast.getTextOfLatestToast()), 4000));
        assertTrue(reported());
    }

    @Test
    public void aRefusalAfterTheTimeoutEndsNothingMore() throws Exception {
        Activity ringing = ring(1);
        assertTrue(AppHost.runUntil(() -> "对方已挂断，通话结束".equals(ShadowToast.getTextOfLatestToast()), 4000));
        ringing.findViewById(R.id.yh_conversation_video_call_refuse_tv).performClick();
        // showedToast checks every toast shown so far, so any refusal toast at all, even a late
        // one, fails this test.
        assertFalse(ShadowToast.showedToast("已拒绝，通话结束"));
    }
}
