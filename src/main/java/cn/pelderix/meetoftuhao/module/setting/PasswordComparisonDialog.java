/*
 * Asks for a passphrase and opens ShowAppInfoActivity when it matches. The trimmed input is hashed
 * with HashUtil, turned into hex and compared, ignoring case, against a stored hex digest. Cancel
 * simply closes the dialog.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;

import frame.util.HashUtil;

public class PasswordComparisonDialog extends Dialog implements View.OnClickListener {

	private static final String ORIGINAL_COMPARISON ="8A8E9D7E880860B48A1A25691D67B79E";
	private EditText editText;
	private Button exitBtn;
	private Button confirmBtn;

	public PasswordComparisonDialog(Activity activity) {
		super(activity, R.style.Dialog);
		setContentView(R.layout.yh_setting_pass_comparison_dialog);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		initView();
	}

	private void initView() {
		editText = findViewById(R.id.yh_setting_pass_comparison_edit);
		exitBtn = findViewById(R.id.yh_setting_pass_comparison_cancel);
		confirmBtn = findViewById(R.id.yh_setting_pass_comparison_confirm);

		exitBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.yh_setting_pass_comparison_cancel:
				dismiss();
				break;
			case R.id.yh_setting_pass_comparison_confirm:

				String str = editText.getText().toString().trim();
				// Empty or whitespace-only input gives a prompt and leaves the dialog open; a
				// wrong passphrase also keeps it open.
				if (TextUtils.isEmpty(str)) {
					Toast.makeText(getContext(), "请输入口令", Toast.LENGTH_SHORT).show();
				} else if (ORIGINAL_COMPARISON.equalsIgnoreCase(HashUtil.toHexString(HashUtil.digest(str, true)))) {

					// Only a matching digest reaches this branch, and the dialog closes only after
					// the activity has been started.
					Intent intent = new Intent(getContext(), ShowAppInfoActivity.class);
					getContext().startActivity(intent);
					dismiss();
				} else {
					Toast.makeText(getContext(), "口令错误", Toast.LENGTH_SHORT).show();
				}
				break;

		}
	}
}
