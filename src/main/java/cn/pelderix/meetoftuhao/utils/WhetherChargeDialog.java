/*
 * Shows a centered, full-width dialog with a round icon, a tip text, a cost text and cancel and
 * confirm buttons. The constructor inflates the layout, looks up the views and then wires the two
 * buttons. The setters change those views afterwards. A registered OnDialogBtnClickListener is
 * told which button was pressed, after the dialog has dismissed itself.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 是否充值弹出框
 */
public class WhetherChargeDialog extends Dialog {

    private View view;
    private Context mContext;
    private TextView mTipTextView, mCancelTv, tvCost;
    private SimpleDraweeView mTipIcon;
    private LinearLayout llConfirm;//确定;

    private OnDialogBtnClickListener mListener;

    public WhetherChargeDialog(@NonNull Context context) {
        // Uses the TaProgressDialog theme; touching outside the window leaves the dialog open, so
        // the buttons are the intended way to close it.
        super(context, R.style.TaProgressDialog);
        mContext = context;
        setCanceledOnTouchOutside(false);
        // initView must run before addListener, because the listeners are attached to views that
        // initView looks up; with the calls reversed, the button fields would still be null.
        initView(context);
        addListener();
    }

    /**
     * 增加监听器
     */
    private void addListener() {

        mCancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs; with no listener set, the
                // click only closes the dialog.
                dismiss();
                if (mListener != null) {
                    mListener.cancelClick();
                }
            }
        });
        llConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm follows the same order as cancel: dismiss first, then notify the
                // listener if one is set.
                dismiss();
                if (mListener != null) {
                    mListener.confirmClick();
                }

            }
        });

    }

    /**
     * 初始化控件
     */
    private void initView(Context context) {
        // Inflated with a null parent, so the root's layout params are not applied; the window
        // size is set below instead, to full width and content height.
        view = LayoutInflater.from(context).inflate(R.layout.whether_charge_dialog_layout, null);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        mTipIcon = (SimpleDraweeView) view.findViewById(R.id.iv_anchor);
        mTipTextView = (TextView) view.findViewById(R.id.tv_anchor_name);
        mCancelTv = (TextView) view.findViewById(R.id.remind_dialog_cancel_tv);
        llConfirm = (LinearLayout) view.findViewById(R.id.ll_confirm);
        tvCost = (TextView) view.findViewById(R.id.tv_cost);
    }

    /**
     * 更新UI
     */
    public void refreshUi() {
        // Only schedules a redraw of the inflated root view; it changes no text or image.
        view.invalidate();
    }

    /**
     * 设置取消按钮背景图片
     *
     * @param resid 图片的资源ID
     */
    public void setCancelBg(int resid) {
        mCancelTv.setBackgroundResource(resid);
    }

    /**
     * 设置取消按钮文字
     *
     * @param tip 文字内容
     */
    public void setCancelText(String tip) {
        mCancelTv.setText(tip);
    }

    /**
     * 设置取消按钮文字颜色
     *
     * @param color 颜色值
     */
    public void setCancelTextColor(int color) {
        mCancelTv.setTextColor(color);
    }

    /**
     * Works at any time after construction, because tvCost is looked up in the constructor.
     */
    public void setCostText(String cost) {
        tvCost.setText(cost);
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setOnDialogBtnClickListener(OnDialogBtnClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置提示图标
     *
     * @param uri 图标的图片地址
     */
    public void setTipIconBg(String uri) {
        // 取得当前的GenericDraweeHierarchy并设置为圆形、带占位图
        GenericDraweeHierarchy hierarchy = mTipIcon.getHierarchy();
        // Sets rounding and a placeholder on the view's existing hierarchy, so the icon is drawn
        // as a circle and shows logo1 while the image at uri loads.
        hierarchy.setRoundingParams(RoundingParams.asCircle());
        hierarchy.setPlaceholderImage(R.mipmap.logo1);

        mTipIcon.setHierarchy(hierarchy);
        mTipIcon.setImageURI(uri);
    }

    /**
     * 设置显示或隐藏提示图标
     *
     * @param visibility 显示或隐藏图标:View.VISIBLE:显示,View.GONE:隐藏
     */
    public void setTipIconVisible(int visibility) {
        mTipIcon.setVisibility(visibility);
    }

    /**
     * 设置提示内容
     *
     * @param tip 提示内容
     */
    public void setTipText(String tip) {
        mTipTextView.setText(tip);
    }

    /**
     * 设置提示内容文字颜色
     *
     * @param color 颜色值
     */
    public void setTipTextColor(int color) {
        mTipTextView.setTextColor(color);
    }

    /**
     * Callbacks for the two buttons; click listeners run on the UI thread, and setting a listener
     * is optional.
     */
    public interface OnDialogBtnClickListener {

        /**
         * 取消按钮点击回调
         */
        void cancelClick();

        void confirmClick();
    }

}
