/*
 * Keeps one process-wide listener slot. A screen registers itself with setOnSignalListener and
 * clears the slot with null, and the signaling service reads the slot on each event. The slot
 * holds one listener only, so a second registration replaces the first.
 */
package cn.pelderix.meetoftuhao.module.agoracall.agorautil;

/**
 * Holds the one screen that listens to the signaling events (the call screen while it lives).
 * SignalingService forwards every event of the Agora signaling client to it.
 */
public class SignalEngineManager {

	private static SignalEngineManager sInstance;

	/**
	 * volatile so that a listener set or cleared on one thread is seen by any thread delivering
	 * events, without further locking.
	 */
	private volatile OnSignalListener mOnSignalListener;

	/**
	 * Lazy singleton. synchronized so that two threads calling at once still get the same single
	 * instance.
	 */
	public static synchronized SignalEngineManager getInstance() {
		if (sInstance == null) {
			sInstance = new SignalEngineManager();
		}
		return sInstance;
	}

	/** null removes the listener. */
	public void setOnSignalListener(OnSignalListener listener) {
		mOnSignalListener = listener;
	}

	public OnSignalListener getOnSignalListener() {
		return mOnSignalListener;
	}

	/** The events of the Agora signaling client (its ICallBack). */
	public interface OnSignalListener {
		/**
		 * Each method matches one callback of the signaling client, with the same arguments in the
		 * same order.
		 */
		void onLoginSuccess(int uid, int fd);

		void onLoginFailed(int ecode);

		void onLogout(int ecode);

		void onReconnecting(int nretry);

		void onReconnected(int fd);

		void onChannelJoined(String channelID);

		void onChannelJoinFailed(String channelID, int ecode);

		void onChannelLeaved(String channelID, int ecode);

		void onChannelUserJoined(String account, int uid);

		void onChannelUserLeaved(String account, int uid);

		void onChannelQueryUserNumResult(String channelID, int ecode, int num);

		void onInviteReceived(String channelID, String account, int uid, String extra);

		void onInviteReceivedByPeer(String channelID, String account, int uid);

		void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra);

		void onInviteRefusedByPeer(String channelID, String account, int uid, String extra);

		void onInviteFailed(String channelID, String account, int uid, int ecode, String extra);

		void onInviteEndByPeer(String channelID, String account, int uid, String extra);

		void onInviteEndByMyself(String channelID, String account, int uid);

		void onInviteMsg(String channelID, String account, int uid, String msgType, String msgData, String extra);

		void onMessageSendError(String messageID, int ecode);

		void onMessageSendSuccess(String messageID);

		void onMessageAppReceived(String msg);

		void onMessageInstantReceive(String account, int uid, String msg);

		void onMessageChannelReceive(String channelID, String account, int uid, String msg);

		/** status "1": online. */
		void onQueryUserStatusResult(String account, String status);
	}
}
