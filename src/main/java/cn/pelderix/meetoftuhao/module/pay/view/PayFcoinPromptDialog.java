/*
 * Builds a two-button prompt that quotes the voice-call price from MyApplication.dataConfig and
 * hands the user's choice back to the host. The constructor picks the text and labels by type.
 * onClick dismisses the dialog first and only then calls the optional listener, so the host learns
 * which button was pressed after the dialog is gone.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

/**
 * Voice-call prompt quoting the call price. Type 1: the balance is enough, start the call? Type 2:
 * the balance is too low, recharge? The host decides what "stay" does.
 */
public class PayFcoinPromptDialog extends Dialog implements View.OnClickListener {

	private OnDialogClickListener onDialogClickListener;

	public PayFcoinPromptDialog(Context context, int type) {
		super(context, R.style.Dialog);
		setContentView(R.layout.ui_pay_fcoin_prompt_dialog);
		// Stretches the window to full width once the content view is set; the height follows the
		// content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView contentTv = findViewById(R.id.ui_pay_fcoin_prompt_content_tv);
		Button exitBtn = findViewById(R.id.ui_pay_fcoin_prompt_exit_btn);
		Button stayBtn = findViewById(R.id.ui_pay_fcoin_prompt_stay_btn);
		exitBtn.setOnClickListener(this);
		stayBtn.setOnClickListener(this);

		// Example: with a time unit of 60 and a price that doubleTrans renders as 2, this reads
		// 语音通话每60秒消耗2银币. Both values are read from MyApplication.dataConfig, so it must be loaded
		// before the dialog is built.
		String price = "语音通话每" + MyApplication.dataConfig.getAudio_talk_pay_timeunit() + "秒消耗"
				+ Tool.doubleTrans(MyApplication.dataConfig.getAudio_talk_pay_fcoin()) + "银币";
		// Any type other than 1 or 2 leaves the text and button labels as the layout sets them.
		if (type == 1) {
			contentTv.setText(price + "，确定发起通话吗？");
			exitBtn.setText("取消");
			stayBtn.setText("发起通话");
		} else if (type == 2) {
			contentTv.setText("您的银币余额不足，" + price + "，请先充值");
			exitBtn.setText("取消");
			stayBtn.setText("去充值");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ui_pay_fcoin_prompt_exit_btn:
				dismiss();
				// The listener is optional; without one, both buttons only close the dialog.
				if (onDialogClickListener != null) onDialogClickListener.onExit();
				break;
			case R.id.ui_pay_fcoin_prompt_stay_btn:
				dismiss();
				if (onDialogClickListener != null) onDialogClickListener.onStay();
				break;
		}
	}

	public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
		this.onDialogClickListener = onDialogClickListener;
	}

	public interface OnDialogClickListener {
		void onExit();

		void onStay();
	}
}
