package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.Tool;

/**
 * The large head image of a user from the nearby list ("showUser").
 */
public class HeadImageDetailActivity extends BaseActivity {

	private User showUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_picture_screen);
		((TextView) findViewById(R.id.ui_titled_screen_title_tx)).setText("TA的资料");
		showUser = (User) getIntent().getSerializableExtra("showUser");
		((SimpleDraweeView) findViewById(R.id.ui_picture_screen_iv)).setImageURI(Tool.checkUrl(showUser.getHeadUrlSrc()));
	}
}
