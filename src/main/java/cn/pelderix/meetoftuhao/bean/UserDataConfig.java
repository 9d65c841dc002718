package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息数据配置
 */
public class UserDataConfig implements Serializable {
	
	/**
	 * Keep this value fixed: Java serialization checks it, so changing it makes stored or
	 * transmitted instances fail to deserialize. The static default texts above are not
	 * serialized; only the instance fields copied from them are.
	 */
	private static final long serialVersionUID = 8877837504335872620L;
	
	
	//默认打招呼文字 --- 礼物形式
	private static String DEFAULT_HELLO_GIFT_TEXT= "等待回复或立即送礼";
	//默认打招呼文字 --- 会员形式
	private static String DEFAULT_HELLO_VIP_TEXT= "立即畅聊";
	//默认回复约会文字 --- 普通形式
	private static String DEFAULT_REPLY_DATE_TEXT= "和TA约会";
	//默认同意约会文字 --- 普通形式
	private static String DEFAULT_AGREE_DATE_TEXT= "同意约会并索要联系方式";
	//默认同意约会文字 --- 会员形式
	private static String DEFAULT_DATE_VIP_TEXT= DEFAULT_HELLO_VIP_TEXT;
	//默认想去约会文字 --- 普通形式
	private static String DEFAULT_WANT_TO_GO_TEXT= "先聊聊看";
	//默认想去约会信文字 --- 普通形式
	private static String DEFAULT_WANT_TO_GO_MESSAGE_TEXT= "我想去";
	//默认想去约会文字 --- 会员形式
	private static String DEFAULT_PLACE_VIP_TEXT= DEFAULT_HELLO_VIP_TEXT;
	
	
	/**
	 *  每日发表约会贴限制
	 */
	private int publishLimitToday= 3;
	/**
	 * 今日发表约会贴次数
	 */
	private int publishedNumToday= 0;
	/**
	 * 超出发表约会贴价格 ，默认 100 （金币居多）
	 */
	private Double publishPrivilegePrice= 100.0;
	
	/**
	 *  每日回复约会贴限制
	 */
	private int replyLimitToday= 100;
	/**
	 * 今日回复约会贴次数
	 */
	private int replyNumToday= 0;
	/**
	 * 超出回复约会贴价格 ，默认 10 （金币居多）
	 */
	private Double replyPrivilegePrice= 10.0;
	
	/**
	 *  每日同意约会贴限制
	 */
	private int freeToAgreeLimitToday= 0;
	/**
	 * 今日同意约会贴次数
	 */
	private int freeToAgreeNumToday= 0;
	/**
	 * 超出同意约会贴价格 ，默认 100 （金币居多）
	 */
	private Double agreePrivilegePrice= 100.0;
	
	/**
	 *  每日发送免费微信私聊限制
	 */
	private int freeToChatLimitToday= 0;
	/**
	 * 今日免费发送微信私聊次数
	 */
	private int freeToChatNumToday= 0;
	/**
	 *  每日 手写 发送免费微信私聊限制
	 */
	private int handWriteFreeToChatLimit= 0;
	/**
	 * 今日 手写 免费发送微信私聊次数
	 */
	private int handWriteFreeToChatNum= 0;
	/**
	 * 发表约会前礼物开关 // 0 普通免费 1 礼物 2 开通会员
	 * field:    helloGiftSwitch
	 */
	private int helloGiftSwitch= 1;
	
	/**
	 * 等待回复或立即送礼 文字描述
	 * field:    helloGiftText
	 */
	private String helloGiftText= DEFAULT_HELLO_GIFT_TEXT;
	
	/**
	 * 立即畅聊 文字描述
	 * field:    helloVipText
	 */
	private String helloVipText= DEFAULT_HELLO_VIP_TEXT;
	
	/**
	 * 和TA约会 文字描述
	 * field:    replyDateText
	 */
	private String replyDateText= DEFAULT_REPLY_DATE_TEXT;
	
