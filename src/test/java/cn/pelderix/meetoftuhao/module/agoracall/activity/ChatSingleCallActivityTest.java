/*
 * Plays a voice call from user 100004, the logged-in caller, to 100002. The caller's side runs in
 * the real screens and SignalingService. The callee is a second signaling client whose callbacks
 * record invitations and peer hang-ups. clickVoice and call carry the caller from the config
 * download to the call screen, invite waits until the callee hears the invitation, and serverState
 * reads the call state the app reported to the server. The tests then answer, refuse, or leave the
 * invitation unheard, and check how the call ends, its state and the billing.
 */
package cn.pelderix.meetoftuhao.module.agoracall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.util.PrefsUtils;
import io.agora.AgoraAPIOnlySignal;
import io.agora.IAgoraAPI;
import io.agora.LocalAgora;
import io.agora.rtc.LocalRtcChannels;

/** J38: the VIP dapeng calls xiaoyu from her profile; her side is played through the Agora stand-ins. */
public class ChatSingleCallActivityTest extends AppTest {
    /**
     * Channels of the invitations the callee received, in order; invite() takes them from the
     * front.
     */
    private final List<String> invites = new ArrayList<>();
    /**
     * Channels whose invitation the caller ended, as the callee's client saw it.
     */
    private final List<String> ended = new ArrayList<>();
    /**
     * A separate client acting as the callee, on the same local Agora as the app's
     * SignalingService.
     */
    private final AgoraAPIOnlySignal callee = LocalAgora.newSignalingClient();
    /**
     * Kept across calls within one test, so a second call reuses the same profile screen.
     */
    private View voice;

    @Before
    public void device() throws Exception {
        AppHost.prepareDevice();
        // The callbacks are set before the login below, so no invitation reaches the callee
        // unrecorded.
        callee.callbackSet(new IAgoraAPI.ICallBack() {
            @Override
            public void onInviteReceived(String channel, String account, int uid, String extra) {
                invites.add(channel);
            }

            @Override
            public void onInviteEndByPeer(String channel, String account, int uid, String extra) {
                ended.add(channel);
            }
        });
        // The callee goes online as 100002, the id whose profile the caller opens.
        callee.login("", "100002", "", 0, "");
        // The caller's saved session is user 100004.
        AppHost.loggedIn("dapeng", "vip888888");
    }

    @After
    public void agora() {
        LocalAgora.reset();
        SignalingService.m_agoraAPI = null; // gone with the process
    }

