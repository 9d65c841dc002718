package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import frame.util.PrefsUtils;

/**
 * The dates a user has published; the user id comes through prefs. The data of this screen are not
 * in this source: it shows its title and reads its inputs.
 */
public class PublishDateActivity extends BaseActivity {

	private long userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_titled_screen);
		((TextView) findViewById(R.id.ui_titled_screen_title_tx)).setText("TA的约会");
		// This is the id the caller last stored under this key before opening the screen; nothing
		// here resets it.
		userId = PrefsUtils.getLong("PublishDate_userid");
	}
}
