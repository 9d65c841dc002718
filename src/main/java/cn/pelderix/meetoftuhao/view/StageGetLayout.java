/*
 * Popup layout that shows the reward for a numbered stage. The four-argument constructor inflates
 * the child views and fills them from the stage and award values. It also stores a close listener,
 * which the close image calls when tapped. The other constructors skip inflation, so the view
 * fields stay null and setData needs an instance built by the four-argument constructor.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 各阶段奖励领取提示框布局
 */
public class StageGetLayout extends RelativeLayout {

    private View mBaseView = null;

    private TextView mTitleTv = null;
    private ImageView mNameIv = null;
    private TextView mAwardTv = null;
    private ImageView mWordIv = null;
    private ImageView mCloseBtn = null;

    /**
     * Optional; a close tap with no listener set does nothing.
     */
    private CloseListener mListener = null;

    public StageGetLayout(Context context) {
        super(context);
    }

    public StageGetLayout(Context context, int stage, int award, CloseListener listener) {
        super(context);
        // The views must be inflated before setData, because setData writes into them.
        initViews();
        setData(stage, award);
        setCloseListener(listener);
    }

    public StageGetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StageGetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //初始化布局
    private void initViews() {
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );

        // Inflated without a parent, so the width-matching, height-wrapping params built above are
        // applied by hand before the view is added as this layout's child.
        mBaseView = LayoutInflater.from(getContext()).inflate(R.layout.layout_stage_get, null);
        mTitleTv = (TextView) mBaseView.findViewById(R.id.stage_get_title);
        mNameIv = (ImageView) mBaseView.findViewById(R.id.stage_get_name);
        mAwardTv = (TextView) mBaseView.findViewById(R.id.stage_get_award);
        mWordIv = (ImageView) mBaseView.findViewById(R.id.stage_get_word);
        mCloseBtn = (ImageView) mBaseView.findViewById(R.id.stage_get_close);

        mCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onClose();
                }
            }
        });

        mBaseView.setLayoutParams(params);
        addView(mBaseView);
    }

    //设置关闭监听
    public void setCloseListener(CloseListener listener) {
        mListener = listener;
    }

    //设置各阶段信息
    public void setData(final int stage, final int award) {
        // Stages 1 to 5 map to the Chinese numerals for one to five. Any other value, such as 0 or
        // 6, falls back to "一".
        String stageName = "";
        switch (stage) {
            case 1:
                stageName = "一";
                break;
            case 2:
                stageName = "二";
                break;
            case 3:
                stageName = "三";
                break;
            case 4:
                stageName = "四";
                break;
            case 5:
                stageName = "五";
                break;
            default:
                stageName = "一";
        }
        mTitleTv.setText(getResources().getString(R.string.stage_name_str, stageName));
        // The award integer is formatted into the stage_award_str resource.
        mAwardTv.setText(getResources().getString(R.string.stage_award_str, award));
        // Both images get the raw stage as their drawable level, so stage 7 sets level 7 even
        // though the title shows the fallback numeral.
        mNameIv.setImageLevel(stage);
        mWordIv.setImageLevel(stage);
    }

    /**
     * 关闭回调接口
     */
    public interface CloseListener {
        void onClose();
    }
}
