/*
 * Checks the double-back exit on the nearby tab. The first back only shows a toast and leaves the
 * process alive. The second, sent within the interval, finishes the screen, asks for the loading
 * screen and kills the process, which Robolectric's process shadow records rather than carries
 * out.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;

/** J8: two backs on a tab screen within the code's interval close the app through MyApplication.close. */
public class ExitTest extends AppTest {
    @Test
    public void twoBacksCloseTheApp() throws Exception {
        AppHost.loggedIn("laowang", "wang1234");
        Activity nearby = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        nearby.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Sent straight after the first back, well inside the screen's interval.
        nearby.dispatchKeyEvent(back);
        assertTrue(nearby.isFinishing());
        // The loading screen comes from the next started intent; the test goes on because the kill
        // was only recorded.
        Activity loading = AppHost.next();
        assertEquals(LoadingActivity.class, loading.getClass());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
