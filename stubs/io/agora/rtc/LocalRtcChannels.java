// Part of the stand-in for Agora's SDKs; it has no counterpart in the real SDK. The RTC channels of this
// JVM: channel name -> engines in it, shared by every RtcEngine. Callbacks go through io.agora.LocalAgora
// (its flush() waits for them). Test-facing: createEngine(handler), users(channel), reset().
package io.agora.rtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocalRtcChannels {
    /** Guards the channels, RtcEngine.current and every engine's membership fields. */
    static final Object LOCK = new Object();
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static int nextUid = 1;

    private LocalRtcChannels() {
    }

    /**
     * A further engine, e.g. for a test playing the callee: it joins and leaves like the app's one, but
     * RtcEngine.create and RtcEngine.destroy() leave it alone. leaveChannel() stops its timer.
     */
    public static RtcEngine createEngine(IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    /** The uids in the channel, in joining order (empty when nobody is in it). */
    public static List<Integer> users(String channel) {
        synchronized (LOCK) {
            List<Integer> uids = new ArrayList<>();
            for (RtcEngine engine : CHANNELS.getOrDefault(channel, Collections.<RtcEngine>emptyList())) {
                uids.add(engine.uid);
            }
            return uids;
        }
    }

    /** Empties every channel and drops the app's engine without reporting anything (see LocalAgora.reset()). */
    public static void reset() {
        synchronized (LOCK) {
            for (List<RtcEngine> members : CHANNELS.values()) {
                for (RtcEngine engine : members) {
                    engine.dropMembership();
                }
            }
            CHANNELS.clear();
            RtcEngine.dropCurrent();
        }
    }

    /** The engines in the channel, a list this class keeps (callers hold LOCK). */
    static List<RtcEngine> members(String channel) {
        return CHANNELS.computeIfAbsent(channel, name -> new ArrayList<>());
    }

    static void removeIfEmpty(String channel) {
        List<RtcEngine> members = CHANNELS.get(channel);
        if (members != null && members.isEmpty()) {
            CHANNELS.remove(channel);
        }
    }

    /** A uid no engine in the channel has (callers hold LOCK). */
    static int newUid(String channel) {
        while (true) {
            int uid = nextUid++;
            boolean taken = false;
            for (RtcEngine engine : members(channel)) {
                taken |= engine.uid == uid;
            }
            if (!taken) {
                return uid;
            }
        }
    }
}
