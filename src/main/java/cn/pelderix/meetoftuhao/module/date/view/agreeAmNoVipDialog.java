package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * Pay dialog for a non-VIP agreeing to a date: title, deduction choice, amount to pay and a low
 * balance note over two buttons. The host fills and wires every view; the deduction radio starts
 * "unselected".
 */
public class agreeAmNoVipDialog extends Dialog {

	public TextView leftBtn;
	public TextView rightBtn;
	public ImageView deductionRadioImg;
	public TextView deductionDescTx;
	public TextView novipPromtTitleTx;
	public TextView actualPayTx;
	public TextView lowBalanceTx;

	public agreeAmNoVipDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.ui_agree_am_novip_dialog);
		// The dialog spans the screen width and wraps its content in height.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		leftBtn = findViewById(R.id.ui_agree_novip_left_btn);
		rightBtn = findViewById(R.id.ui_agree_novip_right_btn);
		deductionRadioImg = findViewById(R.id.ui_agree_novip_deduction_radio_img);
		deductionDescTx = findViewById(R.id.ui_agree_novip_deduction_desc_tx);
		novipPromtTitleTx = findViewById(R.id.ui_agree_novip_title_tx);
		actualPayTx = findViewById(R.id.ui_agree_novip_actual_pay_tx);
		lowBalanceTx = findViewById(R.id.ui_agree_novip_low_balance_tx);
		// The tag holds the radio state for the host, which compares it with this exact string, so
		// it must start as "unselected".
		deductionRadioImg.setTag("unselected");
	}
}
