/*
 * A RelativeLayout that, once inflated from XML, replaces its children with the empty_view_layout
 * content centred inside it and keeps its image and text views. setNoDataType picks an icon and
 * message for one of three states and makes the whole view clickable. Taps are forwarded to a
 * ClickForEmptyView listener if one is set. The image and text setters depend on onFinishInflate
 * having run first, since that is where both child views are looked up.
 */
package cn.pelderix.meetoftuhao.module.calling.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

public class EmptyView extends RelativeLayout {

    public static final int NO_DATA_TYPE = 1;   //  暂无数据
    public static final int NO_NET_TYPE = 2;    //  无网络
    public static final int FRESH_TYPE = 3;     //  刷新页面

    private ImageView mNoDataIm = null;
    private TextView  mNoDataTv = null;
    private ClickForEmptyView mListener  = null;

    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Any children declared in XML inside this view are discarded in favour of the inflated
        // layout.
        if (getChildCount() > 0) {
            removeAllViews();
        }

        // Inflating with a null parent leaves the root without layout params, so they are built by
        // hand below. The cast requires the layout's root element to be a LinearLayout.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.empty_view_layout, null);
        // Full width, content height, centred in this view.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        layout.setLayoutParams(params);
        addView(layout);

        // These lookups are the only place the two fields are assigned; before this they stay
        // null.
        mNoDataIm = (ImageView) layout.findViewById(R.id.empty_view_img);
        mNoDataTv = (TextView) layout.findViewById(R.id.empty_view_tv);
    }

    /**
     * Called when the view is tapped, but only after setNoDataType has attached the click
     * listener.
     */
    public interface ClickForEmptyView{
        void clickFresh();
    }

    /**
     * 说明: 图片
     */
    public void setImageResource(int resId) {
        mNoDataIm.setImageResource(resId);
    }

    /**
     * 功能描述:      设置无数据布局显示类型
     */
    public void setNoDataType(int type) {
        // Re-shows the image if setShowOrHideImg(false) had hidden it, so each type shows its
        // icon.
        if (mNoDataIm.getVisibility() == View.GONE) {
            mNoDataIm.setVisibility(View.VISIBLE);
        }

        switch (type) {
            case NO_NET_TYPE:
                setImageResource(R.drawable.plugin_fgt_no_net_icon);
                setText("无法连接网络，请检查您的数据网络连接");
                break;
            case FRESH_TYPE:
                setImageResource(R.drawable.plugin_fgt_no_data_refresh_icon);
                setText("点击刷新");
                break;
            case NO_DATA_TYPE:
            // Any type not listed falls through to the no-data case; for example, 7 shows the same
            // icon and text as NO_DATA_TYPE.
            default:
                setImageResource(R.drawable.plugin_fgt_no_data_icon);
                setText("暂无数据，点击重试");
        }
        // The click listener is attached only here, so taps do nothing until a type has been set.
        setOnClickListener(clickListener);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener registered, taps are ignored.
            if (mListener != null) {
                mListener.clickFresh();
            }
        }
    };

    public void setOnClickForEmptyView(ClickForEmptyView listener) {
        mListener = listener;
    }

    /**
     * 说明: 显示或隐藏图片
     */
    public void setShowOrHideImg(boolean show) {
        if (show) {
            mNoDataIm.setVisibility(View.VISIBLE);
        } else {
            mNoDataIm.setVisibility(View.GONE);
        }
    }

    /**
     * 说明: 说明文字内容
     */
    public void setText(int id) {
        // The id must name a string resource; an unknown id makes getText throw.
        mNoDataTv.setText(getContext().getResources().getText(id));
    }

    /**
     * 说明: 说明文字内容
     */
    public void setText(String text) {
        mNoDataTv.setText(text);
    }

    /**
     * 说明: 说明文字颜色
     */
    public void setTextColor(int color) {
        mNoDataTv.setTextColor(color);
    }
}
