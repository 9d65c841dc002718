/*
 * Sends named counting events to Umeng's MobclickAgent, using MyApplication.getInstance() as the
 * context. Each public method passes a fixed event id to one of two private overloads. The int
 * overload turns its argument into the event's label. No state is kept between calls.
 */
package cn.pelderix.meetoftuhao.utils;

import com.umeng.analytics.MobclickAgent;

/**
 * Umeng counting events of the chat, greeting and date flows. The ones taking "from" pass the
 * entry point as the event label.
 */
public class MobclickAgentUtil {

	/**
	 * Sends the id alone, with no label.
	 */
	private static void onEvent(String id) {
		MobclickAgent.onEvent(MyApplication.getInstance(), id);
	}

	private static void onEvent(String id, int from) {
		// The int becomes its decimal text, so from 2 is sent as the label "2", and each from
		// value is reported as its own label under the same id.
		MobclickAgent.onEvent(MyApplication.getInstance(), id, String.valueOf(from));
	}

	public static void onEventAgreeDateFree() {
		onEvent("agree_date_free");
	}

	/** from: 2 chat, 3 profile. */
	public static void onEventAgreeDateClick(int from) {
		onEvent("agree_date_click", from);
	}

	public static void onEventChatEnterPrivate() {
		onEvent("chat_enter_private");
	}

	public static void onEventChatVipBlock() {
		onEvent("chat_vip_block");
	}

	public static void onEventLoginOrRegist() {
		onEvent("login_or_regist");
	}

	public static void onEventNavigationMessageClick() {
		onEvent("navigation_message_click");
	}

	public static void onEventRegistMode() {
		onEvent("regist_mode");
	}

	/** from: 1 nearby, 2 chat. */
	public static void onEventReplyDate(int from) {
		onEvent("reply_date", from);
	}

	/**
	 * The from value is passed through unchanged as the label, in the same way as
	 * onEventReplyDate.
	 */
	public static void onEventReplyDateSuccess(int from) {
		onEvent("reply_date_success", from);
	}

	public static void onEventSayHello() {
		onEvent("say_hello");
	}

	public static void onEventSayHelloClickVipBlock() {
		onEvent("say_hello_click_vip_block");
	}

	public static void onEventSayHelloGiftClick() {
		onEvent("say_hello_gift_click");
	}

	public static void onEventSayHelloGiftGoldBlock() {
		onEvent("say_hello_gift_gold_block");
	}

	public static void onEventSayHelloGiftNowClick() {
		onEvent("say_hello_gift_now_click");
	}

	public static void onEventSayHelloGiftSuccess() {
		onEvent("say_hello_gift_success");
	}

	public static void onEventSayHelloQuickReplyClick() {
		onEvent("say_hello_quick_reply_click");
	}

	public static void onEventSayHelloReplyHello() {
		onEvent("say_hello_reply_hello");
	}

	public static void onEventSayHelloVipBlock() {
		onEvent("say_hello_vip_block");
	}

	public static void onEventSeeDate() {
		onEvent("see_date");
	}
}
