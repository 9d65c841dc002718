package cn.pelderix.meetoftuhao.httpinterface;

import java.util.HashMap;
import java.util.Map;

import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http.model.HttpRequest;
import frame.http.task.HttpPostMapTask;

/**
 * The app server's requests: each is POST Constants.HOST/<method name>.do with form fields, the
 * fields being the call's parameters plus user_id and token of the logged-in user. The form goes
 * in the request's headers map, which HttpPostMapTask posts. A null parameter is left out.
 */
public class YhHttpInterface {

	/**
	 * @param keysAndValues field name, value, field name, value ...
	 */
	private static HttpRequest request(String url, Object... keysAndValues) {
		// A HashMap, so the fields keep no order.
		Map<String, String> form = new HashMap<String, String>();
		// user_id and token go in first, so a call field with the same name would replace them.
		// Either is left out when it is null.
		put(form, "user_id", MyApplication.getCurrentUserId());
		put(form, "token", MyApplication.getToken());
		// Pairs are read two at a time. An odd count throws ArrayIndexOutOfBoundsException, and a
		// key that is not a String throws ClassCastException.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			put(form, (String) keysAndValues[i], keysAndValues[i + 1]);
		}
		HttpRequest request = new HttpRequest(url);
		request.setHeaders(form);
		request.setResponseClass(HttpPostMapTask.class);
		return request;
	}

	private static void put(Map<String, String> form, String key, Object value) {
		// Skipping null lets callers drop optional fields by passing null, as with pageFlag for
		// the first page.
		if (value != null) {
			// For example, Long 5 becomes "5", Boolean true becomes "true" and Double 10.0 becomes
			// "10.0".
			form.put(key, String.valueOf(value));
		}
	}

	private static Constants urls() {
		// Read on every call, not kept, so urlInterface made again after a HOST change is used
		// from the next request on. A request already built keeps its old URL.
		return Constants.urlInterface;
	}

	public static HttpRequest login(String loginName, String password) {
		return request(urls().loginUrl, "login_name", loginName, "password", password);
	}

	public static HttpRequest getRandomName() {
		return request(urls().getRandomNameUrl);
	}

	public static HttpRequest getTimingTime() {
		return request(urls().getTimingTimeUrl);
	}

	/**
	 * One-key registration after a one-key login gave sylogId.
	 */
	public static HttpRequest akeyRegist(long sylogId, String name, int sex, String birthday, String invitationCode) {
		// invitationCode may be null and is then left out.
		return request(urls().akeyRegistUrl, "sylog_id", sylogId, "name", name, "sex", sex, "birthday", birthday,
				"invitation_code", invitationCode);
	}

	/**
	 * Registration with the full form; sylogId is the one-key login's log id, or 0.
	 */
	public static HttpRequest regist(long sylogId, String loginName, String password, String name, int sex,
			String birthday) {
		// A primitive long is never null, so sylogId 0 is sent as "0".
		return request(urls().registUrl, "sylog_id", sylogId, "login_name", loginName, "password", password, "name",
				name, "sex", sex, "birthday", birthday);
	}

	public static HttpRequest requestOneKeyLogin(String shanyanToken) {
		return request(urls().requestOneKeyLoginUrl, "shanyan_token", shanyanToken);
	}

	/**
	 * The position last found, as kept in the prefs.
	 */
	public static HttpRequest uploadGeo() {
		// Read from MyApplication when the request is built; any null value is left out.
		return request(urls().uploadGeoUrl, "latitude", MyApplication.getLatitude(), "longitude",
				MyApplication.getLongitude(), "province", MyApplication.getProvince(), "city", MyApplication.getCity(),
				"district", MyApplication.getDistrict());
	}

	public static HttpRequest myMobile() {
		return request(urls().myMobileUrl);
	}

	public static HttpRequest Sign() {
		return request(urls().signUrl);
	}

	public static HttpRequest SignLog() {
		return request(urls().signLogUrl);
	}

	public static HttpRequest detaiData(long dateId, String latitude, String longitude, int from, boolean isVisit) {
		// isVisit is sent as "true" or "false".
		return request(urls().detaiDataUrl, "date_id", dateId, "latitude", latitude, "longitude", longitude, "from", from,
				"is_visit", isVisit);
	}

	/**
	 * Answers a date.
	 */
	public static HttpRequest confirmDate(long dateId, String content, String latitude, String longitude,
			long deductionCoin, int payType) {
		return request(urls().confirmDateUrl, "date_id", dateId, "content", content, "latitude", latitude,
				"longitude", longitude, "deduction_coin", deductionCoin, "pay_type", payType);
	}

	/**
	 * Agrees to an answer to my date; deduction is in silver coins.
	 */
	public static HttpRequest agree(String replyId, long dateId, Double pay, Double deduction) {
		// A null pay or deduction is left out rather than sent as 0.
		return request(urls().agreeUrl, "reply_id", replyId, "date_id", dateId, "pay", pay, "deduction_coin", deduction);
	}

	public static HttpRequest getSayHelloInfo(String targetId, String targetSex, Integer step) {
		// A null step leaves the step field out.
		return request(urls().getSayHelloInfoUrl, "target_id", targetId, "target_sex", targetSex, "step", step);
	}

	public static HttpRequest requestCallTalk(Long targetId, int callType, int isAuto) {
		return request(urls().requestCallTalkUrl, "target_id", targetId, "call_type", callType, "is_auto", isAuto);
	}

	/**
	 * @param state 1 channel opened, 2 connected, 3 refused, 4 ended
	 */
	public static HttpRequest requestAgoraState(int userType, int state, long operTime, int phoneDuration, int isAuto) {
		return request(urls().requestAgoraStateUrl, "user_type", userType, "state", state, "oper_time", operTime,
				"phone_duration", phoneDuration, "is_auto", isAuto);
	}

	public static HttpRequest requestWakeUp(String agoraAccount) {
		return request(urls().requestWakeUpUrl, "agora_account", agoraAccount);
	}

	public static HttpRequest requestPresentConfig(int type) {
		return request(urls().requestPresentConfigUrl, "type", type);
	}

	public static HttpRequest requestSendPresent(long receiverId, String agoraAccount, String presentId) {
		return request(urls().requestSendPresentUrl, "receiver_id", receiverId, "agora_account", agoraAccount,
				"present_id", presentId);
	}

	public static HttpRequest refreshBalanceReqBean() {
		return request(urls().refreshBalanceReqBeanUrl);
	}

	public static HttpRequest rongUserInfo(String userId) {
		return request(urls().rongUserInfoUrl, "target_id", userId);
	}

	/**
	 * @param type -1 fetch, 1 establish, 2 free chat (from "free")
	 */
	public static HttpRequest getGuanxi(String targetId, int type, String from) {
		return request(urls().getGuanxiUrl, "target_id", targetId, "type", type, "from", from);
	}

	public static HttpRequest reportSayHelloAnswer(String targetId, long optionId, String strategyType) {
		return request(urls().reportSayHelloAnswerUrl, "target_id", targetId, "option_id", optionId, "strategy_type",
				strategyType);
	}

	public static HttpRequest getRecommendGifts(long targetId) {
		return request(urls().getRecommendGiftsUrl, "target_id", targetId);
	}

	public static HttpRequest handleAcceptGift(long giftId, boolean accept) {
		// accept is sent as "true" or "false".
		return request(urls().handleAcceptGiftUrl, "gift_id", giftId, "is_accept", accept);
	}

	/**
	 * @param moneyType 1 gold, 0 silver
	 */
	public static HttpRequest buyGoods(long goodsId, int moneyType, int count, long targetId, int type, long packageId) {
		return request(urls().buyGoodsUrl, "goods_id", goodsId, "money_type", moneyType, "count", count, "target_id",
				targetId, "type", type, "package_id", packageId);
	}

	public static HttpRequest refusedVideoSayHello(String targetId) {
		return request(urls().refusedVideoSayHelloUrl, "target_id", targetId);
	}

	public static HttpRequest viewUserInfo(Long userId) {
		return request(urls().viewUserInfoUrl, "target_id", userId);
	}

	public static HttpRequest follow(Long userId) {
		return request(urls().followUrl, "target_id", userId);
	}

	public static HttpRequest cancleFollow(Long userId) {
		return request(urls().cancleFollowUrl, "target_id", userId);
	}

	public static HttpRequest addBlack(Long userId) {
		return request(urls().addBlackUrl, "target_id", userId);
	}

	public static HttpRequest cancelBlack(Long userId) {
		return request(urls().cancelBlackUrl, "target_id", userId);
	}

	public static HttpRequest impeach(Long userId) {
		return request(urls().impeachUrl, "target_id", userId);
	}

	public static HttpRequest newPassword(String oldPassword, String newPassword) {
		return request(urls().newPasswordUrl, "old_password", oldPassword, "new_password", newPassword);
	}

	/**
	 * @param vip 1 VIP, 2 other
	 */
	public static HttpRequest appNotice(int type, int vip) {
		return request(urls().appNoticeUrl, "type", type, "vip", vip);
	}

	public static HttpRequest feedBack(String content) {
		return request(urls().feedBackUrl, "content", content);
	}

	public static HttpRequest getRichList() {
		return request(urls().getRichListUrl);
	}

	public static HttpRequest updateVersion(String platform) {
		return request(urls().updateVersionUrl, "platform", platform);
	}

	/**
	 * @param pageFlag where the page starts; null for the first page
	 */
	public static HttpRequest searchList(Long pageFlag, int sex, int time, String keyWord) {
		return request(urls().searchListUrl, "page_flag", pageFlag, "sex", sex, "time", time, "key_word", keyWord);
	}

	/**
	 * @param pageFlag where the page starts; null for the first page
	 * @param city the city whose users are wanted; blank for all
	 */
	public static HttpRequest nearbyList(Long pageFlag, String city) {
		// A blank city is still sent; only a null city is left out.
		return request(urls().nearbyListUrl, "page_flag", pageFlag, "city", city);
	}

	/**
	 * The users that userId follows; pageFlag as in searchList.
	 */
	public static HttpRequest followsList(Long pageFlag, long userId) {
		return request(urls().followsListUrl, "page_flag", pageFlag, "target_id", userId);
	}

	/**
	 * The users that follow userId; pageFlag as in searchList.
	 */
	public static HttpRequest fansList(Long pageFlag, long userId) {
		return request(urls().fansListUrl, "page_flag", pageFlag, "target_id", userId);
	}

	public static HttpRequest redpoint() {
		return request(urls().redpointUrl);
	}

	/**
	 * @param fields the config fields wanted; null for all
	 */
	public static HttpRequest refreshMyDataConfig(String fields, int type) {
		// A null fields value leaves the field out.
		return request(urls().refreshMyDataConfigUrl, "fields", fields, "type", type);
	}

	public static HttpRequest activateApp(String imei) {
		return request(urls().activateAppUrl, "imei", imei);
	}
}
