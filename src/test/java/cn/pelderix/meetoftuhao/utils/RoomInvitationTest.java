package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.boblive.host.utils.chatroom.message.AcceptJoinVideoRoomMessage;
import com.qihoo360.replugin.RePlugin;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import io.rong.imlib.IMServer;

/** J40: a live host's invitation to join a video room, received over IM, is handed to the live plugin. */
public class RoomInvitationTest extends AppTest {
    @After
    public void plugin() {
        // The plugin is uninstalled and IMServer reset after each test, so no install or message
        // carries over.
        RePlugin.uninstall(BaseManager.PLUGIN_NAME);
        IMServer.getInstance().reset();
    }

    private static boolean pluginGot(String invitation) {
        // The live plugin's inviteJoinRoom logs the invitation JSON under the LivePlugin tag, so a
        // log line containing the room id shows the call was made.
        return ShadowLog.getLogsForTag("LivePlugin").stream().anyMatch(log -> log.msg.contains(invitation));
    }

    @Test
    public void theInvitationGoesToThePluginUnlessShielded() throws Exception {
        // installed in an earlier session
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "boblive.apk");
        Files.write(apk.toPath(), new byte[]{1});
        RePlugin.install(apk.getPath());
        AppHost.loggedIn("dapeng", "vip888888");
        MyApplication.concet(); // as MyApplication.onCreate does for a saved user
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class));
        // Invitations are sent only after 100004 shows as connected.
        assertTrue(AppHost.runUntil(() -> IMServer.getInstance().isConnected("100004"), 5000));
        IMServer.getInstance().sendMessage("a90001", "100004", invitation("{\"roomId\":7,\"isShield\":\"1\"}"));
        IMServer.getInstance().sendMessage("a90001", "100004", invitation("{\"roomId\":8,\"isShield\":\"0\"}"));
        assertTrue(AppHost.runUntil(() -> pluginGot("\"roomId\":8"), 5000));
        // Room 7 is checked only once room 8, sent after it, has arrived.
        assertTrue(!pluginGot("\"roomId\":7"));
    }

    private static AcceptJoinVideoRoomMessage invitation(String content) throws Exception {
        // The room JSON becomes the string value of "content" in an outer object, for example
        // {"content":"{\"roomId\":8,\"isShield\":\"0\"}"}, encoded as UTF-8 bytes.
        return new AcceptJoinVideoRoomMessage(new org.json.JSONObject().put("content", content).toString().getBytes("UTF-8"));
    }
}
