/*
 * Checks what happens when WeChat answers a mini-program launch. The test starts the launch
 * screen, then WXEntryActivity, and hands a successful WXLaunchMiniProgram response straight to
 * onResp. It then expects a saved flag, one counted return, NearbyActivity started and the entry
 * screen finishing. It runs on Robolectric's own runner.
 */
package cn.pelderix.meetoftuhao.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import frame.analytics.MicrospotUtil;
import frame.util.PrefsUtils;

/** J43: returning from the WeChat mini-program counts the return and goes back to the city tab. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Before
    public void device() {
        AppHost.prepareDevice();
    }

    @Test
    public void theMiniProgramReturnIsCountedAndLeadsBackToTheCityTab() throws Exception {
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), LaunchMiniProActivity.class));
        Activity entry = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class));
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        // 0 is WeChat's success code.
        resp.errCode = 0;
        ((WXEntryActivity) entry).onResp(resp); // WeChat's answer
        assertTrue(PrefsUtils.getBoolean("is_command_launch_wx_miniprogram"));
        // A single response must count exactly 1; optInt gives 0 when the key is absent.
        assertEquals(1, MicrospotUtil.getLocalMicrospot().toJson().optInt("WXMiniProgramReturnApp_1"));
        assertEquals(NearbyActivity.class.getName(), org.robolectric.Shadows.shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }
}
