package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * 快速充值 (quick silver-coin purchase). The data and the payment of this screen are not in this
 * source: it shows its title and reads its inputs, and no payment is made from it.
 */
public class QuickPayFcoinActivity extends BaseActivity {

	private int jumpAfterBuyCoinSuccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_titled_screen);
		((TextView) findViewById(R.id.ui_titled_screen_title_tx)).setText("快速充值");
		// This is 0 when the caller sets no such extra. The value is only stored here.
		jumpAfterBuyCoinSuccess = getIntent().getIntExtra("int_jump_class_after_buy_coin_success", 0);
	}
}
