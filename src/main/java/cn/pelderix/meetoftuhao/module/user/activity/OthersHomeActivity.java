/*
 * Shows another user's profile page and the actions a viewer can take on it: follow, block or
 * report, give gifts, greet or chat, start a coin-checked voice call, and agree to a pending date.
 * onCreate reads the target id from preferences and requests the profile with request code 111.
 * successHC routes every server reply by its request code, updates the personalHome and user
 * fields, and calls refurbish, which redraws all views from them. Greeting and agreeing then send
 * instant messages and update a relation cache through MessageUtil. Gifts travel through
 * MyApplication.giveUser and giveGoods and are merged back in onRestart, and the data intent
 * carries greet and unblock outcomes back to the caller in finish.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.db.UserInfoTable;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.date.view.agreeAmNoVipDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayFcoinPromptDialog;
import cn.pelderix.meetoftuhao.utils.JmCommonUtils;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MessageUtil;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.MicrospotEvents;
import frame.http.model.HttpResponse;
import frame.image.ImageLoader;
import frame.listener.DebouncedClickListener;
import frame.util.DebugLog;
import frame.util.MemoryCache;
import frame.util.PrefsUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.ResultCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for most views, and onClick dispatches on the view id.
 * Server replies arrive in successHC and are told apart only by the integer request code passed to
 * each send call.
 */
public class OthersHomeActivity extends BaseActivity implements OnClickListener {

	private SimpleDraweeView headBgIv;
	private TextView userNickNameTx;
	private TextView userWeightTx;
	private TextView userHeightTx;
	private RelativeLayout userWeightRl;
	private RelativeLayout userHeightRl;
	/**
	 * Id of the profile owner, read from the preference key "othersHome_userId" in onCreate. It is
	 * compared with the logged-in id and passed to every request about this person.
	 */
	private Long userId;
	/**
	 * Profile owner as parsed from the 111 reply. It stays null until that reply arrives, and
	 * refurbish, the greeting flow and the call flow all dereference it.
	 */
	private User user;
	/**
	 * Starts as an empty bean so that the non-null checks in onClick and onRestart pass before
	 * loading. Case 111 replaces it with the parsed profile.
	 */
	private PersonalHome personalHome = new PersonalHome();	
	/**
	 * Its handleMessage only reacts to message 33, which opens the mall for this user.
	 */
	private Handler mHandler;
	private TextView mUserOthersHomeNicknameTx;
	private LinearLayout mUserOthersHomeBackLy;
	private TextView mUserOthersHomeFansNoTx;
	private LinearLayout mUserOthersHomeFansLy;
	private TextView mUserOthersHomeFollowsNoTx;
	private LinearLayout mUserOthersHomeFollowsLy;
	private ImageView mUserOthersHomeVipIv;
	private TextView mUserOthersHomeWomanAgeTx;
	private LinearLayout mUserOthersHomeWomanLy;
	private TextView mUserOthersHomeManAgeTx;
	private LinearLayout mUserOthersHomeManLy;
	private TextView mUserOthersHomeTimeTx;
	private TextView mUserOthersHomeLocCityTx;
	private TextView mUserOthersHomeConstellationTx;
	private ImageView mUserOthersHomeAttendImg;
	private SimpleDraweeView mUserOthersHomePersonalDetailHeadIv;
	private ImageView mUserOthersHomePicImg1;
	private ImageView mUserOthersHomePicImg2;
	private ImageView mUserOthersHomePicImg3;
	private TextView mUserOthersHomeUserIdTx;
	private TextView mUserOthersHomeDateNoTx;
	private TextView mUserOthersHomeThemeTx;		//约会主题
	private TextView mUserOthersHomePayTypeTx;
	private TextView mUserOthersHomeDatetimeTx;
	private TextView mUserOthersHomeAddressTx;
	private TextView mUserOthersHomeDateTypeTx;
	private LinearLayout mUserOthersHomeDatePtLy;
	private RelativeLayout mUserOthersHomeDateRl;
	private ImageView mUserOthersHomeWantGoImg;
	private TextView mUserOthersHomeWantThemTx;
	private TextView mUserOthersHomeWantAddressTx;
	private LinearLayout mUserOthersHomeWantGoLl;
	private TextView mUserOthersHomeSignatureTx;
	private ImageView mUserOthersHomeSituationImg;
	private TextView mUserOthersHomeSituationContentTx;
	private TextView mUserOthersHomeSituationTimeTx;
	private LinearLayout mUserOthersHomeGiftPtLy;
	private LinearLayout mUserOthersHomeDynamicLy;
	private TextView mUserOthersHomeGiftNoTx;
	private ImageView mUserOthersHomeGift1Img;
	private ImageView mUserOthersHomeGift2Img;
	private ImageView mUserOthersHomeGift3Img;
	private LinearLayout mUserOthersHomeDetailLy;
	private LinearLayout mUserOthersHomeChatLy;
	private ImageView mUserOthersHomeChatVipIv;
	private RelativeLayout mUserOthersHomeTopMoreRl;
	private RelativeLayout mUserOthersHomeUserIdRl;
	
	private TextView mUserOthersHomeTemperamentTx;
	private RelativeLayout mUserOthersHomeTemperamentRl;
	private TextView mUserOthersHomeDistanceTx;
	
	private LinearLayout mUserOthersHomeChatVoiceCallLy;
	/**
	 * Call state parsed from the 110 and 331 replies. For 331 it is the object handed to
	 * ChatSingleCallActivity.
	 */
	private Agora callAgoraInfo;
	private ImageView mUserOthersHomePicPlayImg1;
	private ImageView mUserOthersHomePicPlayImg2;
	private ImageView mUserOthersHomePicPlayImg3;
	private RelativeLayout mUserOtherHomePictureWallPtRl;
	private TextView mUserOthersHomeChatTx;
	private ImageView mUserOthersHomeChatImg;
	private LinearLayout mUserOthersHomePersonalPictureWallLl;
	private RelativeLayout mUserOthersHomePersonalGiftRl;
	private TextView mUserOthersHomeDetailTx;
	private LinearLayout mUserOthersHomeChatSayHelloLy;
	/**
	 * Holds the last relation map read from MessageUtil inside the message-send callbacks. It may
	 * be replaced there with a freshly built map.
	 */
	private ConcurrentHashMap<String, Object> relationMap;
	private TextView mUserOthersHomeUserDataAuditTv;
	private TextView mUserOthersHomePersonalDetailHeadAuditTv;
	
