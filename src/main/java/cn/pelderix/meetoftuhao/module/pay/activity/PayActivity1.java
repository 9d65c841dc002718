package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * 支付 (payment). The data and the payment of this screen are not in this source: it shows its title
 * and reads its inputs, and no payment is made from it.
 */
public class PayActivity1 extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the shared titled-screen layout, so the title view id below must exist in it.
		setContentView(R.layout.ui_titled_screen);
		((TextView) findViewById(R.id.ui_titled_screen_title_tx)).setText("支付");
	}
}
