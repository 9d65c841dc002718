package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * 订单异常 (an order whose payment went wrong). The data and the payment of this screen are not in this
 * source: it shows its title and reads its inputs, and no payment is made from it.
 */
public class OrderExceptionActivity extends BaseActivity {

	/**
	 * Each screen of this package uses the shared titled-screen layout, which must contain the
	 * title view set below.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_titled_screen);
		((TextView) findViewById(R.id.ui_titled_screen_title_tx)).setText("订单异常");
	}
}
