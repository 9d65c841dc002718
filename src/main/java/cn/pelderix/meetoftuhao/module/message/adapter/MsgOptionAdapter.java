/*
 * Lists question options as text rows. Tapping a row records that option and forwards the tap to
 * one debounced listener shared by all rows, which sends a handler message with what 10 and the
 * recorded option as its object.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.QuestionOption;

import frame.listener.DebouncedClickListener;

import java.util.List;

public class MsgOptionAdapter extends BaseAdapter {
	private List<QuestionOption> options;
	private Context context;
	private Handler handler;

	public MsgOptionAdapter(Context context, Handler handler, List<QuestionOption> options) {
		this.options = options;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		// Item ids come from each option's own id rather than its position.
		return options.get(i).getOptionId();
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.jm_conversation_option_item, null);

			viewHolder.optionTx = (TextView) view.findViewById(R.id.jm_conversation_option_item_tx);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		final QuestionOption option = options.get(i);

		viewHolder.optionTx.setText(option.getTitle());
		// The listener is set on the text view, not the row, and is rebound on every call so it
		// captures this row's option.
		viewHolder.optionTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			    // Must be set before the shared listener runs, because that listener reads this
			    // field instead of receiving the option.
			    MsgOptionAdapter.this.option = option;
                onClickListener.onClick(view);
			}
		});
		return view;
	}

	/**
	 * Last option tapped; written by each row's click handler and read by the debounced listener.
	 */
	private QuestionOption option;
    // Sends the chosen option at most once per 1500 ms
    DebouncedClickListener onClickListener = new DebouncedClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            handler.obtainMessage(10, option).sendToTarget();
        }
    },1500);

	static class ViewHolder {
		TextView optionTx;  //问题选项文字内容
	}
}