	/**
	 * 同意约会并索要联系方式 文字描述
	 * field:    agreeDateText
	 */
	private String agreeDateText= DEFAULT_AGREE_DATE_TEXT;
	
	/**
	 * 同意约会并索要联系方式 会员文字描述
	 * field:    dateVipText
	 */
	private String dateVipText= DEFAULT_DATE_VIP_TEXT;
	
	/**
	 * 想去约 普通形式
	 * field:    wantToGotext
	 */
	private String wantToGotext= DEFAULT_WANT_TO_GO_TEXT;
	
	/**
	 * 想去约 普通形式 信息内容
	 * field:    wanToGoMessageText
	 */
	private String wanToGoMessageText= DEFAULT_WANT_TO_GO_MESSAGE_TEXT;
	
	/**
	 * 想去 会员形式
	 * field:    placeVipText
	 */
	private String placeVipText= DEFAULT_PLACE_VIP_TEXT;

	//是否只显示审核内容
	private boolean contentAudit;
	
	//语音约聊 下载安卓插件地址
	private String audio_talk_plugin_url= "http://download.example";
	
	//用户刚收到小秘书消息后，是否对该消息内有客服电话打开微信时，显示充值窗口，0,不显示;1,显示
	private int beforevip_buyfcoin_setting;
	
	//我瞧瞧，立即畅聊按钮，在用户不是会员时的界面默认选择：1，跳转到拦截会员界面；2，直接调用微信支付方式
	private  int beforevip_intercept_vip_setting=2;
	
	//用户是否会员时，点我收红包按钮有充值界面，1，有；2 没有
	private int beforevip_buyfcoin_window;
	
	//返回注册功能开关，1为使用 2为不使用
	private int startUpRecord;
	

	/**
	 * Has no initializer, so a new instance starts with false until a setter or a deserialized
	 * value changes it.
	 */
	private boolean hideVipServiceEntrance;

	//新用户显示，1，我瞧瞧 2，按钮弹出我收会员界面
	private int beforevip_myfcoin_buy=1;


	/**
	 * These four fields carry defaults; the two int fields start at different values (1 and 2).
	 */
	private int a_sth_cg=1;
	private String a_sth_tele="4000000000";
	private int s_sth_cg=2;
	private String s_sth_tele="4000000000";

	//CP投放用户是否联系Cp 1，展示 2，不展示
	private int rp_tel_sw=2;
	//CP联系方式
	private String rp_tel="4000000000";

	//微信服务号注册时期引导弹窗 1:展示 2:不展示
	private int mini_regist_config;

	//约会同城时间间隔，当值为1是同城，当为32是全国
	private List<Integer> mini_time_interval_list;
	//0 通过接口 1 通过小程序 3 通过微信关注
	private int mini_banner_config;
	//语音约聊是否付费  null 为未配置 ，false 无需显示付费，true 需要显示付费
	private Boolean talk_config;
	//语音约聊消耗F币
	private Double audio_talk_pay_fcoin;
	//语音约聊消耗F币的计时单位:分钟
	private Integer audio_talk_pay_timeunit;
	//同城约会开关，1显示，2不显示
	private int same_date_sw=1;
	//是否显示同城弹窗，1显示同城，2同省，3全国
	private int same_city_sw=1;
	
	/**
	 * Has no initializer, so this stays null until set. Callers must handle null.
	 */
	private String agora_account;

	//直播互动开关
	private boolean bob_live_switch;

	//动态 显示城市
	private String ymCity;
	//小程序导流开关
	private boolean miniapps_diversion_config;
	//佣金 true 需要显示 false 不显示
	private boolean openNewStrategy;

	//true 语音付费
	private boolean voiceNoVipServiceStrategy;

	//true 弹窗招呼
	private boolean stampToChat;

	//书城兑换功能开关，1为关闭，2为开启
	private int bookstore_redeemcode_switch;

