package cn.pelderix.meetoftuhao.module.agoracall.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import io.agora.LocalAgora;

/** J52: with talk_config on, the app starts SignalingService and logs the user's agora_account in. */
@RunWith(RobolectricTestRunner.class)
public class SignalingServiceTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppHost.startServers();
    }

    @AfterClass
    public static void stop() {
        AppHost.stopServers();
    }

    @Before
    public void device() {
        AppHost.prepareDevice();
    }

    @After
    public void agora() {
        LocalAgora.reset();
        SignalingService.m_agoraAPI = null; // gone with the process
    }

    @Test
    public void theConfigLogsTheAgoraAccountIn() throws Exception {
        AppHost.loggedIn("laowang", "wang1234");
        // as MyApplication.onCreate does for a saved user
        MyApplication.getInstance().downloadAppConfiguration();
        assertTrue(AppHost.runUntil(() -> {
            AppHost.services();
            LocalAgora.flush();
            return LocalAgora.isLoggedIn("100001") && AgoraUtil.AgoraOnline();
        }, 5000));
        MyApplication.loginOut();
        assertFalse(LocalAgora.isLoggedIn("100001"));
    }
}
