/*
 * Drives the home screen under Robolectric for a signed-in user and checks the version check it
 * runs against the test server. When the installed version code is below the server's, an update
 * dialog comes up, and its right button starts an activity carrying the download address. When the
 * versions are equal, a status text is stored in preferences and no dialog shows. Both tests start
 * the screen through open, which prepares the device and signs in before the activity is created.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppViewDialog;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;

import frame.util.PrefsUtils;

/** J16: the discover home and its check for a newer version on the server. */
public class HomeActivityTest extends AppTest {
    @Test
    public void anOlderInstallIsOfferedTheServersVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The version code is lowered before the screen starts, which makes the server's version
        // newer; the second test keeps the installed code and gets no dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 330;
        open();
        assertTrue(AppHost.runUntil(() -> AppHost.dialog(UpdateAppViewDialog.class) != null, 3000));
        UpdateAppViewDialog dialog = AppHost.dialog(UpdateAppViewDialog.class);
        assertEquals("修复了一些已知问题", dialog.contTx.getText().toString());
        dialog.rightBtn.performClick();
        assertEquals("http://download.example/meetoftuhao.apk", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void theSameVersionOffersNothingAndSearchOpens() throws Exception {
        Activity home = open();
        assertTrue(AppHost.runUntil(() -> "已是最新版本".equals(PrefsUtils.getString("versionInfo")), 3000));
        assertNull(AppHost.dialog(UpdateAppViewDialog.class));
        home.findViewById(R.id.yh_dynamic_main_top_left_search_ly).performClick();
        assertEquals(SearchActivity.class, AppHost.next().getClass());
    }

    /**
     * The device is prepared and the account signed in before the intent is started, so the screen
     * reads a logged-in user on creation.
     */
    private static Activity open() throws Exception {
        AppHost.prepareDevice();
        AppHost.startedAs("laowang", "wang1234");
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }
}
