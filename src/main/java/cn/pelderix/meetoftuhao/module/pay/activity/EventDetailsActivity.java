package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * 活动详情 (event details). The data of this screen are not in this source: it shows its title and
 * reads its inputs.
 */
public class EventDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shared titled layout; only the title text differs between the screens that use it.
		setContentView(R.layout.ui_titled_screen);
		((TextView) findViewById(R.id.ui_titled_screen_title_tx)).setText("活动详情");
	}
}
