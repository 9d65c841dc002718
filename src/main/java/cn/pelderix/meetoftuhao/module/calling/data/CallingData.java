package cn.pelderix.meetoftuhao.module.calling.data;

import cn.pelderix.meetoftuhao.R;

import org.json.JSONObject;

/**
 * One anchor of the hall and group-call lists. An empty user id marks a placeholder cell.
 */
public class CallingData {
    private String mUserId = "";        //anchorId
    private String mRcId = "";          //ryAnchorId
    private String mMiniImgUrl = "";    //miniAvatar
    private String mImgUrl = "";        //avatar
    private String mNickname = "";      //nickname
    private int mSex;                   //sex, 0 woman
    private String mAge = "";           //age
    private int mStatus;                //liveStatus: 0 offline, 1 busy, 2 online

    public CallingData() {
    }

    public CallingData(JSONObject anchor) {
        mUserId = anchor.optString("anchorId");
        mRcId = anchor.optString("ryAnchorId");
        mMiniImgUrl = anchor.optString("miniAvatar");
        mImgUrl = anchor.optString("avatar");
        mNickname = anchor.optString("nickname");
        mSex = anchor.optInt("sex");
        mAge = anchor.optString("age");
        mStatus = anchor.optInt("liveStatus");
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getRcId() {
        return mRcId;
    }

    public void setRcId(String rcId) {
        mRcId = rcId;
    }

    public String getMiniImgUrl() {
        return mMiniImgUrl;
    }

    public void setMiniImgUrl(String miniImgUrl) {
        mMiniImgUrl = miniImgUrl;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getAge() {
        return mAge;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Every caller passes true; the same sex icons as the video dating rows are used.
     */
    public int getSexImgRes(boolean flag) {
        return mSex == 0 ? R.drawable.date_icon_woman : R.drawable.date_icon_man;
    }
}
