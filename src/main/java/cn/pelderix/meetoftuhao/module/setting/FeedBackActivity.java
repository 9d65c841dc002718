/*
 * Lets a logged-in user send feedback text and shows a tip about how replies arrive. On start it
 * fills the tip with built-in text that differs for actual VIP users, then asks the server for a
 * notice as request 110. If that succeeds with non-empty content, the notice replaces the built-in
 * text. Submitting sends the trimmed text as request 111 behind a progress dialog, and successHC
 * closes the dialog, then finishes on code 0 or shows the server's message.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppNotice;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.json.JSONObject;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout backLy;
	private LinearLayout submitLy;

	private EditText suggestionEt;

	private TextView tipsTv;

	private void getTipsCopywriting() {
		// The notice is requested with 10 as its first argument, plus 1 for actual VIP users and 2
		// for everyone else; both values go to the server unchanged.
		YhHttpInterface.appNotice(10, MyApplication.isActualVip() ? 1 : 2).send(getThis(), 110, "appNotice");
	}

	private void initView() {
		backLy = (LinearLayout) findViewById(R.id.setting_feedback_back_ly);
		submitLy = (LinearLayout) findViewById(R.id.setting_feedback_submit_ly);

		suggestionEt = (EditText) findViewById(R.id.setting_feedback_suggestion_et);
		tipsTv = (TextView) findViewById(R.id.setting_feedback_tips_tv);

		backLy.setOnClickListener(this);
		submitLy.setOnClickListener(this);


		tipsTv.setText("您的反馈我们将在两个工作日内以“系统消息”的形式回复您，" +
				"为保证尽快收到回复并解决您的问题，等待回复信息时请勿随意切换账号。请密切关注系统消息哦~\n如您仍有疑问，请联系"
				+(MyApplication.isActualVip()?"会员专属客服QQ100000001":"客服QQ100000002")+"（客服工作时间：工作日10:00-17:00）");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.setting_feedback_back_ly:
				finish();
				break;
			case R.id.setting_feedback_submit_ly:
				// Whitespace-only input counts as empty; the trimmed text is sent.
				if (TextUtils.isEmpty(suggestionEt.getText().toString().trim())) {
					showToast("反馈意见不可为空");
					return;
				}
				// This progress dialog is dismissed only in the 111 branch of successHC.
				showMyProgressDialog("feedback");
				YhHttpInterface.feedBack(suggestionEt.getText().toString().trim()).send(getThis(), 111, "feedback");
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.user == null) {
			Jump.jumpForLogin(getThis(), FeedBackActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.yh_setting_feedback);
		initView();
		getTipsCopywriting();
	}

	@Override
	public void successHC(JSONObject jo, int code, int httpCode) {
		switch (httpCode) {
			case 110:
				// A failed notice request or empty content keeps the built-in tip.
				if (code == 0) {
					AppNotice n = JsonToObj.jsonToAppNotice(jo);
					if (!TextUtils.isEmpty(n.getContent())) {
						tipsTv.setText(n.getContent());
					}
				}
				break;
			case 111:
				dismissDialog();
				if (code == 0) {
					showToast("反馈成功");
					finish();
				} else showToast(jo.optString("msg"));
				break;
		}
	}
}
