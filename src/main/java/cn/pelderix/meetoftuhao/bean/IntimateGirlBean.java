/*
 * Read-only copy of one JSON object: the constructor copies nine values once and only getters
 * follow, so later changes to the JSONObject are not seen here.
 */
package cn.pelderix.meetoftuhao.bean;

import org.json.JSONObject;

public class IntimateGirlBean
{
    private String mUserId;     //女神idanchorId
    private String mRcId;       //ryAnchorId
    private String mNickname;   //anchorNickname
    private String mHeadUrl;    //anchorMiniAvatar
    private String mStageName;  //stageName
    private String mTime;       //lastTime
    private int mSex;           //sex
    /**
     * Kept as a string, so a numeric age in the JSON is stored as its text form without parsing.
     */
    private String mAge;        //age
    private int mStatus;        //liveStatus

    public IntimateGirlBean(JSONObject girl) {
        setDataFromJson(girl);
    }

    /**
     * optString returns an empty string and optInt returns 0 for a missing key, so a partial
     * object still builds without throwing; a null girl throws NullPointerException at the first
     * call.
     */
    private void setDataFromJson(JSONObject girl) {
        mUserId = girl.optString("anchorId");
        mRcId = girl.optString("ryAnchorId");
        mNickname = girl.optString("anchorNickname");
        mHeadUrl = girl.optString("anchorMiniAvatar");
        mStageName = girl.optString("stageName");
        mTime = girl.optString("lastTime");
        mSex = girl.optInt("sex");
        mAge = girl.optString("age");
        mStatus = girl.optInt("liveStatus");
    }

    public String getAge() {
        return mAge;
    }

    public String getHeadUrl() {
        return mHeadUrl;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getRcId() {
        return mRcId;
    }

    public int getSex() {
        return mSex;
    }

    public String getStageName() {
        return mStageName;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getTime() {
        return mTime;
    }

    public String getUserId() {
        return mUserId;
    }
}
