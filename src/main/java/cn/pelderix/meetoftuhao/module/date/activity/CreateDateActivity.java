package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * 发布约会 (publish a date). The data of this screen are not in this source: it shows its title and
 * reads its inputs.
 */
public class CreateDateActivity extends BaseActivity {

	/**
	 * setContentView must come first, since the title view looked up next lives in this shared
	 * layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_titled_screen);
		((TextView) findViewById(R.id.ui_titled_screen_title_tx)).setText("发布约会");
	}
}