	private MemoryCache<ConcurrentHashMap<String, Object>> relationCache = new MemoryCache<>();
	//同意相亲用
	private agreeAmNoVipDialog agreeDialog; 
	/**
	 * Deduction actually applied in the agree dialog, in the same unit as deductionCoin. It is 0
	 * when the deduction box is unticked and multiplied by 10 when sent.
	 */
	private long actualDeductionCoin;
	/**
	 * Amount the agree dialog will charge: payLimit, minus deductionCoin when the deduction box is
	 * ticked. setActualPay compares it with the user's coin balance.
	 */
	private long actualPay;
	/**
	 * Full agree price in coins, parsed from personalHome.getAgreePay() in initAgreeData.
	 */
	private long payLimit;
	/**
	 * Largest deduction available for the current agree price, from Tool.getCoinForDeduction.
	 */
	private long deductionCoin;
	private RelativeLayout mUserOthersHomePersonalButtomAgreeAmRl;
	private LinearLayout mUserOthersHomePersonalButtomAgreeAmMainLl;
	/**
	 * Set to false only when the paid button in the agree dialog is used. Case 119 reads it to
	 * decide whether to log a free-agree event.
	 */
	private boolean isFree = true;
	/**
	 * Result intent returned by finish. It is only used when its "isQAOver" or "removeBlack" extra
	 * is true.
	 */
	Intent data = new Intent();
	/**
	 * Target's sex, copied from the 111 reply and passed to WantGoActivity as "wantgo_sex".
	 */
	private int wantUserSex;
	private TextView mUserOthersHomeMaritalStatusText;
	private RelativeLayout mUserOthersHomeMaritalStatusRl;
	private TextView mUserOthersHomeHeightWeightText;
	private RelativeLayout mUserOthersHomeHeightWeightRl;
	private RelativeLayout mUserOthersHomeOccupationRl;
	private TextView mUserOthersHomeOccupationText;
	private TextView mUserOthersHomeHometownText;
	private RelativeLayout mUserOthersHomeHometownRl;
	private RelativeLayout mUserOthersHomeInterestRl;
	private RelativeLayout mUserOthersHomeOftenRl;
	private TextView mUserOthersHomeInterestText;
	private TextView mUserOthersHomeOftenText;
	private RelativeLayout mUserOthersHomePersonalButtomDateDetailRl;

	
	/**
	 * Builds the extra attached to the agree message, for example
	 * {"extratype":"agree_date","date_id":"42"} for date 42. The date id is sent as a string, and
	 * the catch only logs.
	 */
	private String createJson(){
		JSONObject extra = new JSONObject();
		try {
			extra.put("extratype", "agree_date");
			extra.put("date_id", personalHome.getDateId()+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return extra.toString();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The status bar is made transparent before the layout is inflated.
		super.onCreate(savedInstanceState);
		Tool.setStatusTransparent(OthersHomeActivity.this);
		setContentView(R.layout.yh_user_others_home);
		
		// Without a logged-in user the screen cannot load, so it opens login and finishes. The
		// return keeps the rest of onCreate from running on a finishing activity.
		if(MyApplication.user==null){
			Jump.jumpForLogin(getThis(), OthersHomeActivity.class);
			finish();
			return;
		}
		// The target id is passed through preferences rather than the intent. A caller must store
		// it under this key before starting the activity.
		userId = PrefsUtils.getLong("othersHome_userId");
		
		// Opening one's own id redirects to MeHomeActivity. A null id skips this check and is sent
		// as is.
		if(userId!=null&& MyApplication.user.getUserId().longValue()==userId.longValue()){
			jump(MeHomeActivity.class);
			finish();
			return;
		}
		mHandler = new MyHandler();
		// initView must run before any refurbish call, since refurbish writes to the views it
		// binds.
		initView();
		showMyProgressDialog(null);
		// The profile reply comes back in successHC as case 111. That case fills personalHome and
		// user and draws the page.
		YhHttpInterface.viewUserInfo(userId).send(getThis(), 111,"others_home_"+MyApplication.getCurrentUserId());
		// At this point user is still null, so this refurbish call passes its guard only if user
		// was set earlier. Normally the page is drawn by case 111.
		refurbish();
		
		MicrospotEvents.logEnterOthersHome();
	}
	//礼物可能从mall届面回来或从giftActivity回来
	@Override
	protected void onRestart() {
		// Gifts chosen on the gift or mall screen are stored in MyApplication.giveGoods for
		// MyApplication.giveUser. They are merged here only when that user is the one shown, and
		// only when the list is non-empty.
		super.onRestart();
		if (personalHome != null
				&& MyApplication.giveGoods != null
				&& MyApplication.giveGoods.size() > 0
				&& MyApplication.giveUser != null
				&& userId != null
				&& userId.longValue() == MyApplication.giveUser.getUserId().longValue()) {
			List<String> giftImgList = new ArrayList<String>();  
			// The new gifts are added newest first by reading giveGoods from the end, then the
			// gifts already on the profile follow. For example, new [A, B] and existing [X] give
			// [B, A, X], and the count grows by 2.
			for (int i = 0; i < MyApplication.giveGoods.size(); i++) {
				giftImgList.add(MyApplication.giveGoods.get(MyApplication.giveGoods.size() - 1 - i).getImgUrl());
			}
			if (personalHome.getGiftImg() != null && personalHome.getGiftImg().length > 0) {
				for (int i = 0; i < personalHome.getGiftImg().length; i++) {
					giftImgList.add(personalHome.getGiftImg()[i]);
				}
			}
			String[] giftImgs = new String[giftImgList.size()];
			for (int i = 0; i < giftImgList.size(); i++) {
				giftImgs[i] = giftImgList.get(i);
			}
			personalHome.setGiftImg(giftImgs);
			personalHome.setGiftNo(personalHome.getGiftNo() + MyApplication.giveGoods.size());
			// Clearing the shared gift state stops a later restart from adding the same gifts
			// twice.
			MyApplication.giveUser = null;
			MyApplication.giveGoods = new Vector<>();
			refurbish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(getThis(), "yonghu_zhuye_01");
		// While the agree dialog is open, amounts are recomputed on every resume. setActualPay
		// reads the current coin balance, so returning from a recharge screen can switch the
		// button from charge to pay.
		if(agreeDialog!=null&&agreeDialog.isShowing()){
			initAgreeData();
		}
	}
	
	/**
	 * Builds the paid agree dialog and keeps it in agreeDialog, so onResume and initAgreeData can
	 * refresh it. The right button's action depends on the tag that setActualPay last set.
	 */
	void showPayAgreeAmDialog(Double payMoney){
		agreeDialog = new agreeAmNoVipDialog(getThis(), R.style.Dialog);
		agreeDialog.leftBtn.setText("取消");
		initAgreeData();
		agreeDialog.leftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				agreeDialog.dismiss();
			}
		});
		agreeDialog.rightBtn.setTextColor(getResources().getColor(R.color.subject_color));
		agreeDialog.rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is "charge" when the balance is too low, which opens recharge. It is
				// "pay" when the balance is enough, which sends the agree request with the chosen
				// amounts.
				String tag = (String)v.getTag();
				if(TextUtils.equals(tag, "charge")){
					jump(RechargeVoiceActivity.class, "jump_class_after_openvip_success", OthersHomeActivity.class);
				}else if(TextUtils.equals(tag, "pay")){  //确定支付
					isFree = false;
					// Both amounts are sent as doubles, with the deduction multiplied by 10. For
					// example, actualPay 80 and actualDeductionCoin 20 are sent as 80.0 and 200.0,
					// and the reply returns as case 119.
					requestAgreeAm(""+personalHome.getDateReplyId(),personalHome.getDateId(),Double.parseDouble(""+actualPay),Double.parseDouble(""+actualDeductionCoin*10),119);
				}
			}
		});
		agreeDialog.deductionRadioImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The deduction box keeps its state in its view tag. Each tap flips the tag and
				// then recomputes all amounts, which also redraws the box image.
				String tag = (String)v.getTag();
				if(TextUtils.equals(tag, "unselected")){  //未抵扣
					agreeDialog.deductionRadioImg.setTag("selected");
					initAgreeData();
					
				}else if(TextUtils.equals(tag, "selected")){ //已抵扣
					agreeDialog.deductionRadioImg.setTag("unselected");
					initAgreeData();
				}
			}
		});
		
		agreeDialog.show();
	}
	
	/**
	 * 初始化金额数据
	 */
	private void initAgreeData(){
		// Long.parseLong throws NumberFormatException unless Tool.doubleTrans yields a
		// whole-number string for the agree price.
		deductionCoin = Tool.getCoinForDeduction(personalHome.getAgreePay());
		payLimit =Long.parseLong(Tool.doubleTrans(personalHome.getAgreePay()));
		// The description fills two placeholders with the deduction times 10 and the deduction
		// itself. For example, deductionCoin 3 gives "30" and "3".
		agreeDialog.deductionDescTx.setText(Tool.formatPlaceHolder(getThis(),
				new String[]{""+deductionCoin*10,deductionCoin+""}, R.string.reply_date_deductible_desc));
		// actualPay is reset to the full price first, so a tag that is neither "selected" nor
		// "unselected" leaves it at payLimit.
		actualPay = payLimit;
		agreeDialog.novipPromtTitleTx.setText(Tool.formatPlaceHolder(getThis(),
				new String[]{payLimit+""}, R.string.agree_date_novip_num));
		setActualPay(agreeDialog.deductionRadioImg.getTag());

	}

	/**
	 * Redraws the whole profile from personalHome and user. personalHome starts non-null, so in
	 * practice the guard waits for the 111 reply to set user. It runs again after follow and
	 * unfollow replies and after gifts are merged, and it ends by querying recent messages to set
	 * the chat button.
	 */
	void refurbish() {
		if (personalHome != null && user != null) {
			// Both the background and the round avatar use the same head URL, passed through
			// Tool.checkUrl.
			headBgIv.setImageURI(Tool.checkUrl(personalHome.getUser().getHeadUrl()));
			mUserOthersHomePersonalDetailHeadIv.setImageURI(Tool.checkUrl(personalHome.getUser().getHeadUrl()));	
			// headimg_audit and personaldata_audit are copied from the raw reply in case 111
			// before this runs.
			mUserOthersHomePersonalDetailHeadAuditTv.setVisibility(personalHome.getHeadimg_audit()==1?View.VISIBLE:View.GONE);
			mUserOthersHomeNicknameTx.setText(personalHome.getUser().getName());		//头像下昵称
			userNickNameTx.setText(personalHome.getUser().getName());					//白框内昵称
			
			//设置VIP标签
			if(personalHome.getUser().getVipLevel()!= null && personalHome.getUser().getVipLevel() != 0){
				mUserOthersHomeVipIv.setVisibility(View.VISIBLE);
				mUserOthersHomeVipIv.setImageResource(R.drawable.vip_label_vip);
			}else{
				mUserOthersHomeVipIv.setVisibility(View.GONE);
			}
			//年龄
			if(personalHome.getUser().getSex().intValue()==0){		
				mUserOthersHomeWomanLy.setVisibility(View.VISIBLE);
				mUserOthersHomeManLy.setVisibility(View.GONE);
				mUserOthersHomeWomanAgeTx.setText(personalHome.getUser().getAge()+"");
			}else{
				mUserOthersHomeWomanLy.setVisibility(View.GONE);
				mUserOthersHomeManLy.setVisibility(View.VISIBLE);
				mUserOthersHomeManAgeTx.setText(personalHome.getUser().getAge()+"");
			}
			
			//性格
			if(personalHome.getUser().getTemperament()!=null&&personalHome.getUser().getTemperament()!=0){
				mUserOthersHomeTemperamentRl.setVisibility(View.VISIBLE);
				mUserOthersHomeTemperamentRl.setBackgroundResource(R.drawable.x_yh_icon_sex_man_small_b);
				mUserOthersHomeTemperamentTx.setText(MyApplication.temperament[personalHome.getUser().getTemperament()]);	
			}else{
				mUserOthersHomeTemperamentRl.setVisibility(View.GONE);
				mUserOthersHomeTemperamentTx.setText("");	
			}
			
			//星座
			if(!TextUtils.isEmpty(personalHome.getUser().getBirthday())){
				mUserOthersHomeConstellationTx.setText(MeHomeActivity.getConstellation(personalHome.getUser().getBirthday()));	
			}else{
				mUserOthersHomeConstellationTx.setText("");	
			}
			
			//是否已关注 1：是
			if((personalHome.getIsFollow()!=null&&personalHome.getIsFollow()==0)){
				mUserOthersHomeAttendImg.setImageResource(R.drawable.profile_btn_attend);
			}else if(personalHome.getIsFollow()!=null&&personalHome.getIsFollow()==1){
				mUserOthersHomeAttendImg.setImageResource(R.drawable.profile_btn_attended);
			}
			
			//个性签名
			if(!TextUtils.isEmpty(personalHome.getUser().getSignature())){
				mUserOthersHomeSignatureTx.setText(personalHome.getUser().getSignature());
			}
			
			//资料审核提示
			mUserOthersHomeUserDataAuditTv.setVisibility(personalHome.getPersonaldata_audit()==1?View.VISIBLE:View.GONE);
			
			//UserId
			mUserOthersHomeUserIdTx.setText(userId+"");
			
			//情感状态
			if(user.getEmotionalState()!=null){
				mUserOthersHomeMaritalStatusRl.setVisibility(View.VISIBLE);
				switch(user.getEmotionalState()) {
				case 1 :
					mUserOthersHomeMaritalStatusText.setText("单身");
					break;
				case 2 :
					mUserOthersHomeMaritalStatusText.setText("恋爱");
					break;
				case 3 :
					mUserOthersHomeMaritalStatusText.setText("已婚");
					break;
				case 4 :
					mUserOthersHomeMaritalStatusText.setText("离异");
					break;
				case 5 :
					mUserOthersHomeMaritalStatusText.setText("保密");
					break;
				default :
					mUserOthersHomeMaritalStatusRl.setVisibility(View.GONE);
					break;
				}
			}else{
				mUserOthersHomeMaritalStatusRl.setVisibility(View.GONE);
			}
			
			//体重身高
			if(user.getHeight()!=null&&user.getWeight()!=null){
				userWeightRl.setVisibility(View.VISIBLE);
				userHeightRl.setVisibility(View.VISIBLE);
				userWeightTx.setText(user.getWeight()+"kg");
				userHeightTx.setText(user.getHeight()+"cm");
				
				mUserOthersHomeHeightWeightText.setText("身高" + user.getHeight() + "cm 体重" + user.getWeight() +"kg");
				
			}else{
				mUserOthersHomeHeightWeightRl.setVisibility(View.GONE);
				userWeightRl.setVisibility(View.GONE);
				userHeightRl.setVisibility(View.GONE);
			}
			
			//职业
			if(!TextUtils.isEmpty(user.getJob())){
				mUserOthersHomeOccupationRl.setVisibility(View.VISIBLE);
				mUserOthersHomeOccupationText.setText(user.getJob());
			}else{
				mUserOthersHomeOccupationRl.setVisibility(View.GONE);
			}
			
			//故乡
			if(!TextUtils.isEmpty(user.getProvince())&&!TextUtils.isEmpty(user.getCity())){
				mUserOthersHomeHometownText.setText(user.getProvince() + "-" + user.getCity());
			}else{
				mUserOthersHomeHometownRl.setVisibility(View.GONE);
			}
			
			//爱好兴趣
			if(!TextUtils.isEmpty(user.getHobby())){
				mUserOthersHomeInterestRl.setVisibility(View.VISIBLE);
				mUserOthersHomeInterestText.setText(user.getHobby());
			}else{
				mUserOthersHomeInterestRl.setVisibility(View.GONE);
			}
			
			//常去地点
			if(!TextUtils.isEmpty(user.getDateAddress())){
				mUserOthersHomeOftenText.setText(user.getDateAddress());
			}else{
				mUserOthersHomeOftenRl.setVisibility(View.GONE);
			}
			
			//约会数
			Integer dateNo = personalHome.getDateNoAll();
			// A missing total date count is shown as "0".
			mUserOthersHomeDateNoTx.setText(dateNo == null ? "0" : "" + dateNo);
			// The last-date card needs a last date and a count above zero. Otherwise the
			// placeholder layout is shown instead.
			if (personalHome.getLastDate() != null && dateNo != null && dateNo>0) {
				mUserOthersHomeDatePtLy.setVisibility(View.GONE);
				mUserOthersHomeThemeTx.setText(personalHome.getLastDate().getTheme());
				String datetime = JmCommonUtils.formatTime(personalHome.getLastDate().getDateTime(), "MM月dd日", null);	//10月5日
				
				// isLimit chooses the time text: 1 any time, 2 valid before the day, 3 morning, 4
				// afternoon, 5 evening, and 0 the exact date plus "HH:mm". Other values leave the
				// previous text.
				if(personalHome.getLastDate().getIsLimit()==1){    //任意
					mUserOthersHomeDatetimeTx.setText(datetime+" 时间随意");
				}else if(personalHome.getLastDate().getIsLimit()==2){  //某天前
					mUserOthersHomeDatetimeTx.setText(datetime+"前有效");
				}else if(personalHome.getLastDate().getIsLimit()==3){ //上午
					mUserOthersHomeDatetimeTx.setText(datetime+" 上午");
				}else if(personalHome.getLastDate().getIsLimit()==4){ //下午
					mUserOthersHomeDatetimeTx.setText(datetime+" 下午");
				}else if(personalHome.getLastDate().getIsLimit()==5){ //晚上
					mUserOthersHomeDatetimeTx.setText(datetime+" 晚上");
				}else if(personalHome.getLastDate().getIsLimit()==0){
					mUserOthersHomeDatetimeTx.setText(JmCommonUtils.formatTime(personalHome.getLastDate().getDateTime(), "MM月dd日","HH:mm"));
				}
				
				mUserOthersHomeAddressTx.setText(personalHome.getLastDate().getAddress());
				mUserOthersHomeDateTypeTx.setText(personalHome.getLastDate().getDateType());
				//0我请客 1你请客 2AA制
				switch (personalHome.getLastDate().getPayType()) {
				case 0:
					mUserOthersHomePayTypeTx.setText("我请客");
					break;
				case 1:
					mUserOthersHomePayTypeTx.setText("你请客");
					break;
				case 2:
					mUserOthersHomePayTypeTx.setText("AA制");
					break;
				default:
					break;
				}
				
				PhoneInfo phoneInfo = MyApplication.phoneInfo;
				// The theme text is limited to the screen width minus 180 dp. For example, screenW
				// 1080 at density 3 gives 1080 − 540 = 540 px.
				mUserOthersHomeThemeTx.setMaxWidth(phoneInfo.screenW-dip2px(getThis(), 180));
			} else {
				mUserOthersHomeDatePtLy.setVisibility(View.VISIBLE);
			}
			
			// When isOpenPresentConfig() is true the gift section is hidden, and onClick then
			// refuses gifts with a toast. With no gifts the placeholder shows, and otherwise the
			// count shows.
			if (personalHome.getGiftNo() == null || personalHome.getGiftNo() == 0) {
				mUserOthersHomePersonalGiftRl.setVisibility(MyApplication.isOpenPresentConfig() ? View.GONE : View.VISIBLE);
				mUserOthersHomeGiftPtLy.setVisibility(MyApplication.isOpenPresentConfig() ? View.GONE : View.VISIBLE);
			} else {
				mUserOthersHomePersonalGiftRl.setVisibility(MyApplication.isOpenPresentConfig() ? View.GONE : View.VISIBLE);
				mUserOthersHomeGiftPtLy.setVisibility(View.GONE);
				mUserOthersHomeGiftNoTx.setText("" + personalHome.getGiftNo());
				// All three gift slots are hidden first, then the first three images fill slots 1
				// to 3. For example, 5 gifts show the total 5 but only three images, and 1 gift
				// shows one slot.
				mUserOthersHomeGift1Img.setVisibility(View.GONE);
				mUserOthersHomeGift2Img.setVisibility(View.GONE);
				mUserOthersHomeGift3Img.setVisibility(View.GONE);
				for (int i = 0; i < personalHome.getGiftImg().length; i++) {
					switch (i) {
					case 0:
						mUserOthersHomeGift1Img.setVisibility(View.VISIBLE);
						// The cache key is the image URL plus the slot index, so the same image in
						// two slots gets separate keys.
						new ImageLoader(personalHome.getGiftImg()[0], personalHome.getGiftImg()[0] + i, 1000).display(
								mUserOthersHomeGift1Img, 200);
						break;
					case 1:
						mUserOthersHomeGift2Img.setVisibility(View.VISIBLE);
						new ImageLoader(personalHome.getGiftImg()[1], personalHome.getGiftImg()[1] + i, 1000).display(
								mUserOthersHomeGift2Img, 200);
						break;
					case 2:
						mUserOthersHomeGift3Img.setVisibility(View.VISIBLE);
						new ImageLoader(personalHome.getGiftImg()[2], personalHome.getGiftImg()[2] + i, 1000).display(
								mUserOthersHomeGift3Img, 200);
						break;
					default:
						break;
					}
				}
			}

			// Without a dynamic the whole dynamic block is hidden.
			if (personalHome.getDynamic() == null) {
				mUserOthersHomeDynamicLy.setVisibility(View.GONE);
			} else {
				mUserOthersHomeDynamicLy.setVisibility(View.VISIBLE);
				if (personalHome.getDynamic().getImg() != null) {
					new ImageLoader(personalHome.getDynamic().getImg(), personalHome.getDynamic().getImg() + "situation", 1000).display(
							mUserOthersHomeSituationImg, 450);
				}
				// When content_replace is present, every "@REPLACE_CONTENT@" in the content is
				// replaced by it. Otherwise the raw content is shown.
				if (personalHome.getDynamic().getContent_replace() != null) {
					mUserOthersHomeSituationContentTx.setText(personalHome.getDynamic().getContent().replace("@REPLACE_CONTENT@", personalHome.getDynamic().getContent_replace()));
				} else {
					mUserOthersHomeSituationContentTx.setText(personalHome.getDynamic().getContent());
				}
				mUserOthersHomeSituationTimeTx.setText(personalHome.getDynamic().getCreateTime());
			}
			if (personalHome.getTheme() != null) {
				mUserOthersHomeWantGoLl.setVisibility(View.VISIBLE);
				mUserOthersHomeWantAddressTx.setText(personalHome.getTheme().getTheme_address());
				mUserOthersHomeWantThemTx.setText(personalHome.getTheme().getTheme_title());
				new ImageLoader(personalHome.getTheme().getImg_url(), Integer.valueOf(200)).display(mUserOthersHomeWantGoImg, 450);
			} else {
				mUserOthersHomeWantGoLl.setVisibility(View.GONE);
			}

			if (user != null && !TextUtils.isEmpty(user.getDateAddress())) {
				mUserOthersHomeDetailTx.setText("相亲常去 : " + user.getDateAddress());
			} else {
				mUserOthersHomeDetailTx.setText("");
			}
			// The play overlays and default backgrounds are reset on every redraw, before the
			// pictures are filled in again.
			mUserOthersHomePicPlayImg1.setVisibility(View.GONE);
			mUserOthersHomePicPlayImg2.setVisibility(View.GONE);
			mUserOthersHomePicPlayImg3.setVisibility(View.GONE);
			mUserOthersHomePicImg1.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
			mUserOthersHomePicImg2.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
			mUserOthersHomePicImg3.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
			// Only the first three pictures are drawn. All three slots are made visible even when
			// fewer pictures exist, so unused slots show the default background. A picture with
			// type 1 also shows the play icon over its slot.
			if (personalHome.getPics() != null && personalHome.getPics().size() > 0) {
				for (int i = 0; i < personalHome.getPics().size(); i++) {
					// Any picture at all hides the empty picture-wall placeholder. No pictures
					// shows it and hides the three slots.
					mUserOtherHomePictureWallPtRl.setVisibility(View.GONE);
					mUserOthersHomePicImg1.setVisibility(View.VISIBLE);
					mUserOthersHomePicImg2.setVisibility(View.VISIBLE);
					mUserOthersHomePicImg3.setVisibility(View.VISIBLE);
					switch (i) {
					case 0:
						new ImageLoader(personalHome.getPics().get(0).getImgUrl(), personalHome.getPics().get(i).getImgUrl() + 0).display(mUserOthersHomePicImg1,
								R.drawable.yh_icon_default_pic_middle,200);
						if(personalHome.getPics().get(0).getType()==1){
							mUserOthersHomePicPlayImg1.setVisibility(View.VISIBLE);
						}
						break;
					case 1:
						new ImageLoader(personalHome.getPics().get(1).getImgUrl(), personalHome.getPics().get(i).getImgUrl() + 1).display(mUserOthersHomePicImg2,
								R.drawable.yh_icon_default_pic_middle,200);
						if(personalHome.getPics().get(1).getType()==1){
							mUserOthersHomePicPlayImg2.setVisibility(View.VISIBLE);
						}
						break;
					case 2:
						new ImageLoader(personalHome.getPics().get(2).getImgUrl(), personalHome.getPics().get(i).getImgUrl() + 2).display(mUserOthersHomePicImg3,
								R.drawable.yh_icon_default_pic_middle,200);
						if(personalHome.getPics().get(2).getType()==1){
							mUserOthersHomePicPlayImg3.setVisibility(View.VISIBLE);
						}
						break;
					default:
						break;
					}
				}
			} else {
				mUserOtherHomePictureWallPtRl.setVisibility(View.VISIBLE);
				mUserOthersHomePicImg1.setVisibility(View.GONE);
				mUserOthersHomePicImg2.setVisibility(View.GONE);
				mUserOthersHomePicImg3.setVisibility(View.GONE);
			}
			
			if (user != null) {
				mUserOthersHomeFansNoTx.setText(user.getFansNo() + "");
				mUserOthersHomeFollowsNoTx.setText(user.getFollowsNo() + "");

				String city = user.getLocCity();
				String province = user.getLocProvince();
				// A location of "附近" ("nearby") in both fields is replaced by the viewer's own
				// city and province from MyApplication.
				if(TextUtils.equals(city, "附近") && TextUtils.equals(province, "附近")){
					city =  MyApplication.getCity();
					province = MyApplication.getProvince();
				}
				
				if (city != null && province != null) {
					mUserOthersHomeLocCityTx.setText(Tool.spliceLocation(province, city));
				} else {
					mUserOthersHomeLocCityTx.setText("");
				}
			}

			if (user != null && !TextUtils.isEmpty(user.getOnlineTime())) {
				mUserOthersHomeTimeTx.setText(user.getOnlineTime());
			}

			if (user != null && user.getDistance() != null) {
				mUserOthersHomeDistanceTx.setVisibility(View.VISIBLE);
				// The stored distance is divided by 1000 and shown through Tool.doubleTrans with a
				// "km" suffix.
				double doubleValue = user.getDistance() / 1000;
				mUserOthersHomeDistanceTx.setText(Tool.doubleTrans(doubleValue) + "km");
			}

			// Runs last, so the chat button state reflects the conversation after the rest of the
			// page is drawn.
			getLatestMessages();			
		}
	}

	@Override
	public void finish() {
		// The caller only receives RESULT_OK with data after a greeting was sent or the user was
		// unblocked. For example, unblock and then block again sets removeBlack back to false, so
		// no result is set.
		if(data.getBooleanExtra("isQAOver", false)||data.getBooleanExtra("removeBlack", false)){
			setResult(RESULT_OK,data);
		}
		super.finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_others_home_back_ly:
			finish();
			break;
		case R.id.user_others_home_personal_picture_wall_ll:
			// The picture wall opens only when pictures exist. The target id is handed over
			// through the "videoAndPhoto_userId" preference.
			if(personalHome!=null&& personalHome.getPics() != null && personalHome.getPics().size() > 0){
				MobclickAgent.onEvent(getThis(), "yonghu_zhuye_xiangce_01");
				PrefsUtils.putLong("videoAndPhoto_userId", userId);
				jump(VideoAndPhotoActivity.class);
			}
			
			break;
			
		case R.id.user_others_home_date_rl:
			// The date screen reads the target id from the "PublishDate_userid" preference, so it
			// is stored just before the jump.
			if (personalHome != null && personalHome.getLastDate() != null && personalHome.getDateNoAll()>0) {
				MobclickAgent.onEvent(getThis(), "yonghu_zhuye_yuehui_01");
				
				PrefsUtils.putLong("PublishDate_userid",userId);
				jump(PublishDateActivity.class);
			}
			break;
			
		case R.id.user_others_home_want_go_ll:	
			MobclickAgent.onEvent(getThis(), "yonghu_zhuye_xiangqu_01");
			jump(WantGoActivity.class, "wantgo_person_id", userId,"wantgo_sex",wantUserSex);
			break;
		
		case R.id.user_others_home_dynamic_ly:	
			MobclickAgent.onEvent(getThis(), "yonghu_zhuye_dongtai_01");
			PrefsUtils.putLong("DynamicMyself_userid",userId);
			jump(DynamicMyselfActivity.class);
			break;
			
		case R.id.user_others_home_top_main_more_img_rl:
			// The popup label and action depend on isBlack, so a profile without it asks for a
			// refresh instead of opening the menu.
			if (personalHome != null && personalHome.getIsBlack() != null) {
				PopupWindow popup = initPopupWindow();
				popup.showAsDropDown(mUserOthersHomeTopMoreRl);
			} else {
				showToast("请刷新页面");	
			}
			break;
		case R.id.user_others_home_attend_img:
			MobclickAgent.onEvent(getThis(), "yonghu_zhuye_guanzhu_01");
			// Only an unfollowed profile sends the follow request, code 113. An already followed
			// profile just makes the button unclickable.
			if (personalHome != null && personalHome.getIsFollow() != null && personalHome.getIsFollow() ==0) {
				mUserOthersHomeAttendImg.setClickable(true);
				showMyProgressDialog("follow");
				YhHttpInterface.follow(userId).send(getThis(), 113,"follow");
			} else if (personalHome != null && personalHome.getIsFollow() != null && personalHome.getIsFollow() == 1) {
				mUserOthersHomeAttendImg.setClickable(false);
			} else {
				showToast("请刷新页面");
			}
			break;
		case R.id.user_others_home_personal_detail_head_iv:
			MobclickAgent.onEvent(getThis(), "yonghu_zhuye_touxiang_01");
			// The viewer gets the full-size head image with the thumbnail as a preview. The "审核中"
			// mark is added while the head image is under audit.
			if (personalHome.getUser() != null) {
				Intent intent = new Intent(getThis(), ImageDetailActivity.class);
				intent.putExtra("photoUri", Uri.parse(Tool.checkUrl(personalHome.getUser().getHeadUrlSrc())));
				intent.putExtra("thumbUri", Uri.parse(Tool.checkUrl(personalHome.getUser().getHeadUrl())));
				String textMark = personalHome.getHeadimg_audit() == 1 ? "审核中" : null;
				intent.putExtra("textMark", textMark);
				startActivity(intent);
			}else{
				showToast("请检查网络状况，稍后再试!");	
			}
			break;
		case R.id.user_others_home_personal_gift_rl:		//礼物
			// Setting giveUser and a fresh giveGoods list lets onRestart merge the gifts chosen on
			// GiftActivity back into this page.
			if (!MyApplication.isOpenPresentConfig()) {
				MobclickAgent.onEvent(getThis(),"yonghu_zhuye_liwu_01");
				PrefsUtils.putLong("gift_userId",userId);
				MyApplication.giveUser = user;
				MyApplication.giveGoods = new Vector<>();
				jump(GiftActivity.class);
			}else{
				showToast("抱歉,礼物功能暂未开放!");	
			}
			break;
		case R.id.user_others_home_chat_voice_call_ll:			//语音通话
			if(AgoraUtil.isOpenTalkConfig()){
				// The call is allowed when fcoin covers the configured price, or when the
				// copper-coin switch is on and copper coins cover it. For example, price 10, fcoin
				// 5 and copper 12 with the switch on gives the confirm dialog, type 1. Otherwise
				// the recharge prompt, type 2, is shown.
				if(MyApplication.user.getFcoin()>= MyApplication.dataConfig.getAudio_talk_pay_fcoin()||(AgoraUtil.isOpenCopper_coin_sw()&&MyApplication.user.getCopper_coin() >= MyApplication.dataConfig.getAudio_talk_pay_fcoin())){
					showCallTalkDialog(1, 1);
				}else{
					MicrospotEvents.logAudioTalkEnterCoinBlock();
					showCallTalkDialog(2, 1);
				}
			}else {
				showToast("抱歉，语音功能正在维护");
			}
			break;
		case R.id.user_others_home_chat_say_hello_ly:	
			MobclickAgent.onEvent(getThis(), "yonghu_zhuye_siliao_01");
			// The greeting button needs the loaded profile. Before the 111 reply both checks can
			// fail.
			if (personalHome == null || user == null) {
				showToast("未获取到信息,请刷新页面重试");
				return;
			}
			UserInfo userInfo = new UserInfo("" + userId, user.getName(), Uri.parse(user.getHeadUrl()));
			// The target's name and avatar are stored locally before any chat is opened or a
			// greeting is sent.
			UserInfoTable.insertUserInfo(userInfo);
			// The tag is set by refreshSayHelloState. "private_chat" opens the chat, "say_hello"
			// starts the greeting request, and "already_say_hello" does nothing.
			if ("private_chat".equals(mUserOthersHomeChatSayHelloLy.getTag())) {
				RongIM.getInstance().startPrivateChat(OthersHomeActivity.this, userId + "", user.getName());
			} else if ("say_hello".equals(mUserOthersHomeChatSayHelloLy.getTag())) {
				
				MobclickAgentUtil.onEventSayHello();
				
			    // 开始打招呼流程
				requestSayHelloInfo();
			}
			break;
			
		case R.id.user_others_home_personal_buttom_agreeAm_rl:	// 同意相亲
			MobclickAgentUtil.onEventAgreeDateClick(3);
			// A free-agree limit of -1 means no daily limit. Otherwise reaching the limit opens
			// VipActivity. For example, limit 3 with 3 used goes to VIP, and 2 used sends the
			// request with no amounts.
			if(MyApplication.dataConfig.getFreeToAgreeLimitToday()==-1){ //没开启限制
				requestAgreeAm(""+personalHome.getDateReplyId(),personalHome.getDateId(),null,null,119);
			}else{
				if(MyApplication.dataConfig.getFreeToAgreeNumToday()>= MyApplication.dataConfig.getFreeToAgreeLimitToday()){
					jump(VipActivity.class, "jump_class_after_openvip_success",OthersHomeActivity.class);
				}else{
					requestAgreeAm(""+personalHome.getDateReplyId(),personalHome.getDateId(), null,null,119);
				}
			}
			break;
		case R.id.user_others_home_personal_buttom_date_detail_rl:
			// DetailTestActivitiy reads the date id, the viewer's own id as "issueID", and the
			// page tag from preferences.
			PrefsUtils.putLong("appointmentID", personalHome.getDateId());
			PrefsUtils.putLong("issueID", MyApplication.user.getUserId());
			PrefsUtils.putString("pageTag", "OthersHome");
			jump(DetailTestActivitiy.class);
			break;
		default:
			break;
		}
	}

	/**
	 * The reply comes back as case 118, which marks the greeting step and sends the greeting
	 * message.
	 */
	protected void requestSayHelloInfo() {
		showMyProgressDialog(null);
		YhHttpInterface.getSayHelloInfo("" + user.getUserId(), "" + user.getSex(), user.getSayHelloStep()).send(OthersHomeActivity.this, 118,"obtain_sayHello_info");
	}

	/**
	 * The reply comes back in successHC under the given request code. Every shown caller uses 119.
	 */
	protected void requestAgreeAm(String dateReplyId,long dateId,Double actualPay,Double actualDeductionCoin,int requestCode){
		showMyProgressDialog("agree_am");
		YhHttpInterface.agree(dateReplyId,dateId,actualPay,actualDeductionCoin).send(OthersHomeActivity.this, requestCode,"agree_am");
	}
	/**
	 * Sends the fixed agree text with the agree_date extra in a private conversation with the
	 * target. A send failure is ignored, and on success the relation cache is moved toward the
	 * contact state.
	 */
	protected void sendRongIMMessage() {
		TextMessage content = TextMessage.obtain("Hi！我同意了你的应约哦~我们交换一下联系方式吧！");
		content.setExtra(createJson());

		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, user.getUserId() + "", content, null,
				null, new RongIMClient.SendMessageCallback() {
			@Override
			public void onSuccess(Integer messageId) {
				PrefsUtils.putBoolean("fresh_feel_click_agree_date_op", true);
				
				relationMap = MessageUtil.getRelationMap("" + user.getUserId());
				// With no cached relation the update below creates it in contact state "1".
				String contactState = relationMap == null ? null : (String) relationMap.get("contact_state");
				
				// Using the state codes listed in the greeting callback below, a state of "1" or
				// "2" is kept and only the sex is refreshed. Any other state, such as "0" or "3",
				// is set to "1".
				if (!TextUtils.equals(contactState, "1")&&!TextUtils.equals(contactState, "2")) {
					MessageUtil.updateRelationMap(user.getUserId() + "", "1", null, null, null, user.getSex() + "", false, true, null);
				} else {
					MessageUtil.updateRelationMap(user.getUserId() + "", null, null, null, null, user.getSex() + "", false, true, null);
				}
			}

			@Override
			public void onError(Integer messageId, RongIMClient.ErrorCode e) {
			}
		}, null);
	}
	/**
	 * Sends the greeting built from the 118 reply and then records it in the relation cache. A
	 * cache entry is created when none exists, and an existing one is updated. The call then
	 * checks whether the conversation holds only this greeting to decide the button state.
	 */
	protected void sendRongIMMessage(Greet greet) {
		greet.getCurrentStep();
		Integer nextStep = greet.getNextStep();
		String messageContent = greet.getMessageContent();
		String messageExtra = greet.getMessageExtra();
		TextMessage content = TextMessage.obtain(messageContent);
		content.setExtra(messageExtra);
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, user.getUserId() + "", content, null,
				null, new RongIMClient.SendMessageCallback() {
			@Override
			public void onSuccess(Integer messageId) {
				PrefsUtils.putBoolean("fresh_feel_is_say_hello_op", true);
				relationMap = MessageUtil.getRelationMap("" + user.getUserId());
				if (relationMap == null) {
					 relationMap = new ConcurrentHashMap<String, Object>();
					 // Missing values fall back to fixed strings: online type "3", next step "2"
					 // and sex "2".
					 relationMap.put("other_user_online", user.getOnlineType() == null ? "3" : user.getOnlineType() + "");
					 relationMap.put("contact_state", "0");
					 relationMap.put("next_step", nextStep == null ? "2" : nextStep + "");
					 relationMap.put("is_active", true);
					 relationMap.put("other_user_sex", user.getSex() == null ? "2" : user.getSex() + "");
					 MessageUtil.putCache("" + user.getUserId(), relationMap);
				} else {
					 //0：初始状态(联系中) 1：联系状态（交互中） 2：已拒绝 3：停止联系
					 MessageUtil.updateRelationMap(user.getUserId() + "", null, nextStep == null ? "2" : nextStep + "", true, user.getOnlineType() == null ? "3" : user.getOnlineType() + "", user.getSex() == null ? "2" : user.getSex() + "",
							 null, null, null);
				}
				MessageUtil.updateRelationMap(user.getUserId() + "", 1);
				// Two messages are enough to tell whether anything besides the greeting just sent
				// exists.
				RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, user.getUserId() + "", 2, new ResultCallback<List<Message>>() {
					@Override
					public void onSuccess(final List<Message> messages) {
						boolean refresh;
						// With more than one message the conversation already existed, so the
						// button becomes private chat. With only the greeting, the conversation
						// entry is removed on the UI thread and the button shows that the greeting
						// was sent.
						if (messages != null && messages.size() > 1) {
							refresh = true;
						} else {
							refresh = false;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
								    RongIM.getInstance().removeConversation(ConversationType.PRIVATE, user.getUserId() + "", null);
								}
							});
						}
						refreshSayHelloState(refresh);
					}

					@Override
					public void onError(ErrorCode e) {
						// If the lookup fails, the button is set to private chat.
						refreshSayHelloState(true);
					}
				});
			}

			@Override
			public void onError(Integer messageId, RongIMClient.ErrorCode e) {
				showToast("打招呼失败，再试试吧");
			}
		}, null);
	}

	/**
	 * A step other than 0, or a missing profile or step, always shows the greeting button. Step 0
	 * follows the refresh flag: true gives private chat, and false gives grey "已打招呼" text with no
	 * icon. Case 118 sets step 0 before sending, so this flag applies after a greeting.
	 */
	private void refreshSayHelloState(boolean refresh) {
		if (user == null || user.getSayHelloStep() == null || user.getSayHelloStep() != 0) {
			mUserOthersHomeChatTx.setText("打招呼");
			mUserOthersHomeChatImg.setImageResource(R.drawable.icon_greet_yellow);
			mUserOthersHomeChatSayHelloLy.setTag("say_hello");
			return;
		}
		if (refresh) {
			mUserOthersHomeChatTx.setText("私聊");
			mUserOthersHomeChatImg.setImageResource(R.drawable.talk_icon_quick_reply);
			mUserOthersHomeChatSayHelloLy.setTag("private_chat");
		} else {
			mUserOthersHomeChatTx.setText("已打招呼");
			mUserOthersHomeChatTx.setTextColor(getResources().getColor(R.color.font_gray));
			mUserOthersHomeChatImg.setImageDrawable(null);
			mUserOthersHomeChatSayHelloLy.setTag("already_say_hello");
		}
	}

	/**
	 * Reads the two newest private messages with the target. refresh is false only for exactly one
	 * message that the viewer sent as text with extratype "sayhello". Any other history, a failed
	 * lookup, or an extra the parser rejects, including by NullPointerException, counts as true.
	 */
	private void getLatestMessages() {
		RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, user.getUserId() + "", 2, new ResultCallback<List<Message>>() {
			@Override
			public void onSuccess(final List<Message> messages) {
				boolean refresh;
				if (messages != null && messages.size() == 1) {
					Message msg = messages.get(0);
					if (msg.getMessageDirection() == Message.MessageDirection.SEND && msg.getContent() instanceof TextMessage) {
						TextMessage content = (TextMessage) msg.getContent();
						String extra = content.getExtra();
						try {
							JSONObject jsonObject = new JSONObject(extra);
							String jsonTopersonalHomeStr = jsonObject.optString("extratype");
							refresh = !TextUtils.equals(jsonTopersonalHomeStr, "sayhello");
						} catch (JSONException e) {
							e.printStackTrace();
							refresh = true;
						} catch (NullPointerException e) {
							e.printStackTrace();	
							refresh = true;
						}
					} else {
						refresh = true;
					}
				} else {
					refresh = true;
				}
				refreshSayHelloState(refresh);
			}

			@Override
			public void onError(ErrorCode e) {
				refreshSayHelloState(true);
			}
		});
		
	}

	@Override
	public void successHC(HttpResponse hc, int requestCode) {
		// Every reply first closes the progress dialog. ret is read once here, and some cases
		// re-parse the body.
		super.successHC(hc, requestCode);
		dismissDialog();
		JSONObject json = hc.toJson();
		int ret = json.optInt("ret");
		String msg;
		switch (requestCode) {
		
		case 119://确定支付
			json = hc.toJson();
			if(json.optInt("ret") == 0){
				showToast("已同意相亲");
				// After agreeing, the reply id, date id and price are zeroed, and
				// switchButtomUI(0) swaps the agree panel back to the chat bar.
				personalHome.setDateReplyId(0l);
				personalHome.setDateId(0l);
				personalHome.setAgreePay(Double.valueOf("0"));
				switchButtomUI(0l);
				if((agreeDialog!=null&&agreeDialog.isShowing())){
					agreeDialog.dismiss();
				}
				// The local count of free agrees is only tracked while a daily limit is set, which
				// matches the check in onClick.
				if(MyApplication.dataConfig.getFreeToAgreeLimitToday()!=-1){
					MyApplication.dataConfig.setFreeToAgreeNumToday(MyApplication.dataConfig.getFreeToAgreeNumToday()+1);
				}
				if(isFree){
					MobclickAgentUtil.onEventAgreeDateFree();
				}
				// Balances come from the "coin" and "fcoin" fields. optDouble yields NaN when a
				// field is absent.
				MyApplication.refreshCurrentBalance(Double.valueOf(json.optDouble("coin")),Double.valueOf(json.optDouble("fcoin")));
		    	sendRongIMMessage();
			}else{
				showToast(json.optString("msg"));
			}
			break;
		
		case 110:
			json = hc.toJson();
			if (json.optInt("ret") == 0) {
				// Only a ret of 0 refreshes the call state and the "user_fcoin" and "user_ccoin"
				// balances.
				callAgoraInfo = JsonToObj.jsonToAgoraState(hc.toJson());
				DebugLog.log("add", "Service_state=" + callAgoraInfo.getAgora_state());
				MyApplication.refreshCurrentBalance(null,Double.valueOf(json.optDouble("user_fcoin")),Double.valueOf(json.optDouble("user_ccoin")));
			}
			break;
		case 111:
			if (ret == 0) {
				json = hc.toJson();
				personalHome = JsonToObj.jsonTopersonalHome(json);
				user = personalHome.getUser();
				// When both the viewer and the target have sex 1, the page refuses to show and
				// finishes.
				if(MyApplication.user.getSex()==1&&user.getSex()==1){
					showToast("你无权查看对方空间");
					finish();
					return;
				}else{
					UserInfo userInfo = new UserInfo("" + userId, user.getName(), Uri.parse(user.getHeadUrl()));
					UserInfoTable.insertUserInfo(userInfo);
					
					//切换底部对方还是约会详细
					switchButtomUI(personalHome.getDateReplyId());
					wantUserSex = user.getSex();
					// The audit flags are read from the nested "user" object and must be set
					// before refurbish, which reads them.
					JSONObject jsonTopersonalHome = json.optJSONObject("user");
					if(jsonTopersonalHome!=null){
						personalHome.setHeadimg_audit(jsonTopersonalHome.optInt("headimg_audit"));
						personalHome.setPersonaldata_audit(jsonTopersonalHome.optInt("personaldata_audit"));							
					}
					refurbish();					
				}
			} else {
				msg = hc.toJson().optString("msg");
				showToast(msg);
			}
			break;
		case 112:
			if (ret == 0) {
				msg = "发送成功";
				showToast(msg);
			} else {
				msg = hc.toJson().optString("msg");
				showToast(msg);
			}
			break;
		case 113:
			if (ret == 0) {
				// Follow success updates the flag and fan count locally instead of reloading the
				// profile, then redraws.
				personalHome.setIsFollow(1);
				user.setFansNo(user.getFansNo() + 1);
				refurbish();
				msg = "关注成功";
				showToast(msg);
				mUserOthersHomeAttendImg.setImageResource(R.drawable.profile_btn_attended);
			} else {
				msg = hc.toJson().optString("msg");
				showToast(msg);
			}
			break;
		case 114:
			if (ret == 0) {
				personalHome.setIsFollow(0);
				user.setFansNo(user.getFansNo() - 1);
				refurbish();
				msg = "取消成功";
				showToast(msg);
				mUserOthersHomeAttendImg.setImageResource(R.drawable.profile_btn_attend);
			} else {
				msg = hc.toJson().optString("msg");
				showToast(msg);
			}
			break;
		case 115:
			if (ret == 0) {
				// Block and unblock write removeBlack, which finish uses to decide whether the
				// caller gets RESULT_OK.
				personalHome.setIsBlack(1);
				data.putExtra("removeBlack", false);
				showToast("拉黑成功");
			} else {
				msg = hc.toJson().optString("msg");
				showToast(msg);
			}
			break;
		case 116:
			if (ret == 0) {
				personalHome.setIsBlack(0);
				data.putExtra("removeBlack", true);
				msg = "取消成功";
				showToast(msg);
			} else {
				msg = hc.toJson().optString("msg");
				showToast(msg);
			}
			break;

		case 117:
			if (ret == 0) {
				msg = "举报成功";
				showToast(msg);
			} else {
				msg = hc.toJson().optString("msg");
				showToast(msg);
			}
			break;
			
		case 118:
			if (ret == 0) {
				// isQAOver makes finish return RESULT_OK. The step is set to 0 before sending, so
				// refreshSayHelloState honours its refresh flag afterwards.
				data.putExtra("isQAOver", true);
				user.setSayHelloStep(0);
				Greet sayHelloInfo = JsonToObj.jsonToSayHelloInfo(hc.toJson());
				sendRongIMMessage(sayHelloInfo);
				MicrospotEvents.logInitiateQA();
			} else {
				msg = hc.toJson().optString("msg");
				showToast(msg);
			}
			break;
			
		case 331://语音通话
			dismissDialog();
			json = hc.toJson();
			if (json.optInt("ret") == 0) {

				// agora_operation 1 means the call can start. Any other value counts as a failed
				// match and shows the server message or a default busy text.
				if(json.optInt("agora_operation")==1){
					MicrospotEvents.logAudioTalkMatchSucceeded();
					callAgoraInfo = JsonToObj.jsonToAgoraTalk(hc.toJson());
					//确保不能跟自己语音
					if(TextUtils.equals(callAgoraInfo.getAgora_user_account(), callAgoraInfo.getAgora_person_account())){
						showToast("不能呼叫自己");
						return;
					}
					user.setVip_call_type(1);
					jump(ChatSingleCallActivity.class, "showCallUserInfo", user, "showCallAgoraInfo", 
							callAgoraInfo, "bool_audio_talk_delay",false, "key_signaling", 1002);
				}else{
					MicrospotEvents.logAudioTalkMatchFailed();
					msg = json.optString("msg");
					showToast(TextUtils.isEmpty(msg) ? "对方正忙，请稍后再拨!" : msg);
				}
				// Balances are refreshed from "fcoin" and "ccoin" after both a successful and a
				// failed match.
				MyApplication.refreshCurrentBalance(null, json.optDouble("fcoin"),json.optDouble("ccoin"));
			} else {
				showToast("当前通话出现异常,请稍后重试");
				// On an error ret a call state is reported, and its reply is handled as case 110.
				YhHttpInterface.requestAgoraState(2,4,System.currentTimeMillis(),0, 0).send(getThis(), 110,"requestAgoraState");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Message 33 prepares the same shared gift state as the gift button, then opens the mall.
	 */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 33:
				MobclickAgent.onEvent(getThis(), "yonghu_zhuye_daoju_o1");
				if (personalHome == null || user == null) {
					showToast("请刷新页面");
				} else {
					MyApplication.giveUser = user;
					MyApplication.giveGoods = new Vector<>();
					jump(MallActivity.class);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds the block/report menu. It reads personalHome.getIsBlack() directly, so the caller
	 * must check that it is not null first. Each item dismisses the popup and sends its request,
	 * and the reply arrives as case 115, 116 or 117.
	 */
	private PopupWindow initPopupWindow() {
		View convertView = LayoutInflater.from(getThis()).inflate(R.layout.yh_user_othershome_pop, null);
		// The popup is focusable, and the background drawable set below lets a touch outside close
		// it.
		final PopupWindow popup = new PopupWindow(convertView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		LinearLayout mUserOthersHomePopBlockLl = (LinearLayout) convertView.findViewById(R.id.user_othershome_pop_block_ll);//拉黑
		LinearLayout mUserOthersHomePopReportLl = (LinearLayout) convertView.findViewById(R.id.user_othershome_pop_report_ll);//举报
		TextView mUserOthersHomePopBlockTx = (TextView) convertView.findViewById(R.id.user_othershome_pop_block_tx);
		if (personalHome.getIsBlack() == 0) {
			mUserOthersHomePopBlockTx.setText("拉黑");
		} else {
			mUserOthersHomePopBlockTx.setText("取消拉黑");	
		}
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
		mUserOthersHomePopBlockLl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				popup.dismiss();
				// The flag is read again at click time, so the request matches the current state
				// even if it changed after the label was set.
				if (personalHome.getIsBlack() == 0) {
					showMyProgressDialog("addBlack");
					YhHttpInterface.addBlack(userId).send(getThis(), 115,"addBlack");
				} else {
					showMyProgressDialog("cancelBlack");	
					YhHttpInterface.cancelBlack(userId).send(getThis(), 116,"cancelBlack");	
				}
			}
		});
		mUserOthersHomePopReportLl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				popup.dismiss();
				showMyProgressDialog("impeach");
				YhHttpInterface.impeach(userId).send(getThis(), 117,"impeach");
			}
		});
		return popup;
	}

	private void initView() {

		mUserOthersHomeBackLy = (LinearLayout) findViewById(R.id.user_others_home_back_ly);
		mUserOthersHomeLocCityTx = (TextView) findViewById(R.id.user_others_home_loc_city_tx);
		mUserOthersHomeDistanceTx = (TextView) findViewById(R.id.user_others_home_distance_tx);
		mUserOthersHomeTimeTx = (TextView) findViewById(R.id.user_others_home_time_tx);
		mUserOthersHomeTopMoreRl = (RelativeLayout) findViewById(R.id.user_others_home_top_main_more_img_rl);
		mUserOthersHomeFansNoTx = (TextView) findViewById(R.id.user_others_home_fans_no_tx);
		mUserOthersHomeFansLy = (LinearLayout) findViewById(R.id.user_others_home_fans_ly);
		mUserOthersHomeFollowsNoTx = (TextView) findViewById(R.id.user_others_home_follows_no_tx);
		mUserOthersHomeFollowsLy = (LinearLayout) findViewById(R.id.user_others_home_follows_ly);
		mUserOthersHomeNicknameTx = (TextView) findViewById(R.id.user_others_home_nickname_tx);
		mUserOthersHomeVipIv = (ImageView) findViewById(R.id.user_others_home_vip_img);
		mUserOthersHomeWomanAgeTx = (TextView) findViewById(R.id.user_others_home_woman_age_tx);
		mUserOthersHomeWomanLy = (LinearLayout) findViewById(R.id.user_others_home_woman_ly);
		mUserOthersHomeManAgeTx = (TextView) findViewById(R.id.user_others_home_man_age_tx);
		mUserOthersHomeManLy = (LinearLayout) findViewById(R.id.user_others_home_man_ly);
		
		mUserOthersHomeTemperamentTx=(TextView) findViewById(R.id.user_others_home_temperament_tx);
		mUserOthersHomeTemperamentRl=(RelativeLayout) findViewById(R.id.user_others_home_temperament_rl);
		
		mUserOthersHomeConstellationTx = (TextView) findViewById(R.id.user_others_home_constellation_tx);
		mUserOthersHomeAttendImg = (ImageView) findViewById(R.id.user_others_home_attend_img);
		mUserOthersHomeSignatureTx = (TextView) findViewById(R.id.user_others_home_signature_tx);
		mUserOthersHomePersonalDetailHeadIv = (SimpleDraweeView) findViewById(R.id.user_others_home_personal_detail_head_iv);
		mUserOthersHomePersonalDetailHeadAuditTv = (TextView) findViewById(R.id.user_others_home_personal_detail_head_audit_tv);
		mUserOthersHomePicImg1 = (ImageView) findViewById(R.id.user_others_home_pic_img1);
		mUserOthersHomePicPlayImg1 = (ImageView) findViewById(R.id.user_others_home_pic_play_img1);
		mUserOthersHomePicImg2 = (ImageView) findViewById(R.id.user_others_home_pic_img2);
		mUserOthersHomePicPlayImg2 = (ImageView) findViewById(R.id.user_others_home_pic_play_img2);
		mUserOthersHomePicImg3 = (ImageView) findViewById(R.id.user_others_home_pic_img3);
		mUserOthersHomePicPlayImg3 = (ImageView) findViewById(R.id.user_others_home_pic_play_img3);
		mUserOthersHomePersonalPictureWallLl = (LinearLayout) findViewById(R.id.user_others_home_personal_picture_wall_ll);
		mUserOtherHomePictureWallPtRl = (RelativeLayout) findViewById(R.id.user_others_home_picture_wall_pt_rl);
		mUserOthersHomeUserDataAuditTv = (TextView) findViewById(R.id.user_others_home_user_data_audit_tv);
		mUserOthersHomeUserIdTx = (TextView) findViewById(R.id.user_others_home_user_id_tx);
		mUserOthersHomeUserIdRl = (RelativeLayout) findViewById(R.id.user_others_home_user_id_rl);
		mUserOthersHomeMaritalStatusText = (TextView) findViewById(R.id.user_others_home_marital_status_text);
		mUserOthersHomeMaritalStatusRl = (RelativeLayout) findViewById(R.id.user_others_home_marital_status_rl);
		mUserOthersHomeHeightWeightText = (TextView) findViewById(R.id.user_others_home_height_weight_text);
		mUserOthersHomeHeightWeightRl = (RelativeLayout) findViewById(R.id.user_others_home_height_weight_rl);
		mUserOthersHomeOccupationText = (TextView) findViewById(R.id.user_others_home_occupation_text);
		mUserOthersHomeOccupationRl = (RelativeLayout) findViewById(R.id.user_others_home_occupation_rl);
		mUserOthersHomeHometownText = (TextView) findViewById(R.id.user_others_home_hometown_text);
		mUserOthersHomeHometownRl = (RelativeLayout) findViewById(R.id.user_others_home_hometown_rl);
		mUserOthersHomeInterestText = (TextView) findViewById(R.id.user_others_home_interest_text);
		mUserOthersHomeInterestRl = (RelativeLayout) findViewById(R.id.user_others_home_interest_rl);
		mUserOthersHomeOftenText = (TextView) findViewById(R.id.user_others_home_often_text);
		mUserOthersHomeOftenRl = (RelativeLayout) findViewById(R.id.user_others_home_often_rl);
		
		mUserOthersHomeDateNoTx = (TextView) findViewById(R.id.user_others_home_date_no_tx);
		mUserOthersHomeThemeTx = (TextView) findViewById(R.id.user_others_home_theme_tx);
		mUserOthersHomePayTypeTx = (TextView) findViewById(R.id.user_others_home_pay_type_tx);
		mUserOthersHomeDatetimeTx = (TextView) findViewById(R.id.user_others_home_datetime_tx);
		mUserOthersHomeAddressTx = (TextView) findViewById(R.id.user_others_home_address_tx);
		mUserOthersHomeDateTypeTx = (TextView) findViewById(R.id.user_others_home_date_type_tx);
		mUserOthersHomeDatePtLy = (LinearLayout) findViewById(R.id.user_others_home_date_pt_ly);
		mUserOthersHomeDateRl = (RelativeLayout) findViewById(R.id.user_others_home_date_rl);
		mUserOthersHomeWantGoImg = (ImageView) findViewById(R.id.user_others_home_want_go_img);
		mUserOthersHomeWantThemTx = (TextView) findViewById(R.id.user_others_home_want_them_tx);
		mUserOthersHomeWantAddressTx = (TextView) findViewById(R.id.user_others_home_want_address_tx);
		mUserOthersHomeWantGoLl = (LinearLayout) findViewById(R.id.user_others_home_want_go_ll);
		mUserOthersHomeSituationImg = (ImageView) findViewById(R.id.user_others_home_situation_img);
		mUserOthersHomeSituationContentTx = (TextView) findViewById(R.id.user_others_home_situation_content_tx);
		mUserOthersHomeSituationTimeTx = (TextView) findViewById(R.id.user_others_home_situation_time_tx);
		mUserOthersHomeDynamicLy = (LinearLayout) findViewById(R.id.user_others_home_dynamic_ly);
		mUserOthersHomeGiftNoTx = (TextView) findViewById(R.id.user_others_home_gift_no_tx);
		mUserOthersHomeGift1Img = (ImageView) findViewById(R.id.user_others_home_gift1_img);
		mUserOthersHomeGift2Img = (ImageView) findViewById(R.id.user_others_home_gift2_img);
		mUserOthersHomeGift3Img = (ImageView) findViewById(R.id.user_others_home_gift3_img);
		mUserOthersHomeGiftPtLy = (LinearLayout) findViewById(R.id.user_others_home_gift_pt_ly);
		mUserOthersHomePersonalGiftRl = (RelativeLayout) findViewById(R.id.user_others_home_personal_gift_rl);
		mUserOthersHomeDetailTx = (TextView) findViewById(R.id.user_others_home_detail_tx);
		mUserOthersHomeDetailLy = (LinearLayout) findViewById(R.id.user_others_home_detail_ly);
		mUserOthersHomeChatImg = (ImageView) findViewById(R.id.user_others_home_chat_say_hello_iv);
		mUserOthersHomeChatTx = (TextView) findViewById(R.id.user_others_home_chat_say_hello_tv);
		mUserOthersHomeChatLy = (LinearLayout) findViewById(R.id.user_others_home_chat_ly);
		mUserOthersHomeChatVipIv = (ImageView) findViewById(R.id.user_others_home_chat_iv);
		mUserOthersHomeChatVoiceCallLy = (LinearLayout) findViewById(R.id.user_others_home_chat_voice_call_ll);
		mUserOthersHomeChatSayHelloLy = (LinearLayout) findViewById(R.id.user_others_home_chat_say_hello_ly);
		mUserOthersHomePersonalButtomAgreeAmRl = (RelativeLayout) findViewById(R.id.user_others_home_personal_buttom_agreeAm_rl);	
		mUserOthersHomePersonalButtomDateDetailRl = (RelativeLayout) findViewById(R.id.user_others_home_personal_buttom_date_detail_rl);
		mUserOthersHomePersonalButtomAgreeAmMainLl = (LinearLayout) findViewById(R.id.user_others_home_personal_buttom_agreeAm_main_ll);		
		mUserOthersHomePersonalDetailHeadIv.setOnClickListener(this);
		mUserOthersHomeBackLy.setOnClickListener(this);
		mUserOthersHomeTopMoreRl.setOnClickListener(this);
		mUserOthersHomeFansLy.setOnClickListener(this);
		mUserOthersHomeFollowsLy.setOnClickListener(this);
		mUserOthersHomeAttendImg.setOnClickListener(this);
		mUserOthersHomePersonalPictureWallLl.setOnClickListener(this);
		mUserOthersHomeDateRl.setOnClickListener(this);
		mUserOthersHomeWantGoLl.setOnClickListener(this);
		mUserOthersHomeDynamicLy.setOnClickListener(this);
		mUserOthersHomePersonalGiftRl.setOnClickListener(this);
		mUserOthersHomeDetailLy.setOnClickListener(this);
		mUserOthersHomeChatLy.setOnClickListener(this);
		//语音通话按钮防止连续点击，交给 onClick 处理
		mUserOthersHomeChatVoiceCallLy.setOnClickListener(new DebouncedClickListener(this, 1000));
		
		mUserOthersHomeChatSayHelloLy.setOnClickListener(this);
		mUserOthersHomePersonalButtomAgreeAmRl.setOnClickListener(this);
		mUserOthersHomePersonalButtomDateDetailRl.setOnClickListener(this);
		
		// Each picture-wall row is a third of the screen width after 94 dp of margins. For
		// example, 1080 px at density 3 gives (1080 − 282) / 3 = 266 px.
		int width = dip2px(this, 94);
		int w = (getWindowManager().getDefaultDisplay().getWidth()-width)/3;
		mUserOthersHomePersonalPictureWallLl.getLayoutParams().height = w;
		mUserOtherHomePictureWallPtRl.getLayoutParams().height = w;
		// Gift visibility is set here as well as in refurbish, so the section respects the config
		// before the profile loads.
		mUserOthersHomePersonalGiftRl.setVisibility(MyApplication.isOpenPresentConfig() ? View.GONE : View.VISIBLE);
	
		headBgIv = (SimpleDraweeView) findViewById(R.id.user_others_home_head_bg);
		userNickNameTx = (TextView) findViewById(R.id.user_others_home_info_nickname_tx);
		userWeightTx = (TextView) findViewById(R.id.user_others_home_info_weight_tx);
		userHeightTx = (TextView) findViewById(R.id.user_others_home_info_height_tx);
		userWeightRl = (RelativeLayout) findViewById(R.id.user_others_home_info_weight_rl);
		userHeightRl = (RelativeLayout) findViewById(R.id.user_others_home_info_height_rl);
	}
	
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel. For example, 94 dp at density
		// 2.75 gives 258.5 + 0.5 = 259 px.
		return (int) (dpValue * scale + 0.5f);
	}
	
	
	private void requestCallTalk(int type_user_call,int user_pay_agora_ccoin_value) {
		// Nothing is sent unless AgoraUtil.AgoraOnline() returns true. The reply otherwise comes
		// back as case 331.
		if(!AgoraUtil.AgoraOnline())return;
		showMyProgressDialog("requestCallTalk");
		YhHttpInterface.requestCallTalk(user.getUserId(), type_user_call,user_pay_agora_ccoin_value).send(getThis(), 331,"requestCallTalk");
	}
	
	/**
	 * Type 1 is the confirm prompt and starts the call with a copper value of 0. Type 2 is the
	 * low-balance prompt and opens RechargeVoiceActivity. Either way the dialog is closed.
	 */
	private void showCallTalkDialog(final int type, final int callType) {
		final PayFcoinPromptDialog dialog = new PayFcoinPromptDialog(getThis(),type);
		dialog.setOnDialogClickListener(new PayFcoinPromptDialog.OnDialogClickListener() {
			@Override
			public void onExit() {
				dialog.dismiss();
			}
			
			@Override
			public void onStay() {
				switch (type){
				case 1:
					requestCallTalk(callType, 0);
					dialog.dismiss();
					break;
				case 2:
					jump(RechargeVoiceActivity.class, "int_jump_class_after_buy_coin_success",1);
					dialog.dismiss();
					break;
				}
				dialog.dismiss();
			}
		});
		dialog.show();
		
	}

	/**
	 * Sets the amounts from the deduction tag. For example, payLimit 100 with deductionCoin 20
	 * gives actualPay 80 when ticked and 100 when not. A balance of 50 then makes the button
	 * "充值支付" with tag "charge", and a balance of 100 makes it "确认支付" with tag "pay".
	 */
	private void setActualPay(Object objTag) {
		
		String tag = (String)objTag;
		if(TextUtils.equals(tag, "unselected")){  //未抵扣
			actualPay = payLimit;
			actualDeductionCoin = 0;
			agreeDialog.deductionRadioImg.setImageResource(R.drawable.deduction_box);
			agreeDialog.actualPayTx.setText(actualPay + "金币");
		}else if(TextUtils.equals(tag, "selected")){ //已抵扣
			actualPay = payLimit - deductionCoin;
			actualDeductionCoin = deductionCoin;
			agreeDialog.deductionRadioImg.setImageResource(R.drawable.deduction_box_selct);
			agreeDialog.actualPayTx.setText(actualPay + "金币");
		}
		
		agreeDialog.actualPayTx.setText(actualPay + "金币");
		// The coin balance goes through Tool.doubleTrans and Long.parseLong, so it must render as
		// a whole number.
		if ( Long.parseLong(Tool.doubleTrans(MyApplication.user.getCoin())) >= actualPay) {  //余额成功,直接扣费
			agreeDialog.lowBalanceTx.setVisibility(View.GONE);
			agreeDialog.rightBtn.setText("确认支付");
			agreeDialog.rightBtn.setTag("pay");
		} else {
			agreeDialog.lowBalanceTx.setVisibility(View.VISIBLE);
			agreeDialog.rightBtn.setText("充值支付");
			agreeDialog.rightBtn.setTag("charge");
		}

	}
	
	/**
	 * A positive date reply id shows only the agree panel. Otherwise the chat bar and greeting
	 * button show, and the voice-call button and its VIP icon appear only when Agora is open and
	 * the viewer is an actual VIP.
	 */
	private void switchButtomUI(long dateReplyId){
		if(dateReplyId>0){
			mUserOthersHomeChatLy.setVisibility(View.GONE);
			mUserOthersHomePersonalButtomAgreeAmMainLl.setVisibility(View.VISIBLE);
		}else{
			mUserOthersHomeChatLy.setVisibility(View.VISIBLE);
			mUserOthersHomeChatSayHelloLy.setVisibility(View.VISIBLE);
			if(AgoraUtil.isOpenAgora()&&MyApplication.isActualVip()){ 
				mUserOthersHomeChatVoiceCallLy.setVisibility(View.VISIBLE);
				mUserOthersHomeChatVipIv.setVisibility(View.VISIBLE);
			}else{
				mUserOthersHomeChatVoiceCallLy.setVisibility(View.GONE);		
				mUserOthersHomeChatVipIv.setVisibility(View.GONE);
			}
			mUserOthersHomePersonalButtomAgreeAmMainLl.setVisibility(View.GONE);
		}
	}
	
}
