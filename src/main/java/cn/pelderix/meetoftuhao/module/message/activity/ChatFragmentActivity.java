/*
 * Drives the private chat screen for one target user: it hosts a conversation fragment and manages
 * the bottom bar beneath it. The bottom bar shows one of several panels: a VIP prompt, a
 * greeting-gift offer, a quick reply, Q&A options, a gift to accept, date reply or agree prompts,
 * a theme "want to go" prompt, or a free-chat offer. The choice comes from the per-target relation
 * map kept by MessageUtil and from the special-message extra cached under a prefs-stored key.
 * Server replies reach successHC by request code, update the relation map or balances, then either
 * call updateButtomUI directly or call notice, which posts code 11 so the handler re-derives the
 * panel on the main thread. The screen also handles voice calls, a big-gift popup, stamp counting
 * for paid messages and a recharge dialog. onCreate must run findView before setTitle, because
 * setTitle fills targetId, which every later step reads.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.custom.NotifyMessage;
import cn.pelderix.meetoftuhao.db.UserInfoTable;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.interfacemanager.NotifyMessageManager;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.http.HostCommonParams;
import cn.pelderix.meetoftuhao.module.calling.ui.GiftActivity;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.MsgGiftHLAdapter;
import cn.pelderix.meetoftuhao.module.message.adapter.MsgOptionAdapter;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentAdapter;
import cn.pelderix.meetoftuhao.module.message.fragment.IConversationFragment;
import cn.pelderix.meetoftuhao.module.message.util.FreeToChatUtil;
import cn.pelderix.meetoftuhao.module.message.util.GetUserInfoModel;
import cn.pelderix.meetoftuhao.module.message.util.SpecialMessageUtil;
import cn.pelderix.meetoftuhao.module.message.util.StampToChatUtil;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeStampActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayFcoinPromptDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.JsonUtils;
import cn.pelderix.meetoftuhao.utils.LogUtil;
import cn.pelderix.meetoftuhao.utils.MessageUtil;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;
import cn.pelderix.meetoftuhao.view.LinearLayoutForListView;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.common.DpSpPxSwitch;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.util.DebugLog;
import frame.util.ObjectCache;
import frame.util.PrefsUtils;
import frame.analytics.MicrospotEvents;
import frame.listener.DebouncedClickListener;
import frame.http.model.HttpResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragmentActivity extends BaseActivity implements View.OnClickListener,
		NotifyMessage, ViewStub.OnInflateListener, AdapterView.OnItemClickListener,IConversationFragment.OnToggleClickListener {

	/**
	 * 转跳值 默认无对话状态
	 */
	private static final int DEFAULT_NO_CHAT_STATE = 0;
	/**
	 * 转跳值 对话中（可以聊天状态）
	 */
	private static final int ACTIVE_YES_CHAT_STATE = 1;
	/**
	 * 转跳值 没有建立关系需要礼物状态
	 */
	private static final int NO_CHAT_TO_GIFT_PROMT_STATE = 2;
	/**
	 * 转跳值 没有建立关系非VIP去购买状态
	 */
	private static final int NO_CHAT_TO_VIP_STATE = 3;
	/**
	 * 转跳值 没有建立关系到快捷回复状态
	 */
	private static final int NO_CHAT_TO_QUICK_REPLAY_STATE = 4;
	/**
	 * 转跳值 没有建立关系到问题选项组
	 */
	private static final int NO_CHAT_TO_OPTION_GROUP = 5;
	/**
	 * 转跳值 没有建立关系到接受礼物状态
	 */
	private static final int NO_CHAT_TO_ACCEPT_GIFT = 6;
	/**
	 * 转跳值 自由聊天
	 */
	private static final int FREE_CHAT_STATE = 7;
	/**
	 * 转跳值 没有建立关系到回复约会
	 */
	private static final int NO_CHAT_TO_REPLY_DATE = 8;
	/**
	 * 转跳值 没有建立关系到同意约会
	 */
	private static final int NO_CHAT_TO_AGREE_DATE = 9;
	/**
	 * 转跳值 没有建立关系到响应主题邀请
	 */
	private static final int NO_CHAT_TO_TEMP_STATE = 10;
	private LinearLayout backLy;

	private IConversationFragment fragment = null;

	private RelativeLayout buttomCoverRl;
	private RelativeLayout quickReplyRl;
	private ViewStub optionGroupVs;
	private LinearLayout openVipLy;
	private LinearLayout freeChatLy;
	private RelativeLayout optionGroupRl;
	private LinearLayout giftPromtLy;
	private ViewStub giftViewStub;
	private ViewStub acceptGiftVs;
	private RelativeLayout acceptGiftMainRl;
	private Button acceptCancleBtn;
	private Button acceptConfirmBtn;
	private LinearLayout addReplyPromtLL;
	private RelativeLayout commonButtomRl;
	private RelativeLayout sayHelloButtomRl;
	private RelativeLayout dateButtomRl;
	private LinearLayout agreeDatePromtLy;
	private TextView agreeDataPromtTx;
	private LinearLayout tempPromtLy;
	private LinearLayout tipsLl;
	private ImageView closeIv;
	private TextView reportTv;

	/**
	 * Set only in onInflate. A ViewStub can be inflated once, so these flags decide between just
	 * toggling the stub's visibility and running its first-time init method.
	 */
	private boolean isOptionVSInflate = false;
	private boolean isGiftVSInflate = false;
	private boolean isAcceptGiftVSInflate = false;

	/**
	 * Taken from the intent data's targetId query parameter in setTitle. A value starting with "a"
	 * takes the host path in requestSendPresent and silences showToastEx.
	 */
	public String targetId;
	/**
	 * Relation state for targetId, read through string keys such as contact_state, is_active,
	 * next_step, other_user_online, reply_statu, agree_statu, date_id, theme_id and waitReply. It
	 * is re-fetched from MessageUtil before most decisions, because other calls update the stored
	 * copy.
	 */
	private ConcurrentHashMap<String, Object> relationMap;
	private ObjectCache<MessageExtra> cache;
	private Button giveBtn;
	private Button cancleBtn;
	private HorizontalListView giftsHlv;
	/**
	 * When false, onResume skips its notice call, because a code 100 relation request is already
	 * running and its success calls notice itself. onPause sets it back to true.
	 */
	private boolean noticeTag = true;
	private String title;
	private TextView rechargeTx;
	private TextView balanceTx;
	/**
	 * Cache key of the current special-message extra, taken from msg.obj in handler code 11.
	 * refreshStatus and the code 202 reply later rewrite or remove the cached entry under this
	 * key.
	 */
	private String key;
	private MessageExtra messageExtra;
	private TextView tempPromtTx;
	/**
	 * Holds the gold or silver label chosen by handler code 12. The give button compares it to
	 * pick currency code 1 (gold) or 0 (silver), or to pick the recharge path.
	 */
	String moneyType ="";
	private SimpleDraweeView acceptGiftImg;
	private TextView acceptGiftNameTx;
	private TextView acceptGiftCoinTx;
	private TextView acceptGiftDescTx;
	private TextView freeChatPromtTx;
	/**
	 * Set by handler code 3 when it starts a contact request. successHC 200/300 then shows the
	 * place VIP prompt only when this flag is set, and clears it.
	 */
	private boolean isrequestContact;
	private TextView quickReplayContentTx;
	private TextView giftPromtTx;
	private TextView openVipTx;
	private TextView addReplyPromtTx;
	/**
	 * True only when contact_state is "2"; see judgeContactPerson.
	 */
	private boolean isContactPerson;
	private TextView helloContentTx;
	private LinearLayoutForListView optionLyForLv;
	private TextView name;
	/**
	 * False when the selected greeting gift costs more than the matching balance. In that case the
	 * give button opens recharge instead of buying.
	 */
	private boolean canGive;
	private Greet greet;
	private Goods gift;
	/**
	 * Set by the free-chat click and consumed once in successHC 200/300. Today's free-chat count
	 * goes up only after the server accepts the request.
	 */
	private boolean openFreeChat;
	private ImageView mChatTalkCallIv;// 聊天页面的拨打语音或视频图标
	private RelativeLayout mChatTalkCallBtn, mChatTalkGiftBtn, mChatReplyBtn;
			
	private LinearLayout mChatMenuLL;// 聊天页面的功能区
	private MsgGiftHLAdapter mGiftAdapter;
	private ResultReceive mReceiver;
	private int enableGift = 0;// 0:不显示礼物入口,1:可以使用礼物入口
	private PopupWindow presentPopup;
	private Present present;
	private PresentAdapter presentAdapter;
	private TextView mStampNumTv;
	/**
	 * Stops showRechargeDialog from stacking dialogs. Cleared when the dialog is dismissed and on
	 * the next onResume.
	 */
	private boolean mIsRecharging=false;

	/**
	 * Runs every bottom-bar decision on the main thread. Codes: 11 re-evaluates the relation from
	 * the cached extra keyed by msg.obj, 12 refreshes the gift balance for the Goods in msg.obj,
	 * 10 sends a chosen Q&A option, 3 follows a sent "我想去", and GetUserInfoModel's OK and FAIL
	 * codes are results of the live-user info lookup.
	 */
	private Handler handler = new Handler() {
		// Every panel change that comes from a message or a delayed event passes through here, so
		// view updates always run on the main thread.
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 11:// 采用缓存
				LogUtil.e("xxx", "handler  start");
				LogUtil.e("xxx", "目标ID    "+targetId);
				key = (String) msg.obj;
				LogUtil.e("targetID   "+targetId+"   11   key", ""+key);
				
				// A new target may have no relation map yet. Using an empty map makes every lookup
				// below return null instead of failing, so null states fall into the VIP or
				// default branches.
				relationMap = MessageUtil.getRelationMap(targetId);
				if (relationMap == null) {
					relationMap = new ConcurrentHashMap<String, Object>();
				}
				String contactState = (String) relationMap.get("contact_state");
				Boolean isActive = (Boolean) relationMap.get("is_active");
				String nextStep = (String) relationMap.get("next_step");

				String online = (String) relationMap.get("other_user_online");
				LogUtil.e("xxx","状态们    contactState   "+contactState+"   isActive   "+isActive+"    nextStep   "+nextStep+"   online   "+online  );
				// A system target or a contact in state "2" can skip the special branch unless the
				// extra itself demands an action.
				isContactPerson = judgeContactPerson(contactState);

				if (cache == null) {
					cache = new ObjectCache<MessageExtra>();
				}
				LogUtil.e("xxx", "handler    key=  " + key);
				// messageExtra stays null when the key is null or nothing is cached under it.
				// extraType is then null, and goChat returns true.
				messageExtra = cache.get(key);
				String extraType = null;
				if (messageExtra!=null) {
					extraType = messageExtra.getExtraType();
				}
				// The special branch runs when the target is neither an established contact nor a
				// system target, or when goChat rejects the extra type. Example: contact_state "2"
				// with a pending "invitedate" extra still enters it, because goChat returns false
				// for that type.
				if (!(isContactPerson || FreeToChatUtil
						.targetIsSystem(targetId))
						|| !goChat(messageExtra, extraType)) {
					// 未建立关系或有待处理的特殊消息
					if (messageExtra == null) {
						LogUtil.e("xxx", "messageExtra==null");
						// No extra, active relation, state "1": next_step "2" shows the gift
						// offer, and "0" opens chat for privilege VIPs or shows the VIP prompt.
						// Any other next_step leaves the bar unchanged.
						if (isActive != null && isActive) {
							if(TextUtils.equals(contactState, "1")){
								if(TextUtils.equals(nextStep, "2")){
									updateButtomUI(NO_CHAT_TO_GIFT_PROMT_STATE,
											MyApplication.dataConfig.getHelloGiftText());
								}else if(TextUtils.equals(nextStep, "0")){
									if(MyApplication.isPrivilegeVip()){
										updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
									}else{
										updateButtomUI(NO_CHAT_TO_VIP_STATE,
												MyApplication.dataConfig.getHelloVipText());
									}
								}
							}else{
								// Any state other than "1": an online target ("1") gets the
								// greeting-gift offer. Otherwise chat opens for privilege VIPs or
								// state "2", and everyone else sees the VIP prompt.
								if (!TextUtils.isEmpty(online) && TextUtils.equals(online, "1")) {
									LogUtil.e("xxx", "no    default");
									updateButtomUI(NO_CHAT_TO_GIFT_PROMT_STATE,
											MyApplication.dataConfig.getHelloGiftText());
								} else {
									LogUtil.e("xxx", "default");
									if (MyApplication.isPrivilegeVip() || TextUtils.equals(contactState, "2")) {
										updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
									} else {
										updateButtomUI(NO_CHAT_TO_VIP_STATE,
												MyApplication.dataConfig.getHelloVipText());
									}
								}
							}
						} else {
							// Inactive relation: chat opens for state "2", or for state "1" when
							// the user is a privilege VIP.
							if (TextUtils.equals(contactState, "2") || (MyApplication.isPrivilegeVip() && TextUtils.equals(contactState, "1"))) {
								updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
							} else {
								updateButtomUI(NO_CHAT_TO_VIP_STATE,
										MyApplication.dataConfig.getHelloVipText());
							}
						}
					} else {
						// next_step comes from the JSON reply extra. It falls back to "0" when the
						// extra fails to parse or has no next_step, and the stored relation is
						// updated before the panel is chosen.
						if (messageExtra != null && TextUtils.equals(extraType, "sayhello")) {
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(messageExtra.getReplayExtra());
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							String nextStep1 ;
							if(jsonObject!=null&&!TextUtils.isEmpty(jsonObject.optString("next_step"))){
								nextStep1 = jsonObject.optString("next_step");
							}else{
								nextStep1="0";
							}
							MessageUtil.updateRelationMap(targetId, null,
									nextStep1, false, null, null, null, null,null);
							// While Q&A options remain, the option group shows. refreshStatus
							// later nulls the options and re-caches the extra, so a reopened chat
							// falls through to the VIP or wait logic.
							if(messageExtra.getReplayContent()!=null){
								LogUtil.e("xxx", "notice   sayhello");
								updateButtomUI(NO_CHAT_TO_OPTION_GROUP, null);
							}else{
								if(MyApplication.isPrivilegeVip()){
									updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
								}else{
									// waitReply true shows the covering default panel instead of
									// the VIP prompt. updateButtomUI may still turn either of them
									// into open chat when free chat is allowed.
									Boolean waitReply = (Boolean) relationMap.get("waitReply");
									if(waitReply!=null&&waitReply){
										updateButtomUI(DEFAULT_NO_CHAT_STATE, null);
									}else{
										updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getHelloVipText());
									}
								}
							}
						} else if (messageExtra != null
								&& TextUtils.equals(extraType, "replayhello")) {
							LogUtil.e("xxx", "notice   replayhello");
							LogUtil.e("xxx", "打印    " +messageExtra.getReplayExtra());
							// For replayhello, next_step defaults to "0" and is taken from the
							// extra only when both the reply extra and next step are present. A
							// non-VIP with "2" fetches greeting info (code 101), which then picks
							// quick reply or VIP. Any other value marks state "1" and requests
							// contact with saved retry parameters.
							String nextStep2 = "0";
							if(messageExtra.getReplayExtra()!=null&&messageExtra.getNextStep()!=null){
								nextStep2 = ""+messageExtra.getNextStep().intValue();
							}
							if(MyApplication.isPrivilegeVip()){
								MessageUtil.updateRelationMap(targetId, "1",nextStep2,true, null, null, null, null,null);
								updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
							}else{
								if(TextUtils.equals(nextStep2, "2")){
									LogUtil.e("xxx", "replayhello   nextStep==2");
									requestSayHelloInfo(Integer.parseInt(nextStep2));
								}else{
									MessageUtil.updateRelationMap(targetId, "1",nextStep2,true, null, null, null, null,null);
									requestContact(1, 200, null, true);
									updateButtomUI(NO_CHAT_TO_VIP_STATE, MyApplication.dataConfig.getHelloVipText());
								}
							}
						} else if (messageExtra != null
								&& TextUtils.equals(extraType, "hello_gift")) {
							LogUtil.e("xxx", "hello_gift");
							// Fetches the server time (code 204), and successHC compares it with
							// the gift's end timestamp to choose between the accept card and the
							// VIP prompt.
							requestTimngTime();
						} else if (messageExtra != null
								&& TextUtils.equals(extraType, "agreereply")) {
							// Receiving an agreement promotes a relation that is not yet "2" to
							// "1", and asks the server to confirm it with retry parameters saved.
							if (!TextUtils.equals(contactState, "2")) {
								MessageUtil.updateRelationMap(targetId, "1",
										null, true, null);
								requestContact(1, 200, null, true);
							}

							if (TextUtils.equals(contactState, "2")||MyApplication.isPrivilegeVip()) {
								updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
							} else {
								updateButtomUI(NO_CHAT_TO_VIP_STATE,
										MyApplication.dataConfig.getDateVipText());
							}

						} else if (messageExtra != null
								&& TextUtils.equals(extraType, "addreply")) {
							// agree_statu true means this user already agreed, and the panel
							// depends only on relation state and VIP. Otherwise reply_statu false
							// still allows chat for contacts or VIPs, and reply_statu true shows
							// the waiting-for-date prompt. A null reply_statu changes nothing.
							Boolean agree_statu = (Boolean) relationMap.get("agree_statu");// 是否同意
							Boolean reply_statu = (Boolean) relationMap.get("reply_statu");// 是否应约
							if (agree_statu != null && agree_statu) {// 已同意
								if (TextUtils.equals(contactState, "2")||(MyApplication.isPrivilegeVip() && TextUtils.equals(contactState, "1"))) {
									updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
								} else {
									updateButtomUI(NO_CHAT_TO_VIP_STATE,
											MyApplication.dataConfig.getDateVipText());
								}

							} else {// 未同意
								if (reply_statu != null && !reply_statu) {// 未应约
									if (TextUtils.equals(contactState, "2") || (MyApplication.isPrivilegeVip() && TextUtils.equals(contactState, "1")) || MyApplication.isActualVip()) {
										updateButtomUI(ACTIVE_YES_CHAT_STATE,
												null);
									} else {
										updateButtomUI(NO_CHAT_TO_VIP_STATE,
												MyApplication.dataConfig.getHelloVipText());
									}
								} else if (reply_statu != null && reply_statu) {// 已应约 状态栏显示等待约会
									updateButtomUI(NO_CHAT_TO_AGREE_DATE,
											MyApplication.dataConfig.getAgreeDateText());
								}
							}

						} else if (messageExtra != null
								&& TextUtils.equals(extraType, "add_gift_reply_date")) {

						} else if (messageExtra != null
								&& TextUtils.equals(extraType, "invitedate")) {
							// The stored date_id is compared with the extra's date id, and an id
							// of 0 becomes null. A mismatch means a new invitation, so the reply
							// flags are reset for that date and the reply prompt shows. Example:
							// stored "15" and extra 22 reset the map to "22" and show the prompt.
							Boolean reply_statu = (Boolean) relationMap
									.get("reply_statu");
							String dateId1 = (String) relationMap
									.get("date_id");
							
							String dateId = null;
							if (messageExtra.getDateId() != 0) {
								dateId = "" + messageExtra.getDateId();
							}
							if (TextUtils.equals(dateId1, dateId)) {
								if (reply_statu != null && reply_statu) {
									if (TextUtils.equals(contactState, "2")||(MyApplication.isPrivilegeVip() && TextUtils.equals(contactState, "1")) || MyApplication.isActualVip()) {
										updateButtomUI(ACTIVE_YES_CHAT_STATE,
												null);
									} else {
										updateButtomUI(
												NO_CHAT_TO_VIP_STATE,
												MyApplication.dataConfig.getDateVipText());
									}
								} else {
									updateButtomUI(NO_CHAT_TO_REPLY_DATE,
											MyApplication.dataConfig.getReplyDateText());
								}
							} else {
								MessageUtil.updateRelationMap(targetId, null,
										false, false, dateId);
								updateButtomUI(NO_CHAT_TO_REPLY_DATE,
										MyApplication.dataConfig.getReplyDateText());
							}
						} else if (messageExtra != null
								&& TextUtils.equals(extraType, "invitetheme")) {
							// Same pattern as invitedate but keyed by theme_id. A matching theme
							// with a recorded response gets chat or the place VIP prompt. A
							// matching theme without a response, or a new theme id stored as state
							// "1" with no response, shows the "want to go" prompt.
							Boolean responseTheme = (Boolean) relationMap
									.get("response_theme");
							String themeId = (String) relationMap
									.get("theme_id");
							if (TextUtils.equals(themeId, "" + messageExtra.getThemeId())) {
								if (responseTheme) {// 响应
									if (TextUtils.equals(contactState, "2") || (MyApplication.isPrivilegeVip() && TextUtils.equals(contactState, "1"))) {
										updateButtomUI(ACTIVE_YES_CHAT_STATE,
												null);
									} else {
										updateButtomUI(
												NO_CHAT_TO_VIP_STATE,
												MyApplication.dataConfig.getPlaceVipText());
									}
								} else {
									updateButtomUI(NO_CHAT_TO_TEMP_STATE,
											MyApplication.dataConfig.getWantToGotext());
								}
							} else {
								MessageUtil.updateRelationMap(targetId, "1",
										"" + messageExtra.getThemeId(), false);
								updateButtomUI(NO_CHAT_TO_TEMP_STATE,
										MyApplication.dataConfig.getWantToGotext());
							}

						} else if (messageExtra != null
								&& TextUtils.equals(extraType,
										"response_invitetheme")) {
							// A response to this user's theme invitation promotes any state other
							// than "1" or "2" to "1" and confirms it with the server. The panel is
							// chosen from the state read before that update.
							if (!(TextUtils.equals(contactState, "1") || TextUtils
									.equals(contactState, "2"))) {
								MessageUtil.updateRelationMap(targetId, "1",
										null, null, null);
								requestContact(1, 200, null, true);
							}
							if ((MyApplication.isPrivilegeVip() && TextUtils
									.equals(contactState, "1"))
									|| TextUtils.equals(contactState, "2")) {
								updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
							} else {
								updateButtomUI(
										NO_CHAT_TO_VIP_STATE,
										MyApplication.dataConfig
												.getPlaceVipText());
							}
						}
						LogUtil.e("xxx", "handler  end");
					}
				} else {
					// Established or system targets with no blocking extra go straight to open
					// chat.
					updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
				}
				break;
			// isCoin selects gold whenever the gift has a nonzero gold price, and a null balance
			// counts as 0. Example: a 50-gold gift against 30 gold makes the compare positive, so
			// the recharge text shows, the button becomes "charge" and canGive is false.
			case 12:// 刷新余额-金币，银币
				gift = (Goods) msg.obj;
				String balanceText = "";
				if (isCoin(gift.getPriceCoin(),gift.getPriceFcoin())) {// 金币
					moneyType="金币";
					balanceText = Tool.doubleTrans(MyApplication.user.getCoin()) + "金币";
					if(Double.compare(gift.getPriceCoin(),(MyApplication.user.getCoin()==null)?0d:MyApplication.user.getCoin())>0){
						rechargeTx.setVisibility(View.VISIBLE);
						giveBtn.setTag("charge");
						giveBtn.setText("充值");
						canGive = false;
					}else{
						rechargeTx.setVisibility(View.GONE);
						giveBtn.setTag("give");
						giveBtn.setText("赠送");
						canGive = true;
					}
				} else {// 银币
					moneyType="银币";
					balanceText = Tool.doubleTrans(MyApplication.user.getFcoin()) + "银币";
					if(Double.compare(gift.getPriceFcoin(), (MyApplication.user.getFcoin()==null)?0d:MyApplication.user.getFcoin())>0){
						rechargeTx.setVisibility(View.VISIBLE);
						canGive = false;
						giveBtn.setText("充值");
						giveBtn.setTag("charge");
					}else{
						rechargeTx.setVisibility(View.GONE);
						giveBtn.setTag("give");
						giveBtn.setText("赠送");
						canGive = true;
					}
				}
				balanceTx.setText("余额：" + balanceText);
				break;
			// Sends the chosen option text with the greeting's reply extra as type 1, so
			// refreshStatus moves the relation forward. When isrbt is 1 the answer is also
			// reported to the server (reply code 102).
			case 10:// 点击QA回复
				QuestionOption qo = (QuestionOption) msg.obj;
				sendRongIMMessage(qo.getOptionContent(), messageExtra.getReplayExtra(), 1);
				MessageUtil.setRelationEstablish(targetId);
				if(messageExtra.getIsrbt()==1){
					YhHttpInterface.reportSayHelloAnswer(targetId, qo.getOptionId(), messageExtra.getStrategyType()).send(getThis(), 102, "reportSayHelloAnswer");
					MicrospotEvents.logQAMailAnswer();
				}
				break;
			// Follows the "want to go" text sent from the theme prompt. The theme is marked as
			// responded. A state other than "1" or "2" is raised to "1" and confirmed with the
			// server, and the panel then waits for successHC 200 instead of updating here.
			case 3:// 发送“我想去”后刷新关系
				isrequestContact = false;
				relationMap = MessageUtil.getRelationMap(targetId);
				String themeContactState = (String) relationMap.get("contact_state");
				MessageUtil.updateRelationMap(targetId, null, ""
						+ messageExtra.getThemeId(), true);
				if (!(TextUtils.equals(themeContactState, "1") || TextUtils.equals(
						themeContactState, "2"))) {
					MessageUtil.updateRelationMap(targetId, "1", null, null);
					isrequestContact = true;
					requestContact(1, 200, null, true);
				}
				if (!isrequestContact) {
					if ((MyApplication.isPrivilegeVip() && TextUtils.equals(
							themeContactState, "1"))
							|| TextUtils.equals(themeContactState, "2")) {
						updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
					} else {
						updateButtomUI(NO_CHAT_TO_VIP_STATE,
								MyApplication.dataConfig.getPlaceVipText());
					}
				}
				break;

			// msg.obj is a list in fixed positions: 0 goes to the video jump, 1 is the nickname, 2
			// the user id, 3 rc_id and 4 the head URL. The video screen opens only for actual VIPs
			// with the plugin installed; otherwise nothing happens.
			case GetUserInfoModel.MSG_GET_USER_INFO_OK:
				List<Object> list = (List<Object>) msg.obj;
				JSONObject userInfo = new JSONObject();
				try {
					userInfo.put("user_id", list.get(2));
					userInfo.put("nickname", list.get(1));
					userInfo.put("rc_id", list.get(3));
					userInfo.put("head_url", list.get(4));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (MyApplication.isActualVip() && BaseManager.getInstance().checkPluginInstalled()) {// 调起插件拨打
					HostCommUtils.getInstance().setLastCallingUserId((String) list.get(2));
					HostCommUtils.getInstance().setDisable();
					BaseManager.getInstance().jump2OneToOneVideoActivity(ChatFragmentActivity.this, (String) list.get(0), userInfo);
				}
				break;
			case GetUserInfoModel.MSG_GET_USER_INFO_FAIL:
				showCenterToast("系统繁忙，请稍后再试");
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgentUtil.onEventChatEnterPrivate();
		setContentView(R.layout.activity_test2_fragment);

		// Views must be bound before setTitle, which fills targetId. setBottom then shows a
		// provisional panel until the relation is known. A first visit, or a new day for an
		// established contact, triggers a code 100 relation request.
		findView();
		setTitle();
		setBottom();
		registerReceiver();
		if (isRequestContact()) {
			noticeTag = false;
			showMyProgressDialog(null);
			requestContact(-1, 100, null, false);
		}
		initConversationFragment();
		seeMail();

	}

	
	/**
	 * 根据今日免费聊天次数显示开通VIP或自由聊天入口
	 */
	private void judgeOpenVipShow() {
		// A limit of -1 means unlimited free chat, so chat opens directly. Example: a limit of 3
		// with 3 used shows the VIP layout and hides free chat; 1 used shows the free-chat offer.
		if (MyApplication.dataConfig.getFreeToChatLimitToday() == -1) {
			updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
		} else if (MyApplication.dataConfig.getFreeToChatNumToday() >= MyApplication.dataConfig
				.getFreeToChatLimitToday()) {
			MobclickAgentUtil.onEventChatVipBlock();
			openVipLy.setVisibility(View.VISIBLE);
			freeChatLy.setVisibility(View.GONE);
		} else {
			updateButtomUI(FREE_CHAT_STATE, null);
		}
	}
	/**
	 * 查看邮件
	 */
	private void seeMail() {
		// The cached extra is found through a key stored in prefs per current user and target. Its
		// seen flag makes the read marking and the mail-seen events fire only once per extra, and
		// the flag is written back to the cache afterwards.
		if (!FreeToChatUtil.targetIsSystem(targetId)) {
			MicrospotEvents.logMailSee();
		}
		String cacheKey = "jm_message_extra_cache_"+ MyApplication.getCurrentUserId().longValue() + targetId;
		String extraKey = PrefsUtils.getString(cacheKey);
		ObjectCache<MessageExtra> objectCache = new ObjectCache<>();
		MessageExtra extra = objectCache.get(extraKey);
		if (extra != null && !extra.isSeeMail()) {
			if (TextUtils.equals(extra.getExtraType(), "sayhello") ||
					TextUtils.equals(extra.getExtraType(), "invitedate") ||
					TextUtils.equals(extra.getExtraType(), "invitetheme") ||
					TextUtils.equals(extra.getExtraType(), "hello_gift")) {
				MessageUtil.setNonAdminMailRead(targetId);
				if (TextUtils.equals(extra.getExtraType(), "sayhello")) {
					if (extra.getIsrbt() == 1) {
						MicrospotEvents.logQAMailSee();
					} else if (extra.getIsrbt() == 2) {
						MicrospotEvents.logJZMailSee();
					}
				} else if (TextUtils.equals(extra.getExtraType(), "invitedate")) {
					if (extra.getIsrbt() == 1) {
						MicrospotEvents.logDateMailSee();
					} else if (extra.getIsrbt() == 2) {
						MicrospotEvents.logJZMailSee();
					}
				}
				extra.setSeeMail(true);
				ObjectCache.put(extraKey,extra);
			}
		}
	}
	/**
	 * Only "2" counts as an established contact; null, "1" or any other value returns false.
	 */
	private boolean judgeContactPerson(String contactState) {
		if (TextUtils.equals(contactState, "2")) {
			return true;
		}
		return false;
	}

	/**
	 * Builds the JSON extra for a greeting-gift message. A JSONException leaves a partly filled
	 * object, which is still returned as a string.
	 */
	private String createJson(Goods gift, long timeStamp) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("extratype", "hello_gift");
			jsonObject.put("send_user_name", MyApplication.user.getName());
			jsonObject.put("end_timgstamp", timeStamp);
			jsonObject.put("id", gift.getId());
			jsonObject.put("gift_name", gift.getName());
			jsonObject.put("gift_level", gift.getId());
			jsonObject.put("gift_img", gift.getImgUrl());
			jsonObject.put("price_coin", gift.getPriceCoin());
			jsonObject.put("price_fcoin", gift.getPriceFcoin());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	private void findView() {
		// Must run before any panel update. Registering this activity as inflate listener on the
		// three ViewStubs is what sets the inflate flags.
		this.tempPromtLy = (LinearLayout) findViewById(R.id.yh_chat_temp_prompt_ll);
		this.tempPromtTx = (TextView) findViewById(R.id.yh_chat_temp_prompt_tx);
		this.commonButtomRl = (RelativeLayout) findViewById(R.id.conversation_common_buttom_rl);
		this.addReplyPromtLL = (LinearLayout) findViewById(R.id.yh_chat_replydate_prompt_ll);
		this.addReplyPromtTx = (TextView) findViewById(R.id.yh_chat_replydate_prompt_tx);
		this.sayHelloButtomRl = (RelativeLayout) findViewById(R.id.conversation_sayhello_buttom_rl);
		this.dateButtomRl = (RelativeLayout) findViewById(R.id.conversation_dateOperation_buttom_rl);
		this.freeChatPromtTx = (TextView) findViewById(R.id.yh_chat_free_chat_promt_tx);
		this.agreeDatePromtLy = (LinearLayout) findViewById(R.id.yh_chat_agreedate_prompt_ll);
		this.agreeDataPromtTx = (TextView) findViewById(R.id.yh_chat_agreedate_prompt_tx);
		this.freeChatLy = (LinearLayout) findViewById(R.id.yh_chat_free_chat_ll);
		this.acceptGiftVs = (ViewStub) findViewById(R.id.yh_chat_accept_gift_viewstub);
		this.giftPromtLy = (LinearLayout) findViewById(R.id.yh_chat_gift_prompt_ll);
		this.giftPromtTx = (TextView) findViewById(R.id.yh_chat_gift_prompt_tx);
		this.openVipLy = (LinearLayout) findViewById(R.id.yh_chat_buyvip_prompt_ll);
		this.openVipTx = (TextView) findViewById(R.id.yh_chat_buyvip_prompt_tx);
		this.optionGroupVs = (ViewStub) findViewById(R.id.yh_chat_option_group_viewstub);
		this.giftViewStub = (ViewStub) findViewById(R.id.yh_chat_gift_viewstub);
		this.quickReplyRl = (RelativeLayout) findViewById(R.id.yh_chat_quick_reply_rl);
		this.quickReplayContentTx = (TextView) findViewById(R.id.yh_chat_quick_reply_content_tx);
		this.name = (TextView) findViewById(R.id.chat_name);
		this.backLy = (LinearLayout) findViewById(R.id.yh_chat_back_ly);
		this.buttomCoverRl = (RelativeLayout) findViewById(R.id.yh_chat_buttom_cover_rl);
		this.backLy.setOnClickListener(this);
		buttomCoverRl.setOnClickListener(this);
		this.quickReplyRl.setOnClickListener(this);
		this.optionGroupVs.setOnInflateListener(this);
		this.openVipLy.setOnClickListener(this);
		this.giftPromtLy.setOnClickListener(this);
		this.giftViewStub.setOnInflateListener(this);
		this.acceptGiftVs.setOnInflateListener(this);
		this.freeChatLy.setOnClickListener(this);
		this.addReplyPromtLL.setOnClickListener(this);
		this.agreeDatePromtLy.setOnClickListener(this);
		this.tempPromtLy.setOnClickListener(this);
		reportTv = (TextView) findViewById(R.id.conversation_top_report_tv);
		tipsLl = (LinearLayout) findViewById(R.id.conversation_tips_ll);
		closeIv = (ImageView) findViewById(R.id.conversation_tips_close_iv);
		reportTv.setOnClickListener(this);
		closeIv.setOnClickListener(this);
		mChatMenuLL = (LinearLayout) findViewById(R.id.yh_conversation_bottom_menu_layout);

		mChatTalkCallBtn = (RelativeLayout) findViewById(R.id.yh_chat_bottom_voice_btn);
		mChatTalkCallIv = (ImageView) findViewById(R.id.yh_chat_bottom_voice_iv);
		mChatTalkGiftBtn = (RelativeLayout) findViewById(R.id.yh_chat_bottom_gift_btn);
		mChatTalkCallBtn.setOnClickListener(this);
		mChatTalkGiftBtn.setOnClickListener(this);
		mChatReplyBtn = (RelativeLayout) findViewById(R.id.yh_chat_bottom_reply_btn);
		mChatReplyBtn.setOnClickListener(this);
		mStampNumTv = (TextView) findViewById(R.id.yh_conversation_stamp_num_tv);
	}

	/**
	 * Returns false for the five extra types that need the user to act: hello_gift, invitedate,
	 * addreply, invitetheme and response_invitetheme. A null extra or any other type, such as
	 * sayhello, returns true.
	 */
	protected boolean goChat(MessageExtra extra, String extraType) {
		boolean goChat = true;
		if (extra != null && TextUtils.equals(extraType, "hello_gift")) {
			goChat = false;
		}
		if (extra != null && TextUtils.equals(extraType, "invitedate")) {
			goChat = false;
		}
		if (extra != null && TextUtils.equals(extraType, "addreply")) {
			goChat = false;
		}
		if (extra != null && TextUtils.equals(extraType, "invitetheme")) {
			goChat = false;
		}
		if (extra != null && TextUtils.equals(extraType, "response_invitetheme")) {
			goChat = false;
		}
		return goChat;
	}

	/**
	 * Called by NotifyMessageManager while this activity is registered. Only an empty context or
	 * one ending with targetId is handled, so events for other chats are ignored. The context
	 * becomes the cache key read by handler code 11.
	 */
	@Override
	public void notice(String context) {

		LogUtil.e("xxx", "notice    ifififif");
		if (TextUtils.isEmpty(context) || context.endsWith(targetId)) {
			handler.obtainMessage(11, context).sendToTarget();
			LogUtil.e("xxx", "notice   end");
		}

	}

	/**
	 * Dispatches server replies by the request code given at send time. Most branches dismiss the
	 * progress dialog first, and a nonzero ret usually just shows the server's msg.
	 */
	@Override
	public void successHC(HttpResponse response, int reqType) {
		JSONObject jsonObject = response.toJson();
		int ret = jsonObject.optInt("ret");
		switch (reqType) {
		// Relation check from onCreate or onNewIntent: stores status and online flag, then re-runs
		// notice with the cached extra key so the panel is rebuilt from fresh state.
		case 100:
			dismissDialog();
			if (ret == 0) {
				int isOnline = jsonObject.optInt("isonline");
				String contactStatus = jsonObject.optString("status");
				MessageUtil.updateRelationMap(targetId, contactStatus, null, null, ""
						+ isOnline, null, null, null,null);
				isContactPerson = judgeContactPerson(contactStatus);
				notice(PrefsUtils
						.getString("jm_message_extra_cache_" + MyApplication.getCurrentUserId().longValue()+ targetId));
			} else {
				DebugLog.log("add", response.toJson().optString("msg"));
			}
			break;
		// 200 is a first contact request and 300 a retry from queryQAMessage. The saved retry
		// parameters are cleared as soon as any reply arrives, whatever ret says.
		case 200:
		case 300:
			dismissDialog();
			PrefsUtils.put("jm_request_contact_param"+ MyApplication.user.getUserId().longValue() + targetId, null);
			if (ret == 0) {
				int online = jsonObject.optInt("isonline");
				String status = jsonObject.optString("status");
				isContactPerson = judgeContactPerson(status);
				// Privilege VIPs in state "1", or anyone in state "2", get open chat. Otherwise
				// the place VIP prompt appears only when handler code 3 started this request.
				if ((MyApplication.isPrivilegeVip() && TextUtils
						.equals(status, "1")) || TextUtils.equals(status, "2")) {
					updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
				} else {
					if (isrequestContact) {
						isrequestContact = false;
						updateButtomUI(NO_CHAT_TO_VIP_STATE,
								MyApplication.dataConfig.getPlaceVipText());
					}
				}
				MessageUtil.updateRelationMap(targetId, status, null, null, ""
						+ online, null, null, null,null);
				if (openFreeChat) {// 自由聊天激活关系
					openFreeChat = false;
					MyApplication.dataConfig
							.setFreeToChatNumToday(MyApplication.dataConfig
									.getFreeToChatNumToday() + 1);
				}
			} else {
				DebugLog.log("add", response.toJson().optString("msg"));
			}

			break;
		// Non-empty greeting content offers it as a quick reply; otherwise chat opens for
		// privilege VIPs or the VIP prompt shows. The relation is then confirmed with the server
		// and stored as state "1", with next_step defaulting to "0".
		case 101:// 打招呼
			dismissDialog();
			if (ret == 0) {
				greet = JsonToObj.jsonToSayHelloInfo(response.toJson());
				if (!TextUtils.isEmpty(greet.getMessageContent())) {
					quickReplayContentTx.setText(greet.getMessageContent());
					updateButtomUI(NO_CHAT_TO_QUICK_REPLAY_STATE, null);
				} else {
					if (MyApplication.isPrivilegeVip()) {
						updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
					} else {
						updateButtomUI(NO_CHAT_TO_VIP_STATE,
								MyApplication.dataConfig.getHelloVipText());
						MobclickAgentUtil.onEventSayHelloVipBlock();
					}
				}
				requestContact(1, 200, null, true);
				String nextStep3;
				if(greet!=null&&greet.getNextStep()!=null){
					nextStep3 = "" + greet.getNextStep().intValue();
				}else{
					nextStep3="0";
				}
				MessageUtil.updateRelationMap(targetId, "1",nextStep3,true , null, null, null, null,null);
			} else {
				showToastEx(response.toJson().optString("msg"));
			}

			break;
		case 102://上报回答成功
			if(ret==0){
				LogUtil.e("reportSayHelloAnswer", "success");
			}else{
				showToastEx(response.toJson().optString("msg"));
			}
			break;
		// Only refreshes silver and the second coin balance from the lock reply; the parsed state
		// is only logged.
		case 110://拨打语音协议锁请求回调，获取本账户值即可
			if(jsonObject.optInt("ret")==0){
				LogUtil.e("add", "state="+JsonToObj.jsonToAgoraState(response.toJson()).getAgora_state().intValue());
				MyApplication.refreshCurrentBalance(null, jsonObject.optDouble("user_fcoin"),jsonObject.optDouble("user_ccoin"));
			}

			break;
		// Stamp count is formatted with grouping, for example 1234 becomes "1,234".
		case 120://更新余额
			dismissDialog();
			if (jsonObject.optInt("ret") == 0) {
				MyApplication.refreshCurrentBalance(null, jsonObject.optDouble("fcoin"), jsonObject.optDouble("Ccoin"), jsonObject.optDouble("stamp"));
				mStampNumTv.setText("邮票:" + new DecimalFormat("#,##0").format(MyApplication.user.getStamp()));
			}
			break;
		// The first recommended gift becomes the selection. The gift stub is inflated on first use
		// and only refreshed after that; an empty list changes nothing.
		case 201:// 处理获取热门推荐礼物结果
			dismissDialog();

			if (ret == 0) {
				ArrayList<Goods> goodsList = JsonToObj
						.jsonToRecommendGifts(jsonObject);
				if (goodsList != null && goodsList.size() > 0) {
					gift = goodsList.get(0);
					giftPromtLy.setVisibility(View.GONE);
					if (isGiftVSInflate) {
						mGiftAdapter.notifyDataSetChanged(goodsList);
						giftViewStub.setVisibility(View.VISIBLE);
					} else {
						initGiftViewStub(goodsList);
					}
				}
			} else {
				showToastEx(response.toJson().optString("msg"));
			}

			break;
		// Reply to accepting or declining a gift. worthcharm goes to glamour when sex is 0 and to
		// worth when sex is 1. The cached extra is removed, so the notice call below finds no
		// extra and picks the panel from relation state alone.
		case 202:// 处理礼物查收结果
			dismissDialog();
			if (ret == 0) {
				if (!jsonObject.isNull("user_level")) {
					int level = jsonObject.optInt("user_level");
					MyApplication.user.setWorthLevel(level);
				}
				if (!jsonObject.isNull("worthcharm")) {
					if (MyApplication.user.getSex().intValue() == 0) {
						MyApplication.user.setGlamour(jsonObject
								.optLong("worthcharm"));
					} else if (MyApplication.user.getSex().intValue() == 1) {
						MyApplication.user.setWorth(jsonObject
								.optLong("worthcharm"));
					}
				}
				MyApplication.save();
				ObjectCache.remove(key);
				MessageUtil.updateRelationMap(targetId, null, null, false, null,
						null, null, null,null);
				notice(PrefsUtils
						.getString("jm_message_extra_cache_" + MyApplication.getCurrentUserId().longValue()+ targetId));
			} else {
				showToastEx(response.toJson().optString("msg"));
			}
			break;
		// The rich gift message is sent only when the server returned a nonzero end timestamp. The
		// gift id is first replaced by the server's gift_id, and balances are refreshed either
		// way.
		case 203:// 买礼物发消息
			// 成功 更新消息列表和余额
			dismissDialog();
			long timeStamp = 0;
			if (ret == 0) {
				MobclickAgentUtil.onEventSayHelloGiftSuccess();
				if (!jsonObject.isNull("worth_level")) {
					int level = jsonObject.optInt("worth_level");
					MyApplication.user.setWorthLevel(level);
				}
				if (!jsonObject.isNull("end_timgstamp")) {
					timeStamp = jsonObject.optLong("end_timgstamp");
				}
				if (!jsonObject.isNull("gift_id")) {
					gift.setId(jsonObject.optLong("gift_id"));
				}
				if (timeStamp != 0) {
					sendRIMRichMessage(gift, timeStamp);
				}
				MyApplication.refreshCurrentBalance(jsonObject.optDouble("coin"), jsonObject.optDouble("fcoin"));

			} else {
				showToastEx(response.toJson().optString("msg"));
			}

			break;
		// Replying to a date counts toward today's limit only for users who are not privilege
		// VIPs. The panel is picked from the re-read relation, and a fixed text with an addreply
		// extra carrying the new reply_id is sent to the target.
		case 401:// 应约
			dismissDialog();
			if (ret == 0) {
				showToastEx("应约成功，请耐心等待回复！");
				MessageUtil.updateRelationMap(targetId, null, true, false, ""
						+ messageExtra.getDateId());
				if (!MyApplication.isPrivilegeVip()) {
					MyApplication.dataConfig
							.setReplyNumToday(MyApplication.dataConfig
									.getReplyNumToday() + 1);
					LogUtil.e("xxx", "今天已应约次数             "
							+ MyApplication.dataConfig.getReplyNumToday());
				}
				relationMap=MessageUtil.getRelationMap(targetId);
				if(relationMap!=null){
					String contactState1 = (String) relationMap
							.get("contact_state");
					isContactPerson = judgeContactPerson(contactState1);
					if(TextUtils.equals(contactState1, "2")||(MyApplication.isPrivilegeVip() && TextUtils
							.equals(contactState1, "1")) || MyApplication.isActualVip()){
						updateButtomUI(ACTIVE_YES_CHAT_STATE,
								null);
					}else{
						updateButtomUI(NO_CHAT_TO_VIP_STATE,
								MyApplication.dataConfig.getDateVipText());
					}
				}
				String content = JsonUtils.createAddReplyJson("addreply",
						messageExtra.getDateId(), jsonObject.optLong("reply_id"),
						MyApplication.user.getUserId(), "查看约会");
				MessageUtil.sendCommonMessage("我很有兴趣赴约，怎么联系你。",
						targetId, content, handler, 1);
				MessageUtil.setRelationEstablish(targetId);
				if(messageExtra.getIsrbt()==1){
					MicrospotEvents.logDateMailReply();
				}
				// A "yes" marker for this date is cleared once the reply succeeds.
				if(TextUtils.equals(PrefsUtils.getString("charge_reply_date_success"+messageExtra.getDateId()), "yes")){
					PrefsUtils.put("charge_reply_date_success"+messageExtra.getDateId(), null);
				}
			} else {
				showToastEx(response.toJson().optString("msg"));
			}

			break;
		// Agreeing counts toward today's free agree quota unless the limit is -1. The relation is
		// marked active and raised to "1" unless it is already "2", then an agreereply message is
		// sent.
		case 402:// 同意约会
			dismissDialog();
			if (ret == 0) {

				showToastEx("同意约会成功");
				if (MyApplication.dataConfig
						.getFreeToAgreeLimitToday() != -1) {
					MyApplication.dataConfig
					.setFreeToAgreeNumToday(MyApplication.dataConfig
							.getFreeToAgreeNumToday() + 1);
				}
				relationMap = MessageUtil.getRelationMap(targetId);
				String contactState1 = (String) relationMap.get("contact_state");
				if (!TextUtils.equals(contactState1, "2")) {
					MessageUtil.updateRelationMap(targetId, "1", null, true,
							null);
				} else {
					MessageUtil
							.updateRelationMap(targetId, null, null, true, null);
				}

				if (TextUtils.equals(contactState1, "2")||MyApplication.isPrivilegeVip()) {
					updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
				} else {
					updateButtomUI(NO_CHAT_TO_VIP_STATE,
							MyApplication.dataConfig.getDateVipText());
				}
				String content1 = JsonUtils.createAgreeDateJson("agreereply",
						messageExtra.getDateId(), jsonObject.optLong("reply_id"));
				MessageUtil.sendCommonMessage(
						"Hi！我同意了你的应约哦~我们交换一下联系方式吧！", targetId, content1,
						handler, 2);
			} else {
				showToastEx(response.toJson().optString("msg"));
			}

			break;
		// Server time "time1" is parsed as yyyy-MM-dd HH:mm:ss and compared with the extra's end
		// timestamp in milliseconds. Example: server 12:00 and end 12:30 show the accept card.
		// Past the end, the relation is updated and the VIP prompt shows unless a privilege VIP is
		// in state "1".
		case 204:// 获取定时礼物当前时间
			dismissDialog();
			if (ret == 0) {
				String time = jsonObject.optString("time1");
				long endTimgStamp = messageExtra.getEndTimgStamp();
				Date d1 = Tool.timeStrToDate(time, "yyyy-MM-dd HH:mm:ss");
				Date d2 = new Date(endTimgStamp);
				if (messageExtra.getGift() != null) {
					gift = messageExtra.getGift();
				}
				if (d1.before(d2)) {// 礼物未过期 去接收礼物
					LogUtil.e("xxx", "礼物未过期");
					updateButtomUI(NO_CHAT_TO_ACCEPT_GIFT, null);
				} else {
					String contactState1 = (String) MessageUtil.getRelationMap(targetId)
							.get("contact_state");
					MessageUtil.updateRelationMap(targetId, null, null, false,
							null, null, null, null,null);
					if (TextUtils.equals(contactState1, "1")) {
						if (MyApplication.isPrivilegeVip()) {
							updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
						} else {
							updateButtomUI(NO_CHAT_TO_VIP_STATE,
									MyApplication.dataConfig.getHelloVipText());
						}
					} else {
						updateButtomUI(NO_CHAT_TO_VIP_STATE,
								MyApplication.dataConfig.getHelloVipText());
					}
				}
			} else {
				showToastEx(response.toJson().optString("msg"));
			}
			break;
		// is_enable decides whether the big-gift button stays. The popup is built and shown only
		// when the config lists at least one present.
		case 501:// 获取大礼物配置
			dismissDialog();
			if (ret == 0) {
				if (jsonObject.optBoolean("is_enable")) {
					this.enableGift = 1;
					List<Present> presents = JsonToObj.jsonToListPresent(jsonObject);
					if (presents != null && presents.size() > 0) {
						initPresentPopup(presents);
						showPresentWindow();
					}
				} else {
					this.enableGift = 0;
					this.mChatTalkGiftBtn.setVisibility(View.GONE);
				}
			} else {
				showToastEx(response.toJson().optString("msg"));
			}
			break;
		// The chat gift message goes out only after the server charges the gift and a present is
		// still selected. A failure clears the selection.
		case 502:// 发送大礼物
			dismissDialog();
			if (ret == 0) {
				if (present != null) {
					sendPresentMessage(present.getId(), present.getName(), present.getImgUrl(), present.getType(), present.getfCoin());
				}
				MyApplication.refreshCurrentBalance(null, jsonObject.optDouble("user_fcoin"));
			} else {
				showToastEx(response.toJson().optString("msg"));
				present = null;
			}
			break;
		// agora_operation 1 means a seat was given. The call screen opens only when the caller and
		// callee accounts differ and callUserInfo is already filled; otherwise the busy toast
		// shows. Balances refresh in both outcomes, and a failed ret sends a state update with
		// code 110.
		case 331:// 发起求聊统一接口返回
			dismissDialog();
			if (response.toJson().optInt("ret") == 0) {
				// 判断当前状态是排队还是接通,是接通就跳转
				if (response.toJson().optInt("agora_operation") == 1) {// 0,未给出座位(进行排队)
																// 1,已给出座位
					MicrospotEvents.logAudioTalkMatchSucceeded();
					Agora agora = JsonToObj.jsonToAgoraTalk(response.toJson());// 服务端返回的声网实体类
					if (TextUtils.equals(agora.getAgora_user_account(),
							agora.getAgora_person_account())) {// 主叫与被叫账号相同
						showToastEx("不能呼叫自己");
						return;
					}
					if (callUserInfo != null) {
						jump(ChatSingleCallActivity.class,
								"showCallUserInfo", callUserInfo,
								"showCallAgoraInfo", agora,
								"bool_audio_talk_delay", false,
								ChatSingleCallActivity.KEY_SIGNALING,
								ChatSingleCallActivity.ON_ACTIVE_CALL);
					} else {
						showToastEx("对方正忙，请稍后再拨!");
					}
				} else {
					MicrospotEvents.logAudioTalkMatchFailed();
					String msg1 = jsonObject.optString("msg");
					showToastEx(TextUtils.isEmpty(msg1) ? "对方正忙，请稍后再拨!" : msg1);
				}
				// 求聊畅聊更新所拥有的币量
				MyApplication.refreshCurrentBalance(null, jsonObject.optDouble("fcoin"), jsonObject.optDouble("ccoin"));
			} else {
				showToastEx("当前通话出现异常,请稍后重试");
				YhHttpInterface.requestAgoraState(2, 4,
						System.currentTimeMillis(), 0, 0).send(getThis(), 110,
						"requestAgoraState");
			}
			break;
		// Server fallback of getUserInfo: caches the info, then builds the call user with a fixed
		// voice call type, sex 0, age 22 and the local city.
		case 601:// 获取用户信息
			dismissDialog();
			if(ret==0){
				UserInfo info = JsonToObj.jsonToRongUserInfo(jsonObject);
				UserInfoTable.insertUserInfo(info);
				callUserInfo = new User();
				callUserInfo.setVip_call_type(ChatSingleCallActivity.ON_CALL_TYPE_VOICE);
				callUserInfo.setUserId(Long.valueOf(targetId));
				callUserInfo.setName(info.getName());
				callUserInfo.setSex(0);
				callUserInfo.setAge(22);
				callUserInfo.setHeadUrl(info.getPortraitUri().toString());
				callUserInfo.setCity(MyApplication.getCity());
			}
			break;
		}
	}

	/**
	 * Central panel switch. DEFAULT and VIP states become open chat when FreeToChatUtil allows the
	 * free input box, after its limit dialog is shown. The state then picks one of three
	 * containers: greeting states, date states, or the common container for the rest. Example:
	 * NO_CHAT_TO_REPLY_DATE shows only the date container.
	 */
	private void updateButtomUI(int skipState, String content) {
		if((skipState==DEFAULT_NO_CHAT_STATE||skipState==NO_CHAT_TO_VIP_STATE)&&FreeToChatUtil.canOpenFreeChatInputBox(targetId)){
			FreeToChatUtil.showFreeLimitPromptDialog(this);
			skipState = ACTIVE_YES_CHAT_STATE;
		}
		updateButtomUIText(skipState, content);
		if (skipState == NO_CHAT_TO_GIFT_PROMT_STATE
				|| skipState == NO_CHAT_TO_QUICK_REPLAY_STATE
				|| skipState == NO_CHAT_TO_OPTION_GROUP
				|| skipState == NO_CHAT_TO_ACCEPT_GIFT) {
			commonButtomRl.setVisibility(View.GONE);
			dateButtomRl.setVisibility(View.GONE);
			sayHelloButtomRl.setVisibility(View.VISIBLE);
			updateSayHelloButtomUI(skipState);
		} else if (skipState == NO_CHAT_TO_REPLY_DATE
				|| skipState == NO_CHAT_TO_AGREE_DATE) {
			commonButtomRl.setVisibility(View.GONE);
			sayHelloButtomRl.setVisibility(View.GONE);
			dateButtomRl.setVisibility(View.VISIBLE);
			updateDateButtomUI(skipState);
		} else {
			dateButtomRl.setVisibility(View.GONE);
			sayHelloButtomRl.setVisibility(View.GONE);
			commonButtomRl.setVisibility(View.VISIBLE);
			updateCommonButtomUI(skipState);
		}

	}

	/**
	 * Only the gift, VIP, reply-date, agree-date and theme states take text, and empty content
	 * keeps whatever text the view already shows.
	 */
	private void updateButtomUIText(int skipState, String content) {
		if (!TextUtils.isEmpty(content)) {
			if (skipState == NO_CHAT_TO_GIFT_PROMT_STATE) {
				giftPromtTx.setText(content);
			} else if (skipState == NO_CHAT_TO_VIP_STATE) {
				openVipTx.setText(content);
			} else if (skipState == NO_CHAT_TO_REPLY_DATE) {
				addReplyPromtTx.setText(content);
			} else if (skipState == NO_CHAT_TO_AGREE_DATE) {
				agreeDataPromtTx.setText(content);
			} else if (skipState == NO_CHAT_TO_TEMP_STATE) {
				tempPromtTx.setText(content);
			}
		}

	}

	private void updateDateButtomUI(int skipState) {
		switch (skipState) {
		case NO_CHAT_TO_REPLY_DATE:// 无关系 没有建立关系到回复约会
			agreeDatePromtLy.setVisibility(View.GONE);
			addReplyPromtLL.setVisibility(View.VISIBLE);
			break;
		case NO_CHAT_TO_AGREE_DATE:// 无关系 没有建立关系到同意约会
			addReplyPromtLL.setVisibility(View.GONE);
			agreeDatePromtLy.setVisibility(View.VISIBLE);
			break;

		}
	}

	/**
	 * Each case hides the other common panels it knows about, so the last call decides what shows.
	 * States not listed here change nothing inside the container.
	 */
	private void updateCommonButtomUI(int skipState) {
		switch (skipState) {
		case DEFAULT_NO_CHAT_STATE:// 无关系-默认状态
			quickReplyRl.setVisibility(View.GONE);
			optionGroupVs.setVisibility(View.GONE);
			giftPromtLy.setVisibility(View.GONE);
			openVipLy.setVisibility(View.GONE);
			freeChatLy.setVisibility(View.GONE);
			tempPromtLy.setVisibility(View.GONE);
			buttomCoverRl.setVisibility(View.VISIBLE);
			break;
		case NO_CHAT_TO_VIP_STATE:// 无关系-非VIP去购买
			buttomCoverRl.setVisibility(View.GONE);
			quickReplyRl.setVisibility(View.GONE);
			optionGroupVs.setVisibility(View.GONE);
			giftPromtLy.setVisibility(View.GONE);
			tempPromtLy.setVisibility(View.GONE);
			// judgeOpenVipShow may call back into updateButtomUI with open or free chat when quota
			// remains, so the VIP layout shows only once free chats are used up.
			judgeOpenVipShow();
			if (isGiftVSInflate) {
				LogUtil.e("xxx", "隐藏推荐礼物UIxxx");
				giftViewStub.setVisibility(View.GONE);
			}
			break;
		case ACTIVE_YES_CHAT_STATE:// 对话中
			buttomCoverRl.setVisibility(View.GONE);
			quickReplyRl.setVisibility(View.GONE);
			optionGroupVs.setVisibility(View.GONE);
			giftPromtLy.setVisibility(View.GONE);
			openVipLy.setVisibility(View.GONE);
			freeChatLy.setVisibility(View.GONE);
			tempPromtLy.setVisibility(View.GONE);
			if (isAcceptGiftVSInflate) {
				acceptGiftVs.setVisibility(View.GONE);
			}
			if (isGiftVSInflate) {
				giftViewStub.setVisibility(View.GONE);
			}
			break;
		case FREE_CHAT_STATE:
			buttomCoverRl.setVisibility(View.GONE);
			giftPromtLy.setVisibility(View.GONE);
			openVipLy.setVisibility(View.GONE);
			quickReplyRl.setVisibility(View.GONE);
			freeChatLy.setVisibility(View.VISIBLE);
			tempPromtLy.setVisibility(View.GONE);
			// Example: a limit of 3 with 1 used shows 2 remaining chances.
			freeChatPromtTx.setText("您今天还有"
					+ (MyApplication.dataConfig.getFreeToChatLimitToday() - MyApplication.dataConfig
							.getFreeToChatNumToday()) + "次免费聊天机会，立刻开启聊天");
			break;

		case NO_CHAT_TO_TEMP_STATE:
			quickReplyRl.setVisibility(View.GONE);
			optionGroupVs.setVisibility(View.GONE);
			giftPromtLy.setVisibility(View.GONE);
			openVipLy.setVisibility(View.GONE);
			freeChatLy.setVisibility(View.GONE);
			buttomCoverRl.setVisibility(View.GONE);
			tempPromtLy.setVisibility(View.VISIBLE);
			break;
		}

	}

	private void updateSayHelloButtomUI(int skipState) {
		switch (skipState) {
		case NO_CHAT_TO_GIFT_PROMT_STATE:// 无关系-发送打招呼礼物
			buttomCoverRl.setVisibility(View.GONE);
			quickReplyRl.setVisibility(View.GONE);
			optionGroupVs.setVisibility(View.GONE);
			openVipLy.setVisibility(View.GONE);
			freeChatLy.setVisibility(View.GONE);
			if (isGiftVSInflate) {
				giftViewStub.setVisibility(View.GONE);
			}
			// When the greeting-gift switch is not 1, chatOrWait re-enters updateButtomUI with
			// chat or the VIP prompt instead of offering a gift.
			if (MyApplication.dataConfig.getHelloGiftSwitch()==1) {
				giftPromtLy.setVisibility(View.VISIBLE);
			} else {
				chatOrWait();
			}
			break;
		case NO_CHAT_TO_QUICK_REPLAY_STATE:// 无关系-快捷回复
			buttomCoverRl.setVisibility(View.GONE);
			optionGroupVs.setVisibility(View.GONE);
			giftPromtLy.setVisibility(View.GONE);
			openVipLy.setVisibility(View.GONE);
			freeChatLy.setVisibility(View.GONE);
			quickReplyRl.setVisibility(View.VISIBLE);
			if (isGiftVSInflate) {
				LogUtil.e("xxx", "隐藏推荐礼物UI");
				giftViewStub.setVisibility(View.GONE);
			}

			break;
		case NO_CHAT_TO_OPTION_GROUP:// 无关系-Q&A选择
			buttomCoverRl.setVisibility(View.GONE);
			giftPromtLy.setVisibility(View.GONE);
			openVipLy.setVisibility(View.GONE);
			freeChatLy.setVisibility(View.GONE);
			quickReplyRl.setVisibility(View.GONE);
			// First use inflates the option stub from the current extra; later uses only show it
			// again.
			if (isOptionVSInflate) {
				optionGroupVs.setVisibility(View.VISIBLE);
			} else {
				initOptionGroup(messageExtra);
			}

			break;
		case NO_CHAT_TO_ACCEPT_GIFT:// 无关系-接受礼物

			buttomCoverRl.setVisibility(View.GONE);
			giftPromtLy.setVisibility(View.GONE);
			openVipLy.setVisibility(View.GONE);
			freeChatLy.setVisibility(View.GONE);
			quickReplyRl.setVisibility(View.GONE);
			if (isOptionVSInflate) {
				optionGroupVs.setVisibility(View.GONE);
			}
			// The card is refreshed only when both the current gift and the extra's gift exist;
			// the first inflate fills it inside initAcceptGift.
			if (isAcceptGiftVSInflate) {
				if (gift != null && messageExtra.getGift() != null) {
					refreshAcceptGift(messageExtra.getSendUserName());
				}
				acceptGiftVs.setVisibility(View.VISIBLE);
			} else {
				initAcceptGift(messageExtra);
			}
			break;

		}
	}

	/**
	 * Does nothing when the target has no relation map.
	 */
	private void chatOrWait() {
		relationMap = MessageUtil.getRelationMap(targetId);
		if (relationMap != null) {
			String contactState1 = (String) relationMap.get("contact_state");
			if ((MyApplication.isPrivilegeVip() && TextUtils.equals(
					contactState1, "1"))
					|| TextUtils.equals(contactState1, "2") || MyApplication.isActualVip()) {
				updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
			} else {
				updateButtomUI(NO_CHAT_TO_VIP_STATE,
						MyApplication.dataConfig.getHelloVipText());
			}
		}
	}

	private void initConversationFragment() {
		// The fragment instance is reused across onNewIntent calls. Its old messages are cleared
		// so another target's history is not shown while the new URI loads.
		if(fragment == null) {
			fragment = new IConversationFragment();
			fragment.setOnToggleClickListener(this);
		}
		// The conversation type comes from the intent data's last path segment in upper case, or
		// PRIVATE when the intent has no data.
		Conversation.ConversationType conversationType = getIntent().getData() != null ? Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment()
				.toUpperCase(Locale.US)) : Conversation.ConversationType.PRIVATE;

		if(fragment.getMessageAdapter() != null) {
			fragment.getMessageAdapter().clear();
			fragment.getMessageAdapter().notifyDataSetChanged();
		}

		Uri uri = Uri.parse("rong://" + this.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(conversationType.getName().toLowerCase())
				.appendQueryParameter("targetId",targetId)
				.appendQueryParameter("title", name.getText().toString()).build();

		fragment.setUri(uri);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.conversation_layout, fragment);
		transaction.commit();
	}

	private void initGiftViewStub(final ArrayList<Goods> goodsList) {
		// Callers pass a non-empty list. Item height is a third of the screen width, and code 12
		// is posted with the first gift so the balance and button match the preselected item.
		giftViewStub.inflate();
		cancleBtn = (Button) findViewById(R.id.jm_conversation_gifts_cancle_btn);
		giveBtn = (Button) findViewById(R.id.jm_conversation_gifts_give_btn);
		rechargeTx = (TextView) findViewById(R.id.jm_conversation_gifts_recharge_tx);
		balanceTx = (TextView) findViewById(R.id.jm_conversation_gifts_balance_tx);
		giveBtn.setOnClickListener(this);
		cancleBtn.setOnClickListener(this);
		giftsHlv = (HorizontalListView) findViewById(R.id.jm_conversation_gifts_hlv);
		giftsHlv.getLayoutParams().height = MyApplication.phoneInfo.screenW / 3;
		LinearLayout giftLl = (LinearLayout) findViewById(R.id.jm_conversation_gift_ll);
		mGiftAdapter = new MsgGiftHLAdapter(this, handler, goodsList);
		giftsHlv.setAdapter(mGiftAdapter);
		handler.obtainMessage(12, goodsList.get(0)).sendToTarget();
		giftLl.setOnClickListener(this);
	}

	/**
	 * 初始化展示问题选项组
	 */
	private void initOptionGroup(MessageExtra extra) {
		// A single option becomes one full-size tappable title, debounced so repeated taps do not
		// send twice. Several options go to a list adapter that receives the handler, with the
		// greeting text hidden when empty.
		final List<QuestionOption> quesList = extra.getReplayContent();
		optionGroupVs.inflate();
		optionGroupRl = (RelativeLayout) findViewById(R.id.jm_conversation_option_group_rl);
		optionGroupRl.setOnClickListener(this);
		optionLyForLv = (LinearLayoutForListView) findViewById(R.id.jm_conversation_option_llforlv);
		helloContentTx = (TextView) findViewById(R.id.jm_conversation_option_hello_content_tx);
		if(quesList.size()==1){
			helloContentTx.setText(quesList.get(0).getTitle());
			helloContentTx.setTextColor(Color.parseColor("#fafafa"));
			helloContentTx.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			helloContentTx.setGravity(Gravity.CENTER);
			helloContentTx.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
			helloContentTx.setBackgroundColor(Color.parseColor("#F8694C"));
			helloContentTx.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					handler.obtainMessage(10, quesList.get(0)).sendToTarget();
				}
			}));
			optionLyForLv.setVisibility(View.GONE);
		}else{
			if(TextUtils.isEmpty(messageExtra.getHelloContent())){
				helloContentTx.setVisibility(View.GONE);
			}else{
				helloContentTx.setText(messageExtra.getHelloContent());
			}
			MsgOptionAdapter optionAdapter = new MsgOptionAdapter(this, handler,
					quesList);
			optionLyForLv.setAdapter(optionAdapter);
		}

	}

	private void initAcceptGift(MessageExtra extra) {
		// The gift is taken from the extra before the views are filled. An empty sender name is
		// used when the extra is null.
		gift = extra.getGift();
		acceptGiftVs.inflate();
		acceptGiftMainRl = (RelativeLayout) findViewById(R.id.conversation_accept_gift_main_rl);
		acceptCancleBtn = (Button) findViewById(R.id.jm_conversation_accept_gift_cacle_btn);
		acceptConfirmBtn = (Button) findViewById(R.id.jm_conversation_accept_gift_accept_btn);
		acceptGiftImg = (SimpleDraweeView) findViewById(R.id.jm_conversation_accept_gift_img);
		acceptGiftCoinTx = (TextView) findViewById(R.id.jm_conversation_accept_gift_coin_num_tx);
		acceptGiftNameTx = (TextView) findViewById(R.id.jm_conversation_accept_gift_name_tx);
		acceptGiftDescTx = (TextView) findViewById(R.id.conversation_accept_gift_desc_tx);
		acceptCancleBtn.setOnClickListener(this);
		acceptConfirmBtn.setOnClickListener(this);
		acceptGiftMainRl.setOnClickListener(this);
		refreshAcceptGift(extra != null ? extra.getSendUserName() : "");
	}

	private void refreshAcceptGift(String name) {
		acceptGiftImg.setImageURI(Uri.parse(Tool.checkUrl(gift.getImgUrl())));
		// Value is shown in silver: the silver price if nonzero, otherwise the gold price times
		// 100. Example: gold 5 with silver 0 shows 500.
		double price = gift.getPriceFcoin()!=0 ? gift.getPriceFcoin():gift.getPriceCoin()*100;
		acceptGiftNameTx.setText(gift.getName());
		acceptGiftCoinTx.setText(Tool.doubleTrans(price)+"银币");
		acceptGiftDescTx.setText("恭喜你收到"+name+"赠送的礼物，礼物可回收银币！礼物将放入“我的-礼物”中，请注意查收哦~");
	}

	private boolean isCoin(double coin,double fCoin) {
		// Only the gold price decides; any nonzero gold price means gold, and fCoin does not
		// affect the result.
		if (coin != 0.0 ) {
			return true;
		}
		return false;
	}
	
	/**
	 * 请求双方关系，save为true时记录参数以便失败后重发
	 */
	private void requestContact(int type, int reqType, String from, boolean save) {
		// With save set and code 200, the parameters are stored as "type|from" so queryQAMessage
		// can retry with code 300. Example: type 1 and a null from are stored as "1|null".
		LogUtil.e("xxx", "当前对方id    "+targetId);
		showMyProgressDialog(null);
		YhHttpInterface.getGuanxi(targetId, type, from).send(this, reqType);
		if (save && reqType == 200)
			PrefsUtils.put( "jm_request_contact_param"+ MyApplication.user.getUserId().longValue() + targetId, type + "|" + from);
	}

	/**
	 * 请求问候语
	 */
	private void requestSayHelloInfo(int type) {
		// The target's sex defaults to "2" when the map has an empty value, and stays null when
		// the map is missing. The reply arrives as code 101.
		String otherSex = null;
		showMyProgressDialog(null);
		relationMap = MessageUtil.getRelationMap(targetId);
		if (relationMap != null) {
			otherSex = (String) relationMap.get("other_user_sex");
			if(TextUtils.isEmpty(otherSex)) {
				otherSex = "2";
			}
		}
		YhHttpInterface.getSayHelloInfo(targetId, otherSex, type).send(getThis(),
				101, "obtain_sayHello_info");
	}

	private void registerReceiver() {
		// Listens for the "giftSendSuccess" broadcast; onDestroy unregisters it.
		mReceiver = new ResultReceive();
		IntentFilter filter = new IntentFilter();
		filter.addAction("giftSendSuccess");
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private void requestRecommendGift() {
		showMyProgressDialog("obtain_recommend_gift");
		YhHttpInterface.getRecommendGifts(Long.parseLong(targetId)).send(getThis(), 201, "obtain_recommend_gift");
	}

	/**
	 * 处理查看礼物点击操作
	 */
	private void requestAcceptGift(Goods gift, boolean isAccept) {
		// isAccept false declines the gift; both outcomes reply with code 202.
		showMyProgressDialog("message_accept_gift");
		YhHttpInterface.handleAcceptGift(gift.getId(), isAccept).send(getThis(), 202, "message_accept_gift");
	}

	/**
	 * 买礼物
	 */
	private void requestBuyGood(int type, long id, int moneyType,
			String targetId, int count) {
		// The reply arrives as code 203, where the rich gift message is sent.
		showMyProgressDialog("jm_buy_good");
		YhHttpInterface.buyGoods(id, moneyType, count,
				Long.parseLong(targetId), type, 0L).send(getThis(), 203,
				"jm_buy_good");
	}
	
	/**
	 * 重新发起Q&A请求
	 */
	@Override
	public void queryQAMessage() {
		// Called on every onResume. It resends a failed Q&A reply stored as
		// "content|extra|type|messageId", then retries a saved contact request as code 300, whose
		// null result nullResultHC ignores.
		String content = PrefsUtils.getString( "jm_QA_error_content"+ MyApplication.user.getUserId().longValue() + targetId);
		if (!TextUtils.isEmpty(content)) {
			String[] json = content.split("\\|");
			resendQAMessage(json[0], json[1], json[2], json[3]);
		}
		
		String param = PrefsUtils.getString( "jm_request_contact_param"+ MyApplication.user.getUserId().longValue() + targetId);
		if (!TextUtils.isEmpty(param)) {
			String[] p = param.split("\\|");
			requestContactAgain(p[0], p[1], 300);
		}
	}

	/**
	 * 重新请求contact interface
	 */
	private void requestContactAgain(String type, String from, int req) {
		// A non-numeric saved type quietly skips the retry.
		try {
			int _type = Integer.parseInt(type);
			YhHttpInterface.getGuanxi(targetId, _type, from).send(this, req);
		} catch (NumberFormatException e) {
			// ignore
		}
	}
	
	/**
	 * 重发Q&A message
	 **/
	private void resendQAMessage(final String content, final String extra,
			final String messageType, String messageId) {
		// The failed local copy is deleted by id before resending, so the chat does not show it
		// twice. A non-numeric id skips only the delete.
		try {
			int mid = Integer.parseInt(messageId);
			//删除本地出错的Q&A消息
			RongIM.getInstance().deleteMessages(new int[]{mid}, null);
		} catch (NumberFormatException e) {
		}
		
		TextMessage myTextMessage = TextMessage.obtain(content);
		if (!TextUtils.isEmpty(extra)) {
			myTextMessage.setExtra(extra);
		}
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
				targetId + "", myTextMessage, null, null,
				new RongIMClient.SendMessageCallback() {

					@Override
					public void onSuccess(Integer newMessageId) {
						LogUtil.e("xxx", "QA回复成功");
						PrefsUtils.put( "jm_QA_error_content"+ MyApplication.user.getUserId().longValue() + targetId, null);
					}

					@Override
					public void onError(Integer newMessageId, RongIMClient.ErrorCode errorCode) {
						LogUtil.e("xxx", "QA回复失败");
						PrefsUtils.put( "jm_QA_error_content"+ MyApplication.user.getUserId().longValue() + targetId,content + "|" + extra + "|" + messageType + "|"+ newMessageId);
					}
				}, null);
	}

	/**
	 * The first call only requests the config (code 501); its success builds the popup and calls
	 * back here. The y offset is measured once as popup height plus gift button height plus 12dp,
	 * so the popup appears above the button.
	 */
	private void showPresentWindow() {
		if (presentPopup == null) {
			requestPresentConfig(2, 501);
		} else {
			updatePresentPopup();
			if (windowOffY == 0) {
				presentPopup.getContentView().measure(0, 0);
				windowOffY = presentPopup.getContentView().getMeasuredHeight();
				windowOffY = windowOffY + mChatTalkGiftBtn.getMeasuredHeight() + Tool.dp2px(ChatFragmentActivity.this, 12);
			}
			if (!isFinishing()) {
				presentPopup.showAsDropDown(mChatTalkGiftBtn, 0, -windowOffY);
			}
		}
	}

	private void requestPresentConfig(int type, int reqType) {
		showMyProgressDialog("present_config");
		YhHttpInterface.requestPresentConfig(type).send(getThis(), reqType, "present_config");
	}

	/**
	 * Cached popup offset; 0 means not measured yet.
	 */
	private int windowOffY = 0;

	/**
	 * The coin TextView is kept as the content view's tag. Each show resets the selection to the
	 * first present.
	 */
	private void updatePresentPopup() {
		String coinStr = Tool.doubleTrans(MyApplication.user.getFcoin());
		TextView coinTv = (TextView) presentPopup.getContentView().getTag();
		coinTv.setText(coinStr);
		present = presentAdapter.getItem(0);
		presentAdapter.setSelect(0);
		presentAdapter.notifyDataSetChanged();
	}

	/**
	 * The first present starts selected. The transparent background drawable lets the focusable
	 * popup close on outside touches.
	 */
	private void initPresentPopup(List<Present> presents) {
		presentPopup = new PopupWindow(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		View contentView = LayoutInflater.from(this).inflate(R.layout.jm_conversation_presents, null);
		HorizontalListView hlv = (HorizontalListView) contentView.findViewById(R.id.jm_conversation_presents_hlv);
		TextView presentCoinTx = (TextView) contentView.findViewById(R.id.jm_conversation_presents_coin_tv);
		LinearLayout rechargeLl = (LinearLayout) contentView.findViewById(R.id.jm_conversation_presents_recharge_ll);
		Button giveBtn = (Button) contentView.findViewById(R.id.jm_conversation_presents_give_btn);
		present = presents.get(0);
		present.setSelect(true);
		presentAdapter = new PresentAdapter(this, handler, presents);
		hlv.setAdapter(presentAdapter);
		hlv.setDividerWidth(Tool.dp2px(this, 10));
		hlv.setOnItemClickListener(this);
		rechargeLl.setOnClickListener(this);
		giveBtn.setOnClickListener(this);

		contentView.setTag(presentCoinTx);
		presentPopup.setContentView(contentView);
		presentPopup.setFocusable(true);
		presentPopup.setOutsideTouchable(true);
		presentPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Click dispatch for the fixed views, the stub views and the popup buttons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_chat_back_ly:
			finish();
			break;
		case R.id.conversation_top_report_tv:
			// Report only waits 500 ms behind a progress dialog before showing the thank-you
			// toast.
			showMyProgressDialog(null);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissDialog();
					showToast("感谢您的举报，我们会在核实后处理");
				}
			},500);
			break;
		case R.id.conversation_tips_close_iv:
			tipsLl.setVisibility(View.GONE);
			break;
		case R.id.yh_chat_bottom_voice_btn:
			// Live users get an info lookup, answered by the handler's user-info codes. Others
			// first fill callUserInfo, then check the balance. Example: a cost of 10 with 8 silver
			// passes only if the copper switch is on and copper is at least 10.
			if(BaseManager.getInstance().isLiveUser(targetId)){
				GetUserInfoModel model = new GetUserInfoModel(handler);
				model.getUserInfo(targetId);
			}else{
				if(callUserInfo==null){
					getUserInfo();
				}
				if (AgoraUtil.isOpenTalkConfig()) {
					if (MyApplication.user.getFcoin() >= MyApplication.dataConfig.getAudio_talk_pay_fcoin() || (AgoraUtil.isOpenCopper_coin_sw() && MyApplication.user.getCopper_coin() >= MyApplication.dataConfig.getAudio_talk_pay_fcoin())) {
						showCallTalkDialog(1,1);
					}else {
						MicrospotEvents.logAudioTalkEnterCoinBlock();
						if(!MyApplication.isActualVip()&&MyApplication.dataConfig!=null){
							// Short on coins and not an actual VIP: intercept setting 2, or
							// setting 1 once "everAudioCall" is set, sends the user to the VIP
							// page. Otherwise the quick-pay page or the recharge dialog opens.
							if ((MyApplication.dataConfig
									.getBeforevip_intercept_vip_setting() == 1 && PrefsUtils.getBoolean("everAudioCall"))
									|| MyApplication.dataConfig.getBeforevip_intercept_vip_setting() == 2) {
								showToast("成为会员即可语音通话");
								jump(VipActivity.class);
							}else{
								if (MyApplication.dataConfig.getBeforevip_buyfcoin_window() == 1) {
									jump(QuickPayFcoinActivity.class,"int_jump_class_after_buy_coin_success", 1);
								} else {
									showCallTalkDialog(2,1);
								}
							}
						}else {
							showCallTalkDialog(2,1);
						}

					}
				}else{
					showToast("语音插件异常,请联系客服");
				}
			}
			break;
		case R.id.yh_chat_bottom_gift_btn:
			if (BaseManager.getInstance().isLiveUser(targetId)) {
				GiftActivity.JumpToMe(ChatFragmentActivity.this, targetId, "","", "");
			} else {
				showPresentWindow();
			}
			break;

		case R.id.yh_chat_bottom_reply_btn:
			jump(EmbedHtmlActivity.class, "html", "http://dl.chatapp.example/app/product/question_notice/index.html", "title", "快捷回复");
			break;
		case R.id.jm_conversation_accept_gift_cacle_btn:
			requestAcceptGift(gift, false);
			break;
		case R.id.jm_conversation_accept_gift_accept_btn:
			requestAcceptGift(gift, true);
			break;
		case R.id.yh_chat_buyvip_prompt_ll:
			MicrospotEvents.logMailEnterVip();
			// The VIP screen is told which target caused the visit and which class to return to
			// after paying; greeting types add the isFromSayHello flag.
			Intent intent = new Intent(this, VipActivity.class);
			if(messageExtra!=null) {
				String extraType = messageExtra.getExtraType();
				if(TextUtils.equals(extraType,"sayhello")) {
					if (messageExtra.getIsrbt() == 1) {
						MicrospotEvents.logQAMailEnterVip();
					} else if (messageExtra.getIsrbt() == 2) {
						MicrospotEvents.logJZMailEnterVip();
					}
				}else if(TextUtils.equals(extraType,"invitedate")) {
					if (messageExtra.getIsrbt() == 1) {
						MicrospotEvents.logDateMailEnterVip();
					} else if (messageExtra.getIsrbt() == 2) {
						MicrospotEvents.logJZMailEnterVip();
					}
				}
				if(TextUtils.equals(extraType,"sayhello")||TextUtils.equals(extraType,"replayhello")){
					MobclickAgentUtil.onEventSayHelloClickVipBlock();
					intent.putExtra("isFromSayHello",true);
				}
			}
			intent.putExtra("jump_class_after_openvip_success",
					ChatFragmentActivity.class);
			intent.putExtra("because_who_user_id", targetId);
			startActivity(intent);
			break;
		case R.id.yh_chat_free_chat_ll:
			openFreeChat = true;
			// Type 2 from "free" spends a free-chat quota. save is false, so a failure is not
			// retried.
			requestContact(2, 200, "free", false);// 自由聊天额度激活
			break;
		case R.id.yh_chat_temp_prompt_ll:
			// The sent text reaches handler code 3 through what 3 once MessageUtil reports back.
			String content = JsonUtils.createResponseInviteJson("response_invitetheme");
			MessageUtil.sendCommonMessage("我想去", targetId, content,
					handler, 3);
			break;
		case R.id.yh_chat_replydate_prompt_ll:
			MobclickAgentUtil.onEventReplyDate(2);
			// A reply limit of -1 means unlimited; otherwise reaching today's count sends the user
			// to the VIP page.
			if (MyApplication.dataConfig.getReplyLimitToday() == -1) {
				showMyProgressDialog("addReply");
				YhHttpInterface.confirmDate(messageExtra.getDateId(), null, null,null, 0,0).send(getThis(), 401, "addReply");
			} else {
				if (MyApplication.dataConfig.getReplyNumToday() >= MyApplication.dataConfig.getReplyLimitToday()) {
					showToast("成为会员即可应约约会");
					jump(VipActivity.class,"jump_class_after_openvip_success",ChatFragmentActivity.class,"because_who_user_id",targetId);
				} else {
					showMyProgressDialog("addReply");
					YhHttpInterface.confirmDate(messageExtra.getDateId(), null, null,null, 0,0).send(getThis(), 401, "addReply");
				}
			}

			break;
		case R.id.yh_chat_agreedate_prompt_ll:
			MobclickAgentUtil.onEventAgreeDateClick(2);
			// Agreeing is free while the limit is -1 or today's count is below it.
			if (MyApplication.dataConfig
					.getFreeToAgreeLimitToday() == -1
					|| (MyApplication.dataConfig
							.getFreeToAgreeNumToday() < MyApplication.dataConfig
							.getFreeToAgreeLimitToday())) {
				showMyProgressDialog("agree_am");
				YhHttpInterface.agree(messageExtra.getReplyid()+ "", messageExtra.getDateId(), null,null)
						.send(getThis(), 402, "agree_am");

			} else {
				showToast("成为会员即可同意约会");
				jump(VipActivity.class,"jump_class_after_openvip_success",ChatFragmentActivity.class,"because_who_user_id",targetId);
			}
			break;
		case R.id.yh_chat_gift_prompt_ll:
			MobclickAgentUtil.onEventSayHelloGiftNowClick();
			requestRecommendGift();
			break;
		case R.id.yh_chat_quick_reply_rl:
			MobclickAgentUtil.onEventSayHelloQuickReplyClick();
			// Sends the fetched greeting as type 2, so refreshStatus then removes the cached
			// extra.
			sendRongIMMessage(greet.getMessageContent(),
					greet.getMessageExtra(), 2);
			break;
		case R.id.jm_conversation_gifts_give_btn:
			MobclickAgentUtil.onEventSayHelloGiftClick();
			if(canGive){
				// Currency code 1 for gold and 0 for silver, with purchase type 2 and count 0;
				// without enough balance both currencies open the same recharge screen.
				requestBuyGood(2, gift.getId(), TextUtils.equals(moneyType,
						"金币") ? 1 : 0, targetId, 0);
			}else{
				if(TextUtils.equals(moneyType, "金币")){
					MobclickAgentUtil.onEventSayHelloGiftGoldBlock();
					jump(RechargeVoiceActivity.class ,"jump_class_after_openvip_success",ChatFragmentActivity.class);
				}else{
					jump(RechargeVoiceActivity.class ,"jump_class_after_openvip_success",ChatFragmentActivity.class);
				}
			}
			
			break;
		case R.id.jm_conversation_gifts_cancle_btn:
			// Closing the gift list returns to the greeting-gift offer.
			giftViewStub.setVisibility(View.GONE);
			updateButtomUI(NO_CHAT_TO_GIFT_PROMT_STATE, MyApplication.dataConfig.getHelloGiftText());
			break;
		case R.id.jm_conversation_presents_recharge_ll:
			jump(RechargeVoiceActivity.class ,"jump_class_after_openvip_success",ChatFragmentActivity.class);
			break;
		case R.id.jm_conversation_presents_give_btn:
			if(present!=null){
				presentPopup.dismiss();
				if(!TextUtils.isEmpty(targetId)){
					// A target id starting with "a" has no numeric id, so 0 is passed and
					// requestSendPresent takes the host path.
					requestSendPresent(targetId.startsWith("a")?0:Long.parseLong(targetId), null, present.getId());
				}
			}else{
				showToast("请选择要赠送的礼物");
			}
			break;
		}
	}

	/**
	 * 获取用户信息
	 * */
	private void getUserInfo() {
		// Looks in the in-memory map, then the local table, and finally asks the server (code
		// 601), which fills callUserInfo later. Until then a call attempt finds it null and shows
		// the busy toast.
		UserInfo userInfo = MyApplication.userMap.get(targetId);
		if(userInfo == null) {
			userInfo = UserInfoTable.getUserInfo(targetId);
		}
		if(userInfo == null) {
			YhHttpInterface.rongUserInfo(targetId).send(getThis(), 601);
			return;
		} else if(userInfo != null){
			callUserInfo = new User();
			callUserInfo.setVip_call_type(ChatSingleCallActivity.ON_CALL_TYPE_VOICE);
			callUserInfo.setUserId(Long.valueOf(targetId));
			callUserInfo.setName(userInfo.getName());
			callUserInfo.setSex(0);
			callUserInfo.setAge(22);
			callUserInfo.setHeadUrl(userInfo.getPortraitUri().toString());
			callUserInfo.setCity(MyApplication.getCity());
		}
	}
	/**
	 * 拨打语音 || 直接发起求聊
	 */
	private User callUserInfo;

	protected void requestTimngTime() {
		// The reply, code 204, compares server time with the gift's end timestamp.
		showMyProgressDialog(null);
		YhHttpInterface.getTimingTime().send(getThis(), 204);
	}

	/**
	 * 发送礼物富文本消息
	 */
	private void sendRIMRichMessage(Goods gift, long timeStamp) {
		// On success the gift list is hidden, the relation map is updated and notice rebuilds the
		// panel. A failed send changes nothing.
		String json = createJson(gift, timeStamp);
		RichContentMessage msg = RichContentMessage.obtain(gift.getName(),
				"我赠送了你一个礼物,希望你能喜欢", gift.getImgUrl());
		msg.setExtra(json);
		RongIM.getInstance().sendMessage(
				Conversation.ConversationType.PRIVATE, targetId, msg, "", "",
				new RongIMClient.SendMessageCallback() {

					@Override
					public void onSuccess(Integer messageId) {
						showToast("赠送礼物成功");
						giftViewStub.setVisibility(View.GONE);
						MessageUtil.updateRelationMap(targetId, null, null,
								true, null, null, null, null,null);
						notice(PrefsUtils
								.getString("jm_message_extra_cache_" + MyApplication.getCurrentUserId().longValue()+ targetId));
					}

					@Override
					public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {

					}
				}, null);
	}

	/**
	 * 发送文本消息
	 * 
	 * @param type
	 *            回复打招呼:1 快捷回复:2
	 */
	protected void sendRongIMMessage(String content, String extra, final int type) {
		// refreshStatus runs on both success and failure, so the panel moves on even when the send
		// fails. Failure also stores "content|extra|type|messageId" for queryQAMessage to resend.
		TextMessage myTextMessage = TextMessage.obtain(content);
		if (!TextUtils.isEmpty(extra)) {
			myTextMessage.setExtra(extra);
		}
		RongIM.getInstance().sendMessage(
				Conversation.ConversationType.PRIVATE, targetId + "",
				myTextMessage, null, null, new RongIMClient.SendMessageCallback() {

					@Override
					public void onSuccess(Integer messageId) {
						refreshStatus();
						LogUtil.e("xxx", "QA回复成功");
						if(type==1){
							MobclickAgentUtil.onEventSayHelloReplyHello();
						}
					}

					@Override
					public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
						refreshStatus();
						LogUtil.e("xxx", "QA回复失败");
						PrefsUtils.put( "jm_QA_error_content"+ MyApplication.user.getUserId().longValue() + targetId,content + "|" + extra + "|" + type + "|"+ messageId);// 标记要重发
					}

					// Type 1 raises the relation to "1", confirms it with the server, and nulls
					// and re-caches the options so they are not offered again. Type 2 removes the
					// cached extra. Non-VIPs see the cover under the new strategy and the VIP
					// prompt otherwise.
					private void refreshStatus() {
						switch (type) {
						case 1:
							MessageUtil.updateRelationMap(targetId, "1", null,
									false, null, null, null, null,null);
							requestContact(1, 200, null, true);
							if (MyApplication.isPrivilegeVip()) {
								updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
							}else{
								if(MyApplication.dataConfig.isOpenNewStrategy()) {
									MessageUtil.updateRelationMap(targetId, true);
									updateButtomUI(DEFAULT_NO_CHAT_STATE,null);
								}else{
									updateButtomUI(NO_CHAT_TO_VIP_STATE,MyApplication.dataConfig.getHelloVipText());
								}
								MobclickAgentUtil.onEventSayHelloVipBlock();
							}
							messageExtra.setReplayContent(null);
							ObjectCache.put(key, messageExtra);
							break;

						case 2:
							if (MyApplication.isPrivilegeVip()) {
								updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
							} else {
								updateButtomUI(NO_CHAT_TO_VIP_STATE,
										MyApplication.dataConfig.getHelloVipText());
								MobclickAgentUtil.onEventSayHelloVipBlock();
							}
							ObjectCache.remove(key);
							break;
						}
					}
				}, null);
	}

	@Override
	public void refreshTitle(final String text) {
		// May be called off the main thread, hence the post. An empty text falls back to the
		// intent title.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				name.setText(TextUtils.isEmpty(text) ? title : text);
			}
		});
	}

	private void setTitle() {
		// Intent data provides title and targetId and stores the title; without data the title
		// comes from prefs and targetId keeps its earlier value. The conversation tips show at
		// most once, tracked by a prefs flag.
		title = "";
		if (getIntent().getData() != null) {
			title = getIntent().getData().getQueryParameter("title");
			targetId = getIntent().getData().getQueryParameter("targetId");
			MyApplication.curPrivateUserId = targetId;
			name.setText(title);
			PrefsUtils.put("ChatFragmentTitle", title);
		} else {
			title = PrefsUtils.getString("ChatFragmentTitle");
			title = title == null ? "":title;
		}
		if(FreeToChatUtil.canOpenFreeChat(targetId)){
			reportTv.setVisibility(View.VISIBLE);
			boolean showConversationTips = PrefsUtils.getBoolean("showConversationTips",true);
			if(showConversationTips){
				PrefsUtils.putBoolean("showConversationTips",false);
				tipsLl.setVisibility(View.VISIBLE);
			}
		}

		// The gift and call buttons need an actual VIP and a non-system target; the call button
		// also needs the config switch for live or ordinary targets.
		mChatTalkGiftBtn.setVisibility((MyApplication.isActualVip()&&MyApplication.isOpenPresentConfig()&&!FreeToChatUtil.targetIsSystem(targetId))?View.VISIBLE:View.GONE);

		mChatTalkCallBtn.setVisibility(View.GONE);
		if (MyApplication.isActualVip()&&!FreeToChatUtil.targetIsSystem(targetId)) {// 是否显示语音/视频入口
			if (BaseManager.getInstance().isLiveUser(targetId)) {
				if (AgoraUtil.isOpenBobLiveConfig()) {
					mChatTalkCallBtn.setVisibility(View.VISIBLE);
				}
			} else {
				if (AgoraUtil.isOpenTalkConfig()) {
					mChatTalkCallBtn.setVisibility(View.VISIBLE);
				}
			}
		}

		mChatTalkCallIv.setImageResource(BaseManager.getInstance().isLiveUser(targetId) ? R.drawable.chat_btn_video : R.drawable.chat_btn_phone);
		mChatReplyBtn.setVisibility(View.GONE);
		YhHttpInterface.refreshBalanceReqBean().send(getThis(), 120, "refresh_balance");

		// The stamp count shows when stamp chat is on and stamp_enter is 0 or 2, or 1 for actual
		// VIPs.
		if (MyApplication.dataConfig.isStampToChat()
            && (MyApplication.dataConfig.getStamp_enter() == 0
                || (MyApplication.dataConfig.getStamp_enter() == 1 && MyApplication.isActualVip())
                || MyApplication.dataConfig.getStamp_enter() == 2)) {
			mStampNumTv.setVisibility(View.VISIBLE);
			mStampNumTv.setText("邮票:" + new DecimalFormat("#,##0").format(MyApplication.user.getStamp()));
		}
	}

	// type 1:余额足够发起通话 2:余额不足去充值
	private void showCallTalkDialog(final int type,final int callType) {
		// Type 1 starts the call (code 331) and type 2 opens recharge; callType is passed as the
		// request's call type.
		PayFcoinPromptDialog dialog = new PayFcoinPromptDialog(getThis(), type);
		dialog.setOnDialogClickListener(new PayFcoinPromptDialog.OnDialogClickListener() {

			@Override
			public void onStay() {
				switch (type) {
				case 1:
					requestCallTalk(callType, 0);
					dialog.dismiss();
					break;
				case 2:
					jump(RechargeVoiceActivity.class ,"int_jump_class_after_buy_coin_success",1);
					dialog.dismiss();
					break;
				}
				dialog.dismiss();
			}

			@Override
			public void onExit() {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	private void requestCallTalk(int type, int curState) {
		// The call request is sent only when AgoraUtil reports the service online; otherwise the
		// click does nothing.
		if (AgoraUtil.AgoraOnline()) {
			showMyProgressDialog("requestCallTalk");
			YhHttpInterface.requestCallTalk(Long.valueOf(targetId), type, curState).send(getThis(), 331, "requestCallTalk");
		}
	}

	@Override
	public void update(String context) {
		updateButtomUI(NO_CHAT_TO_GIFT_PROMT_STATE,
				MyApplication.dataConfig.getHelloGiftText());
	}

	@Override
	protected void onResume() {
		// Re-registers as the notify target for handler code 11. The gift balance and panel are
		// refreshed unless a relation request is still pending, and the VIP prompt turns into chat
		// if the user became a privilege VIP elsewhere.
		super.onResume();
		NotifyMessageManager.getInstance().setNotifyMessage(this);
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, "xiaoxi_01");
		LogUtil.e("xxx", "chat  onresume   "+targetId);
		if(isGiftVSInflate){
			LogUtil.e("xxx", "notifyBalance"  );
			notifyBalance();
		}
		if (noticeTag) {
			notice(PrefsUtils
					.getString("jm_message_extra_cache_" + MyApplication.getCurrentUserId().longValue()+ targetId));
		}
		if(openVipLy.getVisibility()==View.VISIBLE&&MyApplication.isPrivilegeVip()){
			requestContact(1, 200, null, true);
			MessageUtil.updateRelationMap(targetId, "1", null, null,null,null,null, null,null);
			updateButtomUI(ACTIVE_YES_CHAT_STATE, null);
		}
		// Retries any failed Q&A reply and saved contact request on every return to the screen.
		queryQAMessage();
		SpecialMessageUtil.handleSpecialMessage(targetId);
		if(mIsRecharging) {
			PrefsUtils.putBoolean("TalkBuyCoinSuccess", false);
			mIsRecharging = false;
		}

		if (MyApplication.dataConfig.isStampToChat()
                && (MyApplication.dataConfig.getStamp_enter() == 0
                    || (MyApplication.dataConfig.getStamp_enter() == 1 && MyApplication.isActualVip())
                    || MyApplication.dataConfig.getStamp_enter() == 2)) {
			mStampNumTv.setVisibility(View.VISIBLE);
			mStampNumTv.setText("邮票:" + new DecimalFormat("#,##0").format(MyApplication.user.getStamp()));
		}
	}

	private void notifyBalance() {
		// Re-posts the selected gift so the balance and button match a balance changed elsewhere.
		handler.obtainMessage(12, gift).sendToTarget();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent must be stored before setTitle reads its data; the fragment is then
		// pointed at the new target.
		setIntent(intent);
		setTitle();
		if (isRequestContact()) {
			noticeTag = false;
			showMyProgressDialog(null);
			requestContact(-1, 100, null, false);
		}
		initConversationFragment();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the notify target so background events are not routed here.
		if (!noticeTag) {
			noticeTag = true;
		}
		NotifyMessageManager.getInstance().setNotifyMessage(null);
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private boolean isRequestContact() {
		// Both times are stored in prefs as millisecond strings. First visit: empty, stored, true.
		// Later: true and stored only when compareDate says the last start is on an earlier day. A
		// contact in state "2" uses that result; any other state always returns true.
		String last_time_start_up = PrefsUtils.getString("last_time_start_up"+ MyApplication.getCurrentUserId().longValue() + targetId);
		String this_time_start = PrefsUtils.getString("this_time_start_up");
		boolean is_time_start = false;
		if (TextUtils.isEmpty(last_time_start_up)) {
			is_time_start = true;
			PrefsUtils.put("last_time_start_up"+ MyApplication.getCurrentUserId().longValue() + targetId,this_time_start);// 当前启动时间记为最后一次启动时间
		} else {
			Date date = new Date(Long.parseLong(last_time_start_up));// 上次记录的启动时间
			Date date2 = new Date(Long.parseLong(this_time_start));// 此次启动时间
			int compareDateTag = Tool.compareDate(date, date2);
			if (compareDateTag != 0) {
				if (compareDateTag < 0) {// 不是同一天
					is_time_start = true;// 隔天要进行获取联系刷新
					PrefsUtils.put("last_time_start_up"+ MyApplication.getCurrentUserId().longValue() + targetId,this_time_start);// 当前启动时间记为最后一次启动时间
				}
			}
		}
		// 已建立关系时每天只刷新一次，其余情况每次都请求
		ConcurrentHashMap<String, Object> relationMap = MessageUtil.getRelationMap(targetId);
		if(relationMap!=null && TextUtils.equals("2", (String) relationMap.get("contact_state"))){
			return is_time_start;
		}
		return true;
	}

	@Override
	public void nullResultHC(int reqType) {
		// Code 300 retries are silent, so an empty reply is ignored instead of taking the base
		// class's handling.
		if (reqType == 300) {
			return;
		}
		super.nullResultHC(reqType);
	}

	@Override
	public void onInflate(ViewStub viewStub, View inflated) {
		switch (viewStub.getId()) {
		case R.id.yh_chat_option_group_viewstub:
			LogUtil.e("xxx", "Option选项组被inflate");
			isOptionVSInflate = true;
			break;
		case R.id.yh_chat_gift_viewstub:
			LogUtil.e("xxx", "giftvs选项组被inflate");
			isGiftVSInflate = true;
			break;
		case R.id.yh_chat_accept_gift_viewstub:
			isAcceptGiftVSInflate = true;
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The fragment gets the back key first; when it does not use it, the activity finishes.
		if(fragment == null) {
			super.onBackPressed();
		} else if(!fragment.onBackPressed()) {
			finish();
		}
	}

	/**
	 * 拨打语音请求服务器返回
	 */
	@Override
	public void vcDialBack(User user) {
		// Unlike the call button, the VIP intercept applies here even when the balance is enough.
		callUserInfo = user;
		MicrospotEvents.logClickDialBack();
		if (AgoraUtil.isOpenTalkConfig()) {
			if (MyApplication.user.getFcoin() >= MyApplication.dataConfig.getAudio_talk_pay_fcoin() || (AgoraUtil.isOpenCopper_coin_sw() && MyApplication.user.getCopper_coin() >= MyApplication.dataConfig.getAudio_talk_pay_fcoin())) {
				if(!MyApplication.isActualVip()&&MyApplication.dataConfig!=null){
					if ((MyApplication.dataConfig
							.getBeforevip_intercept_vip_setting() == 1 && PrefsUtils.getBoolean("everAudioCall"))
							|| MyApplication.dataConfig.getBeforevip_intercept_vip_setting() == 2) {
						showToast("成为会员即可语音通话");
						jump(VipActivity.class);
					}else {
						showCallTalkDialog(1,1);
					}
				}else{
					showCallTalkDialog(1,1);
				}
			}else {
				MicrospotEvents.logAudioTalkEnterCoinBlock();
				if(!MyApplication.isActualVip()&&MyApplication.dataConfig!=null){
					if ((MyApplication.dataConfig
							.getBeforevip_intercept_vip_setting() == 1 && PrefsUtils.getBoolean("everAudioCall"))
							|| MyApplication.dataConfig.getBeforevip_intercept_vip_setting() == 2) {
						showToast("成为会员即可语音通话");
						jump(VipActivity.class);
					}else{
						if (MyApplication.dataConfig.getBeforevip_buyfcoin_window() == 1) {
							jump(QuickPayFcoinActivity.class,"int_jump_class_after_buy_coin_success", 1);
						} else {
							showCallTalkDialog(2,1);
						}
					}
				}else {
					showCallTalkDialog(2,1);
				}

			}
		}else{
			showToast("语音插件异常,请联系客服");
		}
	}

	private void setBottom(){
		// Provisional panel until the relation arrives: open for system targets and privilege
		// VIPs, the place VIP prompt otherwise.
		if(FreeToChatUtil.targetIsSystem(targetId)||MyApplication.isPrivilegeVip()){
			updateButtomUI(ACTIVE_YES_CHAT_STATE,null);
			return;
		}else{
			updateButtomUI(NO_CHAT_TO_VIP_STATE,MyApplication.dataConfig.getPlaceVipText());
		}
	}

	private void requestSendPresent(long receiverId,String sendType,String presentId){
		// Numeric targets are charged by the server (code 502). "a" targets go through the host
		// with anchorId set to the id minus its first character, for example "a123" becomes "123",
		// paid in silver as flag 1 says.
		showMyProgressDialog("present_send");
		dialog.setCanceledOnTouchOutside(false);
		if(!targetId.startsWith("a")) {
			YhHttpInterface.requestSendPresent(receiverId, sendType, presentId).send(getThis(), 502, "present_send");
		}else{
			HostCommonParams params = new HostCommonParams();
			params.put("consumptionScene", "2");
			params.put("presentId", present.getId());
			params.put("presentName", present.getName());
			params.put("presentSrc",  present.getImgUrl());
			params.put("presentType", present.getType()+"");
			params.put("presentPrice", present.getfCoin()+"");
			params.put("extratype", "chat_gift");//礼物标识
			params.put("anchorId",targetId.substring(1));
			params.put("userType", "1");
			params.put("token", MyApplication.user.getToken());
			params.put("useSilvers", "1");//用1表示用银币->1 用金币->0
			HostCommUtils.getInstance().sendGift(params);
		}
	}

	private void sendPresentMessage(String pid, String name, String src, int type,int fcoin) {
		// The gift travels as an empty text message carrying the chat_gift JSON extra, and the
		// send callbacks do nothing.
		TextMessage myTextMessage = TextMessage.obtain("");
		final io.rong.imlib.model.Message sendMessage = io.rong.imlib.model.Message.obtain(targetId,
				Conversation.ConversationType.PRIVATE, myTextMessage);

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("extratype", "chat_gift");
			jsonObject.put("presentId", pid);
			jsonObject.put("presentName", name);
			jsonObject.put("presentSrc", src);
			jsonObject.put("presentType", type);
			jsonObject.put("presentPrice", fcoin);
			myTextMessage.setExtra(jsonObject.toString());
			sendMessage.setContent(myTextMessage);
			RongIM.getInstance().sendMessage(sendMessage, null, null, new IRongCallback.ISendMessageCallback() {
				@Override
				public void onAttached(io.rong.imlib.model.Message message) {}

				@Override
				public void onSuccess(io.rong.imlib.model.Message message) {}

				@Override
				public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping a present selects it for the give button.
		present = presentAdapter.getItem(position);
		presentAdapter.setSelect(position);
		presentAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onResendItemClick(io.rong.imlib.model.Message message) {
		// Each send hook returns true to block the action only when stamp chat applies and no
		// stamps remain.
		if(StampToChatUtil.canStampChat(targetId)){
			return onResendRefreshStamps();
		}else {
			return false;
		}
	}

	@Override
	public boolean onVoiceInputToggleTouch(View v, MotionEvent event) {
		if(StampToChatUtil.canStampChat(targetId)){
			// Only the initial touch-down is checked, so a held press costs one stamp check.
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				return onRefreshStamps();
			}
			return false;
		} else {
			return false;
		}
	}

	@Override
	public boolean onImageResult(LinkedHashMap<String, Integer> linkedHashMap, boolean isSend) {
		if(StampToChatUtil.canStampChat(targetId)){
			return onRefreshStamps();
		}else {
			return false;
		}
	}

	@Override
	public boolean onSendToggleClick(View v, String contentt) {
		if(StampToChatUtil.canStampChat(targetId)){
			return onRefreshStamps();
		}else {
			return false;
		}
	}

	private boolean onRefreshStamps() {

		// Shows one stamp fewer without storing it; the count is refreshed from the server
		// elsewhere. Example: 5 stamps show "邮票:4".
		if(MyApplication.user.getStamp() <= 0) {
			showStopStampDialog();
			return true;
		}

		mStampNumTv.setText("邮票:"+ new DecimalFormat("#,##0").format(MyApplication.user.getStamp()-1));

		return false;

	}
	private boolean onResendRefreshStamps() {

		// Unlike onRefreshStamps, the resend path also stores the decremented count.
		if(MyApplication.user.getStamp() <= 0) {
			showStopStampDialog();
			return true;
		}

		mStampNumTv.setText("邮票:"+new DecimalFormat("#,##0").format(MyApplication.user.getStamp()-1));
		MyApplication.refreshCurrentStamp(MyApplication.user.getStamp()-1);
		return false;

	}
    private void showStopStampDialog() {
        // The exit button does nothing; the stay button opens stamp recharge for this target.
        final PayPromptDialog dialog1 = new PayPromptDialog(this, 4);
        dialog1.setOnDialogClickListener(new PayPromptDialog.OnDialogClickListener() {
            @Override
            public void onStay() {
                MicrospotEvents.logBlockRechargeStamp();
                jump(RechargeStampActivity.class, "targetId", targetId);
            }

            @Override
            public void onExit() {

            }
        });
        MicrospotEvents.logStampBlock();
        dialog1.show();
    }
	
 	private void showToastEx(String msg) {
		// Toasts are suppressed for targets starting with "a".
		if(!targetId.startsWith("a")) {
			showToast(msg);
		}
	}

	void onRechargeAccept(AlertDialog rechargeDialog, View v) {
		// Clears the stored return class before opening recharge with jump code 3.
		rechargeDialog.dismiss();
		Intent intent = new Intent(this, RechargeVoiceActivity.class);
		intent.putExtra("int_jump_class_after_buy_coin_success", 3);
		MyApplication.returnClassAfterPay = null;
		startActivity(intent);
	}

	static void dismissRechargeDialog(AlertDialog rechargeDialog, View v) {
		rechargeDialog.dismiss();
	}

	void onRechargeDialogDismiss(DialogInterface dialogInterface) {
		// Releases the guard so the next showRechargeDialog call can show the dialog again.
		mIsRecharging = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// GiftActivity (request 10100) answers 10101; the next gift to the host can't be afforded.
		if (requestCode == 10100 && data != null && data.getBooleanExtra("isShowRechargeDialog", false)) {
			showRechargeDialog();
		}
	}

	@Override
	public void showRechargeDialog() {
		if (mIsRecharging) {
			return;
		}
		mIsRecharging = true;
		final AlertDialog rechargeDialog = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_recharge, null);
		view.findViewById(R.id.recharge_accept).setOnClickListener(new DialogActivityClickHandler(this, rechargeDialog));
		view.findViewById(R.id.recharge_cancel).setOnClickListener(new DialogClickHandler(rechargeDialog));
		rechargeDialog.setOnDismissListener(new DialogDismissHandler(this));
		WindowManager.LayoutParams attributes = rechargeDialog.getWindow().getAttributes();
		attributes.width = DpSpPxSwitch.dp2px(this, 300);
		attributes.height = DpSpPxSwitch.dp2px(this, 230);
		rechargeDialog.getWindow().setAttributes(attributes);
		rechargeDialog.setCanceledOnTouchOutside(false);
		if (!isFinishing()) {
			rechargeDialog.show();
			rechargeDialog.getWindow().setContentView(view);
			rechargeDialog.getWindow().setGravity(Gravity.CENTER);
		}
	}

	private class ResultReceive extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Runs 500 ms later, and only while this activity is the running one. The levelUp
			// array is flattened to "stage|award" pairs joined by "&". Example: two entries with
			// stages 2 and 3 and awards 10 and 20 become "2|10&3|20", saved before the stage
			// dialog shows.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissDialog();
					if(!Tool.getRunningActivityName(MyApplication.getInstance()).equals(ChatFragmentActivity.class.getName())){//不是当前页面的值不处理
						return;
					}
					if (intent.getAction().equals("giftSendSuccess")) {

						try {
							if (!intent.hasExtra("levelUp")) {
								return;
							}
							String levelUpJson = intent
									.getStringExtra("levelUp");
							JSONArray array = new JSONArray(levelUpJson);
							if(array ==null){
								return;
							}
							int count = array.length();
							StringBuffer buffer = new StringBuffer();
							for (int i = 0; i < count; i++) {
								JSONObject jb = array.getJSONObject(i);
								int stage = jb.optInt("loveStage");
								buffer.append(stage);
								buffer.append("|");
								buffer.append(jb.optInt("award"));
								if (i < count - 1) {
									buffer.append("&");
								}
							}
							BaseManager
									.getInstance()
									.getSpConfig()
									.put("levelUp", buffer.toString());

							showStageDialog();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
			}, 500);
		}
	}

}