    /** The config and the signaling log-in as at the start, then the voice button of xiaoyu's profile clicked. */
    private Dialog clickVoice() throws Exception {
        // Downloading the config is what asks for SignalingService. The loop below runs those
        // service starts until the caller's account is logged in.
        MyApplication.getInstance().downloadAppConfiguration();
        assertTrue(AppHost.runUntil(() -> { AppHost.services(); return LocalAgora.isLoggedIn("100004"); }, 5000));
        // Only a test's first click opens the profile. The id 100002 is passed through the
        // preference set just before the start.
        if (voice == null) {
            PrefsUtils.putLong("othersHome_userId", 100002L);
            voice = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), OthersHomeActivity.class))
                    .findViewById(R.id.user_others_home_chat_voice_call_ll);
        }
        // Waits until the button is visible before clicking it. The prompt the click opens is then
        // the latest dialog.
        assertTrue(AppHost.runUntil(() -> voice.getVisibility() == View.VISIBLE, 5000));
        voice.performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Confirms the call prompt, which gives the price by the seconds that the call is billed in, and brings up the screen the app starts. */
    private Activity call() throws Exception {
        Dialog prompt = clickVoice();
        // 10 silver per started 60 seconds is the rate that the balance check in the first test
        // works from.
        assertEquals("语音通话每60秒消耗10银币，确定发起通话吗？",
                ((TextView) prompt.findViewById(R.id.ui_pay_fcoin_prompt_content_tv)).getText().toString());
        prompt.findViewById(R.id.ui_pay_fcoin_prompt_stay_btn).performClick();
        Activity[] next = new Activity[1];
        // Runs the looper until the app asks to start a screen. The one-element array lets the
        // lambda hand that activity out.
        assertTrue(AppHost.runUntil(() -> (next[0] = next()) != null, 5000));
        assertEquals(ChatSingleCallActivity.class, next[0].getClass());
        return next[0];
    }

    /**
     * Wraps AppHost.next so it can be called inside a BooleanSupplier, which cannot throw checked
     * exceptions.
     */
    private static Activity next() {
        try {
            return AppHost.next();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Asks the stand-in server as dapeng's other client: 4 = no call, else the reported state. */
    private static int serverState() {
        // This is called inside runUntil conditions, so checked exceptions are rethrown unchecked.
        // The tests expect 2 here while both sides share the channel.
        try {
            return AppHost.post("requestAgoraState", "user_id", "100004", "token", MyApplication.user.getToken(),
                    "user_type", "2", "state", "0").optInt("agora_state");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String invite() throws Exception {
        // Each round flushes the local Agora before looking at the list, because the invitation
        // reaches the callee only through its callback.
        assertTrue(AppHost.runUntil(() -> { LocalAgora.flush(); return !invites.isEmpty(); }, 5000));
        // Takes the oldest invitation, so a later call in the same test waits for its own.
        return invites.remove(0);
    }

    @Test
    public void acceptedCallRunsInTheChannelAndIsChargedAfterTheHangUp() throws Exception {
        Activity call = call();
        String channel = invite();
        // The callee accepts, then joins the RTC channel of the same name, so the channel holds
        // the two users awaited below.
        callee.channelInviteAccept(channel, "100004", 0, "");
        LocalRtcChannels.createEngine(null).joinChannel(null, channel, "", 0);
        assertTrue(AppHost.runUntil(() -> LocalRtcChannels.users(channel).size() == 2 && serverState() == 2, 5000));
        // Gives the call over a second of talk, still within its first minute.
        Thread.sleep(1200);
        call.findViewById(R.id.yh_chat_voip_call_hang_up).performClick();
        // The hang-up reaches the callee through signaling, so flushing lets the end callback fire
        // and the screen finish.
        assertTrue(AppHost.runUntil(() -> { LocalAgora.flush(); return call.isFinishing(); }, 5000));
        assertEquals(4, serverState());
        assertEquals(channel, ended.get(0));
        // one started minute at 10 silver, paid in copper first
        assertEquals(90, AppHost.post("refreshBalanceReqBean", "user_id", "100004", "token",
                MyApplication.user.getToken()).optInt("Ccoin"));
    }

    @Test
    public void refusedAndOfflineCallsEndOnTheServer() throws Exception {
        Activity call = call();
        // The refusal is sent for the first invitation; the caller's screen must then finish with
        // a toast.
        callee.channelInviteRefuse(invite(), "100004", 0, "");
        assertTrue(AppHost.runUntil(() -> { LocalAgora.flush(); return call.isFinishing(); }, 5000));
        assertEquals("对方已拒绝", ShadowToast.getTextOfLatestToast());
        assertEquals(4, serverState());

        // The callee goes offline, so the second call's invitation has nobody to receive it.
        callee.logout();
        Activity again = call();
        // offline: the server is asked to wake her up, the invitation then fails and the call is ended
        assertTrue(AppHost.runUntil(() -> { LocalAgora.flush(); return serverState() == 4; }, 5000));
        // The server is back to no call, but the screen keeps waiting until the caller hangs up.
        assertFalse(again.isFinishing());
        again.findViewById(R.id.yh_chat_voip_call_hang_up).performClick(); // the caller gives up waiting
        assertTrue(AppHost.runUntil(() -> { LocalAgora.flush(); return again.isFinishing(); }, 5000));
    }

    @Test
    public void withoutEnoughCoinsThePayPromptOpensTheRecharge() throws Exception {
        // an earlier long call used up dapeng's silver and copper
        String token = MyApplication.user.getToken();
        // A call to 100002 is opened, then reported ended (state 4) with a phone_duration of
        // 1000000, which the server bills against the caller's balance.
        AppHost.post("requestCallTalk", "user_id", "100004", "token", token, "target_id", "100002", "call_type", "1", "is_auto", "0");
        AppHost.post("requestAgoraState", "user_id", "100004", "token", token, "user_type", "2", "state", "4",
                "phone_duration", "1000000", "is_auto", "0");
        // Confirming the prompt without the coins leads to the recharge screen instead of the call
        // screen.
        clickVoice().findViewById(R.id.ui_pay_fcoin_prompt_stay_btn).performClick();
        assertEquals(RechargeVoiceActivity.class, AppHost.next().getClass());
    }
}
