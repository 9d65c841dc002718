package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * 银币充值 (buy silver coins for voice calls). The data and the payment of this screen are not in this
 * source: it shows its title and reads its inputs, and no payment is made from it.
 */
public class RechargeVoiceActivity extends BaseActivity {

	private int jumpAfterBuyCoinSuccess;
	private Class<?> jumpClassAfterOpenVipSuccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_titled_screen);
		((TextView) findViewById(R.id.ui_titled_screen_title_tx)).setText("银币充值");
		// This is 0 when the caller sets no such extra.
		jumpAfterBuyCoinSuccess = getIntent().getIntExtra("int_jump_class_after_buy_coin_success", 0);
		// This is null when absent. An extra that holds a Serializable other than a Class throws
		// ClassCastException here.
		jumpClassAfterOpenVipSuccess = (Class<?>) getIntent().getSerializableExtra("jump_class_after_openvip_success");
	}
}
