/*
 * Shows gifts as fixed-width cells, each a third of the screen width, with an image, a name and a
 * price, and tracks one selected position. Tapping a cell makes it the selection and redraws the
 * list when the selection changed. It then sends a handler message with what 12 and the tapped
 * Goods as its object. The gift list can be swapped through notifyDataSetChanged(ArrayList).
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class MsgGiftHLAdapter extends BaseAdapter {
    /**
     * Position drawn with the selection box; it starts at 0, so the first gift is shown selected
     * before any tap.
     */
    private int mSelect = 0;   //选中项
    private int itemW;    //item宽度
    private Handler handler;
    private Context context;
    private List<Goods> commodities;

    public MsgGiftHLAdapter(Context context, Handler handler, ArrayList<Goods> commodities) {
        this.commodities = commodities;
        this.handler = handler;
        // Screen width split in three; for example, a 1080 px wide screen gives 360 px cells.
        itemW = MyApplication.phoneInfo.screenW / 3;
        DebugLog.log("xxx", "初始化Item宽度    " + itemW);
    }

    private void changeSelected(int i) { //刷新方法
        // Redraws only when the selection moves, so tapping the already-selected cell still sends
        // its message without a refresh.
        if (i != mSelect) {
            mSelect = i;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return commodities.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return commodities.get(i).getId();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.jm_conversation_gifts_item, null);

            viewHolder.itemRl = (RelativeLayout) view.findViewById(R.id.conversation_gifts_item_rl);
            //适应item宽度
            RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(itemW, RelativeLayout.LayoutParams.MATCH_PARENT);
            viewHolder.itemRl.setLayoutParams(itemParams);

            viewHolder.commodityImg = (SimpleDraweeView) view.findViewById(R.id.jm_conversation_gifts_item_img);

            //商品名称
            viewHolder.commodityNameTx = (TextView) view.findViewById(R.id.jm_conversation_gifts_item_commodity_name_tx);
            //价格数额
            viewHolder.commodityNumTx = (TextView) view.findViewById(R.id.jm_conversation_gifts_item_coin_num_tx);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //商品
        final Goods gift = commodities.get(i);
        String commodityType;
        String commodityNum;
        // A nonzero coin price is shown with the first currency label; only when it is 0 are the
        // other price and label used.
        if (gift.getPriceCoin() != 0) {
            commodityType = "金币";
            commodityNum = Tool.doubleTrans(gift.getPriceCoin());
        } else {
            commodityType = "银币";
            commodityNum = Tool.doubleTrans(gift.getPriceFcoin());
        }
        viewHolder.commodityNameTx.setText(gift.getName());
        viewHolder.commodityNumTx.setText(commodityNum + commodityType);
        //改变背景显示勾选框
        if (mSelect == i) {
            viewHolder.itemRl.setBackgroundResource(R.drawable.gift_select_box);
        } else viewHolder.itemRl.setBackgroundResource(0);

        viewHolder.commodityImg.setImageURI(Uri.parse(Tool.checkUrl(gift.getImgUrl())));

        viewHolder.itemRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSelected(i);
                // Sent after changeSelected, so the selection is already updated when the handler
                // receives the gift.
                handler.obtainMessage(12, gift).sendToTarget();
            }
        });
        return view;
    }


    /**
     * Stores the given list itself rather than a copy and keeps mSelect, so the same position
     * stays selected in the new list.
     */
    public void notifyDataSetChanged(ArrayList<Goods> commodities) {
        this.commodities = commodities;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        RelativeLayout itemRl;  //礼物背景
        SimpleDraweeView commodityImg;  //礼物图片
        TextView commodityNameTx;  //礼物名字
        TextView commodityNumTx;  //价值金额
    }

}
