// Stand-in for Agora Signaling 1.x's client io.agora.AgoraAPIOnlySignal. It signals only between the
// clients of this JVM, through LocalAgora's registry. State changes happen at the call; the callbacks
// follow, in order, on LocalAgora's callback thread. A client that is not logged in ignores every
// request but login, getStatus and callbackSet.
package io.agora;

import android.content.Context;

import java.util.function.Consumer;

public class AgoraAPIOnlySignal implements IAgoraAPI {
    private static final int STATUS_LOGGED_OUT = 0;
    private static final int STATUS_LOGGED_IN = 2;
    /** onLogout code of a client whose account another client has logged in with. */
    private static final int LOGOUT_REPLACED = 1;
    /** onInviteFailed code when the invited account is not logged in. */
    private static final int INVITE_PEER_OFFLINE = 1;

    /** The app's client (guarded by LocalAgora.LOCK). */
    static AgoraAPIOnlySignal instance;

    private volatile ICallBack callback;
    // guarded by LocalAgora.LOCK
    private int status = STATUS_LOGGED_OUT;
    private String account;
    private int uid;

    AgoraAPIOnlySignal() {
    }

    /** The app's client, one per process; LocalAgora.newSignalingClient() makes further ones. */
    public static AgoraAPIOnlySignal getInstance(Context context, String appId) {
        synchronized (LocalAgora.LOCK) {
            if (instance == null) {
                instance = new AgoraAPIOnlySignal();
            }
            return instance;
        }
    }

    @Override
    public int getStatus() {
        synchronized (LocalAgora.LOCK) {
            return status;
        }
    }

    @Override
    public void callbackSet(ICallBack callback) {
        this.callback = callback;
    }

    /** Logs in at once (status 2); a client already logged in under this account is logged out. */
    @Override
    public void login(String appId, String account, String token, int uid, String deviceID) {
        // appId and token are ignored here, whereas Agora's service checks them at login.
        if (account == null || account.isEmpty()) {
            return;
        }
        synchronized (LocalAgora.LOCK) {
            if (status == STATUS_LOGGED_IN) {
                LocalAgora.ONLINE.remove(this.account);
            }
            AgoraAPIOnlySignal previous = LocalAgora.ONLINE.put(account, this);
            if (previous != null && previous != this) {
                previous.dropLogin();
                previous.report(cb -> cb.onLogout(LOGOUT_REPLACED));
            }
            this.account = account;
            this.uid = uid != 0 ? uid : LocalAgora.newUid();
            status = STATUS_LOGGED_IN;
            int myUid = this.uid;
            int fd = LocalAgora.newFd();
            report(cb -> cb.onLoginSuccess(myUid, fd));
        }
    }

    /** Same as login: there is no connection to retry. */
    @Override
    public void login2(String appId, String account, String token, int uid, String deviceID,
            int retryTimeInSeconds, int retryCount) {
        login(appId, account, token, uid, deviceID);
    }

    @Override
    public void logout() {
        synchronized (LocalAgora.LOCK) {
            if (status != STATUS_LOGGED_IN) {
                return;
            }
            LocalAgora.ONLINE.remove(account);
            dropLogin();
            report(cb -> cb.onLogout(0));
        }
    }

    /** Answers "1" when the account is logged in on some client, else "0". */
    @Override
    public void queryUserStatus(String account) {
        synchronized (LocalAgora.LOCK) {
            if (status != STATUS_LOGGED_IN) {
                return;
            }
            String online = LocalAgora.ONLINE.containsKey(account) ? "1" : "0";
            report(cb -> cb.onQueryUserStatusResult(account, online));
        }
    }

    @Override
    public void channelJoin(String channelID) {
        synchronized (LocalAgora.LOCK) {
            if (status == STATUS_LOGGED_IN) {
                report(cb -> cb.onChannelJoined(channelID));
            }
        }
    }

    @Override
    public void channelLeave(String channelID) {
        synchronized (LocalAgora.LOCK) {
            if (status == STATUS_LOGGED_IN) {
                report(cb -> cb.onChannelLeaved(channelID, 0));
            }
        }
    }

    /** The peer gets onInviteReceived, then this client onInviteReceivedByPeer; onInviteFailed if it is offline. */
    @Override
    public void channelInviteUser2(String channelID, String peerAccount, String extra) {
        synchronized (LocalAgora.LOCK) {
            if (status != STATUS_LOGGED_IN) {
                return;
            }
            AgoraAPIOnlySignal peer = LocalAgora.ONLINE.get(peerAccount);
            if (peer == null) {
                report(cb -> cb.onInviteFailed(channelID, peerAccount, 0, INVITE_PEER_OFFLINE, extra));
                return;
            }
            String me = account;
            int myUid = uid;
            int peerUid = peer.uid;
            peer.report(cb -> cb.onInviteReceived(channelID, me, myUid, extra));
            report(cb -> cb.onInviteReceivedByPeer(channelID, peerAccount, peerUid));
        }
    }

    /** The inviter, if logged in, gets onInviteAcceptedByPeer. Invitations are routed by account only. */
    @Override
    public void channelInviteAccept(String channelID, String inviterAccount, int inviterUid, String extra) {
        synchronized (LocalAgora.LOCK) {
            AgoraAPIOnlySignal inviter = loggedInPeer(inviterAccount);
            if (inviter != null) {
                String me = account;
                int myUid = uid;
                inviter.report(cb -> cb.onInviteAcceptedByPeer(channelID, me, myUid, extra));
            }
        }
    }

    /** The inviter, if logged in, gets onInviteRefusedByPeer. */
    @Override
    public void channelInviteRefuse(String channelID, String inviterAccount, int inviterUid, String extra) {
        synchronized (LocalAgora.LOCK) {
            AgoraAPIOnlySignal inviter = loggedInPeer(inviterAccount);
            if (inviter != null) {
                String me = account;
                int myUid = uid;
                inviter.report(cb -> cb.onInviteRefusedByPeer(channelID, me, myUid, extra));
            }
        }
    }

    /** Either side may end: the peer, if logged in, gets onInviteEndByPeer, then this client onInviteEndByMyself. */
    @Override
    public void channelInviteEnd(String channelID, String peerAccount, int peerUid) {
        synchronized (LocalAgora.LOCK) {
            if (status != STATUS_LOGGED_IN) {
                return;
            }
            AgoraAPIOnlySignal peer = LocalAgora.ONLINE.get(peerAccount);
            if (peer != null) {
                String me = account;
                int myUid = uid;
                peer.report(cb -> cb.onInviteEndByPeer(channelID, me, myUid, ""));
            }
            report(cb -> cb.onInviteEndByMyself(channelID, peerAccount, peerUid));
        }
    }

    /** Marks this client logged out without a report; the caller holds LocalAgora.LOCK and fixes ONLINE. */
    void dropLogin() {
        status = STATUS_LOGGED_OUT;
        account = null;
        uid = 0;
    }

    /** The client logged in under peerAccount, or null (also when this client is not logged in). */
    private AgoraAPIOnlySignal loggedInPeer(String peerAccount) {
        return status == STATUS_LOGGED_IN ? LocalAgora.ONLINE.get(peerAccount) : null;
    }

    /** Queues an event for whatever callback this client has when it is delivered. */
    private void report(Consumer<ICallBack> event) {
        LocalAgora.post(() -> {
            ICallBack cb = callback;
            if (cb != null) {
                event.accept(cb);
            }
        });
    }
}
