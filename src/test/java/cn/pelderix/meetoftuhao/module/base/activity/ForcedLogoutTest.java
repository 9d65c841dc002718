/*
 * Checks the app's response when the server stops accepting the saved token. A second login for
 * the same account, made outside the app, takes the session over. The nearby screen's next request
 * then gets the -100 reply. The app drops the user, clears the registration flag, and moves from
 * the splash on to the login entry.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.util.PrefsUtils;

/** J7: a reply with ret -100 (logged in elsewhere) logs the user out and returns to the splash. */
public class ForcedLogoutTest extends AppTest {
    @Test
    public void loggedInElsewhereEndsTheSession() throws Exception {
        AppHost.loggedIn("laowang", "wang1234");
        // This login runs after loggedIn saved its token, so the app's saved session is the one
        // the server then treats as elsewhere.
        AppHost.post("login", "login_name", "laowang", "password", "wang1234");  // another device
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class));
        // Waiting for the user to be cleared covers the request's round trip and the logout.
        assertTrue(AppHost.runUntil(() -> MyApplication.user == null, 5000));
        assertEquals("该账户在别的地方登陆，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsUtils.getBoolean("is_regist_new"));
        Activity loading = AppHost.next();
        assertEquals(LoadingActivity.class, loading.getClass());
        // With no saved user, the splash finishes at once and starts the login entry, which is
        // checked next.
        assertTrue(loading.isFinishing());
        assertEquals(LoginEnterActivity.class, AppHost.next().getClass());
    }
}
