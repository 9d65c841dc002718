// Stand-in for Agora RTC 3.x's io.agora.rtc.IRtcEngineEventHandler: the events the app overrides, all
// doing nothing by default. The stand-in engine reports onJoinChannelSuccess, onUserJoined,
// onLeaveChannel, onUserOffline and onRtcStats; it never reports the others.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** Call statistics: seconds in the channel and the number of users in it. */
    public static class RtcStats {
        /**
         * Agora's RtcStats has many further fields, absent here.
         */
        public int totalDuration;
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onError(int err) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionLost() {
    }
}
