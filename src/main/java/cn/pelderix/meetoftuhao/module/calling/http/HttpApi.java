/*
 * Relative endpoint paths for the calling module, kept as string constants. Models hand one to
 * setUrl on a request parameter object, usually together with the matching id from HttpType.
 * GET_BANNER_INFO_URL and GET_INTIMATE_LIST_URL are used that way in CallingModelImpl.
 */
package cn.pelderix.meetoftuhao.module.calling.http;

import com.boblive.host.utils.mode.BasicHttpApi;

public class HttpApi implements BasicHttpApi {
    //送礼
    public static final String SEND_GIFT = "spectator/video/newSendGift.do";
    //私密列表
    public static final String GET_INTIMATE_LIST_URL = "spectator/getLovepriceRank.do";
    //获取子房间的好友列表
    public static final String GET_INTIMATE_FRIEND_LIST_URL = "spectator/getAnchorInfoAndLovestageList.do";
    //获取礼物列表
    public static final String GET_GIFT_LIST = "noss/getGifts.do";
    /**
     * Gift detail path. It sits under noss like GET_GIFT_LIST, and its id is
     * HttpType.GET_GIFT_INFO.
     */
    public static final String GET_GIFT_INFO = "noss/getGiftInfo.do";
    //分页获取房间列表
    public static final String GET_ROOM_LIST = "broadcast/spectator/allOpenBroadcastRoomList";
    //进⼊直播间
    public static final String ENTER_ROOM = "broadcast/spectator/goBroadcastRoom";
    //拒绝主播连麦邀请
    public static final String REFUSE_JOIN_ROOM = "broadcast/spectator/spectatorRefuseJoinTheRoom";
    //查询主播是否屏蔽视频连麦
    public static final String IS_SHOW_VIDEODATING = "spectator/getIsShieldbroadcast.do";

    /**
     * Broadcast cost path. Its id is HttpType.GET_BROADCAST_COST.
     */
    public static final String GET_BROADCAST_COST = "spectator/getBroadcastCost.do";
    /**
     * Used by CallingModelImpl.getBannerInfo with HttpType.GET_BANNER_INFO.
     */
    public static final String GET_BANNER_INFO_URL = "spectator/getBannerInfo.do";

    /**
     * Path for HttpType.GET_GROUP_ANCHORS.
     */
    public static final String GET_GROUP_ANCHORS_URL = "spectator/getNewBatch.do";
    //获取多语言背景图片地址
    public static final String GET_LANGUAGE_BG_IMG_URL = "spectator/getBackPic.do";
    //上传约会内容
    public static final String UPLOAD_CONTENT_URL = "spectator/chat/addGreetLog.do";
    //获取状态信息
    public static final String GET_STATE_FROM_CHANNEL_URL = "noss/chat/getGreetSwitchStatus.do";
    //通知应用启动或回到前台
    public static final String APP_DID_BECOME_ACTIVE_URL = "spectator/appDidBecomeActive.do";

}
