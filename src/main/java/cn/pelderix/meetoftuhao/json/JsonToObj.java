package cn.pelderix.meetoftuhao.json;

import android.net.Uri;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.AppNotice;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;

import io.rong.imlib.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the app server's replies into beans. Each method takes the whole reply; the keys are the
 * server's snake_case names. A user object's keys are its User field names in snake_case
 * (headUrl is head_url), and the data config's keys are its UserDataConfig field names.
 */
public class JsonToObj {

	/**
	 * The user of a login or registration reply (its "user" object, else the reply itself).
	 */
	public static User jsonToUser(JSONObject json) {
		// A reply without a "user" object is read as the user object itself.
		JSONObject u = json.optJSONObject("user");
		return toUser(u != null ? u : json);
	}

	/**
	 * The suggested nicknames (key names).
	 */
	public static LinkedList<String> jsonToRandomNameList(JSONObject json) {
		LinkedList<String> names = new LinkedList<String>();
		JSONArray array = json.optJSONArray("names");
		// A missing array gives an empty list, never null.
		for (int i = 0; array != null && i < array.length(); i++) {
			names.add(array.optString(i));
		}
		return names;
	}

	public static Agora jsonToAgoraState(JSONObject json) {
		Agora agora = new Agora();
		agora.setAgora_state(json.optInt("agora_state"));
		return agora;
	}

	public static Agora jsonToAgoraTalk(JSONObject json) {
		Agora agora = new Agora();
		agora.setAgora_state(json.optInt("agora_state"));
		agora.setAgora_channel(json.optString("agora_channel"));
		agora.setAgora_user_account(json.optString("agora_user_account"));
		agora.setAgora_person_account(json.optString("agora_person_account"));
		return agora;
	}

	/**
	 * The person at the other end of a call, from a call extra (JsonUtils.createCallAgoraJson, or
	 * the dial-back extra): the virtual_* side, or the user_* side (the caller) when the virtual
	 * side is this user. call_type becomes vip_call_type.
	 */
	public static User jsonToAgoraExtra(JSONObject extra) {
		String p = "virtual_";
		// Both ids are compared as text, so a numeric virtual_id of 42 matches user 42 through
		// "42". Without user_id the virtual side is always read.
		if (extra.has("user_id") && extra.optString("virtual_id").equals(String.valueOf(MyApplication.getCurrentUserId()))) {
			p = "user_";
		}
		User user = new User();
		user.setUserId(extra.optLong(p + "id"));
		user.setName(extra.optString(p + "nickname"));
		user.setSex(extra.optInt(p + "sex"));
		user.setAge(extra.optInt(p + "age"));
		user.setHeadUrl(extra.optString(p + "head_img"));
		// city and locCity both come from loc_city.
		user.setCity(extra.optString(p + "loc_city"));
		user.setLocCity(extra.optString(p + "loc_city"));
		// Without call_type the user gets type 1.
		user.setVip_call_type(extra.optInt("call_type", 1));
		return user;
	}

