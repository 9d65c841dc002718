/*
 * Sets the server config to give 3 stamps and registers a new user from the launcher screen. It
 * then follows the app until it asks for the stamp notice. The notice must state the number, and
 * the user's stamp balance must reach 3. The @After restores the config, since the server serves
 * the whole class.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** J42: stamps given by the operators: the config download opens the notice with the number, and the balance holds them. */
public class GiveStampActivityTest extends AppTest {
    @After
    public void reset() {
        AppHost.server.change(data -> data.getJSONObject("config").put("stamp_give_num", 0)); // as data.json has it
    }

    @Test
    public void theConfigOpensTheNoticeWithTheGivenStamps() throws Exception {
        AppHost.server.change(data -> data.getJSONObject("config").put("stamp_give_num", 3));
        AppHost.registerNewUser();
        Intent[] notice = new Intent[1];
        // services() always returns true, so each round runs the pending service starts before
        // scanning the started screens for the notice.
        assertTrue(AppHost.runUntil(() -> AppHost.services() && (notice[0] = noticeStarted()) != null, 5000));
        Activity screen = AppHost.start(notice[0]);
        assertEquals("系统免费赠送您3张邮票！\n快去撩你心动的她吧~！",
                ((TextView) screen.findViewById(R.id.yh_base_give_stamp_content_tv)).getText().toString());
        // getStamp holds a Double, so 3 is boxed as a Double for equals to match.
        assertTrue(AppHost.runUntil(() -> Double.valueOf(3).equals(MyApplication.user.getStamp()), 5000));
        screen.findViewById(R.id.yh_base_give_stamp_confirm_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    /** The notice among the screens the app asked to start, or null. */
    private static Intent noticeStarted() {
        // Reading an intent consumes it, so screens started before the notice are dropped from the
        // queue.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (GiveStampActivity.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        // Null lets the runUntil condition try again on its next round.
        return null;
    }
}
