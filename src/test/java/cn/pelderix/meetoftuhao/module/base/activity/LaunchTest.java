/*
 * Launches the app from its splash screen and checks where the server's config sends each kind of
 * user. With no saved account, the splash stays open on its registration panel once the config
 * arrives. With a saved login, it finishes and hands over to the nearby screen.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** J1: the launch, and the routing by the server's config. */
public class LaunchTest extends AppTest {
    @Test
    public void newUserSeesTheRegistrationPanel() throws Exception {
        Activity loading = AppHost.launch();
        View panel = loading.findViewById(R.id.loading_bottom_rl);
        // The random-name reply also brings the config's switches; the new user stays on the panel.
        assertTrue(AppHost.runUntil(() -> panel.getVisibility() == View.VISIBLE
                && MyApplication.dataConfig != null && MyApplication.dataConfig.getSame_city_sw() == 1, 5000));
        assertFalse(loading.isFinishing());
    }

    @Test
    public void registeredUserMovesOnToTheConfiguredTab() throws Exception {
        AppHost.loggedIn("laowang", "wang1234");
        Activity loading = AppHost.launch();
        // A registered user gets up to 15 seconds for the splash to finish, three times the
        // new-user wait, before the next started activity is taken.
        assertTrue(AppHost.runUntil(loading::isFinishing, 15000));
        Activity next = AppHost.next();
        assertEquals(NearbyActivity.class, next.getClass());
    }
}