	/**
	 * The presents to send (key presents).
	 */
	public static List<Present> jsonToListPresent(JSONObject json) {
		List<Present> presents = new ArrayList<Present>();
		JSONArray array = json.optJSONArray("presents");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject jo = array.optJSONObject(i);
			Present present = new Present();
			present.setId(jo.optString("id"));
			present.setName(jo.optString("name"));
			present.setImgUrl(jo.optString("img_url"));
			present.setType(jo.optInt("type"));
			present.setfCoin(jo.optInt("fcoin"));
			presents.add(present);
		}
		return presents;
	}

	/**
	 * The gifts recommended for a chat partner (key goods).
	 */
	public static ArrayList<Goods> jsonToRecommendGifts(JSONObject json) {
		ArrayList<Goods> goods = new ArrayList<Goods>();
		JSONArray array = json.optJSONArray("goods");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject jo = array.optJSONObject(i);
			Goods g = new Goods();
			g.setId(jo.optLong("id"));
			g.setName(jo.optString("name"));
			g.setImgUrl(jo.optString("img_url"));
			// Missing prices become 0, not the NaN that optDouble gives by default.
			g.setPriceCoin(jo.optDouble("price_coin", 0));
			g.setPriceFcoin(jo.optDouble("price_fcoin", 0));
			goods.add(g);
		}
		return goods;
	}

	/**
	 * The Rong user of a rongUserInfo reply: its "person" object (user_id, name, head_url).
	 */
	public static UserInfo jsonToRongUserInfo(JSONObject json) {
		JSONObject person = json.optJSONObject("person");
		// Without "person" the user gets an empty id, name and head URL instead of failing.
		if (person == null) {
			person = new JSONObject();
		}
		return new UserInfo(person.optString("user_id"), person.optString("name"),
				Uri.parse(person.optString("head_url")));
	}

	public static AppNotice jsonToAppNotice(JSONObject json) {
		AppNotice notice = new AppNotice();
		notice.setContent(json.optString("content"));
		return notice;
	}

	public static UpdateInfo parseVersionMsg(JSONObject json) {
		UpdateInfo info = new UpdateInfo();
		// A missing version reads as "0".
		info.setVersion(json.optString("version", "0"));
		info.setDescription(json.optString("description"));
		info.setIsMust(json.optBoolean("is_must"));
		info.setApp_url(json.optString("app_url"));
		return info;
	}

	public static Sign jsonToSign(JSONObject json) {
		Sign sign = new Sign();
		sign.setGiftkind(json.optInt("giftkind"));
		sign.setGiftnum(json.optDouble("giftnum", 0));
		sign.setGiftname(json.optString("giftname"));
		sign.setGift_img(json.optString("gift_img"));
		return sign;
	}

	/**
	 * The days of the sign-in week (key list).
	 */
	public static Vector<SignLog> jsonToSignLog(JSONObject json) {
		Vector<SignLog> days = new Vector<SignLog>();
		JSONArray array = json.optJSONArray("list");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject jo = array.optJSONObject(i);
			SignLog day = new SignLog();
			day.setDay(jo.optInt("day"));
			day.setIs_sign(jo.optInt("is_sign"));
			day.setIs_today(jo.optBoolean("is_today"));
			days.add(day);
		}
		return days;
	}

	/**
	 * A page of found users (key list); page_flag is where the next page starts, "0" the first.
	 */
	public static PageList<User> jsonSearch(JSONObject json) {
		PageList<User> page = new PageList<User>();
		Vector<User> users = new Vector<User>();
		JSONArray array = json.optJSONArray("list");
		for (int i = 0; array != null && i < array.length(); i++) {
			users.add(toUser(array.optJSONObject(i)));
		}
		page.setList(users);
		// A missing page_flag reads as "0".
		page.pageFlag = json.optString("page_flag", "0");
		return page;
	}

	public static Greet jsonToSayHelloInfo(JSONObject json) {
		Greet greet = new Greet();
		greet.setCurrentStep(json.optInt("current_step"));
		// A missing or JSON-null next_step stays null instead of optInt's 0, so it is told apart
		// from step 0.
		greet.setNextStep(json.isNull("next_step") ? null : json.optInt("next_step"));
		greet.setMessageContent(json.optString("message_content"));
		// Null, not an empty string, when message_extra is absent.
		greet.setMessageExtra(json.optString("message_extra", null));
		return greet;
	}

	public static PersonalHome jsonTopersonalHome(JSONObject json) {
		PersonalHome home = new PersonalHome();
		JSONObject user = json.optJSONObject("user");
		// Without "user" the home still gets a user, holding only defaults and an empty head URL;
		// the audit flags keep their defaults.
		home.setUser(toUser(user != null ? user : new JSONObject()));
		if (user != null) {
			home.setHeadimg_audit(user.optInt("headimg_audit"));
			home.setPersonaldata_audit(user.optInt("personaldata_audit"));
		}
		home.setDateId(json.optLong("date_id"));
		home.setDateReplyId(json.optLong("date_reply_id"));
		home.setAgreePay(json.optDouble("agree_pay", 0));
		home.setIsFollow(json.optInt("is_follow"));
		home.setIsBlack(json.optInt("is_black"));
		home.setDateNoAll(json.optInt("date_no_all"));
		home.setGiftNo(json.optInt("gift_no"));
		JSONArray array = json.optJSONArray("gift_img");
		// No gift_img gives an empty array, never null.
		String[] giftImg = new String[array == null ? 0 : array.length()];
		for (int i = 0; i < giftImg.length; i++) {
			giftImg[i] = array.optString(i);
		}
		home.setGiftImg(giftImg);
		JSONObject jo = json.optJSONObject("last_date");
		if (jo != null) {
			home.setLastDate(toDate(jo));
		}
		jo = json.optJSONObject("dynamic");
		if (jo != null) {
			Dynamic dynamic = new Dynamic();
			dynamic.setDynamicType(jo.optInt("dynamic_type"));
			dynamic.setTag_id(jo.optLong("tag_id"));
			dynamic.setImg(jo.optString("img", null));
			dynamic.setContent(jo.optString("content"));
			dynamic.setContent_replace(jo.optString("content_replace", null));
			dynamic.setCreateTime(jo.optString("create_time"));
			home.setDynamic(dynamic);
		}
		jo = json.optJSONObject("theme");
		if (jo != null) {
			PersonalHome.Theme theme = new PersonalHome.Theme();
			theme.setTheme_address(jo.optString("theme_address"));
			theme.setTheme_title(jo.optString("theme_title"));
			theme.setImg_url(jo.optString("img_url"));
			home.setTheme(theme);
		}
		List<Pic> pics = new ArrayList<Pic>();
		array = json.optJSONArray("pics");
		for (int i = 0; array != null && i < array.length(); i++) {
			Pic pic = new Pic();
			// The small and full URL are the same img_url.
			pic.setType(array.optJSONObject(i).optInt("type"));
			pic.setSmallUrl(array.optJSONObject(i).optString("img_url"));
			pic.setUrl(array.optJSONObject(i).optString("img_url"));
			pics.add(pic);
		}
		home.setPics(pics);
		return home;
	}

	/**
	 * A date's detail; its sponsor is the user object under "sponsor".
	 */
	public static AppointmentMessage jsonToDateDetail(JSONObject json) {
		return toDate(json);
	}

	/**
	 * Copies a "my data config" reply into MyApplication.dataConfig (keys = its field names) and
	 * the user fields in it into MyApplication.user; saves both when save is true.
	 */
	public static void refreshUser(JSONObject json, boolean save) {
		// Config keys are the field names as they stand; the user fields use snake_case. Keys
		// absent from the reply leave the current values in place, since fill skips them.
		fill(MyApplication.dataConfig, json, false);
		// With no user signed in, only the config is updated.
		if (MyApplication.user != null) {
			fill(MyApplication.user, json, true);
		}
		if (save) {
			MyApplication.save();
		}
	}

	private static AppointmentMessage toDate(JSONObject json) {
		AppointmentMessage am = new AppointmentMessage();
		am.setDateID(json.optLong("date_id"));
		JSONObject sponsor = json.optJSONObject("sponsor");
		am.setSponsor(toUser(sponsor != null ? sponsor : new JSONObject()));
		am.setCoin(json.optLong("coin"));
		am.setDateType(json.optString("date_type"));
		am.setTheme(json.optString("theme"));
		am.setDateTime(json.optString("date_time"));
		am.setIsLimit(json.optInt("is_limit"));
		am.setAddress(json.optString("address"));
		am.setIsReply(json.optInt("is_reply"));
		am.setNeedPay(json.optDouble("need_pay", 0));
		am.setDateStatus(json.optInt("date_status"));
		am.setIsDelete(json.optInt("is_delete"));
		am.setPayType(json.optInt("pay_type"));
		return am;
	}

	/**
	 * A user from its object; the head URL is never null, since it goes to Uri.parse.
	 */
	private static User toUser(JSONObject json) {
		User user = new User();
		fill(user, json, true);
		if (user.getHeadUrl() == null) {
			user.setHeadUrl("");
		}
		return user;
	}

	/**
	 * Sets each instance field of target whose key is in json: the field name itself, or its
	 * snake_case form (userId is user_id) when snake is true. Fields of other types than text,
	 * numbers, booleans and lists are left alone.
	 */
	private static void fill(Object target, JSONObject json, boolean snake) {
		// getDeclaredFields gives only this class's own fields; fields inherited from a superclass
		// are never filled.
		for (Field field : target.getClass().getDeclaredFields()) {
			// An underscore goes before each capital: headUrl gives head_url, userID gives
			// user_i_d; names already in snake_case, like vip_call_type, stay as they are.
			String key = snake ? field.getName().replaceAll("([A-Z])", "_$1").toLowerCase() : field.getName();
			// isNull is true both for a missing key and for JSON null, so either keeps the field's
			// current value. Static fields are never written.
			if (Modifier.isStatic(field.getModifiers()) || json.isNull(key)) {
				continue;
			}
			Class<?> type = field.getType();
			Object value;
			if (type == String.class) {
				value = json.optString(key);
			} else if (type == int.class || type == Integer.class) {
				// optInt converts numeric text, so "12" sets 12; other text gives 0.
				value = json.optInt(key);
			} else if (type == long.class || type == Long.class) {
				value = json.optLong(key);
			} else if (type == double.class || type == Double.class) {
				// Non-numeric values give NaN.
				value = json.optDouble(key);
			} else if (type == boolean.class || type == Boolean.class) {
				value = json.optBoolean(key);
			} else if (type == List.class && json.optJSONArray(key) != null) {
				List<Object> list = new ArrayList<Object>();
				for (int i = 0; i < json.optJSONArray(key).length(); i++) {
					list.add(json.optJSONArray(key).opt(i));
				}
				value = list;
			} else {
				continue;
			}
			try {
				// Lets non-public fields be written. On failure this field keeps its value and the
				// rest are still filled.
				field.setAccessible(true);
				field.set(target, value);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
