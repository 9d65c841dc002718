/*
 * loginScreen() launches the app, waits for the splash panel's log-in entry, clicks it and returns
 * the screen that opens. logIn() fills both fields, advances the main looper past the button's
 * guard and clicks. The J5 test tries an empty name, an empty password and a wrong password, then
 * the right one, and checks the saved user id, the IM connection and the next screen. The J6 test
 * opens the forgot-password screen. Both helpers are public static so that other tests can reuse
 * them.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import io.rong.imlib.IMServer;

/** J5 log-in with account and password, J6 forgot password: the log-in screen opened from the splash's panel. */
public class LoginActivityTest extends AppTest {
    public static Activity loginScreen() throws Exception {
        Activity loading = AppHost.launch();
        View login = loading.findViewById(R.id.yh_user_regist_login);
        // The entry is polled because the panel shows it only after launch.
        assertTrue(AppHost.runUntil(() -> login.isShown(), 5000));
        login.performClick();
        return AppHost.next();
    }

    /** Taps the log-in button with these texts, past the button's 1.5 s guard against double taps. */
    public static void logIn(Activity login, String name, String password) {
        ((EditText) login.findViewById(R.id.login_loginName_et)).setText(name);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        // 1600 ms is 100 ms past the 1500 ms guard, so back-to-back calls each register their
        // click; idleFor also runs the tasks due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        login.findViewById(R.id.login_login_btn).performClick();
    }

    @Test
    public void j5LogInIsCheckedThenSavesTheUserAndConnectsTheIm() throws Exception {
        Activity login = loginScreen();
        logIn(login, "", "");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        logIn(login, "laowang", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        logIn(login, "laowang", "wrong99");
        // The empty-field toasts above are checked at once, while the wrong-password reply must be
        // waited for.
        assertTrue(AppHost.runUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        logIn(login, "laowang", "wang1234");
        assertTrue(AppHost.runUntil(login::isFinishing, 5000));
        // 100001 is also the receiver that VideoCallTest's ring() sends the call to.
        assertEquals(100001L, (long) MyApplication.user.getUserId());
        assertTrue(IMServer.getInstance().isConnected("100001"));
        assertEquals(NearbyActivity.class, AppHost.next().getClass());
    }

    @Test
    public void j6ForgotPasswordOpensItsScreen() throws Exception {
        loginScreen().findViewById(R.id.login_forget_tx).performClick();
        Activity find = AppHost.next();
        assertEquals(FindPassActivity.class, find.getClass());
        assertEquals("找回密码", ((TextView) find.findViewById(R.id.ui_titled_screen_title_tx)).getText().toString());
    }
}
