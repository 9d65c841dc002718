/*
 * Starts the Agora signaling client on command and relays its callbacks. onStartCommand builds the
 * client and logs in. SignalCallBack receives each client event and passes it through forward,
 * which looks up SignalEngineManager's listener when the event arrives, so events that arrive with
 * no listener registered are dropped. The client lives in a static field, so it outlasts the
 * command that created it and a later login command reuses it. Only onInviteReceived does more
 * than forward: it also starts the call screen.
 */
package cn.pelderix.meetoftuhao.module.agoracall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.SignalEngineManager;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.SignalEngineManager.OnSignalListener;

import io.agora.AgoraAPIOnlySignal;
import io.agora.IAgoraAPI;

/**
 * Runs the Agora signaling client. Extra "key_command": 1000 creates the client and logs in, 1001
 * logs the existing client in again; extra "account" is the Agora account to log in with. Every
 * event goes on to SignalEngineManager's listener; an incoming call invitation also opens the call
 * screen.
 */
public class SignalingService extends Service {
	public static final int COMMAND_CREATE = 1000;
	public static final int COMMAND_LOGIN = 1001;
	/** The same app id as the call screen's RTC engine. */
	private static final String APP_ID = "YOUR_AGORA_APP_ID";
	/** The token of an Agora project without an app certificate. */
	private static final String NO_TOKEN = "_no_need_token";

	/**
	 * Null until the first create command. Being static, it stays set across commands and can be
	 * read outside the service.
	 */
	public static AgoraAPIOnlySignal m_agoraAPI;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent does nothing.
		if (intent != null) {
			// A missing extra gives 0, which matches neither command, so the intent is ignored.
			int command = intent.getIntExtra("key_command", 0);
			if (command == COMMAND_CREATE) {
				// Each create command fetches the client and sets a new callback before logging
				// in, so the callback is in place before the first login event.
				m_agoraAPI = AgoraAPIOnlySignal.getInstance(this, APP_ID);
				m_agoraAPI.callbackSet(new SignalCallBack());
			}
			// A login command that arrives before any create finds m_agoraAPI null and is skipped.
			// For example, 1001 followed by 1000 logs in once, on the 1000.
			if ((command == COMMAND_CREATE || command == COMMAND_LOGIN) && m_agoraAPI != null) {
				// When the intent has no "account" extra, getStringExtra returns null, and login
				// receives that null.
				m_agoraAPI.login(APP_ID, intent.getStringExtra("account"), NO_TOKEN, 0, null);
			}
		}
		// With START_NOT_STICKY the system does not restart the service on its own after the
		// process is killed; a new command must be sent.
		return START_NOT_STICKY;
	}

	/** One event for the listener. */
	private interface Event {
		/**
		 * Lets each callback pass a single lambda, so the listener lookup and null check sit in
		 * one place.
		 */
		void send(OnSignalListener listener);
	}

	/** Hands the event to SignalEngineManager's listener, if there is one. */
	private static void forward(Event event) {
		// The listener is read on every event, not cached, so a screen that registers or clears
		// itself takes effect from the next event.
		OnSignalListener listener = SignalEngineManager.getInstance().getOnSignalListener();
		if (listener != null) {
			event.send(listener);
		}
	}

	private class SignalCallBack extends IAgoraAPI.ICallBack {

		@Override
		public void onLoginSuccess(int uid, int fd) {
			// Each override wraps its call in a lambda that captures the callback's arguments and
			// hands it to forward; the overrides below follow the same pattern.
			forward(l -> l.onLoginSuccess(uid, fd));
		}

		@Override
		public void onLoginFailed(int ecode) {
			forward(l -> l.onLoginFailed(ecode));
		}

		@Override
		public void onLogout(int ecode) {
			forward(l -> l.onLogout(ecode));
		}

		@Override
		public void onReconnecting(int nretry) {
			forward(l -> l.onReconnecting(nretry));
		}

		@Override
		public void onReconnected(int fd) {
			forward(l -> l.onReconnected(fd));
		}

		@Override
		public void onChannelJoined(String channelID) {
			forward(l -> l.onChannelJoined(channelID));
		}

		@Override
		public void onChannelJoinFailed(String channelID, int ecode) {
			forward(l -> l.onChannelJoinFailed(channelID, ecode));
		}

		@Override
		public void onChannelLeaved(String channelID, int ecode) {
			forward(l -> l.onChannelLeaved(channelID, ecode));
		}

		@Override
		public void onChannelUserJoined(String account, int uid) {
			forward(l -> l.onChannelUserJoined(account, uid));
		}

		@Override
		public void onChannelUserLeaved(String account, int uid) {
			forward(l -> l.onChannelUserLeaved(account, uid));
		}

		@Override
		public void onChannelQueryUserNumResult(String channelID, int ecode, int num) {
			forward(l -> l.onChannelQueryUserNumResult(channelID, ecode, num));
		}

		/** Opens the call screen for the invitation, which answers it. */
		@Override
		public void onInviteReceived(String channelID, String account, int uid, String extra) {
			// The listener is told first, and the screen is then started whether or not a listener
			// exists.
			forward(l -> l.onInviteReceived(channelID, account, uid, extra));
			Intent intent = new Intent(SignalingService.this, ChatSingleCallActivity.class);
			// ON_INVITE_RECEIVED under KEY_SIGNALING tells the call screen that an invitation
			// opened it. The channel, account and extra go with it; the uid does not.
			intent.putExtra(ChatSingleCallActivity.KEY_SIGNALING, ChatSingleCallActivity.ON_INVITE_RECEIVED);
			intent.putExtra("channelID", channelID);
			intent.putExtra("account", account);
			intent.putExtra("extra", extra);
			// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service
			// context rather than an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		@Override
		public void onInviteReceivedByPeer(String channelID, String account, int uid) {
			forward(l -> l.onInviteReceivedByPeer(channelID, account, uid));
		}

		@Override
		public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
			forward(l -> l.onInviteAcceptedByPeer(channelID, account, uid, extra));
		}

		@Override
		public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
			forward(l -> l.onInviteRefusedByPeer(channelID, account, uid, extra));
		}

		@Override
		public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
			forward(l -> l.onInviteFailed(channelID, account, uid, ecode, extra));
		}

		@Override
		public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
			forward(l -> l.onInviteEndByPeer(channelID, account, uid, extra));
		}

		@Override
		public void onInviteEndByMyself(String channelID, String account, int uid) {
			forward(l -> l.onInviteEndByMyself(channelID, account, uid));
		}

		@Override
		public void onInviteMsg(String channelID, String account, int uid, String msgType, String msgData, String extra) {
			forward(l -> l.onInviteMsg(channelID, account, uid, msgType, msgData, extra));
		}

		@Override
		public void onMessageSendError(String messageID, int ecode) {
			forward(l -> l.onMessageSendError(messageID, ecode));
		}

		@Override
		public void onMessageSendSuccess(String messageID) {
			forward(l -> l.onMessageSendSuccess(messageID));
		}

		@Override
		public void onMessageAppReceived(String msg) {
			forward(l -> l.onMessageAppReceived(msg));
		}

		@Override
		public void onMessageInstantReceive(String account, int uid, String msg) {
			forward(l -> l.onMessageInstantReceive(account, uid, msg));
		}

		@Override
		public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
			forward(l -> l.onMessageChannelReceive(channelID, account, uid, msg));
		}

		@Override
		public void onQueryUserStatusResult(String account, String status) {
			forward(l -> l.onQueryUserStatusResult(account, status));
		}
	}
}
