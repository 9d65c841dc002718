/*
 * Builds the signed-in user's own tab: init binds each row to one shared click listener that
 * routes by view id to other screens, and shows or hides rows from the app-wide data config and
 * saved preferences. onResume refills name, avatar, coin balance, VIP badge and sign-in buttons
 * from MyApplication.user, redraws the badges through reNews, then asks the server for the balance
 * with request code 111. successHC handles that reply and rewrites the coin text. onCreate sends a
 * signed-out user to login and finishes before any view is bound, and to_login_tag records which
 * way it went so onDestroy clears the first-launch guide flag only after a real visit.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.view.BottomMainView;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PrepaidActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.analytics.MicrospotEvents;
import frame.http.model.HttpResponse;
import frame.image.ImageLoader;
import frame.util.DebugLog;
import frame.util.PrefsUtils;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

public class MineActivity extends BaseWithRedActivity {
	private RelativeLayout bookstoreRl;
	private RelativeLayout cloakroomRl;
	private RelativeLayout datemanageRl;
	private RelativeLayout exchangeCodeRl;
	private TextView fansNewsTx;
	private TextView fcoinTx;
	private TextView gainFcoinNewsTx;
	private RelativeLayout gainFcoinRl;
	private TextView giftNewsTx;
	private ImageView headImg;
	private RelativeLayout myfriendRl;
	private RelativeLayout personalRl;
	private RelativeLayout phone_rl;
	private RelativeLayout prepaid_rl;
	private TextView replyNewsTx;
	private RelativeLayout settingRl;
	private TextView signBtn;
	private TextView signBtn2;
	private RelativeLayout stampRl;
	private TextView user_mine_phone_rl_tv;
	private TextView useridTx;
	private ImageView vipImg;
	private RelativeLayout vipRl;
	/**
	 * Groups thousands with commas and drops the fraction, e.g. 1234567.8 formats as 1,234,568;
	 * both balance displays cap at 1000000, so a balance of 1500000 shows as 1,000,000+.
	 */
	Format df = new DecimalFormat("#,##0");
	/**
	 * Set from the saved bound phone number in init and again in onResume; the phone row uses it
	 * to choose between account settings and the phone-binding screen.
	 */
	private Boolean isBound = false;
	/**
	 * Shared by every clickable row and both sign buttons; it dispatches on the clicked view's id,
	 * and any id not listed reaches default and does nothing.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.user_mine_personal_rl:
				jumpClearTop(MeHomeActivity.class);
				break;
			case R.id.user_mine_sign_btn:
				jump(SignActivity.class);
				break;
			// Both sign buttons open the same screen; onResume keeps only one of them visible,
			// depending on whether today's sign-in is recorded.
			case R.id.user_mine_sign_btn2:
				jump(SignActivity.class);
				break;
			case R.id.user_mine_prepaid_rl:
				jump(PrepaidActivity.class);
				break;
			case R.id.user_mine_vip_rl:
				if ("dz_djttmm_jyou".equals("partner_channel")) {
					jump(VipActivity.class, "jump_class_after_openvip_success", MineActivity.class, "is_show_free_desc", "no");
					break;
				}
				// Resets the app-wide return-after-pay class, so a value left there by another
				// screen is not carried into this VIP purchase.
				MyApplication.returnClassAfterPay = null;
				jump(VipActivity.class, "is_show_free_desc", "no");
				break;
			case R.id.user_mine_gain_fcion_rl:
				MobclickAgent.onEvent(getThis(), "wo_lingyinbi_01");
				jumpClearTop(GainFcionActivity.class, "page_tag", "mine");
				break;
			case R.id.user_mine_datemanage_rl:
				// Zeroes the shared new-reply counter at the moment the date list is opened.
				MyApplication.redPointNews.setNewReplyNum(0);
				jumpClearTop(CreateDateListActivity.class);
				break;
			case R.id.user_mine_phone_rl:
				if (isBound) {
					jump(CashSetActivity.class, "newBindPhone", newBindPhone);
					break;
				}
				jump(PhoneBoundActivity.class);
				break;
			case R.id.user_mine_setting_rl://设置点击事件
				jumpClearTop(SettingMainActivity.class);
				break;
			case R.id.user_mine_stamp_rl:
				MicrospotEvents.logMineToMyStamp();
				jumpClearTop(MyStampActivity.class);
				break;
			case R.id.user_mine_exchange_code_rl:
				jump(ExchangeCodeActivity.class);
				break;
			case R.id.user_mine_cloakroom_rl:
				// The package screen opens only while isOpenPresentConfig is false; when it is
				// true the user gets a toast saying the gift feature is not open yet.
				if (!MyApplication.isOpenPresentConfig()) {
					MobclickAgent.onEvent(getThis(), "wo_daoju_01");
					// Clears the shared gift recipient and starts an empty goods vector, so picks
					// from an earlier giving flow are not reused in the package screen.
					MyApplication.giveUser = null;
					MyApplication.giveGoods = new Vector<>();
					jumpClearTop(PackageActivity.class);
					break;
				}
				showToast("抱歉,礼物功能暂未开放!");
				break;
			case R.id.user_mine_myfriment_rl://我的好友
				// Zeroes the new-fans count, so when this page resumes reNews hides the fans
				// badge, which shows only for a count above zero.
				MyApplication.redPointNews.setNewFansNum(0);
				jumpClearTop(MyFollowsActivity.class);
				break;
			case R.id.user_mine_bookstore_rl:
				jump(EmbedHtmlActivity.class, "html", "http://read.bookstore.example/", "title", "萌动书城");
				break;
			default:
				break;
			}

		}
	};

	// 刷新各入口的红点和消息数字
	@Override
	public void reNews() {
		// The fans badge shows the number itself and only above zero; the gift badge is a plain
		// on/off mark; the earn-coin mark stays visible while getIsSignup is false.
		if (MyApplication.redPointNews.getNewFansNum() > 0) {
			fansNewsTx.setVisibility(View.VISIBLE);
			fansNewsTx.setText("" + MyApplication.redPointNews.getNewFansNum());
		} else {
			fansNewsTx.setVisibility(View.GONE);
		}
		int replyCount = MyApplication.redPointNews.getNewReplyNum() + MyApplication.redPointNews.getAgreedNum();
		if (MyApplication.redPointNews.getHasNewGift()) {
			giftNewsTx.setVisibility(View.VISIBLE);
		} else {
			giftNewsTx.setVisibility(View.GONE);
		}
		if (MyApplication.redPointNews.getIsSignup()) {
			gainFcoinNewsTx.setVisibility(View.GONE);
		} else {
			gainFcoinNewsTx.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Must run after setContentView, since every lookup reads the inflated layout. The hide-VIP
	 * config flag hides the prepaid, VIP, bookstore and earn-coin rows, and the redeem-code row
	 * stays only when bookstore_redeemcode_switch equals 1.
	 */
	void init() {
		giftNewsTx = (TextView) findViewById(R.id.user_mine_gift_news_tx);
		fansNewsTx = (TextView) findViewById(R.id.user_mine_fans_news_tx);
		gainFcoinNewsTx = (TextView) findViewById(R.id.user_mine_gain_fcoin_news_tx);
		fcoinTx = (TextView) findViewById(R.id.user_mine_fcoin_tx);
		// bottomMainView is inherited; onResume uses it to mark this page's tab as selected.
		bottomMainView = new BottomMainView(getThis(), findViewById(R.id.yh_bottom));
		gainFcoinRl = (RelativeLayout) findViewById(R.id.user_mine_gain_fcion_rl);
		gainFcoinRl.setOnClickListener(clickListener);
		datemanageRl = (RelativeLayout) findViewById(R.id.user_mine_datemanage_rl);
		datemanageRl.setOnClickListener(clickListener);
		personalRl = (RelativeLayout) findViewById(R.id.user_mine_personal_rl);
		personalRl.setOnClickListener(clickListener);
		settingRl = (RelativeLayout) findViewById(R.id.user_mine_setting_rl);
		settingRl.setOnClickListener(clickListener);
		stampRl = (RelativeLayout) findViewById(R.id.user_mine_stamp_rl);
		stampRl.setOnClickListener(clickListener);
		useridTx = (TextView) findViewById(R.id.user_mine_userid_tx);
		headImg = (ImageView) findViewById(R.id.user_mine_head_img);
		cloakroomRl = (RelativeLayout) findViewById(R.id.user_mine_cloakroom_rl);
		cloakroomRl.setOnClickListener(clickListener);
		myfriendRl = (RelativeLayout) findViewById(R.id.user_mine_myfriment_rl);
		myfriendRl.setOnClickListener(clickListener);
		bookstoreRl = (RelativeLayout) findViewById(R.id.user_mine_bookstore_rl);
		bookstoreRl.setOnClickListener(clickListener);
		vipRl = (RelativeLayout) findViewById(R.id.user_mine_vip_rl);
		vipRl.setOnClickListener(clickListener);
		prepaid_rl = (RelativeLayout) findViewById(R.id.user_mine_prepaid_rl);
		prepaid_rl.setOnClickListener(clickListener);
		signBtn = (TextView) findViewById(R.id.user_mine_sign_btn);
		signBtn2 = (TextView) findViewById(R.id.user_mine_sign_btn2);
		signBtn.setOnClickListener(clickListener);
		signBtn2.setOnClickListener(clickListener);
		vipImg = (ImageView) findViewById(R.id.user_mine_userid_iv_vip);
		exchangeCodeRl = (RelativeLayout) findViewById(R.id.user_mine_exchange_code_rl);
		exchangeCodeRl.setOnClickListener(clickListener);
		if (MyApplication.dataConfig.isHideVipServiceEntrance()) {
			prepaid_rl.setVisibility(View.GONE);
			vipRl.setVisibility(View.GONE);
			bookstoreRl.setVisibility(View.GONE);
			gainFcoinRl.setVisibility(View.GONE);
		}
		bookstoreRl.setVisibility(View.GONE);
		if (MyApplication.dataConfig == null || MyApplication.dataConfig.getBookstore_redeemcode_switch() != 1) {
			exchangeCodeRl.setVisibility(View.GONE);
		}
		user_mine_phone_rl_tv = (TextView) findViewById(R.id.user_mine_phone_rl_tv);
		phone_rl = (RelativeLayout) findViewById(R.id.user_mine_phone_rl);
		phone_rl.setOnClickListener(clickListener);
		// TextUtils.isEmpty treats a missing and an empty saved number alike, so either one counts
		// as unbound and the row offers phone binding.
		if (!TextUtils.isEmpty(PrefsUtils.getString("bound_phone_number"))) {
			isBound = true;
			user_mine_phone_rl_tv.setText("账号设置");
		} else {
			user_mine_phone_rl_tv.setText("绑定登录手机号");
			isBound = false;
		}
		// && binds tighter than ||, so stamp_enter 0 or 2 shows the stamp row for anyone, while 1
		// needs an actual VIP; e.g. stamp_enter 1 for a non-VIP leaves the row as the layout set
		// it. The row is only ever made visible here, never hidden.
		if (MyApplication.dataConfig.isStampToChat() && (MyApplication.dataConfig.getStamp_enter() == 0
				|| MyApplication.dataConfig.getStamp_enter() == 1 && MyApplication.isActualVip()
				|| MyApplication.dataConfig.getStamp_enter() == 2)) {
			stampRl.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean doback(int keyCode, KeyEvent event) {
		// Back on this tab closes the whole app through closeApp instead of stepping back to an
		// earlier screen.
		closeApp();
		return true;
	}

	@Override
	public void nullResultHC(int requestCode) {
	}

	private String newBindPhone;

	/**
	 * Only request code 111, the balance query from onResume, is acted on; a non-zero ret leaves
	 * the shown balance as it was. New values go through refreshCurrentBalance, and the text is
	 * then read back from MyApplication.user with the same 1000000 cap as onResume.
	 */
	@Override
	public void successHC(HttpResponse response, int requestCode) {
		super.successHC(response, requestCode);
		JSONObject json = response.toJson();
        switch (requestCode){
	        case 111://查询余额
				int result2 = json.optInt("ret");
				if (result2 == 0) {
					Double coin = json.optDouble("coin");
					Double fCoin = json.optDouble("fcoin");
					Double stamp = json.optDouble("stamp");
					if(fCoin != null){
						// With no current user the reply is dropped before the shared balance is
						// touched.
						if(MyApplication.user == null){
							return;
						}
						MyApplication.refreshCurrentBalance(null,json.optDouble("fcoin"),json.optDouble("Ccoin"),json.optDouble("stamp"));
						if(MyApplication.user.getFcoin()>1000000){
							fcoinTx.setText(df.format(1000000)+"+");
						}else{
							fcoinTx.setText(""+df.format(MyApplication.user.getFcoin()));

						}
					}
				}
				break;
	        case 222:
	        	break;
	        default:
	        	break;
        }
	}
//显示首次进入的引导布局
	private RelativeLayout guideLy;
	/**
	 * Shows the first-visit overlay; any touch hides it and saves mine_isFirstLaunch as false, and
	 * returning true consumes that touch.
	 */
	private void setHasGuide() {
		guideLy = ((RelativeLayout) findViewById(R.id.mine_guidance_rl));
		guideLy.setVisibility(View.VISIBLE);
		guideLy.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				guideLy.setVisibility(View.GONE);
				PrefsUtils.putBoolean("mine_isFirstLaunch", false);
				return true;
			}
		});
	}

	//判断是否可以签到
	private Boolean canSignToday() {
		// Compares the saved sign_day value with today's date in yyyy-MM-dd form followed by the
		// user id. A record from another day or another account therefore counts as not signed,
		// and with no current user the result is false.
		if (MyApplication.user != null) {
			String dqTime= new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			String signDay =dqTime + MyApplication.user.getUserId();
			String data = PrefsUtils.getString("sign_day");
			if(signDay.equals(data)){
				return false;
			}else{
				return true;
			}
		} else {
			return false;
		}
	}
	/**
	 * 1 when onCreate sent the user to login, 0 after a normal layout setup; onDestroy reads it.
	 */
	private int to_login_tag;

	@Override
	public void refreshDataConfig() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the new-visitor counter each time this page is created, even on the
		// login-redirect path.
		MyApplication.redPointNews.setNewVisitedNum(0);
		DebugLog.log("onCreate", "onCreate");
		if (MyApplication.user == null) {
			Jump.jumpForLogin(getThis(), MineActivity.class);
			to_login_tag = 1;
			// finish comes before setContentView, so on this path none of the view fields are
			// bound.
			finish();
			return;
		}
		setContentView(R.layout.yh_user_mine);
		to_login_tag = 0;
		init();
	}

	@Override
	protected void onDestroy() {
		DebugLog.log("onDestroy", "onDestroy");
		// The stored default is true, so a device with no saved flag counts as a first visit. The
		// flag is cleared on exit only after a real visit, so a user sent to login still sees the
		// overlay next time.
		if (PrefsUtils.getBoolean("mine_isFirstLaunch", true)) {
			if (to_login_tag==0) {
				PrefsUtils.putBoolean("mine_isFirstLaunch", false);
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		DebugLog.log("onResume", "onResume");
		super.onResume();
		// Read again on each resume because a phone can be bound on a screen opened from this
		// page.
		if (!TextUtils.isEmpty(PrefsUtils.getString("bound_phone_number"))) {
			isBound = true;
			user_mine_phone_rl_tv.setText("账号设置");
		} else {
			user_mine_phone_rl_tv.setText("绑定登录手机号");
			isBound = false;
		}
		if (MyApplication.dataConfig.isStampToChat() && (MyApplication.dataConfig.getStamp_enter() == 0
				|| MyApplication.dataConfig.getStamp_enter() == 1 && MyApplication.isActualVip()
				|| MyApplication.dataConfig.getStamp_enter() == 2)) {
			stampRl.setVisibility(View.VISIBLE);
		}
		MobclickAgent.onEvent(getThis(), "wo_zhuye_01");
		// Marks this page's button in the bottom bar as the selected tab.
		bottomMainView.checkBtn(bottomMainView.mineBtn);
		if (MyApplication.user!= null) {
			DebugLog.log("xxx", MyApplication.user.getHeadUrl());
			new ImageLoader(MyApplication.user.getHeadUrl(),
					"photo").display(headImg, R.drawable.login_avatar_default, 200);
			useridTx.setText(MyApplication.user.getName());
			if(MyApplication.user.getFcoin()>1000000){
				fcoinTx.setText(df.format(1000000)+"+");
			}else{
				fcoinTx.setText(""+df.format(MyApplication.user.getFcoin()));
			}
			// A null VIP level is handled like level 0 and hides the badge.
			if (MyApplication.user.getVipLevel() != null && MyApplication.user.getVipLevel().intValue() != 0) {
				vipImg.setVisibility(View.VISIBLE);
			} else {
				vipImg.setVisibility(View.GONE);
			}
            //判断是否可以签到
			if (signBtn != null && signBtn2 != null) {
				if (canSignToday()) {
					signBtn.setVisibility(View.VISIBLE);
					signBtn2.setVisibility(View.GONE);
				} else {
					signBtn.setVisibility(View.GONE);
					signBtn2.setVisibility(View.VISIBLE);
				}
			}
		}
		reNews();
		// The reply arrives in successHC under code 111 and overwrites the coin text set just
		// above with the server's figure.
		YhHttpInterface.refreshBalanceReqBean().send(getThis(), 111, "refreshMoney");

	}

	@Override
	protected void onStart() {
		DebugLog.log("onStart", "onStart");
		// onStart runs before onResume, so the overlay is already up when the page data is
		// refreshed.
		if (PrefsUtils.getBoolean("mine_isFirstLaunch", true)) {//只有第一次进去会有蒙版
			setHasGuide();
		}
		super.onStart();
	}
}
