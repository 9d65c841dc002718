/*
 * Binds a simple title bar from an inflated layout and makes it visible. The bar has a left
 * button, a centre title and right-side button, image and text widgets, all public for callers to
 * configure. initTop sets the left button and the title; the right-side widgets are left to the
 * caller.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import frame.base.BaseView;

public class TopDefaultView extends BaseView {
    public View view;
    public Button leftBtn;
    public Button rightBtn;
    public ImageView rightImg;
    public TextView centerTx;
    public TextView rightTx;


    public TopDefaultView(Context context, View view) {
        super(context);
        this.view = view;
        leftBtn = view.findViewById(R.id.top_default_left_btn);
        rightBtn = view.findViewById(R.id.top_default_right_btn);
        rightImg = view.findViewById(R.id.top_default_right_img);
        centerTx = view.findViewById(R.id.top_default_center_tx);
        rightTx = view.findViewById(R.id.top_default_rightTx);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Clicks are not handled here; callers attach their own listeners to the public widgets.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Hides the left button and the title first, then shows each only for a non-null argument. So
     * a call resets an earlier setup. Example: initTop(null, "Settings") leaves only the title
     * visible. leftId is a drawable resource applied as the button background.
     */
    public void initTop(Integer leftId, String title) {
        leftBtn.setVisibility(View.GONE);
        centerTx.setVisibility(View.GONE);
        if (leftId != null) {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setBackgroundResource(leftId.intValue());
        }
        if (title != null) {
            centerTx.setVisibility(View.VISIBLE);
            centerTx.setText(title);
        }

    }
}
