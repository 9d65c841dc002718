/*
 * Binds a flat list of CallingData entries into a grid where each row shows two entries, one on
 * the left and one on the right. getCount turns the list size into a row count, and getView reads
 * the left entry at row*2 and the right entry at row*2+1. Each half gets an avatar, a coloured
 * status dot with a label, a nickname, a sex icon and an age. resetData swaps in new data and
 * refreshes the list. Clicks go to the ItemClickListener with the row position and the clicked
 * entry.
 */
package cn.pelderix.meetoftuhao.module.calling.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.calling.data.CallingData;
import cn.pelderix.meetoftuhao.module.calling.model.CallingModelImpl;

import com.boblive.host.utils.common.DpSpPxSwitch;
import com.boblive.host.utils.common.imageloader.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class HallAdapter extends BaseAdapter{

	//大厅类型的适配器
	private int mColumnNum = 2;//列数
	private String mDefaultHead = "res://cn.pelderix.meetoftuhao/" + R.drawable.default_head;//默认头像
	private Context mContext = null;
	private ArrayList<CallingData> mList = new ArrayList<>();
	/**
	 * Side length of each square cell in pixels, fixed once in the constructor and reused for
	 * every row.
	 */
	private int itemWidth = 0;
	private DisplayMetrics mDm = null;
    private ItemClickListener mListener = null;
	
	public HallAdapter(Context mContext){
		this.mContext = mContext;
		mDm = mContext.getResources().getDisplayMetrics();
		// Subtracts 30dp of margins and splits the rest across the columns: on a 1080 px wide
		// screen where 30dp is 90 px, each cell is (1080-90)/2 = 495 px.
		itemWidth = (mDm.widthPixels - DpSpPxSwitch.dp2px(mContext,30))/mColumnNum;//item宽度
	}
	
	@Override
	public int getCount() {
		// Rounds up so an odd last entry still gets a row: 5 entries give (5+1)/2 = 3 rows, 4 give
		// 2, and an empty list gives 0.
		return (mList.size() + 1)/mColumnNum;//平分行数
	}

	@Override
	public Object getItem(int position) {
		// Indexes the flat entry list, not rows; getView passes row*2 and row*2+1.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewItem item = null;
		
		// Finds and sizes the child views only when a row is first inflated; recycled rows reuse
		// the ViewItem stored in the tag.
		if(convertView == null){
			
			item = new ViewItem();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_fgt_hall_item_layout, null);
			
			// One square params object is shared by both avatars so each fills its cell.
			RelativeLayout.LayoutParams parms2 = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
			
			//左边
			item.leftLayout = (RelativeLayout) convertView.findViewById(R.id.hall_left_layout);
            // The left cell is offset by 10dp from the left and top; the right cell below gets a
            // right margin instead, so the pair sits symmetrically.
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            parms.leftMargin = DpSpPxSwitch.dp2px(mContext, 10);
            parms.topMargin = DpSpPxSwitch.dp2px(mContext, 10);
			item.leftLayout.setLayoutParams(parms);
			item.leftSdv = (SimpleDraweeView) convertView.findViewById(R.id.hall_left_sdv);//头像
			item.leftSdv.setLayoutParams(parms2);
			item.leftPoint = (ImageView) convertView.findViewById(R.id.hall_left_round_point);
			item.leftStateTv = (TextView) convertView.findViewById(R.id.hall_left_state_tv);//状态
			item.leftNicknameTv = (TextView) convertView.findViewById(R.id.hall_left_nickname_tv);
			item.leftSexIv = (ImageView) convertView.findViewById(R.id.hall_left_sex_iv);
			item.leftAgeTv = (TextView) convertView.findViewById(R.id.hall_left_age_tv);
			
			//右边
			item.rightLayout = (RelativeLayout) convertView.findViewById(R.id.hall_right_layout);
            LinearLayout.LayoutParams parms1 = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            parms1.rightMargin = DpSpPxSwitch.dp2px(mContext, 10);
            parms1.topMargin = DpSpPxSwitch.dp2px(mContext, 10);
            item.rightLayout.setLayoutParams(parms1);
			item.rightSdv = (SimpleDraweeView) convertView.findViewById(R.id.hall_right_sdv);//头像
			item.rightSdv.setLayoutParams(parms2);
			item.rightPoint = (ImageView) convertView.findViewById(R.id.hall_right_round_point);
			item.rightStateTv = (TextView) convertView.findViewById(R.id.hall_right_state_tv);//状态
			item.rightNicknameTv = (TextView) convertView.findViewById(R.id.hall_right_nickname_tv);
			item.rightSexIv = (ImageView) convertView.findViewById(R.id.hall_right_sex_iv);
			item.rightAgeTv = (TextView) convertView.findViewById(R.id.hall_right_age_tv);
			
			convertView.setTag(item);
		}else{
			item = (ViewItem) convertView.getTag();
		}
		
		// For row 2 the left entry is index 4 and the right entry is index 5.
		final int rightIndex = position * mColumnNum + 1;
		final CallingData leftBean =(CallingData)getItem(position * mColumnNum);

		// The listener is replaced on every bind, so a recycled row reports its current entry; the
		// position passed is the row, not the list index.
		item.leftLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null)
					mListener.itemClick(position, leftBean);
			}
		});
		
		//判断加载原图还是小图
        String url = ((mDm.widthPixels < 1080 && mDm.heightPixels < 1080) ? leftBean.getMiniImgUrl() : leftBean.getImgUrl());
        // The mini image is used only when both screen dimensions are below 1080 px; a 720x1280
        // screen gets the full image because its height is not below 1080.
        if(TextUtils.isEmpty(url)){
            url = mDefaultHead;
        }
		ImageLoader.getInstance().displayImage(item.leftSdv, url);
		
		// A 6dp square with a 3dp corner radius draws as a circle, used as the status dot.
		GradientDrawable leftDrawable = new GradientDrawable();
		leftDrawable.setSize(DpSpPxSwitch.dp2px(mContext, 6), DpSpPxSwitch.dp2px(mContext, 6));
		leftDrawable.setCornerRadius(DpSpPxSwitch.dp2px(mContext, 3));
		
		//0离线 1忙线 2在线
		switch (leftBean.getStatus()) {
		// Each known status sets both the label and the dot colour.
		case CallingModelImpl.ANCHOR_STATE_OFFLINE:
			item.leftStateTv.setText("离线");
			leftDrawable.setColor(Color.parseColor("#ffffff"));
			break;
		case CallingModelImpl.ANCHOR_STATE_BUSYING:
			item.leftStateTv.setText("忙线");
			leftDrawable.setColor(Color.parseColor("#FFED06"));
			break;
		case CallingModelImpl.ANCHOR_STATE_ONLINE:
			item.leftStateTv.setText("在线");
			leftDrawable.setColor(Color.parseColor("#42F6A5"));
			break;
		}
		// A fresh drawable is created on every bind, so rows never share one colour object.
		item.leftPoint.setBackground(leftDrawable);
		
		item.leftNicknameTv.setText(leftBean.getNickname());
		item.leftSexIv.setImageResource(leftBean.getSexImgRes(true));
		// The age is turned into a String because setText(int) would treat the number as a
		// resource id.
		item.leftAgeTv.setText(leftBean.getAge()+"");


		// With 5 entries, row 2 has rightIndex 5, so its right cell is hidden and only the left
		// cell shows.
		if(rightIndex >= mList.size()){//如果右边超出了list
			item.rightLayout.setVisibility(View.INVISIBLE);
		}else{
			
			final CallingData rightBean = (CallingData) getItem(rightIndex);
			// An entry with an empty user id counts as an empty slot; it is hidden and its click
			// handler is cleared.
			if(TextUtils.isEmpty(rightBean.getUserId())){
				item.rightLayout.setVisibility(View.INVISIBLE);
				item.rightLayout.setOnClickListener(null);
			}else{
				// Visibility is set explicitly because a recycled row may have been hidden by an
				// earlier bind.
				item.rightLayout.setVisibility(View.VISIBLE);
				
				item.rightLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mListener != null)
							mListener.itemClick(position, rightBean);
					}
				});
				
				//判断加载原图还是小图
				String rightUrl = ((mDm.widthPixels < 1080 && mDm.heightPixels < 1080) ? rightBean.getMiniImgUrl() : rightBean.getImgUrl());
                if(TextUtils.isEmpty(rightUrl)){
                    rightUrl = mDefaultHead;
                }
                ImageLoader.getInstance().displayImage(item.rightSdv, rightUrl);
				
				GradientDrawable rightDrawable = new GradientDrawable();
				rightDrawable.setSize(DpSpPxSwitch.dp2px(mContext, 6), DpSpPxSwitch.dp2px(mContext, 6));
				rightDrawable.setCornerRadius(DpSpPxSwitch.dp2px(mContext, 3));
				
				//0离线 1忙线 2在线
				switch (rightBean.getStatus()) {
				case CallingModelImpl.ANCHOR_STATE_OFFLINE:
					item.rightStateTv.setText("离线");
					rightDrawable.setColor(Color.parseColor("#ffffff"));
					break;
				case CallingModelImpl.ANCHOR_STATE_BUSYING:
					item.rightStateTv.setText("忙线");
					rightDrawable.setColor(Color.parseColor("#FFED06"));
					break;
				case CallingModelImpl.ANCHOR_STATE_ONLINE:
					item.rightStateTv.setText("在线");
					rightDrawable.setColor(Color.parseColor("#42F6A5"));
					break;
				}
				item.rightPoint.setBackground(rightDrawable);
				
				item.rightNicknameTv.setText(rightBean.getNickname());
				item.rightSexIv.setImageResource(rightBean.getSexImgRes(true));
				item.rightAgeTv.setText(rightBean.getAge()+"");
			}
		}
		
		return convertView;
	}
	
	/**
	 * Holds the child views of both halves so getView skips findViewById on recycled rows.
	 */
	class ViewItem{
		
		RelativeLayout leftLayout = null;
		SimpleDraweeView leftSdv = null;
		ImageView leftPoint = null;
		TextView leftStateTv = null;
		TextView leftNicknameTv = null;
		ImageView leftSexIv = null;
		TextView leftAgeTv = null;
		
		RelativeLayout rightLayout = null;
		SimpleDraweeView rightSdv = null;
		ImageView rightPoint = null;
		TextView rightStateTv = null;
		TextView rightNicknameTv = null;
		ImageView rightSexIv = null;
		TextView rightAgeTv = null;
	}

	/**
	 * Copies the entries into the adapter's own list, then notifies the view so it recomputes rows
	 * and rebinds them.
	 */
	public void resetData(ArrayList<CallingData> list){
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 推荐/大厅的item点击事件
	 */
	public interface ItemClickListener{
		
		/**
		 * 单个item点击
		 * @param pos
		 * @param item
		 */
		void itemClick(int pos, CallingData item);
	}
	
	/**
	 * Can be left unset; both click handlers check for null before calling it.
	 */
	public void setItemClickListener(ItemClickListener listener){
		mListener = listener;
	}
}
