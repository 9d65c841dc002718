package cn.pelderix.meetoftuhao.commom;

import cn.pelderix.meetoftuhao.BuildConfig;

/**
 * The app server's address and the URL of each YhHttpInterface request: POST HOST/<method>.do.
 * The URLs are worked out from HOST when an instance is made, so urlInterface is made again
 * whenever HOST changes (MyApplication.initServersUrl).
 */
public class Constants {

	/** The app server, e.g. http://api.example:9800; replaced by the reserve server URL when one is kept. */
	public static String HOST = BuildConfig.SERVER_HOST;

	/** The URLs for the present HOST. Declared after HOST, which it reads. */
	public static Constants urlInterface = new Constants();

	/** This build's channel id, sent as channel to the live server. */
	public static String MY_FROMCHENNEL = BuildConfig.MY_APPID;

	/** The channel ids of the OPPO store, which open the customer-service button at registration. */
	public static String[] OPPO_CHANNELS = {};

	public String loginUrl = HOST + "/login.do";
	public String getRandomNameUrl = HOST + "/getRandomName.do";
	public String getTimingTimeUrl = HOST + "/getTimingTime.do";
	public String akeyRegistUrl = HOST + "/akeyRegist.do";
	public String registUrl = HOST + "/regist.do";
	public String requestOneKeyLoginUrl = HOST + "/requestOneKeyLogin.do";
	public String uploadGeoUrl = HOST + "/uploadGeo.do";
	public String myMobileUrl = HOST + "/myMobile.do";
	/**
	 * The path keeps the method name's capital letter, as in /Sign.do and /SignLog.do.
	 */
	public String signUrl = HOST + "/Sign.do";
	public String signLogUrl = HOST + "/SignLog.do";
	public String detaiDataUrl = HOST + "/detaiData.do";
	public String confirmDateUrl = HOST + "/confirmDate.do";
	public String agreeUrl = HOST + "/agree.do";
	public String getSayHelloInfoUrl = HOST + "/getSayHelloInfo.do";
	public String requestCallTalkUrl = HOST + "/requestCallTalk.do";
	public String requestAgoraStateUrl = HOST + "/requestAgoraState.do";
	public String requestWakeUpUrl = HOST + "/requestWakeUp.do";
	public String requestPresentConfigUrl = HOST + "/requestPresentConfig.do";
	public String requestSendPresentUrl = HOST + "/requestSendPresent.do";
	public String refreshBalanceReqBeanUrl = HOST + "/refreshBalanceReqBean.do";
	public String rongUserInfoUrl = HOST + "/rongUserInfo.do";
	public String getGuanxiUrl = HOST + "/getGuanxi.do";
	public String reportSayHelloAnswerUrl = HOST + "/reportSayHelloAnswer.do";
	public String getRecommendGiftsUrl = HOST + "/getRecommendGifts.do";
	public String handleAcceptGiftUrl = HOST + "/handleAcceptGift.do";
	public String buyGoodsUrl = HOST + "/buyGoods.do";
	public String refusedVideoSayHelloUrl = HOST + "/refusedVideoSayHello.do";
	public String viewUserInfoUrl = HOST + "/viewUserInfo.do";
	public String followUrl = HOST + "/follow.do";
	public String cancleFollowUrl = HOST + "/cancleFollow.do";
	public String addBlackUrl = HOST + "/addBlack.do";
	public String cancelBlackUrl = HOST + "/cancelBlack.do";
	public String impeachUrl = HOST + "/impeach.do";
	public String newPasswordUrl = HOST + "/newPassword.do";
	public String appNoticeUrl = HOST + "/appNotice.do";
	public String feedBackUrl = HOST + "/feedBack.do";
	public String getRichListUrl = HOST + "/getRichList.do";
	public String updateVersionUrl = HOST + "/updateVersion.do";
	public String searchListUrl = HOST + "/searchList.do";
	public String nearbyListUrl = HOST + "/nearbyList.do";
	public String followsListUrl = HOST + "/followsList.do";
	public String fansListUrl = HOST + "/fansList.do";
	public String redpointUrl = HOST + "/redpoint.do";
	public String refreshMyDataConfigUrl = HOST + "/refreshMyDataConfig.do";
	/**
	 * A new request needs both a field here and a method in YhHttpInterface that reads it through
	 * urls().
	 */
	public String activateAppUrl = HOST + "/activateApp.do";
}
