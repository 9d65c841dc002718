/*
 * Lists the sign-in week as one centered text cell per SignLog, showing the day number and its
 * sign state. Only today's cell, while still unsigned, is clickable; a tap sends message 442 to
 * the handler and leaves the actual signing to the handler's owner.
 */
package cn.pelderix.meetoftuhao.module.find.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.bean.SignLog;

import java.util.Vector;

/**
 * The days of the sign-in week. Today's cell, while unsigned, posts 442 with obj = its SignLog and
 * arg2 = its position.
 */
public class SignAdapter extends BaseAdapter {
    private Context context;
    private Handler handler;
    private Vector<SignLog> list;

    public SignAdapter(Context context, Handler handler, Vector<SignLog> list) {
        this.context = context;
        this.handler = handler;
        this.list = list;
    }

    /**
     * Swaps in a new list and redraws; getCount and getView read the field, so the new list takes
     * effect at once.
     */
    public void notifyDataSetChanged(Vector<SignLog> list) {
        this.list = list;
        notifyDataSetChanged();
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
    public View getView(final int position, View view, ViewGroup parent) {
        TextView cell = (TextView) view;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            // 12 dp turned into px; at density 2.0 this gives 24 px above and below the text.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            cell.setPadding(0, padding, 0, padding);
        }
        final SignLog log = list.get(position);
        // Signable means today's entry and not yet signed (is_sign other than 1); past or future
        // unsigned days are shown as "未签到" with no action.
        boolean signable = log.isIs_today() && log.getIs_sign() != 1;
        cell.setText("第" + log.getDay() + "天\n" + (log.getIs_sign() == 1 ? "已签到" : signable ? "签到" : "未签到"));
        // The listener is cleared for cells that cannot be signed, because a recycled cell may
        // still carry the listener from an earlier signable position.
        cell.setOnClickListener(!signable ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 442 with arg1 0, arg2 = position and obj = the SignLog, so the handler
                // knows which day and cell to update.
                handler.obtainMessage(442, 0, position, log).sendToTarget();
            }
        });
        return cell;
    }
}
