// Stand-in for Agora Signaling 1.x: the client interface io.agora.IAgoraAPI and its callback type
// IAgoraAPI.ICallBack. Only the members the app uses; the behaviour lives in AgoraAPIOnlySignal.
package io.agora;

public interface IAgoraAPI {

    /** 0 = logged out, 1 = logging in (never seen here: login completes at once), 2 = logged in. */
    int getStatus();

    void callbackSet(ICallBack callback);

    void login(String appId, String account, String token, int uid, String deviceID);

    void login2(String appId, String account, String token, int uid, String deviceID,
            int retryTimeInSeconds, int retryCount);

    void logout();

    void queryUserStatus(String account);

    void channelJoin(String channelID);

    void channelLeave(String channelID);

    void channelInviteUser2(String channelID, String account, String extra);

    void channelInviteAccept(String channelID, String account, int uid, String extra);

    void channelInviteRefuse(String channelID, String account, int uid, String extra);

    void channelInviteEnd(String channelID, String account, int uid);

    /** Events reported by the client. Every method does nothing; override the ones wanted. */
    class ICallBack {
        public void onLoginSuccess(int uid, int fd) {
        }

        public void onLogout(int ecode) {
        }

        public void onQueryUserStatusResult(String account, String status) {
        }

        public void onInviteReceived(String channelID, String account, int uid, String extra) {
        }

        public void onInviteReceivedByPeer(String channelID, String account, int uid) {
        }

        public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
        }

        public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
        }

        public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
        }

        public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
        }

        public void onInviteEndByMyself(String channelID, String account, int uid) {
        }

        public void onChannelJoined(String channelID) {
        }

        public void onChannelLeaved(String channelID, int ecode) {
        }

        // Further events of the real ICallBack that the app listens to; this stand-in never reports them.

        public void onLoginFailed(int ecode) {
        }

        public void onReconnecting(int nretry) {
        }

        public void onReconnected(int fd) {
        }

        public void onChannelJoinFailed(String channelID, int ecode) {
        }

        public void onChannelUserJoined(String account, int uid) {
        }

        public void onChannelUserLeaved(String account, int uid) {
        }

        public void onChannelQueryUserNumResult(String channelID, int ecode, int num) {
        }

        public void onInviteMsg(String channelID, String account, int uid, String msgType, String msgData, String extra) {
        }

        public void onMessageSendError(String messageID, int ecode) {
        }

        public void onMessageSendSuccess(String messageID) {
        }

        public void onMessageAppReceived(String msg) {
        }

        public void onMessageInstantReceive(String account, int uid, String msg) {
        }

        public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
        }
    }
}
