/*
 * Binds each VideoDatingData into a row from a shared layout, supplied through the CommonAdapter
 * base. The row shows the anchor's and spectator's avatars, nicknames and sex icons, plus a viewer
 * count. When there is no spectator mini avatar, the row switches to a "not connected" layout.
 * Tapping the anchor's small avatar opens a user-info screen through BaseManager, with a
 * ClickControlUtil lock that every row shares.
 */
package cn.pelderix.meetoftuhao.module.calling.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.calling.adapter.lvdapter.CommonAdapter;
import cn.pelderix.meetoftuhao.module.calling.adapter.lvdapter.viewholder.CustomCommonViewHolder;
import cn.pelderix.meetoftuhao.module.calling.data.VideoDatingData;
import cn.pelderix.meetoftuhao.utils.BaseManager;

import com.boblive.host.utils.ClickControlUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 视频约会列表
 */

public class VideoDatingAdapter extends CommonAdapter<VideoDatingData> {

    /**
     * It is cast to BaseWithRedActivity when the anchor avatar is clicked, so the adapter must be
     * built with such an activity or that click throws ClassCastException.
     */
    private Context mCt;
    /**
     * Created lazily on the first click and then shared by all rows, so one lock covers the whole
     * list.
     */
    private ClickControlUtil mClickControl;

    public VideoDatingAdapter(Context context) {
        super(context, R.layout.yh_video_dating_dapter_item);
        mCt = context;
    }

    /**
     * Called for each row with a holder from the base class. Every view's state is set here
     * because holders are reused between entries.
     */
    @Override
    public void convert(CustomCommonViewHolder holder, final VideoDatingData data, int i) {

        SimpleDraweeView sdv1 = (SimpleDraweeView) holder.getView(R.id.yh_video_dating_anchor);
        sdv1.setImageURI(data.getAnchorAvatar());
        SimpleDraweeView mSdvAnchorAvatar = (SimpleDraweeView) holder.getView(R.id.sdv_avatar_anchor);
        mSdvAnchorAvatar.setImageURI(data.getAnchorMiniAvatar());

        SimpleDraweeView sdv2 = (SimpleDraweeView) holder.getView(R.id.yh_video_dating_audience);
        sdv2.setImageURI(data.getSpectatorAvatar());
        SimpleDraweeView mSdvAudienceAvatar = (SimpleDraweeView) holder.getView(R.id.sdv_avatar_audience);
        mSdvAudienceAvatar.setImageURI(data.getSpectatorMiniAvatar());
        // The viewer count is joined with the "人观看" suffix, e.g. 12 becomes "12人观看".
        holder.getTextView(R.id.yh_video_dating_volunteer).setText(data.getLookers() + "人观看");

        holder.getTextView(R.id.tv_anchor_nickname).setText(data.getAnchorNickname());
        holder.getTextView(R.id.tv_audience_nickname).setText(data.getSpectatorNickname());

        //主播性别
        if (data.getAnchorSex() == 0) {
            // Sex 0 gets the woman icon; any other value, including -1, gets the man icon.
            holder.getImageView(R.id.iv_anchor_sex).setImageResource(R.drawable.date_icon_woman);
        } else {
            holder.getImageView(R.id.iv_anchor_sex).setImageResource(R.drawable.date_icon_man);
        }

        // An empty spectator mini avatar decides the no-connection layout. Both branches set all
        // five views, so a recycled row never mixes the two layouts.
        if (TextUtils.isEmpty(data.getSpectatorMiniAvatar())) {
            //没有观众连线，显示未连线布局
            holder.getView(R.id.ll_audience).setVisibility(View.INVISIBLE);
            holder.getView(R.id.yh_video_dating_audience).setVisibility(View.GONE);
            holder.getView(R.id.yh_video_dating_volunteer).setVisibility(View.GONE); // 观看人数隐藏
            holder.getView(R.id.sdv_avatar_audience).setVisibility(View.GONE);
            holder.getView(R.id.rl_no_connection).setVisibility(View.VISIBLE);
        } else {
            //有观众连线
            holder.getView(R.id.yh_video_dating_audience).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_no_connection).setVisibility(View.GONE);
            holder.getView(R.id.ll_audience).setVisibility(View.VISIBLE);
            holder.getView(R.id.yh_video_dating_volunteer).setVisibility(View.VISIBLE);
            holder.getView(R.id.sdv_avatar_audience).setVisibility(View.VISIBLE);
        }

        //观众的性别
        if (data.getSpectatorSex() == -1) {
            //没有观众
            holder.getImageView(R.id.iv_audience_sex).setVisibility(View.GONE);
        } else {
            // This is checked apart from the avatar test above, so an entry with a spectator
            // avatar but sex -1 still hides the sex icon.
            holder.getImageView(R.id.iv_audience_sex).setVisibility(View.VISIBLE);
            if (data.getSpectatorSex() == 0) {
                holder.getImageView(R.id.iv_audience_sex).setImageResource(R.drawable.date_icon_woman);
            } else {
                holder.getImageView(R.id.iv_audience_sex).setImageResource(R.drawable.date_icon_man);
            }
        }

        // A new listener is set on every bind, so it captures the current row's data rather than
        // that of the entry the holder showed before.
        holder.getView(R.id.sdv_avatar_anchor).setOnClickListener(view->{
            if (mClickControl == null) {
                mClickControl = new ClickControlUtil();
            }
            // The user-info screen opens only when checkClickLock() returns false.
            if (!mClickControl.checkClickLock()) {
                Bundle bundle = new Bundle();
                // The anchor's id, type 2 and isFromLive false go in the Bundle under these keys.
                bundle.putString("userId", data.getAnchorId());
                bundle.putInt("type", 2);
                bundle.putBoolean("isFromLive", false);
                BaseManager.getInstance().openUserInfoActivityEx((BaseWithRedActivity) mCt, bundle);
            }
        });
    }
}
