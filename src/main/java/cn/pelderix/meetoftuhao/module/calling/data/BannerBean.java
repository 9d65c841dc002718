package cn.pelderix.meetoftuhao.module.calling.data;

import org.json.JSONObject;

/**
 * One banner of the hall list. mJumpType 0 opens the picture, anything else opens mLinkUrl as an
 * embedded page.
 */
public class BannerBean {
    public String mPictureUrl;  //pictureUrl
    public int mJumpType;       //jumpType
    public String mLinkUrl;     //linkUrl
    public String mWebTitle;    //webTitle

    public BannerBean(JSONObject banner) {
        mPictureUrl = banner.optString("pictureUrl");
        mJumpType = banner.optInt("jumpType");
        mLinkUrl = banner.optString("linkUrl");
        mWebTitle = banner.optString("webTitle");
    }
}
