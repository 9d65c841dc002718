package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * 开通会员 (open VIP). The data and the payment of this screen are not in this source: it shows its
 * title and reads its inputs, and no payment is made from it.
 */
public class VipActivity extends BaseActivity {

	private Class<?> jumpClassAfterOpenVipSuccess;
	private String isShowFreeDesc;
	private String becauseWhoUserId;
	private boolean isFromSayHello;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_titled_screen);
		((TextView) findViewById(R.id.ui_titled_screen_title_tx)).setText("开通会员");
		// This is null when absent. A Serializable that is not a Class throws ClassCastException.
		jumpClassAfterOpenVipSuccess = (Class<?>) getIntent().getSerializableExtra("jump_class_after_openvip_success");
		// The two string extras are null when absent, and the boolean extra defaults to false.
		isShowFreeDesc = getIntent().getStringExtra("is_show_free_desc");
		becauseWhoUserId = getIntent().getStringExtra("because_who_user_id");
		isFromSayHello = getIntent().getBooleanExtra("isFromSayHello", false);
	}
}
