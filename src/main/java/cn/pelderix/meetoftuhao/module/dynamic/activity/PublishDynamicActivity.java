package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * 发布动态 (publish a dynamic). The data of this screen are not in this source: it shows its title and
 * reads its inputs.
 */
public class PublishDynamicActivity extends BaseActivity {

	private String publishDynamic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_titled_screen);
		((TextView) findViewById(R.id.ui_titled_screen_title_tx)).setText("发布动态");
		// getStringExtra gives null when the extra is absent; the value is only stored.
		publishDynamic = getIntent().getStringExtra("PublishDynamic");
	}
}
