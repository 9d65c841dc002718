/*
 * Shows a list of stamp recharge packages, one row per PayTag, and reports which package the user
 * picks. Each row shows the stamp count, an optional limit message and a price button. Tapping the
 * button posts message 110, carrying that row's PayTag, to the handler given in the constructor,
 * so whoever owns that handler acts on the choice. Rows are recycled through a view holder kept in
 * each row's tag.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PayTag;

import java.util.Vector;

public class RechargeStampNumAdapter extends BaseAdapter {

	private Vector<PayTag> list;
	private Handler handler;
	private Context context;

	public RechargeStampNumAdapter(Context context, Vector<PayTag> list, Handler handler) {
		// A null list becomes an empty Vector, so getCount returns 0 instead of throwing.
		this.list = list == null ? new Vector<>() : list;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated and its three views are looked up once; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_pay_finance_recharge_stamp_num_item, null);
			holder.mStampNumTv = (TextView) convertView.findViewById(R.id.finance_recharge_stamp_num_item_num_tv);
			holder.mStampLimitTv = (TextView) convertView.findViewById(R.id.finance_recharge_stamp_num_item_limit_tv);
			holder.mStampPriceBtn = (Button) convertView.findViewById(R.id.finance_recharge_stamp_num_item_price_btn);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final PayTag tag = list.get(position);
		holder.mStampNumTv.setText(tag.getText() +"邮票");

		// Both branches set visibility and text, because a recycled row may still show the
		// previous item's message.
		if (!TextUtils.isEmpty(tag.getMsg())) {
			holder.mStampLimitTv.setVisibility(View.VISIBLE);
			holder.mStampLimitTv.setText(tag.getMsg());
		} else {
			holder.mStampLimitTv.setVisibility(View.GONE);
			holder.mStampLimitTv.setText("");
		}

		holder.mStampPriceBtn.setText("¥" + getStrToDouble(tag.getPrice()));
		holder.mStampPriceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The PayTag is captured on each bind, so a recycled button always sends the item
				// it currently displays.
				handler.obtainMessage(110, tag).sendToTarget();
			}
		});
		return convertView;
	}

	private class Holder {
		public TextView mStampNumTv;
		public TextView mStampLimitTv;
		public Button mStampPriceBtn;
	}

	/**
	 * Turns a price string into whole yuan by truncating toward zero: "12.9" gives "12" and "-3.5"
	 * gives "-3". If parsing fails, the empty string is returned and the button shows only "¥".
	 */
	private String getStrToDouble(String str) {
		String renminbi = "";
		try {
			double dbnum = Double.parseDouble(str);
			int dianminbi = (int) dbnum;
			renminbi = String.valueOf(dianminbi);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return renminbi;
	}
}
