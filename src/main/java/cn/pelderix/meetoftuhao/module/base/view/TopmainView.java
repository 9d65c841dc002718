/*
 * Binds the main title bar and switches between two top tabs, each of which opens its own
 * activity. init looks up the widgets and registers this view as the click listener of the two tab
 * buttons. checkBtn records which tab is current. onClick compares the tapped id with that record:
 * a re-tap calls the OnMyTopClick callback, and a new tab starts its activity. An id of the "+"
 * image, if it reaches onClick, opens the create-date screen first.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;

import frame.base.BaseView;

public class TopmainView extends BaseView {
    public View view;
    public RelativeLayout titleTopRl;
    public RadioGroup radioGroup;
    public RadioButton btn1;//“可约”复选框
    public RadioButton btn2;//“约会”复选框
    /**
     * Id of the current tab; -1 (View.NO_ID) until checkBtn or a first tap sets it.
     */
    public int nowcheckedId = -1;
    /**
     * Optional callback for a re-tap on the current tab; null means such taps are ignored.
     */
    OnMyTopClick myTopClick;
    public ImageView cratedateImg;//“+”图标

    public LinearLayout backLy;//返回点击区域
    public TextView finishTx;//完成文字
    public TextView centerTx;//中心文字
    public TextView globalCenterTx;//最上面中心文字
    public ImageView leftImg;
    public LinearLayout centerLy;
    public LinearLayout rightLy;

    public TopmainView(Context context, View view) {
        super(context);
        this.view = view;
        init();
    }


    /**
     * Checks the button in the group and records its id, so that a later tap on it counts as a
     * re-tap.
     */
    public void checkBtn(RadioButton btn) {
        radioGroup.check(btn.getId());
        int checkId=btn.getId();
        nowcheckedId = checkId;

    }
    void init() {
        titleTopRl = view.findViewById(R.id.title_top_main_rl);
        radioGroup = view.findViewById(R.id.top_mian_radioGroup);
        backLy = view.findViewById(R.id.top_main_left_ll);
        btn1 = view.findViewById(R.id.top_mian_btn1);
        btn2 = view.findViewById(R.id.top_mian_btn2);
        cratedateImg = view.findViewById(R.id.top_main_cratedate_img);
        rightLy = (LinearLayout) view.findViewById(R.id.top_main_right_ll);
        leftImg = (ImageView) view.findViewById(R.id.top_main_left_iv);
        finishTx = (TextView) view.findViewById(R.id.top_main_finish_tx);
        centerTx = view.findViewById(R.id.top_main_center_tx);
        centerLy = (LinearLayout) view.findViewById(R.id.top_main_centen_ly);
        globalCenterTx = (TextView) view.findViewById(R.id.top_main_global_center_tx);
        // Only the two tab buttons get this view as their listener.
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Class clazz=null;
        // The create-date jump runs before the re-tap check. Its id is not one of the tab ids, so
        // after the jump no tab branch matches.
        if (v.getId() == R.id.top_main_cratedate_img) {
            clazz = CreateDateActivity.class;
            jump(clazz);
        }
        // A tap on the current tab does not navigate; it notifies myTopClick and stops here.
        if (nowcheckedId == v.getId()) {
            if (myTopClick != null) {
                myTopClick.onMyTopClick();
            }
            return;
        }

        if (v.getId() == R.id.top_mian_btn1) {
            nowcheckedId = v.getId();
            clazz = HomeActivity.class;
            jumpBefore(clazz);
        } else if (v.getId() == R.id.top_mian_btn2) {

            nowcheckedId = v.getId();
            clazz = DateListActivity.class;
            jumpBefore(clazz);
        }
    }

    /**
     * Replaces any earlier callback; passing null turns re-tap notifications off.
     */
    public void setOnMyTopClick(OnMyTopClick myTopClick) {
        this.myTopClick = myTopClick;
    }

    public interface OnMyTopClick {
        public void onMyTopClick();
    }
}
