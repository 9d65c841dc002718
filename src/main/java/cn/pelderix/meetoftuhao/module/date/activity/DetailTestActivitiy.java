package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import frame.util.PrefsUtils;

/**
 * 约会详情 (date details); the caller hands the date id, the sponsor id and the opening page through
 * prefs. The data of this screen are not in this source: it shows its title and reads its inputs.
 */
public class DetailTestActivitiy extends BaseActivity {

	private long appointmentID;
	private long issueID;
	private String pageTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_titled_screen);
		((TextView) findViewById(R.id.ui_titled_screen_title_tx)).setText("约会详情");
		// These are the values the caller last stored under these keys; nothing here clears them,
		// so an old id stays until it is overwritten.
		appointmentID = PrefsUtils.getLong("appointmentID");
		issueID = PrefsUtils.getLong("issueID");
		pageTag = PrefsUtils.getString("pageTag");
	}
}
