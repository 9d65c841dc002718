// Stand-in for Agora RTC 3.x's io.agora.rtc.RtcEngine. It carries no audio: it keeps channel membership
// among the engines of this JVM (LocalRtcChannels) and reports joins, leaves and stats about every 2 s.
// State changes happen at the call; the callbacks follow, in order, on io.agora.LocalAgora's callback
// thread. The token is not checked. Setters only store their value.
package io.agora.rtc;

import android.content.Context;

import io.agora.LocalAgora;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.function.Consumer;

public class RtcEngine {
    private static final int ERR_FAILED = -1;
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final long STATS_PERIOD_MS = 2000;

    /** The engine create() made last, which static destroy() acts on (guarded by LocalRtcChannels.LOCK). */
    private static RtcEngine current;

    private final IRtcEngineEventHandler handler;
    private volatile int channelProfile;
    private volatile boolean localAudioMuted;
    private volatile boolean speakerphoneEnabled;
    // guarded by LocalRtcChannels.LOCK
    private boolean destroyed;
    private String channel;
    int uid;
    private long joinedAtNanos;
    private ScheduledFuture<?> statsTimer;

    RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler != null ? handler : new IRtcEngineEventHandler() {
        };
    }

    /** A new engine; the previous one create() made is destroyed first (one app engine per process). */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        RtcEngine engine = new RtcEngine(handler);
        synchronized (LocalRtcChannels.LOCK) {
            if (current != null) {
                current.release();
            }
            current = engine;
        }
        return engine;
    }

    /** Destroys the engine create() made: it leaves its channel (reported as leaveChannel does). */
    public static void destroy() {
        synchronized (LocalRtcChannels.LOCK) {
            if (current != null) {
                current.release();
                current = null;
            }
        }
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        // Other engines get no onUserMuteAudio, unlike Agora, where remote users are told of the
        // mute.
        localAudioMuted = muted;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphoneEnabled = enabled;
        return 0;
    }

    /**
     * Joins the channel (uid 0 = pick one) and returns 0; -1 when destroyed or already in a channel,
     * -2 without a channel name. Reports onJoinChannelSuccess and onUserJoined for each engine already
     * there, which each get onUserJoined for this one.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        synchronized (LocalRtcChannels.LOCK) {
            if (destroyed || channel != null) {
                return ERR_FAILED;
            }
            List<RtcEngine> members = LocalRtcChannels.members(channelName);
            channel = channelName;
            uid = optionalUid != 0 ? optionalUid : LocalRtcChannels.newUid(channelName);
            joinedAtNanos = System.nanoTime();
            int myUid = uid;
            long joinedAt = joinedAtNanos;
            report(h -> h.onJoinChannelSuccess(channelName, myUid, millisSince(joinedAt)));
            for (RtcEngine other : members) {
                int otherUid = other.uid;
                report(h -> h.onUserJoined(otherUid, millisSince(joinedAt)));
            }
            for (RtcEngine other : members) {
                long otherJoinedAt = other.joinedAtNanos;
                other.report(h -> h.onUserJoined(myUid, millisSince(otherJoinedAt)));
            }
            members.add(this);
            statsTimer = LocalAgora.repeat(STATS_PERIOD_MS, () -> reportStats(joinedAt));
            return 0;
        }
    }

    /**
     * Leaves the channel, if in one, and returns 0. Reports onLeaveChannel (seconds since the join; users
     * in the channel as it was, this one included) and onUserOffline(uid, 0) to the others.
     */
    public int leaveChannel() {
        synchronized (LocalRtcChannels.LOCK) {
            leave();
        }
        return 0;
    }

    static void dropCurrent() {
        current = null;
    }

    /** Leaves silently (LocalRtcChannels.reset; the caller holds LOCK and clears the channels). */
    void dropMembership() {
        statsTimer.cancel(false);
        statsTimer = null;
        channel = null;
    }

    private void release() {
        leave();
        destroyed = true;
    }

    private void leave() {
        if (channel == null) {
            return;
        }
        List<RtcEngine> members = LocalRtcChannels.members(channel);
        IRtcEngineEventHandler.RtcStats stats = stats();
        members.remove(this);
        LocalRtcChannels.removeIfEmpty(channel);
        dropMembership();
        int myUid = uid;
        report(h -> h.onLeaveChannel(stats));
        for (RtcEngine other : members) {
            other.report(h -> h.onUserOffline(myUid, 0));
        }
    }

    /** Runs on the callback thread; joinedAt tells an old session's tick from the current one's. */
    private void reportStats(long joinedAt) {
        IRtcEngineEventHandler.RtcStats stats;
        synchronized (LocalRtcChannels.LOCK) {
            if (channel == null || joinedAtNanos != joinedAt) {
                return;
            }
            stats = stats();
        }
        handler.onRtcStats(stats);
    }

    /** The caller holds LOCK and is in a channel. */
    private IRtcEngineEventHandler.RtcStats stats() {
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((System.nanoTime() - joinedAtNanos) / 1000000000L);
        stats.users = LocalRtcChannels.members(channel).size();
        return stats;
    }

    private static int millisSince(long nanos) {
        return (int) ((System.nanoTime() - nanos) / 1000000L);
    }

    private void report(Consumer<IRtcEngineEventHandler> event) {
        LocalAgora.post(() -> event.accept(handler));
    }
}
