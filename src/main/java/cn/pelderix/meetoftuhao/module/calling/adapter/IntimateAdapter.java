/*
 * Shows ranked pairs of a spectator and an anchor with their intimacy value, one IntimateBean per
 * row. Each row is labelled with its position plus four. A null entry in the list is drawn as a
 * vacant slot with default heads, the "虚位以待" text and a dash instead of a value. resetDate
 * replaces the contents, and getSourceList exposes the adapter's own list.
 */
package cn.pelderix.meetoftuhao.module.calling.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.calling.data.IntimateBean;

import com.boblive.host.utils.common.DpSpPxSwitch;
import com.boblive.host.utils.common.imageloader.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class IntimateAdapter extends BaseAdapter{

    private Context mCt = null;
    private List<IntimateBean> mList = new ArrayList<>();
    private LinearLayout.LayoutParams mParams = null;

    private final String DEFAULT_MAN_HEAD_PATH = "res://cn.pelderix.meetoftuhao/" + R.drawable.intimate_man_head;
    private final String DEFAULT_WOMAN_HEAD_PATH = "res://cn.pelderix.meetoftuhao/" + R.drawable.intimate_woman_head;

    /**
     * Keeps at most four characters and adds an ellipsis: "abcdef" becomes "abcd…" and "abc" stays
     * as is. Callers pass only non-empty names.
     */
    private String getShowNickname(String nickname){
        if(nickname.length()>4){
            return nickname.substring(0,4)+"…";
        }
        return nickname;
    }

    public IntimateAdapter(Context ctx){
        this.mCt = ctx;
        // Every row gets this fixed 60dp height, applied again on each bind.
        mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DpSpPxSwitch.dp2px(ctx, 60));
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
     * Returns the adapter's live list rather than a copy, so changes made through it need
     * notifyDataSetChanged to show.
     */
    public List<IntimateBean> getSourceList(){
    	return mList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // The first row is labelled 4, the second 5, and so on.
        int index = position+4 ;

        if(convertView == null){

            holder = new ViewHolder();
            convertView = LayoutInflater.from(mCt).inflate(R.layout.intimate_list_item_layout, null);

            holder.baseLayout = (RelativeLayout) convertView.findViewById(R.id.intimate_list_item_layout);
            holder.indexTv = (TextView) convertView.findViewById(R.id.intimate_list_item_index);
            holder.spectatorIcon = (SimpleDraweeView) convertView.findViewById(R.id.intimate_list_item_spectator_icon);
            holder.anchorIcon = (SimpleDraweeView) convertView.findViewById(R.id.intimate_list_item_anchor_icon);
            holder.spectatorNickname = (TextView) convertView.findViewById(R.id.intimate_list_item_spectator_nickname);
            holder.anchorNickname = (TextView) convertView.findViewById(R.id.intimate_list_item_anchor_nickname);
            holder.intimateValue = (TextView) convertView.findViewById(R.id.intimate_list_item_intimate_value);
            holder.heartImg = (ImageView) convertView.findViewById(R.id.intimate_list_item_heart_icon);
            convertView.setTag(holder);

        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Reapplied on every bind, so recycled rows keep the 60dp height; the one params object is
        // shared by all rows.
        holder.baseLayout.setLayoutParams(mParams);

        //设置或替换数据
        holder.indexTv.setText(String.valueOf(index));
        // A null element marks a vacant ranking slot and takes the placeholder branch below.
        if(mList.get(position) != null){
            if(TextUtils.isEmpty(mList.get(position).getSpectatorMiniIcon())){
                ImageLoader.getInstance().displayImage(holder.spectatorIcon, DEFAULT_MAN_HEAD_PATH);  //默认的观众头像
            }else{
                ImageLoader.getInstance().displayImage(holder.spectatorIcon, mList.get(position).getSpectatorMiniIcon());
            }
            if(TextUtils.isEmpty(mList.get(position).getAnchorMiniIcon())){
                ImageLoader.getInstance().displayImage(holder.anchorIcon, DEFAULT_WOMAN_HEAD_PATH);  //默认的主播头像
            }else{
                ImageLoader.getInstance().displayImage(holder.anchorIcon, mList.get(position).getAnchorMiniIcon());
            }
            // An empty nickname clears the text, so a recycled row keeps neither the previous
            // entry's name nor the vacant-slot text.
            if(!TextUtils.isEmpty(mList.get(position).getSpectatorNickname())){
                holder.spectatorNickname.setText(getShowNickname(mList.get(position).getSpectatorNickname()));
            }else{
                holder.spectatorNickname.setText("");
            }
            if(!TextUtils.isEmpty(mList.get(position).getAnchorNickname())){
                holder.anchorNickname.setText(getShowNickname(mList.get(position).getAnchorNickname()));
            }else{
                holder.anchorNickname.setText("");
            }
            holder.intimateValue.setText(String.valueOf(mList.get(position).getIntimateValue()));
            // Restores the views that the vacant-slot branch hides, since this row may be reused
            // from one.
            holder.heartImg.setVisibility(View.VISIBLE);
            holder.anchorNickname.setVisibility(View.VISIBLE);

        }else{
            //默认状态
            ImageLoader.getInstance().displayImage(holder.anchorIcon, DEFAULT_WOMAN_HEAD_PATH);
            ImageLoader.getInstance().displayImage(holder.spectatorIcon, DEFAULT_MAN_HEAD_PATH);
            // The placeholder text goes in the spectator name field while the anchor name and
            // heart are hidden.
            holder.spectatorNickname.setText("虚位以待");
            holder.heartImg.setVisibility(View.GONE);
            holder.anchorNickname.setVisibility(View.GONE);
            // The dash replaces the intimacy value so a recycled row does not show an old number.
            holder.intimateValue.setText("—");
        }


        return convertView;
    }

    /**
     * Copies the given entries into the adapter's list and triggers a rebind; a null list argument
     * would make addAll throw.
     */
    public void resetDate(List<IntimateBean> list){

        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views in the tag so recycled rows skip the lookups.
     */
    private class ViewHolder{

        RelativeLayout baseLayout;  //item的布局
        TextView indexTv;
        SimpleDraweeView spectatorIcon; //观众头像
        SimpleDraweeView anchorIcon;  //主播头像
        TextView spectatorNickname;  //观众昵称
        TextView anchorNickname;   //主播昵称
        TextView intimateValue;   //亲密值
        ImageView heartImg;    //心形图片
    }
}
