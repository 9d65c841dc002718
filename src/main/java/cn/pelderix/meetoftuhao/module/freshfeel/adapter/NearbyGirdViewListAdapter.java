/*
 * Binds nearby users into grid rows: head image, name, a line with sex, age and distance, a date
 * button, a greet or chat button and a call button. Each click is turned into a handler message by
 * post(). Paging is driven by PageListAdapter, using the page list's flag as the cursor, with "0"
 * as the first page.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

import java.text.DecimalFormat;

/**
 * Rows of the nearby list. Each action posts to the handler with obj = the user and arg1 = the
 * row: 35 head image, 32 the user's date, 34 greet (33 private chat once greeted), 41 voice call.
 * Rows are keyed by user id, and paging starts from flag "0".
 */
public class NearbyGirdViewListAdapter extends PageListAdapter<User> {
    private Handler handler;

    public NearbyGirdViewListAdapter(Context context, PageList<User> pageList, String cacheKey, Handler handler) {
        super(context, pageList, cacheKey);
        this.handler = handler;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Each row is inflated once and then reused, so every field below is set on every call,
        // overwriting what the previous user left behind.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ui_nearby_grid_item, parent, false);
        }
        final User user = get(position);
        SimpleDraweeView headImg = (SimpleDraweeView) view.findViewById(R.id.ui_nearby_item_head_img);
        headImg.setImageURI(Uri.parse(Tool.checkUrl(user.getHeadUrl())));
        ((TextView) view.findViewById(R.id.ui_nearby_item_name_tx)).setText(user.getName());
        // A missing distance shows as 0; otherwise it is divided by 1000 for the km text, so 1500
        // shows "1.5km".
        double km = user.getDistance() == null ? 0 : user.getDistance() / 1000d;
        ((TextView) view.findViewById(R.id.ui_nearby_item_info_tx)).setText(
                (user.getSex() != null && user.getSex() == 0 ? "女 " : "男 ")
                        + (user.getAge() == null ? "" : user.getAge() + "岁 ")
                        + new DecimalFormat("#0.0").format(km) + "km");
        View dateBtn = view.findViewById(R.id.ui_nearby_item_date_btn);
        // The date button shows only for a positive date id; a null or 0 id hides it and frees its
        // space (GONE).
        dateBtn.setVisibility(user.getDate_id() != null && user.getDate_id() > 0 ? View.VISIBLE : View.GONE);
        TextView helloBtn = (TextView) view.findViewById(R.id.ui_nearby_item_hello_btn);
        // Either a hello or a contact status other than 0 counts as greeted, which changes both
        // the label and the message: 33 instead of 34.
        final boolean greeted = user.getHello_status() != 0 || user.getContact_status() != 0;
        helloBtn.setText(greeted ? "私聊" : "打招呼");
        headImg.setOnClickListener(post(35, position, user));
        dateBtn.setOnClickListener(post(32, position, user));
        helloBtn.setOnClickListener(post(greeted ? 33 : 34, position, user));
        view.findViewById(R.id.ui_nearby_item_call_btn).setOnClickListener(post(41, position, user));
        return view;
    }

    private View.OnClickListener post(final int what, final int position, final User user) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // arg1 carries the row position and arg2 is always 0; the handler reads the User
                // from obj.
                handler.obtainMessage(what, position, 0, user).sendToTarget();
            }
        };
    }

    @Override
    public String getPageFlag() {
        return getPageList().pageFlag;
    }

    @Override
    public String getItemKey(User item) {
        // The user id as a string is the row key, so two entries with the same id share one key.
        return item.getUserId() + "";
    }

    @Override
    public String getDefaulePageFlag() {
        return "0";
    }
}
