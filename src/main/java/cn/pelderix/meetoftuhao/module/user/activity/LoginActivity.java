/*
 * Login screen: the typed name and password are checked, a login request is posted, and on success
 * the returned user and tokens are stored, dates and phone number are recorded, two service
 * actions are broadcast, and a start screen is opened. Both HTTP replies arrive in successHC:
 * request code 122 is the random-name lookup fired in onCreate, and any other code is the login
 * reply. The "loginName" and "head_url" prefs written after login are read back in onResume and by
 * the text watcher to prefill the name and avatar. The "back" intent extra decides whether leaving
 * closes through MyApplication.doClose or only finishes.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.utils.BBLiveUtil;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.net.NetUtil;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.JmCommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.util.DebugLog;
import frame.util.PrefsUtils;
import frame.image.ImageLoader;
import frame.listener.DebouncedClickListener;
import frame.http.model.HttpResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity{
	
	private TextView registTx, forgetTx, topHintTv;
	private EditText loginNameEt, passwordEt;
	private ImageView headImg;
	private Button loginBtn;
	/**
	 * Read from the "jumpClass" intent extra in onCreate (null when absent) and passed on under
	 * the same key when opening RegistActivity.
	 */
	protected Class jumpClass;
	private String local_loginName, local_head;
	private LinearLayout backLy, topHintLl;

	/**
	 * Only the login button id is handled; an empty trimmed name or password stops with a toast
	 * before any request is made.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			if (id == loginBtn.getId()) {
				String loginName = loginNameEt.getText().toString().trim();
				String password = passwordEt.getText().toString().trim();
				if (loginName.equals("")) {
					showToast("请输入用户名");
					return;
				}
				if (password.equals("")) {
					showToast("请输入密码");
					return;
				}
				if (NetUtil.checkNetworkState(getThis())) {
					showDialog("正在登录...");
					// Code 22 is not 122, so successHC treats the reply as a login and sends ret 0
					// to successBack.
					YhHttpInterface.login(loginName, password).send(
							getThis(), 22, "login");
				} else {
					dismissDialog();
					showToast("无网络连接");
				}
			} 
		}

	};

	TextWatcher mTextWatcher = new TextWatcher() {

		// onTextChanged always runs before afterTextChanged for the same edit, so temp holds the
		// current text when it is read.
		private CharSequence temp;

		public void afterTextChanged(Editable s) {
			// The saved avatar appears only when the text equals the saved, non-empty name. For
			// example, with "alice" saved, typing "alic" shows the default image and finishing
			// "alice" reloads the saved head; an empty saved head leaves the current image
			// unchanged.
			if (temp.toString().equals(local_loginName)
					&& !"".equals(local_loginName)) {
				if (!"".equals(local_head)) {
					new ImageLoader(local_head, "photo", 0).display(
							headImg, R.drawable.login_avatar_default, 100);
				}
			} else {
				headImg.setImageResource(R.drawable.login_avatar_default);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

	};
	
	/**
	 * Both dates are stored as yyyy-MM-dd strings and then compared, so equal strings mean the
	 * account was registered today and isNewUser becomes true.
	 */
	private void setRegistDate(String date){
		//注册的日期
		date = JmCommonUtils.formatTime(date, "yyyy-MM-dd");
		
		//获取今天的日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String d = sdf.format(new Date());
		
		//保存注册和登录的日期
		PrefsUtils.putString("userRegistDate", date);
		PrefsUtils.putString("userLoginDate", d);
		
		//对比判断是否是新用户
		if(d.equals(date)){
			MyApplication.isNewUser = true;
		}else{
			MyApplication.isNewUser = false;
		}
	}

	void init() {
		registTx = findViewById(R.id.login_regist_tx);
		forgetTx = findViewById(R.id.login_forget_tx);
		loginNameEt = findViewById(R.id.login_loginName_et);
		passwordEt = findViewById(R.id.login_password_et);
		headImg = findViewById(R.id.login_head_img);
		loginBtn = findViewById(R.id.login_login_btn);
		topHintLl = findViewById(R.id.login_top_hint_ll);
		topHintTv = findViewById(R.id.login_top_hint_tv);
		
		// The hint row is shown only when the switch equals 1; otherwise it keeps its layout
		// visibility.
		if(MyApplication.dataConfig.getRp_tel_sw() == 1) {
			String topHintStr = getString(R.string.login_top_hint, MyApplication.dataConfig.getRp_tel());
			topHintTv.setText(topHintStr);
			topHintLl.setVisibility(View.VISIBLE);
		}
		
		loginNameEt.addTextChangedListener(mTextWatcher);
		loginBtn.setOnClickListener(new DebouncedClickListener(clickListener, 1500));
		registTx.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				jump(RegistActivity.class, "jumpClass", jumpClass);
			}
		});

		forgetTx.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				jumpClearTop(FindPassActivity.class);
			}
		});
		
		backLy = findViewById(R.id.user_login_back_ly);
		backLy.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The same "back" extra controls the hardware back key in onKeyDown.
				if (getIntent().getBooleanExtra("back", false)) {
					MyApplication.doClose(getThis());
				} else {
					finish();
				}				
			}
			
		});
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_login);
		jumpClass = (Class) getIntent().getSerializableExtra("jumpClass");
		init();
		// The 122 reply only sets the "openExamine" pref and never reaches successBack.
		YhHttpInterface.getRandomName().send(getThis(), 122, "RandomName");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DebugLog.log("onKeyDown", getIntent().getBooleanExtra("back", false) + "");
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// doClose runs first, and super.onKeyDown still handles the back key afterwards.
			if (getIntent().getBooleanExtra("back", false)) {
				MyApplication.doClose(getThis());
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onResume() {
		super.onResume();
		local_loginName = PrefsUtils.getString("loginName", "");
		local_head = PrefsUtils.getString("head_url", "");
		if (!"".equals(local_loginName)) {
			// setText fires mTextWatcher, and because the text now equals the saved name, it
			// starts its own avatar load in addition to the one below.
			loginNameEt.setText(local_loginName);
			if (!"".equals(local_head)) {
				new ImageLoader(local_head, "head_url", 0).display(
						headImg, R.drawable.login_avatar_default, 200);
			} else {
				headImg.setImageResource(R.drawable.login_avatar_default);
			}
		}
	}
	
	void successBack(int requestCode,JSONObject json){
		String token = json.optString("token");
		String rcToken = json.optString("rctoken");
		User user = JsonToObj.jsonToUser(json);
		user.setToken(token);
		user.setRcToken(rcToken);
		MyApplication.user = user;
		// MyApplication.user is assigned before save and concet so both act on the newly logged-in
		// user.
		MyApplication.save();
		MyApplication.concet();
		//设置直播中的用户资料
		BBLiveUtil.setBBLiveUserInfo();
		/*保存用户登录时输入的手机号码*/
		String phoneNumber = getText(loginNameEt);
		// The login name is kept as the bound phone only if Tool.isPhone accepts it.
		if(!TextUtils.isEmpty(phoneNumber) && Tool.isPhone(phoneNumber)){
			PrefsUtils.putString("bound_phone_number", phoneNumber);
		} 
		/*保存用户注册和登录的日期*/
		setRegistDate(json.optString("regist_time"));
		
		// These two prefs are what onResume and mTextWatcher compare against on the next visit.
		PrefsUtils.putString("loginName", getText(loginNameEt));
		PrefsUtils.putString("head_url", user.getHeadUrl());
		Intent intent = new Intent(this, Receiver.class);
		intent.setAction("startNewsService");
		sendBroadcast(intent);
		intent = new Intent(this, Receiver.class);
		intent.setAction("startDataConfigService");
		DebugLog.log("xxx","登录成功开始发送请求运营配置数据广播");
		sendBroadcast(intent);
		if(MyApplication.isActualVip()){
			PrefsUtils.putInt("CUSTOMER_SERVICE_OPEN_TAG", 2);	
		}
		// First successful login: same_city_sw 1 opens Nearby; 2 with same_date_sw 1 opens
		// DateList; 2, 2 and home_dynamic_sw 1 opens Home; every other case opens News, including
		// a null config. The flag is then set, so later logins always open Nearby.
		if (!PrefsUtils.getBoolean("is_regist_new")) {
			//标记App已经注册成功的第一次。
			MyApplication.setEditUserId(user.getUserId());
			MyApplication.setEditUserToken(token);
			if (MyApplication.dataConfig!=null && MyApplication.dataConfig.getSame_city_sw() == 1) {
				jumpClearTop(NearbyActivity.class); 
			}else if (MyApplication.dataConfig!=null && MyApplication.dataConfig.getSame_city_sw() == 2 &&
											MyApplication.dataConfig.getSame_date_sw() == 1) {
				jumpClearTop(DateListActivity.class); 
			}else if (MyApplication.dataConfig!=null && MyApplication.dataConfig.getSame_city_sw() == 2 &&
					    MyApplication.dataConfig.getSame_date_sw() == 2 &&
					    MyApplication.dataConfig.getHome_dynamic_sw() == 1){
				jumpClearTop(HomeActivity.class);
			}else {
			    jumpClearTop(NewsActivity.class);
			}
			PrefsUtils.putBoolean("is_regist_new",true);
			finish();
		} else {
			jumpClearTop(NearbyActivity.class); 
			finish();
		}

	}

	@Override
	public void successHC(HttpResponse hr, int requestCode) {
		JSONObject json = hr.toJson();
		// The dialog is dismissed for both request codes, including the 122 reply, during which no
		// dialog was shown.
		dismissDialog();
		int ret = json.optInt("ret");
		// A failed 122 reply is ignored silently, while a failed login shows the server's "msg";
		// appending "" keeps the toast text a string.
		if(requestCode == 122){
			if(ret == 0)
				PrefsUtils.putBoolean("openExamine", json.optBoolean("isOpenFemaleRegister"));
		}else{
			if (ret != 0) {
				showToast(json.optString("msg") + "");
			} else {
				successBack(requestCode, json);
			}
		}
		
	}

}
