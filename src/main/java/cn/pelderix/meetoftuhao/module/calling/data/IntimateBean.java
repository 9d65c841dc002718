package cn.pelderix.meetoftuhao.module.calling.data;

import org.json.JSONObject;

/**
 * One pair of the intimacy ranking: a spectator, an anchor and their intimacy value.
 */
public class IntimateBean {
    private String mSpectatorMiniIcon;  //spectatorMiniAvatar
    private String mAnchorMiniIcon;     //anchorMiniAvatar
    private String mSpectatorNickname;  //spectatorNickname
    private String mAnchorNickname;     //anchorNickname
    private int mIntimateValue;         //loveprice

    public IntimateBean(JSONObject pair) {
        mSpectatorMiniIcon = pair.optString("spectatorMiniAvatar");
        mAnchorMiniIcon = pair.optString("anchorMiniAvatar");
        mSpectatorNickname = pair.optString("spectatorNickname");
        mAnchorNickname = pair.optString("anchorNickname");
        mIntimateValue = pair.optInt("loveprice");
    }

    public String getSpectatorMiniIcon() {
        return mSpectatorMiniIcon;
    }

    public String getAnchorMiniIcon() {
        return mAnchorMiniIcon;
    }

    public String getSpectatorNickname() {
        return mSpectatorNickname;
    }

    public String getAnchorNickname() {
        return mAnchorNickname;
    }

    public int getIntimateValue() {
        return mIntimateValue;
    }
}
