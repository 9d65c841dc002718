package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * 领取优惠券 (claim a coupon). The data and the payment of this screen are not in this source: it shows
 * its title and reads its inputs, and no payment is made from it.
 */
public class GainCouponActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shared titled layout; only the title text differs between the screens that use it.
		setContentView(R.layout.ui_titled_screen);
		((TextView) findViewById(R.id.ui_titled_screen_title_tx)).setText("领取优惠券");
	}

	/**
	 * No coupon data exists in this source, so there is never a coupon to claim.
	 */
	public static boolean existCoupon() {
		// Callers checking for a coupon always get false.
		return false;
	}
}