	//招呼时间 0      1      3       7      14
	private int stamp_enter;
	//送礼是否关闭，关闭才弹窗
	private int present_is_close;
	//首页 动态开关
	private int home_dynamic_sw=1;
	//小秘书自定义名字颜色
	private String csm_name_color="";
	//小秘书自定义文字颜色
	private String csm_text_color="";
	//兼职或达人页面快捷入口链接
	private String come_rent_me_url="http://share.example/wechat/leaser/list/yuejian/";
	//印章单价
	private double stamp_unitprice=0.1;
	//招呼退费策略
	private boolean newplanRecallStrategy;    //true 新策略 false 旧策略
	//会员打开H5约会列表
	private boolean vipOpenH5DateList;
	//交友语音的播放回调时间
	private int strategy_voice_callback=2;  //2是3s，1是5s，3是10秒
	//招聘兼职语音的播放回调时间
	private int parttimejob_voice_callback=2;   //2是3s，1是5s，3是10秒
	//直播地址
	private String bob_live_host="live.example";
	
	//招呼直接赠送印章 0 不赠送 1赠送
	private int stamp_give_num=0;
	//铜币功能开关
	private int copper_coin_sw=0;

	public int getA_sth_cg() {
		return a_sth_cg;
	}

	public void setA_sth_cg(int a_sth_cg) {
		this.a_sth_cg = a_sth_cg;
	}

	public String getA_sth_tele() {
		return a_sth_tele;
	}

	public void setA_sth_tele(String a_sth_tele) {
		this.a_sth_tele = a_sth_tele;
	}

	public int getS_sth_cg() {
		return s_sth_cg;
	}

	public void setS_sth_cg(int s_sth_cg) {
		this.s_sth_cg = s_sth_cg;
	}

	public String getS_sth_tele() {
		return s_sth_tele;
	}

	public void setS_sth_tele(String s_sth_tele) {
		this.s_sth_tele = s_sth_tele;
	}

	public int getBeforevip_myfcoin_buy() {
		return beforevip_myfcoin_buy;
	}

	public void setBeforevip_myfcoin_buy(int beforevip_myfcoin_buy) {
		this.beforevip_myfcoin_buy = beforevip_myfcoin_buy;
	}




	/**
	 * 1 means closed and 2 means open. There is no initializer, so an unset instance holds 0,
	 * which is neither documented value.
	 */
	public int getBookstore_redeemcode_switch() {
		return bookstore_redeemcode_switch;
	}

	public void setBookstore_redeemcode_switch(int bookstore_redeemcode_switch) {
		this.bookstore_redeemcode_switch = bookstore_redeemcode_switch;
	}

	public boolean isHideVipServiceEntrance() {
		return hideVipServiceEntrance;
	}

	public void setHideVipServiceEntrance(boolean hideVipServiceEntrance) {
		this.hideVipServiceEntrance = hideVipServiceEntrance;
	}

	/**
	 * 1 jumps to the membership intercept screen and 2 calls WeChat pay directly. The default is
	 * 2.
	 */
	public int getBeforevip_intercept_vip_setting() {
		return beforevip_intercept_vip_setting;
	}

	public void setBeforevip_intercept_vip_setting(int beforevip_intercept_vip_setting) {
		this.beforevip_intercept_vip_setting = beforevip_intercept_vip_setting;
	}

	/**
	 * 1 means in use and 2 means not in use. Without an initializer an unset instance reads 0.
	 */
	public int getStartUpRecord() {
		return startUpRecord;
	}

	public void setStartUpRecord(int startUpRecord) {
		this.startUpRecord = startUpRecord;
	}

	/**
	 * 1 means the top-up screen is shown and 2 means it is not. An unset instance reads 0.
	 */
	public int getBeforevip_buyfcoin_window() {
		return beforevip_buyfcoin_window;
	}

	public void setBeforevip_buyfcoin_window(int beforevip_buyfcoin_window) {
		this.beforevip_buyfcoin_window = beforevip_buyfcoin_window;
	}

	public String getAgora_account() {
		return agora_account;
	}

	public void setAgora_account(String agora_account) {
		this.agora_account = agora_account;
	}


