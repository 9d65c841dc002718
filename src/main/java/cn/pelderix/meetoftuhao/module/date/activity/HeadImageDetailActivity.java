/*
 * Shows one user's head image full screen: the User comes in as the "showUser" extra, and the
 * image view is filled from its head image URL after Tool.checkUrl. The base class is given the
 * layout and title through layout() and title().
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;

import com.facebook.drawee.view.SimpleDraweeView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.PlainActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.Tool;

/**
 * The large head image of a user from the nearby list ("showUser").
 */
public class HeadImageDetailActivity extends PlainActivity {

	private User showUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById right after super.onCreate, with no setContentView here, relies on the base
		// class having put the layout from layout() in place by then.
		showUser = (User) getIntent().getSerializableExtra("showUser");
		((SimpleDraweeView) findViewById(R.id.ui_picture_screen_iv)).setImageURI(Tool.checkUrl(showUser.getHeadUrlSrc()));
	}

	@Override
	protected int layout() {
		return R.layout.ui_picture_screen;
	}

	@Override
	protected String title() {
		return "TA的资料";
	}
}
