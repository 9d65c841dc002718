package cn.pelderix.meetoftuhao.module.agoracall.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import io.agora.LocalAgora;

/** J52: with talk_config on, the app starts SignalingService and logs the user's agora_account in. */
public class SignalingServiceTest extends AppTest {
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
        // Logging out of the app also logs out of signaling. This is checked at once, without
        // waiting.
        MyApplication.loginOut();
        assertFalse(LocalAgora.isLoggedIn("100001"));
    }
}
