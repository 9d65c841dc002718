/*
 * Binds a list of IntimateGirlBean rows to a list view, each showing a head photo, nickname, age,
 * time, stage name and an online-state label with a small colored dot. Data comes in through
 * resetDate, which copies it into the adapter's own list and refreshes the view. getView then
 * reads that list by position. A row tap builds a Bundle with the row's id and nickname and opens
 * a conversation window through BaseManager. Row views are recycled through a MyHolder kept in
 * each view's tag.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.IntimateGirlBean;
import cn.pelderix.meetoftuhao.utils.BaseManager;

import com.boblive.host.utils.common.DpSpPxSwitch;
import com.boblive.host.utils.common.imageloader.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class IntimateGirlAdapter extends BaseAdapter {
    /**
     * Resource URI built from the drawable's id, shown instead of the head photo whenever a row's
     * head URL is null or empty.
     */
    private final String DEFAULT_HEAD_PATH = "res://cn.pelderix.meetoftuhao/" + R.drawable.intimate_girl_default_head;
    private Context mCt;
    private List<IntimateGirlBean> mList = new ArrayList<>();
    /**
     * A single LayoutParams instance, full width and 80 dp tall, created once in the constructor
     * and applied to every row's base layout.
     */
    private RelativeLayout.LayoutParams mParams;

    public IntimateGirlAdapter(Context ct) {
        mCt = ct;
        mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DpSpPxSwitch.dp2px(ct, 80));
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the adapter's own backing list, not a copy, so changes made through it only show
     * after notifyDataSetChanged is called.
     */
    public List<IntimateGirlBean> getSourceList() {
        return mList;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        MyHolder holder;
        // A new view is inflated and its child views are looked up once; recycled views reuse the
        // holder stored in their tag.
        if (view == null) {
            view = LayoutInflater.from(mCt).inflate(R.layout.intimate_girl_item_layout, null);
            holder = new MyHolder();
            holder.baseLayout = (RelativeLayout) view.findViewById(R.id.intimate_girl_item_layout);
            holder.headSdv = (SimpleDraweeView) view.findViewById(R.id.intimate_girl_item_icon);
            holder.nickNameTv = (TextView) view.findViewById(R.id.intimate_girl_item_nickname);
            holder.ageTv = (TextView) view.findViewById(R.id.intimate_girl_item_age);
            holder.timeTv = (TextView) view.findViewById(R.id.intimate_girl_item_time);
            holder.stageNameTv = (TextView) view.findViewById(R.id.intimate_girl_item_love_time);
            holder.onlinePoint = (ImageView) view.findViewById(R.id.intimate_girl_round_point);
            holder.onlineTv = (TextView) view.findViewById(R.id.intimate_girl_state_tv);
            view.setTag(holder);
        } else {
            holder = (MyHolder) view.getTag();
        }

        holder.baseLayout.setLayoutParams(mParams);
        ImageLoader.getInstance().displayHeadPhoto(holder.headSdv, TextUtils.isEmpty(mList.get(i).getHeadUrl()) ? DEFAULT_HEAD_PATH : mList.get(i).getHeadUrl());
        holder.nickNameTv.setText(mList.get(i).getNickname());
        holder.ageTv.setText(mList.get(i).getAge());
        holder.timeTv.setText(mList.get(i).getTime());
        holder.stageNameTv.setText(mList.get(i).getStageName());
        // A fresh 6 dp square drawable with a 3 dp corner radius, half its side, so the status dot
        // is drawn as a circle.
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setSize(DpSpPxSwitch.dp2px(mCt, 6), DpSpPxSwitch.dp2px(mCt, 6));
        myGrad.setCornerRadius(DpSpPxSwitch.dp2px(mCt, 3));
        // Following the status comment, 0, 1 and 2 set the offline, busy and online labels, each
        // with its own dot color.
        switch (mList.get(i).getStatus()) {//##0-离线；1-忙线，2-在线
            case 0:
                holder.onlineTv.setText("离线");
                myGrad.setColor(Color.parseColor("#ffffff"));
                break;
            case 1:
                holder.onlineTv.setText("忙线");
                myGrad.setColor(Color.parseColor("#FFED06"));
                break;
            case 2:
                holder.onlineTv.setText("在线");
                myGrad.setColor(Color.parseColor("#42F6A5"));
                break;
        }
        holder.onlinePoint.setBackground(myGrad);

        // The listener is replaced on every bind so it uses this row's position; the id and
        // nickname are read from the list when the tap happens.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("id", mList.get(i).getRcId());
                b.putString("title", mList.get(i).getNickname());
                BaseManager.getInstance().openConversationWindowEx(mCt, b);
            }
        });
        return view;
    }


    /**
     * Copies the given elements into the adapter's list, so later changes to the caller's list are
     * not seen; a null list makes addAll throw.
     */
    public void resetDate(List<IntimateGirlBean> list) {
        mList.clear();
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

    private final class MyHolder {
        RelativeLayout baseLayout;
        SimpleDraweeView headSdv;
        TextView nickNameTv;
        TextView ageTv;
        TextView timeTv;
        TextView stageNameTv; //阶段称号
        ImageView onlinePoint; //在线情况小圆点
        TextView onlineTv;   //在线状态
    }
}
