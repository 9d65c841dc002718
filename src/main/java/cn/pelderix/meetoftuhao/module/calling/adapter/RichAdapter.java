/*
 * Shows a ranked list of RichBean entries, each with an avatar, a nickname, a payment amount and a
 * VIP badge. Rows are labelled with their position plus four. A null entry renders as a vacant
 * slot with a default head, the "虚位以待" text and a dash. resetDate replaces the data and
 * getSourceList hands out the adapter's own list.
 */
package cn.pelderix.meetoftuhao.module.calling.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.calling.data.RichBean;

import com.boblive.host.utils.common.DpSpPxSwitch;
import com.boblive.host.utils.common.imageloader.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class RichAdapter extends BaseAdapter{

    private Context mCt = null;
    private List<RichBean> mList = new ArrayList<>();
    private RelativeLayout.LayoutParams mParams = null;
    private final String DEFAULT_HEAD_PATH = "res://cn.pelderix.meetoftuhao/" + R.drawable.rich_default_head;


    public RichAdapter(Context ctx){
        this.mCt = ctx;
        // A fixed 60dp row height, applied again on each bind.
        mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DpSpPxSwitch.dp2px(ctx, 60));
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
    
    public List<RichBean> getSourceList(){
    	// This is the live backing list, not a copy.
    	return mList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Position 0 is labelled 4.
        int index = position+4 ;

        if(convertView == null){

            holder = new ViewHolder();
            convertView = LayoutInflater.from(mCt).inflate(R.layout.rich_list_item_layout, null);

            holder.baseLayout = (RelativeLayout) convertView.findViewById(R.id.rich_list_item_layout);
            holder.indexTv = (TextView) convertView.findViewById(R.id.rich_list_item_index);
            holder.headIcon = (SimpleDraweeView) convertView.findViewById(R.id.rich_list_item_icon);
            holder.nicknameTv = (TextView) convertView.findViewById(R.id.rich_list_item_nickname);
            holder.moneyTv = (TextView) convertView.findViewById(R.id.rich_list_item_money);
            holder.vipImg = (ImageView) convertView.findViewById(R.id.rich_list_item_vip_icon);
            convertView.setTag(holder);

        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.baseLayout.setLayoutParams(mParams);

        //设置或替换数据
        holder.indexTv.setText(String.valueOf(index));
        // Every field below checks the entry for null on its own, so a null element falls back to
        // the default head, the placeholder name, " —" and a hidden VIP icon.
        if((mList.get(position)!=null)&&!TextUtils.isEmpty(mList.get(position).getmMiniIcon())){
            ImageLoader.getInstance().displayHeadPhoto(holder.headIcon, mList.get(position).getmMiniIcon());  //加载头像
        }else{
            ImageLoader.getInstance().displayHeadPhoto(holder.headIcon,DEFAULT_HEAD_PATH);  //加载默认头像
        }
        holder.nicknameTv.setText(mList.get(position)!=null ? mList.get(position).getNickname() : "虚位以待");
        // An empty amount string is also shown as " —", not only a null entry.
        holder.moneyTv.setText((mList.get(position)!=null&&!TextUtils.isEmpty(mList.get(position).getPayAmountOfMoney())) ? mList.get(position).getPayAmountOfMoney() : " —");
        // The badge shows only when getVip() is exactly 1; any other value hides it, which also
        // clears a badge left on a recycled row.
        holder.vipImg.setVisibility((mList.get(position)!=null&&mList.get(position).getVip()==1) ? View.VISIBLE : View.GONE);


        return convertView;
    }

    /**
     * Copies the given list into the adapter's own list, then asks the view to rebind.
     */
    public void resetDate(List<RichBean> list){

        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    private class ViewHolder{

        /**
         * Its layout params are replaced on every bind with the shared 60dp params.
         */
        RelativeLayout baseLayout;  //item布局
        TextView indexTv;
        SimpleDraweeView headIcon;
        TextView nicknameTv;
        TextView moneyTv;
        ImageView vipImg;
    }
}