	/**
	 * Returns the boxed Integer, which is null unless set. Unboxing it straight into an int throws
	 * NullPointerException on an unconfigured instance.
	 */
	public Integer getAudio_talk_pay_timeunit() {
		return audio_talk_pay_timeunit;
	}

	public void setAudio_talk_pay_timeunit(Integer audio_talk_pay_timeunit) {
		this.audio_talk_pay_timeunit = audio_talk_pay_timeunit;
	}



	/**
	 * 0 means the top-up window is not shown and 1 means it is shown. The default is 0.
	 */
	public int getBeforevip_buyfcoin_setting() {
		return beforevip_buyfcoin_setting;
	}

	public void setBeforevip_buyfcoin_setting(int beforevip_buyfcoin_setting) {
		this.beforevip_buyfcoin_setting = beforevip_buyfcoin_setting;
	}

	/**
	 * The price is a boxed Double with no default, so it is null until configured. Arithmetic on
	 * it without a null check throws on unboxing.
	 */
	public Double getAudio_talk_pay_fcoin() {
		return audio_talk_pay_fcoin;
	}

	public void setAudio_talk_pay_fcoin(Double audio_talk_pay_fcoin) {
		this.audio_talk_pay_fcoin = audio_talk_pay_fcoin;
	}

	/**
	 * This flag has three states: null means not configured, false means no payment prompt is
	 * needed, and true means the payment prompt is shown. Test for null before unboxing.
	 */
	public Boolean getTalk_config() {
		return talk_config;
	}

	public void setTalk_config(Boolean talk_config) {
		this.talk_config = talk_config;
	}

	public String getAudio_talk_plugin_url() {
		return audio_talk_plugin_url;
	}

	public void setAudio_talk_plugin_url(String audio_talk_plugin_url) {
		this.audio_talk_plugin_url = audio_talk_plugin_url;
	}

	/**
	 * 1 means same city, 2 means same province and 3 means nationwide. The default is 1.
	 */
	public int getSame_city_sw() {
		return same_city_sw;
	}

	public void setSame_city_sw(int same_city_sw) {
		this.same_city_sw = same_city_sw;
	}

	public int getSame_date_sw() {
		return same_date_sw;
	}

	public void setSame_date_sw(int same_date_sw) {
		this.same_date_sw = same_date_sw;
	}

	public int getMini_regist_config() {
		return mini_regist_config;
	}

	public String getRp_tel() {
		return rp_tel;
	}

	public void setRp_tel(String rp_tel) {
		this.rp_tel = rp_tel;
	}

	public void setMini_regist_config(int mini_regist_config) {
		this.mini_regist_config = mini_regist_config;
	}

	/**
	 * 1 shows the contact and 2 hides it. The default is 2, so the contact is hidden unless
	 * configured.
	 */
	public int getRp_tel_sw() {
		return rp_tel_sw;
	}

	public void setRp_tel_sw(int rp_tel_sw) {
		this.rp_tel_sw = rp_tel_sw;
	}

	public boolean isBob_live_switch() {
		return bob_live_switch;
	}

