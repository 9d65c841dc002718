package cn.pelderix.meetoftuhao.module.calling.data;

import org.json.JSONObject;

/**
 * One open video dating room: its anchor and, when one is connected, its spectator.
 */
public class VideoDatingData {
    private long mBroadcastRoomId;      //broadcastRoomId
    private String mAnchorId;           //anchorId
    private String mAnchorAvatar;       //anchorAvatar
    private String mAnchorMiniAvatar;   //anchorMiniAvatar
    private String mAnchorNickname;     //anchorNickname
    private int mAnchorSex;             //anchorSex, 0 woman
    private String mSpectatorAvatar;    //spectatorAvatar
    private String mSpectatorMiniAvatar;    //spectatorMiniAvatar, "" when no spectator is connected
    private String mSpectatorNickname;  //spectatorNickname
    private int mSpectatorSex;          //spectatorSex, -1 none, 0 woman
    private int mLookers;               //lookers

    public VideoDatingData(JSONObject room) {
        mBroadcastRoomId = room.optLong("broadcastRoomId");
        mAnchorId = room.optString("anchorId");
        mAnchorAvatar = room.optString("anchorAvatar");
        mAnchorMiniAvatar = room.optString("anchorMiniAvatar");
        mAnchorNickname = room.optString("anchorNickname");
        mAnchorSex = room.optInt("anchorSex");
        mSpectatorAvatar = room.optString("spectatorAvatar");
        mSpectatorMiniAvatar = room.optString("spectatorMiniAvatar");
        mSpectatorNickname = room.optString("spectatorNickname");
        mSpectatorSex = room.optInt("spectatorSex", -1);
        mLookers = room.optInt("lookers");
    }

    public long getBroadcastRoomId() {
        return mBroadcastRoomId;
    }

    public String getAnchorId() {
        return mAnchorId;
    }

    public String getAnchorAvatar() {
        return mAnchorAvatar;
    }

    public String getAnchorMiniAvatar() {
        return mAnchorMiniAvatar;
    }

    public String getAnchorNickname() {
        return mAnchorNickname;
    }

    public int getAnchorSex() {
        return mAnchorSex;
    }

    public String getSpectatorAvatar() {
        return mSpectatorAvatar;
    }

    public String getSpectatorMiniAvatar() {
        return mSpectatorMiniAvatar;
    }

    public String getSpectatorNickname() {
        return mSpectatorNickname;
    }

    public int getSpectatorSex() {
        return mSpectatorSex;
    }

    public int getLookers() {
        return mLookers;
    }
}
