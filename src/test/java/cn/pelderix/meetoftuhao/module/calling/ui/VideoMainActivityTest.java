package cn.pelderix.meetoftuhao.module.calling.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;

import org.junit.Test;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;

import com.boblive.host.utils.HostCommUtils;
import com.qihoo360.replugin.RePlugin;

import java.io.File;

/** J21: the video tab hides its video-dating tab when the live server shields it. */
public class VideoMainActivityTest extends AppTest {
    @Test
    public void theServerShieldsTheDatingTab() throws Exception {
        // The server holds isShield as a string, and "1" shields the tab.
        AppHost.server.change(data -> data.getJSONObject("live").put("isShield", "1"));
        View dating = open().findViewById(R.id.tv_video_dating);
        assertTrue(AppHost.runUntil(() -> dating.getVisibility() == View.GONE, 3000));
    }

    /**
     * The VIP dapeng on a device with the live plugin: launched, logged in to the live server by
     * the plugin's stand-in, then on the video tab.
     */
    public static Activity open() throws Exception {
        // The dynamic button on the first tab opens the video tab.
        livePluginStart("dapeng", "vip888888").findViewById(R.id.main_bottom_dynamic_btn).performClick();
        Activity video = AppHost.next();
        assertEquals(VideoMainActivity.class, video.getClass());
        return video;
    }

    /** This VIP on a device with the live plugin: launched and logged in to the live server; returns the first tab. */
    public static Activity livePluginStart(String name, String password) throws Exception {
        AppHost.prepareDevice();
        // Only the file's presence under "plugin/" on external storage is arranged here.
        File apk = new File(Environment.getExternalStorageDirectory(), "plugin/boblive.apk");
        // The results of mkdirs and createNewFile are ignored, so a file left by an earlier test
        // is reused.
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        RePlugin.install(apk.getPath());
        AppHost.startedAs(name, password);
        Activity loading = AppHost.launch();
        // 15 s allows for the splash, and the services must have run as well.
        assertTrue(AppHost.runUntil(() -> AppHost.services() && loading.isFinishing(), 15000));
        Activity nearby = AppHost.next();
        // The live user mode is set only after the first tab has done the plugin log-in.
        assertTrue(AppHost.runUntil(() -> AppHost.services() && HostCommUtils.getInstance().getmUserMode() != null, 5000));
        return nearby;
    }
}
