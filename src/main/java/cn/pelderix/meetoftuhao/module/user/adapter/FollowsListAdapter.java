/*
 * Builds one row per User of a paged list: an avatar, a name, and a follow button whose label and
 * click message both come from the user's follow status. Clicks change nothing here; they post a
 * message carrying the user to the handler the owner passed in. getItemKey keys items by user id,
 * and paging starts from flag "0".
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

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

/**
 * Rows of the follows and fans lists. The row button follows the user's follow status (0 none,
 * 1 followed, 2 both ways) and posts to the handler with obj = the user: 227 follow, 226
 * unfollow, 228 end the friendship.
 */
public class FollowsListAdapter extends PageListAdapter<User> {
    private Handler handler;

    public FollowsListAdapter(Context context, PageList<User> pageList, Handler handler, String tag) {
        super(context, pageList, tag);
        this.handler = handler;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are reused, and every field is set again below, so a recycled row shows nothing of
        // its previous user.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ui_follows_item, parent, false);
        }
        final User user = get(position);
        ((SimpleDraweeView) view.findViewById(R.id.ui_follows_item_head_img)).setImageURI(Uri.parse(Tool.checkUrl(user.getHeadUrl())));
        ((TextView) view.findViewById(R.id.ui_follows_item_name_tx)).setText(user.getName());
        TextView btn = (TextView) view.findViewById(R.id.ui_follows_item_btn);
        // Example: status 2 labels the button 解除好友 and posts 228; status 0, or any value other
        // than 1 and 2, labels it 关注 and posts 227.
        final int status = user.getFollowStatus();
        btn.setText(status == 1 ? "取消关注" : status == 2 ? "解除好友" : "关注");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(status == 1 ? 226 : status == 2 ? 228 : 227, user).sendToTarget();
            }
        });
        return view;
    }

    @Override
    public String getPageFlag() {
        return getPageList().pageFlag;
    }

    @Override
    public String getItemKey(User item) {
        return item.getUserId() + "";
    }

    @Override
    public String getDefaulePageFlag() {
        return "0";
    }
}
