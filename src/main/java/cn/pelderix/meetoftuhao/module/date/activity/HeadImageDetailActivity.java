package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;

/**
 * The picture and details of a user from the nearby list. The data of this screen are not in this
 * source: it shows its title and reads its inputs.
 */
public class HeadImageDetailActivity extends BaseActivity {

	private User showUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_titled_screen);
		((TextView) findViewById(R.id.ui_titled_screen_title_tx)).setText("TA的资料");
		showUser = (User) getIntent().getSerializableExtra("showUser");
	}
}
