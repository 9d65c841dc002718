/*
 * Builds a two-button confirmation dialog whose title, body and button labels are chosen by an
 * integer type: 1 warns before leaving, 2 reminds that an unpaid order will be cancelled, 3 offers
 * a video component download and 4 invites a stamp recharge. The constructor sets the content
 * view, looks up the views and only then fills them, since initValue writes to fields that
 * initView sets. Both buttons dismiss the dialog and then notify an optional OnDialogClickListener
 * through onExit or onStay. A type outside 1 to 4 leaves the layout's own texts and visibility.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.utils.BBLiveUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class PayPromptDialog extends Dialog implements View.OnClickListener {

	private ImageView titleIv;
	private TextView titleTv;
	private TextView contentTv;
	private TextView tipsTv;
	private Button exitBtn;
	private Button stayBtn;
	private OnDialogClickListener onDialogClickListener;


	public PayPromptDialog(Context context, int type) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_pay_prompt_dialog);
		// Stretches the window to full width while its height follows the content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		initView();
		initValue(type);
	}

	private void initValue(int type) {
		if (type == 1) {
			titleIv.setVisibility(View.VISIBLE);
			titleIv.setImageResource(R.drawable.pop_icon_beauty);
			titleTv.setVisibility(View.GONE);
			tipsTv.setVisibility(View.GONE);

			contentTv.setText("美女不等人，请三思而行");
			exitBtn.setText("去意已决");
			stayBtn.setText("我再想想");
		} else if (type == 2) {
			titleIv.setVisibility(View.GONE);
			// The title text view is shown, but its text is not set here, so it keeps what the
			// layout defines.
			titleTv.setVisibility(View.VISIBLE);
			tipsTv.setVisibility(View.GONE);

			contentTv.setText("您的订单在5分钟内未支付将被取消，\n请尽快完成支付");
			exitBtn.setText("确认离开");
			stayBtn.setText("继续支付");
		} else if (type == 3) {
			titleIv.setVisibility(View.GONE);
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText("确认下载视频组件");

			contentTv.setText("恭喜您已成为VIP会员，已拥有观看\n更多女生在线视频的权利。是否\n要下载组件立即看视频？");
			String s = BBLiveUtil.showWifiTv(getContext());
			// The extra tip line appears only when BBLiveUtil returns a non-empty string for the
			// current context.
			if (!TextUtils.isEmpty(s)) {

				tipsTv.setVisibility(View.VISIBLE);
				tipsTv.setText(s);
			} else {
				tipsTv.setVisibility(View.GONE);
			}
			exitBtn.setText("稍后再说");
			stayBtn.setText("立即下载");
		} else if (type == 4) {
			titleIv.setVisibility(View.VISIBLE);
			titleIv.setImageResource(R.drawable.pop_icon_letter);
			titleTv.setVisibility(View.GONE);
			tipsTv.setVisibility(View.GONE);

			// The two-argument Html.fromHtml exists from API 24 (N) on, and older devices fall
			// back to the one-argument form with the same markup. That markup includes the
			// configured stamp unit price and wraps the last word in a font tag using the subject
			// colour.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				contentTv.setText(Html.fromHtml("只需要"+ MyApplication.dataConfig.getStamp_unitprice() +"元即可让妹妹收到你的问候哦，赶快前去" +
						"<font color =" + getContext().getResources().getColor(R.color.subject_color) + ">" +
						"充值</font>吧！", Html.FROM_HTML_MODE_COMPACT));
			} else {
				contentTv.setText(Html.fromHtml("只需要"+ MyApplication.dataConfig.getStamp_unitprice() +"元即可让妹妹收到你的问候哦，赶快前去" +
						"<font color =" + getContext().getResources().getColor(R.color.subject_color) + ">" +
						"充值</font>吧！"));
			}
			exitBtn.setText("我没钱");
			stayBtn.setText("前往充值");
		}
	}

	private void initView() {
		titleIv = findViewById(R.id.yh_pay_prompt_dialog_title_iv);
		titleTv = findViewById(R.id.yh_pay_prompt_dialog_title_tv);
		contentTv = findViewById(R.id.yh_pay_prompt_dialog_content_tv);
		tipsTv = findViewById(R.id.yh_pay_prompt_dialog_tips_tv);
		exitBtn = findViewById(R.id.yh_pay_prompt_dialog_exit_btn);
		stayBtn = findViewById(R.id.yh_pay_prompt_dialog_stay_btn);

		exitBtn.setOnClickListener(this);
		stayBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.yh_pay_prompt_dialog_exit_btn:
				// Dismissing first means the listener runs with the dialog already closed; with no
				// listener set, a tap only closes it.
				dismiss();
				if (onDialogClickListener != null) onDialogClickListener.onExit();
				break;
			case R.id.yh_pay_prompt_dialog_stay_btn:
				dismiss();
				if (onDialogClickListener != null) onDialogClickListener.onStay();
				break;
		}
	}

	public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
		this.onDialogClickListener = onDialogClickListener;
	}

	/**
	 * onExit answers the exit button and onStay the stay button, whatever labels the chosen type
	 * gave them.
	 */
	public interface OnDialogClickListener {
		void onExit();

		void onStay();
	}
}
