package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import frame.util.PrefsUtils;

/**
 * The dynamics of a user; the user id comes through prefs. The data of this screen are not in this
 * source: it shows its title and reads its inputs.
 */
public class DynamicMyselfActivity extends BaseActivity {

	private long userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_titled_screen);
		((TextView) findViewById(R.id.ui_titled_screen_title_tx)).setText("TA的动态");
		// The caller must store the user id under this key before starting the screen; nothing
		// here clears it.
		userId = PrefsUtils.getLong("DynamicMyself_userid");
	}
}
