/*
 * Binds a segmented title bar from an inflated layout into public fields, so callers can show the
 * variant they need and fill it in. The bar has left and right areas: an icon, an icon-plus-text
 * group, and a right text and image. For the centre there are a plain two-button radio group, a
 * two-button group with an unread red dot, and a SegmentControl. The class handles no clicks
 * itself; callers register listeners on the exposed widgets. A top-click callback can be stored
 * with setOnSegmentTopClick.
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
import cn.pelderix.meetoftuhao.view.SegmentControl;

import frame.base.BaseView;

public class TopSegmentView extends BaseView {
    public View view;
    public RelativeLayout rootRl;
    public LinearLayout leftLy;
    public LinearLayout rightLy;
    public ImageView leftImg;
    public TextView rightTx;
    /**
     * Centre control without an unread marker. Its buttons are firstRb and secondRb.
     */
    public RadioGroup centerControlRg; // 分为自定义时候的中间控件
    public RadioButton firstRb;
    public RadioButton secondRb;
    /**
     * Centre control with an unread red dot (newThemeRedImg). Its buttons are firstWithRedRb and
     * secondWithRedRb.
     */
    public LinearLayout centerControlRedLy; //分为自定义时候有红点的中间控件
    public RadioButton firstWithRedRb;
    public RadioButton secondWithRedRb;
    public ImageView newThemeRedImg;
    public LinearLayout centerLy;

    public SegmentControl segmentControl;//中间的分段控件
    OnSegmentTopClick myTopClick;
    public ImageView rightImg;
    public LinearLayout leftImgTextLy;
    public TextView centerTx;
    public ImageView leftImgTextImg;
    public TextView leftImgTextTx;

    public TopSegmentView(Context context, View view) {
        super(context);
        this.view = view;
        init();
    }

    /**
     * Only looks up views. Every field is null until this has run from the constructor, and no
     * visibility is changed here.
     */
    void init() {
        rootRl = (RelativeLayout) view.findViewById(R.id.top_segment_rl);
        leftLy = (LinearLayout) view.findViewById(R.id.top_segment_left_ll);
        rightLy = (LinearLayout) view.findViewById(R.id.top_segment_right_ll);
        leftImg = (ImageView) view.findViewById(R.id.top_segment_left_iv);
        rightTx = (TextView) view.findViewById(R.id.top_segment_finish_tx);
        centerLy = (LinearLayout) view.findViewById(R.id.top_segment_centen_ly);
        centerControlRg = view.findViewById(R.id.top_center_segment_radiogroup);
        centerControlRedLy = view.findViewById(R.id.top_center_segment_withred_ll);
        firstRb = view.findViewById(R.id.top_center_segment_first_rb);
        secondRb = view.findViewById(R.id.top_center_segment_second_rb);
        firstWithRedRb = view.findViewById(R.id.top_center_segment_red_first_rb);
        secondWithRedRb = view.findViewById(R.id.top_center_segment_red_second_rb);
        newThemeRedImg = view.findViewById(R.id.top_center_segment_unread_img);
        segmentControl = view.findViewById(R.id.top_center_segment_control);
        rightImg = view.findViewById(R.id.top_segment_right_img);
        leftImgTextLy = view.findViewById(R.id.top_segment_left_img_text_ll);
        leftImgTextImg = view.findViewById(R.id.top_segment_left_img);
        leftImgTextTx = view.findViewById(R.id.top_segment_left_img_tx);
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * Replaces any earlier callback.
     */
    public void setOnSegmentTopClick(OnSegmentTopClick myTopClick) {
        this.myTopClick = myTopClick;
    }

    public interface OnSegmentTopClick {
        public void onSegmentTopClick();
    }
}
