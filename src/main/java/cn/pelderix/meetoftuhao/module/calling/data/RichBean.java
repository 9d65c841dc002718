package cn.pelderix.meetoftuhao.module.calling.data;

import org.json.JSONObject;

/**
 * One user of the recharge ranking, from the app server's "userrecharge_rankinglist".
 */
public class RichBean {
    private String mMiniIcon;       //head_url
    private String mNickname;       //nickname
    private String mPayAmountOfMoney;   //money
    private int mVip;               //vip, 1 shows the VIP icon

    public RichBean(JSONObject user) {
        mMiniIcon = user.optString("head_url");
        mNickname = user.optString("nickname");
        mPayAmountOfMoney = user.optString("money");
        mVip = user.optInt("vip");
    }

    public String getmMiniIcon() {
        return mMiniIcon;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getPayAmountOfMoney() {
        return mPayAmountOfMoney;
    }

    public int getVip() {
        return mVip;
    }
}
