/*
 * A BaseAdapter over the caller's List<Present>, one row per present. The selection is kept on the
 * Present objects themselves, so setSelect changes the shared list. setSelect does not notify the
 * adapter, so the host must refresh the list before the new outline shows.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Present picker of the chat and call screens: image, name and silver-coin price of each present,
 * the selected one outlined. The host picks with setSelect on an item click.
 */
public class PresentAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is stored, not copied here, so changes the caller makes to it show on the next
     * redraw.
     */
    private List<Present> presents;

    public PresentAdapter(Context context, Handler handler, List<Present> presents) {
        this.context = context;
        this.presents = presents;
    }

    /** Marks the present at position as the only selected one. */
    public void setSelect(int position) {
        // A position outside the list, such as -1, leaves no present selected.
        for (int i = 0; i < presents.size(); i++) {
            presents.get(i).setSelect(i == position);
        }
    }

    @Override
    public int getCount() {
        return presents.size();
    }

    @Override
    public Present getItem(int position) {
        return presents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no ids of their own, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is, and every field below is bound again, so nothing from
        // its previous item remains.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ui_present_item, parent, false);
        }
        Present present = presents.get(position);
        ((SimpleDraweeView) view.findViewById(R.id.ui_present_item_img)).setImageURI(Uri.parse(Tool.checkUrl(present.getImgUrl())));
        ((TextView) view.findViewById(R.id.ui_present_item_name_tx)).setText(present.getName());
        ((TextView) view.findViewById(R.id.ui_present_item_price_tx)).setText(present.getfCoin() + "银币");
        // Resource 0 clears the background, so a recycled row that was selected loses its outline.
        view.setBackgroundResource(present.isSelect() ? R.drawable.gift_select_box : 0);
        return view;
    }
}
