/*
 * Checks that the voice button in a chat with a live host passes the video call to the installed
 * live plugin. The test installs a plugin file through RePlugin, logs in a VIP and waits for the
 * app configuration to switch live mode on. It then opens the city tab so the plugin login sets
 * the host user mode, and opens the IM private chat to click voice. Because the plugin and user
 * mode are shared state that outlives a test, the after method removes both.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.boblive.host.utils.HostCommUtils;
import com.qihoo360.replugin.RePlugin;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import io.rong.imkit.RongIM;

/** J39: the voice button of a chat with a live host hands the video call to the live plugin. */
public class LiveVideoCallTest extends AppTest {
    @After
    public void plugin() {
        // PayTest clears the same two pieces of state, so neither test depends on the order in
        // which the two run.
        RePlugin.uninstall(BaseManager.PLUGIN_NAME);
        HostCommUtils.getInstance().setmUserMode(null);
    }

    @Test
    public void theCallGoesToThePlugin() throws Exception {
        // installed in an earlier session
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "boblive.apk");
        // The test writes a single byte to a file with the expected name before installing it.
        Files.write(apk.toPath(), new byte[]{1});
        RePlugin.install(apk.getPath());
        AppHost.loggedIn("dapeng", "vip888888");
        MyApplication.getInstance().downloadAppConfiguration();
        // The lambda calls AppHost.services() on each poll before it reads the live switch, and
        // the wait ends with false after 5000 ms.
        assertTrue(AppHost.runUntil(() -> { AppHost.services(); return MyApplication.dataConfig.isBob_live_switch(); }, 5000));
        // the city tab logs the VIP in to the live server through the installed plugin
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class));
        // A non-null user mode marks the plugin login as done; without it the chat would be opened
        // before that login finishes.
        assertTrue(AppHost.runUntil(() -> HostCommUtils.getInstance().getmUserMode() != null, 5000));
        RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), "a90001", "甜甜");
        // startPrivateChat only records an intent, so the test takes that intent from the
        // application's shadow and resolves its component before starting it.
        Intent open = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity chat = AppHost.start(open.setComponent(open.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager())));
        View voice = chat.findViewById(R.id.yh_chat_bottom_voice_btn);
        assertTrue(voice.getVisibility() == View.VISIBLE);
        voice.performClick();
        // The log message must start with the host's IM id used for the chat, a90001.
        assertTrue(AppHost.runUntil(() -> ShadowLog.getLogsForTag("LivePlugin").stream()
                .anyMatch(log -> log.msg.startsWith("video call to a90001")), 5000));
    }
}
