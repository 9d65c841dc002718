/*
 * Tests the live plugin install. A one-byte "boblive.apk" on external storage makes NearbyActivity
 * show an alert, and its negative button leads to installing through RePlugin. After the install,
 * the host's user mode must be set and the session token saved in the plugin config. The @After
 * method uninstalls the plugin and clears the user mode, so later tests start without either.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;

import com.boblive.host.utils.HostCommUtils;
import com.qihoo360.replugin.RePlugin;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** J53: the live plugin's APK found on the device is installed through RePlugin and logs the user in to the live server. */
public class LivePluginTest extends AppTest {
    @After
    public void plugin() {
        // Both are removed after each test, since RePlugin's install and the HostCommUtils
        // instance would otherwise carry over to the next test.
        RePlugin.uninstall(BaseManager.PLUGIN_NAME);
        HostCommUtils.getInstance().setmUserMode(null);
    }

    @Test
    public void theFoundPluginIsInstalledAndLogsIn() throws Exception {
        AppHost.loggedIn("dapeng", "vip888888");
        // A single byte is written; the test relies only on the file being present at that path.
        Files.write(new File(Environment.getExternalStorageDirectory(), "boblive.apk").toPath(), new byte[]{1});
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class));
        // The latest alert is the one raised for the found file, and the test expects its negative
        // button to start the install.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // A non-null user mode marks that the plugin login has finished; installing alone does not
        // set it.
        assertTrue(AppHost.runUntil(() -> HostCommUtils.getInstance().getmUserMode() != null, 5000));
        assertEquals("安装直播插件成功", ShadowToast.getTextOfLatestToast());
        assertTrue(RePlugin.isPluginInstalled(BaseManager.PLUGIN_NAME));
        // The empty default makes a missing "host_token" fail the comparison instead of throwing.
        assertEquals(MyApplication.getToken(), BaseManager.getInstance().getSpConfig().getString("host_token", ""));
    }
}
