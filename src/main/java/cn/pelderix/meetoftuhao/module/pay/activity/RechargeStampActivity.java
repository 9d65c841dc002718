package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * 购买邮票 (buy stamps for chatting with targetId). The data and the payment of this screen are not in
 * this source: it shows its title and reads its inputs, and no payment is made from it.
 */
public class RechargeStampActivity extends BaseActivity {

	private String targetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_titled_screen);
		((TextView) findViewById(R.id.ui_titled_screen_title_tx)).setText("购买邮票");
		// This is null when the caller sets no "targetId" extra, because getStringExtra has no
		// default.
		targetId = getIntent().getStringExtra("targetId");
	}
}