	public void setBob_live_switch(boolean bob_live_switch) {
		this.bob_live_switch = bob_live_switch;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made by a caller show up in this
	 * config. It is null until set. Per the field comment, 1 means same city and 32 means
	 * nationwide.
	 */
	public List<Integer> getMini_time_interval_list() {
		return mini_time_interval_list;
	}

	/**
	 * Keeps the caller's list reference as is. Later changes to that list change this config too.
	 */
	public void setMini_time_interval_list(List<Integer> mini_time_interval_list) {
		this.mini_time_interval_list = mini_time_interval_list;
	}

	/**
	 * 0 means via the API, 1 means via the mini program and 3 means via WeChat follow. There is no
	 * value 2. The default is 0.
	 */
	public int getMini_banner_config() {
		return mini_banner_config;
	}

	public void setMini_banner_config(int mini_banner_config) {
		this.mini_banner_config = mini_banner_config;
	}

	public String getYmCity() {
		return ymCity;
	}

	public void setYmCity(String ymCity) {
		this.ymCity = ymCity;
	}

	public boolean isMiniapps_diversion_config() {
		return miniapps_diversion_config;
	}

	public void setMiniapps_diversion_config(boolean miniapps_diversion_config) {
		this.miniapps_diversion_config = miniapps_diversion_config;
	}

	public int getHome_dynamic_sw() {
		return home_dynamic_sw;
	}

	public void setHome_dynamic_sw(int home_dynamic_sw) {
		this.home_dynamic_sw = home_dynamic_sw;
	}

	public int getPresent_is_close() {
		return present_is_close;
	}

	public void setPresent_is_close(int present_is_close) {
		this.present_is_close = present_is_close;
	}

	public boolean isStampToChat() {
		return stampToChat;
	}

	public void setStampToChat(boolean stampToChat) {
		this.stampToChat = stampToChat;
	}

	/**
	 * The default is the empty string rather than null, so callers can call string methods without
	 * a null check. An empty value means no custom color is set.
	 */
	public String getCsm_name_color() {
		return csm_name_color;
	}

	public void setCsm_name_color(String csm_name_color) {
		this.csm_name_color = csm_name_color;
	}

	public String getCsm_text_color() {
		return csm_text_color;
	}

	public void setCsm_text_color(String csm_text_color) {
		this.csm_text_color = csm_text_color;
	}

	public boolean isVoiceNoVipServiceStrategy() {
		return voiceNoVipServiceStrategy;
	}

	public void setVoiceNoVipServiceStrategy(boolean voiceNoVipServiceStrategy) {
		this.voiceNoVipServiceStrategy = voiceNoVipServiceStrategy;
	}

	public String getCome_rent_me_url() {
		return come_rent_me_url;
	}

	public void setCome_rent_me_url(String come_rent_me_url) {
		this.come_rent_me_url = come_rent_me_url;
	}

	public boolean isOpenNewStrategy() {
		return openNewStrategy;
	}

	public void setOpenNewStrategy(boolean openNewStrategy) {
		this.openNewStrategy = openNewStrategy;
	}

	/**
	 * The field comment lists 0, 1, 3, 7 and 14 as the allowed values. The default is 0.
	 */
	public int getStamp_enter() {
		return stamp_enter;
	}

	public void setStamp_enter(int stamp_enter) {
		this.stamp_enter = stamp_enter;
	}

	/**
	 * A double cannot hold 0.1 exactly, so totals drift. For example, three stamps at 0.1 add up
	 * to 0.30000000000000004. Round before showing or comparing amounts.
	 */
	public double getStamp_unitprice() {
		return stamp_unitprice;
	}

	public void setStamp_unitprice(double stamp_unitprice) {
		this.stamp_unitprice = stamp_unitprice;
	}

	public boolean isNewplanRecallStrategy() {
		return newplanRecallStrategy;
	}

	public void setNewplanRecallStrategy(boolean newplanRecallStrategy) {
		this.newplanRecallStrategy = newplanRecallStrategy;
	}

	public boolean isVipOpenH5DateList() {
		return vipOpenH5DateList;
	}

	public void setVipOpenH5DateList(boolean vipOpenH5DateList) {
		this.vipOpenH5DateList = vipOpenH5DateList;
	}

	/**
	 * The codes are not in order of duration: 2 means 3s, 1 means 5s and 3 means 10s. Do not treat
	 * a larger code as a longer wait. The default is 2, which is 3s.
	 */
	public int getStrategy_voice_callback() {
		return strategy_voice_callback;
	}

	public void setStrategy_voice_callback(int strategy_voice_callback) {
		this.strategy_voice_callback = strategy_voice_callback;
	}

	/**
	 * This uses the same non-monotonic code table as strategy_voice_callback: 2 means 3s, 1 means
	 * 5s, 3 means 10s. The default is 2.
	 */
	public int getParttimejob_voice_callback() {
		return parttimejob_voice_callback;
	}

	public void setParttimejob_voice_callback(int parttimejob_voice_callback) {
		this.parttimejob_voice_callback = parttimejob_voice_callback;
	}

	public String getBob_live_host() {
		return bob_live_host;
	}

	public void setBob_live_host(String bob_live_host) {
		this.bob_live_host = bob_live_host;
	}

	/**
	 * 0 gives no stamp and 1 gives one. The default is 0.
	 */
	public int getStamp_give_num() {
		return stamp_give_num;
	}

	public void setStamp_give_num(int stamp_give_num) {
		this.stamp_give_num = stamp_give_num;
	}

	public int getCopper_coin_sw() {
		return copper_coin_sw;
	}

	public void setCopper_coin_sw(int copper_coin_sw) {
		this.copper_coin_sw = copper_coin_sw;
	}

	/**
	 * 获取 每日发表约会贴限制
	 * return:   publishLimitToday
	 */
	public int getPublishLimitToday() {
		// This class only stores the limit and today's count; it never compares them. The setters
		// accept any int, including negatives, without checks.
		return publishLimitToday;
	}
	
	/**
	 * 设置 每日发表约会贴限制
	 * field:    publishLimitToday
	 */
	public void setPublishLimitToday(int publishLimitToday) {
		this.publishLimitToday = publishLimitToday;
	}
	
	/**
	 * 获取 今日发表约会贴次数
	 * return:   publishedNumToday
	 */
	public int getPublishedNumToday() {
		return publishedNumToday;
	}
	
	/**
	 * 设置 今日发表约会贴次数
	 * field:    publishedNumToday
	 */
	public void setPublishedNumToday(int publishedNumToday) {
		this.publishedNumToday = publishedNumToday;
	}
	
	/**
	 * 获取 超出发表约会贴价格 ，默认 100 （金币居多）
	 * return:   publishPrivilegePrice
	 */
	public Double getPublishPrivilegePrice() {
		// The setter accepts null. Although the default is 100.0, callers unboxing this price must
		// still guard against null after a set.
		return publishPrivilegePrice;
	}
	
	/**
	 * 设置 超出发表约会贴价格 ，默认 100 （金币居多）
	 * field:    publishPrivilegePrice
	 */
	public void setPublishPrivilegePrice(Double publishPrivilegePrice) {
		this.publishPrivilegePrice = publishPrivilegePrice;
	}
	
	/**
	 * 获取 回复约会贴限制
	 * return:   replyLimitToday
	 */
	public int getReplyLimitToday() {
		return replyLimitToday;
	}
	
	/**
	 * 设置 回复约会贴限制
	 * field:    replyLimitToday
	 */
	public void setReplyLimitToday(int replyLimitToday) {
		this.replyLimitToday = replyLimitToday;
	}
	
	/**
	 * 获取 今日回复约会贴次数
	 * return:   replyNumToday
	 */
	public int getReplyNumToday() {
		return replyNumToday;
	}
	
	/**
	 * 设置 今日回复约会贴次数
	 * field:    replyNumToday
	 */
	public void setReplyNumToday(int replyNumToday) {
		this.replyNumToday = replyNumToday;
	}
	
	/**
	 * 获取 超出回复约会贴价格 ，默认 10（金币居多）
	 * return:   replyPrivilegePrice
	 */
	public Double getReplyPrivilegePrice() {
		// The default is 10.0. Like the other privilege prices, this is a boxed Double, so it can
		// become null through the setter.
		return replyPrivilegePrice;
	}
	
	/**
	 * 设置 超出回复约会贴价格 ，默认 10（金币居多）
	 * field:    replyPrivilegePrice
	 */
	public void setReplyPrivilegePrice(Double replyPrivilegePrice) {
		this.replyPrivilegePrice = replyPrivilegePrice;
	}
	
	/**
	 * 获取 每日同意约会贴限制
	 * return:   freeToAgreeLimitToday
	 */
	public int getFreeToAgreeLimitToday() {
		// The default limit is 0, unlike publish (3) and reply (100). On a fresh instance the free
		// allowance is zero.
		return freeToAgreeLimitToday;
	}
	
	/**
	 * 设置 每日同意约会贴限制
	 * field:    freeToAgreeLimitToday
	 */
	public void setFreeToAgreeLimitToday(int freeToAgreeLimitToday) {
		this.freeToAgreeLimitToday = freeToAgreeLimitToday;
	}
	
	
	/**
	 * 获取 今日同意约会贴次数
	 * return:   freeToAgreeNumToday
	 */
	public int getFreeToAgreeNumToday() {
		return freeToAgreeNumToday;
	}
	
	/**
	 * 设置 今日同意约会贴次数
	 * field:    freeToAgreeNumToday
	 */
	public void setFreeToAgreeNumToday(int freeToAgreeNumToday) {
		this.freeToAgreeNumToday = freeToAgreeNumToday;
	}
	
	/**
	 * 获取 超出同意约会贴价格 ，默认 100 （金币居多）
	 * return:   agreePrivilegePrice
	 */
	public Double getAgreePrivilegePrice() {
		// The default is 100.0, and the value is a boxed Double that can be set to null.
		return agreePrivilegePrice;
	}
	
	/**
	 * 设置 超出同意约会贴价格 ，默认 100 （金币居多）
	 * field:    agreePrivilegePrice
	 */
	public void setAgreePrivilegePrice(Double agreePrivilegePrice) {
		this.agreePrivilegePrice = agreePrivilegePrice;
	}
	
	/**
	 * 获取  今日免费发送微信私聊次数(包括男的加女的以及解锁微信)
	 * return:   freeToChatNumToday
	 */
	public int getFreeToChatNumToday() {
		// Per its comment, this count covers male and female sends as well as WeChat unlocks, all
		// in one counter.
		return freeToChatNumToday;
	}
	
	/** 
	 * 设置  今日免费发送微信私聊次数(包括男的加女的以及解锁微信)
	 * field:    freeToChatNumToday
	 */
	public void setFreeToChatNumToday(int freeToChatNumToday) {
		this.freeToChatNumToday = freeToChatNumToday;
	}
	
	/**
	 * 获取  每日免费发送微信私聊限制(包括男的加女的以及解锁微信)
	 * return:   freeToChatLimitToday
	 */
	public int getFreeToChatLimitToday() {
		// The default is 0. This limit is kept separate from the hand-written limit below.
		return freeToChatLimitToday;
	}
	
	/**
	 * 设置  每日免费发送微信私聊限制(包括男的加女的以及解锁微信)
	 * field:    freeToChatLimitToday
	 */
	public void setFreeToChatLimitToday(int freeToChatLimitToday) {
		this.freeToChatLimitToday = freeToChatLimitToday;
	}
	
	/**
	 * 获取 今日 手写 免费发送微信私聊次数(包括男的加女的以及解锁微信)
	 * return:   handWriteFreeToChatNum
	 */
	public int getHandWriteFreeToChatNum() {
		return handWriteFreeToChatNum;
	}
	
	/**
	 * 设置 今日 手写 免费发送微信私聊次数(包括男的加女的以及解锁微信)
	 * field:    handWriteFreeToChatNum
	 */
	public void setHandWriteFreeToChatNum(int handWriteFreeToChatNum) {
		this.handWriteFreeToChatNum = handWriteFreeToChatNum;
	}
	
	/**
	 * 获取  每日 手写 免费发送微信私聊限制(包括男的加女的以及解锁微信)
	 * return:   handWriteFreeToChatLimit
	 */
	public int getHandWriteFreeToChatLimit() {
		// This is tracked independently of freeToChatLimitToday. Both start at 0.
		return handWriteFreeToChatLimit;
	}
	
	/**
	 * 设置  每日 手写 免费发送微信私聊限制(包括男的加女的以及解锁微信)
	 * field:    handWriteFreeToChatLimit
	 */
	public void setHandWriteFreeToChatLimit(int handWriteFreeToChatLimit) {
		this.handWriteFreeToChatLimit = handWriteFreeToChatLimit;
	}

	/**
	 * 获取发表约会前礼物开关
	 * @return the helloGiftSwitch
	 */
	public int getHelloGiftSwitch() {
		// 0 means plain and free, 1 means gift and 2 means opening membership. The default is 1,
		// the gift form.
		return helloGiftSwitch;
	}

	/**
	 * 设置发表约会前礼物开关
	 * @param helloGiftSwitch the helloGiftSwitch to set
	 */
	public void setHelloGiftSwitch(int helloGiftSwitch) {
		this.helloGiftSwitch = helloGiftSwitch;
	}

	/**
	 * 等待回复或立即送礼 文字描述
	 * @return the helloGiftText
	 */
	public String getHelloGiftText() {
		return helloGiftText;
	}

	/**
	 * 等待回复或立即送礼 文字描述
	 * @param helloGiftText the helloGiftText to set
	 */
	public void setHelloGiftText(String helloGiftText) {
		this.helloGiftText = helloGiftText;
	}

	/**
	 * 立即畅聊 文字描述
	 * @return the helloVipText
	 */
	public String getHelloVipText() {
		// This is filled once at construction from a static default. Changing it later does not
		// change dateVipText or placeVipText, even though they start with the same text.
		return helloVipText;
	}

	/**
	 * 立即畅聊 文字描述
	 * @param helloVipText the helloVipText to set
	 */
	public void setHelloVipText(String helloVipText) {
		this.helloVipText = helloVipText;
	}

	/**
	 * 和TA约会 文字描述
	 * @return the replyDateText
	 */
	public String getReplyDateText() {
		return replyDateText;
	}

	/**
	 * 和TA约会 文字描述
	 * @param replyDateText the replyDateText to set
	 */
	public void setReplyDateText(String replyDateText) {
		this.replyDateText = replyDateText;
	}

	/**
	 * 同意约会并索要联系方式 文字描述
	 * @return the agreeDateText
	 */
	public String getAgreeDateText() {
		return agreeDateText;
	}

	/**
	 * 同意约会并索要联系方式 文字描述
	 * @param agreeDateText the agreeDateText to set
	 */
	public void setAgreeDateText(String agreeDateText) {
		this.agreeDateText = agreeDateText;
	}


	public String getDateVipText() {
		// This starts with the same text as helloVipText because its static default is assigned
		// from the hello VIP default. Each instance keeps its own copy.
		return dateVipText;
	}

	public void setDateVipText(String dateVipText) {
		this.dateVipText = dateVipText;
	}

	/**
	 * 想去 文字描述
	 * @return the wantToGotext
	 */
	public String getWantToGotext() {
		return wantToGotext;
	}

	/**
	 * 想去 文字描述
	 * @param wantToGotext the wantToGotext to set
	 */
	public void setWantToGotext(String wantToGotext) {
		this.wantToGotext = wantToGotext;
	}

	/**
	 * 想去约 信息内容
	 * @return the wanToGoMessageText
	 */
	public String getWanToGoMessageText() {
		return wanToGoMessageText;
	}

	/**
	 * 想去约 信息内容
	 * @param wanToGoMessageText the wanToGoMessageText to set
	 */
	public void setWanToGoMessageText(String wanToGoMessageText) {
		this.wanToGoMessageText = wanToGoMessageText;
	}

	/**
	 * 想去 会员形式
	 * @return the placeVipText
	 */
	public String getPlaceVipText() {
		// This starts equal to helloVipText's default, taken from the same static. After
		// construction it changes only through its own setter.
		return placeVipText;
	}

	/**
	 * 想去 会员形式
	 * @param placeVipText the placeVipText to set
	 */
	public void setPlaceVipText(String placeVipText) {
		this.placeVipText = placeVipText;
	}

	/**
	 * 获取是否只显示审核内容
	 * @return the contentAudit
	 */
	public boolean isContentAudit() {
		// This field has no initializer, so it is false until set. When false, content is not
		// restricted to audited items.
		return contentAudit;
	}

	/**
	 * 设置是否只显示审核内容
	 * @param contentAudit the contentAudit to set
	 */
	public void setContentAudit(boolean contentAudit) {
		this.contentAudit = contentAudit;
	}
	
}
