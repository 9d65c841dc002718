/*
 * Binds User items into rows of a paged list, reusing row views through a tag-held HolderView.
 * Each row shows the avatar, name, a VIP badge, a sex and age badge, a temperament label, the
 * signature, the distance in km and an online-time bucket. Tapping a row saves the user id in
 * preferences and opens the user's own home page, the other user's page, or login when nobody is
 * signed in. Paging uses the page list's pageFlag, with "0" as the default, and items are keyed by
 * user id.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.util.PrefsUtils;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;

import java.text.DecimalFormat;

public class NearbyListAdapter extends PageListAdapter<User> {

    public static class HolderView {
        public LinearLayout item_ll;

        public SimpleDraweeView userhead_img;
        public TextView name_text;// 用户名字
        public ImageView vip_img;// VIP标识
        public RelativeLayout womanage_rl;
        public TextView womanage_text;//女、年龄
        public RelativeLayout manage_rl;
        public TextView manage_text;//男、年龄
        public TextView piont_text;//性格
        public TextView signature_text;//用户签名
        public TextView distance_text;//距离
        public TextView time_text;//在线时间
    }
    private LayoutInflater mInflater;

    public NearbyListAdapter(Context context, PageList<User> pageList) {
        super(context, pageList);
        mInflater = LayoutInflater.from(context);
        // context is the inherited field that the click listener uses to start activities.
        this.context = context;
    }
    public NearbyListAdapter(Context context, PageList<User> pageList, String viewCacheDir) {
        super(context, pageList, viewCacheDir);
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public String getPageFlag() {
        return getPageList().pageFlag;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        HolderView holderView;
        // Finds are done only when a row is inflated; recycled rows reuse the holder stored in the
        // tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.yh_nearby_list_item, null);
            holderView = new HolderView();
            holderView.item_ll = (LinearLayout) view.findViewById(R.id.nearby_list_item_ll);

            holderView.userhead_img = (SimpleDraweeView) view.findViewById(R.id.nearby_listitem_userhead_img);
            holderView.name_text = (TextView) view.findViewById(R.id.nearby_listitem_name_text);
            holderView.vip_img = (ImageView) view.findViewById(R.id.nearby_listitem_vip_img);
            holderView.womanage_rl = (RelativeLayout)view.findViewById(R.id.nearby_listitem_womanage_rl);
            holderView.womanage_text = (TextView)view.findViewById(R.id.nearby_listitem_womanage_text);
            holderView.manage_rl = (RelativeLayout)view.findViewById(R.id.nearby_listitem_manage_rl);
            holderView.manage_text = (TextView)view.findViewById(R.id.nearby_listitem_manage_text);
            holderView.piont_text = (TextView)view.findViewById(R.id.nearby_listitem_piont_text);
            holderView.signature_text = (TextView)view.findViewById(R.id.nearby_listitem_signature_text);
            holderView.distance_text = (TextView)view.findViewById(R.id.nearby_listitem_distance_text);
            holderView.time_text=(TextView)view.findViewById(R.id.nearby_listitem_time_text);

            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }
        // The listener is reset on every bind, so a recycled row opens the user now at this
        // position, not the one it showed before.
        holderView.item_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                // Written before the login check, so the id is saved even when the tap redirects
                // to login.
                PrefsUtils.putString("personaldetail_tu_id", get(position).getUserId()+"");
                if (MyApplication.user == null) {
                    Jump.jumpForLogin(context,HomeActivity.class);
                    return;
                }
                // Both ids are compared with longValue, because == on two Long objects would
                // compare references.
                if ( get(position).getUserId()
                        .longValue() == MyApplication.user.getUserId()
                        .longValue()) {
                    intent.setClass(context, MeHomeActivity.class);
                    context.startActivity(intent);
                }else {
                    // The other user's id reaches OthersHomeActivity through preferences, not
                    // through intent extras.
                    PrefsUtils.putLong("othersHome_userId", get(position).getUserId());
                    intent.setClass(context, OthersHomeActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        holderView.userhead_img.setImageURI(Uri.parse(Tool.checkUrl(get(position).getHeadUrl())));
        holderView.name_text.setText(get(position).getName());
        // A null VIP level is treated like zero: no badge.
        if (get(position).getVipLevel() != null ) {
            if ( get(position).getVipLevel().intValue() > 0) {//vip
                holderView.vip_img.setVisibility(View.VISIBLE);
                holderView.vip_img.setBackgroundResource(R.drawable.vip_label_vip);
            } else {
                holderView.vip_img.setVisibility(View.GONE);
            }
        } else {
            holderView.vip_img.setVisibility(View.GONE);
        }
        // Sex 0 shows the female badge; any other value shows the male one. getSex must be
        // non-null, since intValue is called on it. A null age leaves the badge text empty.
        if(get(position).getSex().intValue() == 0){//女
            holderView.manage_rl.setVisibility(View.GONE);
            holderView.womanage_rl.setVisibility(View.VISIBLE);
            if(get(position).getAge() != null){
                holderView.womanage_text.setText("" + get(position).getAge());
            }else{
                holderView.womanage_text.setText("");
            }
        }else{//男
            holderView.womanage_rl.setVisibility(View.GONE);
            holderView.manage_rl.setVisibility(View.VISIBLE);
            if(get(position).getAge() != null){
                holderView.manage_text.setText("" + get(position).getAge());
            }else{
                holderView.manage_text.setText("");
            }
        }
        // A null or zero temperament hides the label. Any other value is used directly as an index
        // into MyApplication.temperament.
        if(get(position).getTemperament() != null && get(position).getTemperament() != 0){
            holderView.piont_text.setVisibility(View.VISIBLE);
            holderView.piont_text.setText(MyApplication.temperament[get(position).getTemperament()]);//性格
        }else{
            holderView.piont_text.setVisibility(View.GONE);
        }
        holderView.signature_text.setText(get(position).getSignature());
        // The distance is divided by 1000 and shown with two decimals and at least one integer
        // digit. For example, 1234 gives "1.23km" and 500 gives "0.50km".
        DecimalFormat df = new DecimalFormat("######0.00");
        holderView.distance_text.setText(df.format(get(position).getDistance().doubleValue()/1000.0)+"km");//距离
        // Online type 1 means within 15 minutes and 2 means within an hour. Any other value falls
        // to the 24-hour label.
        if(get(position).getOnlineType().equals(1)){
            holderView.time_text.setText("15分钟内");
        }else if(get(position).getOnlineType().equals(2)){
            holderView.time_text.setText("1小时内");
        }else{
            holderView.time_text.setText("24小时");
        }

        return view;
    }

    @Override
    public String getItemKey(User item) {
        // The user id as a string is the item's key.
        return item.getUserId() + "";
    }

    @Override
    public String getDefaulePageFlag() {
        // "0" is the first-page flag.
        return "0";
    }
}
