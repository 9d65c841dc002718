/*
 * Shows a home screen with three stacked pages: a hot video frame, a week list and a video dating
 * fragment. Each title tab makes its own page visible, hides the other two and recolors the labels
 * and title bar. A VideoDatingModeImpl reports through mHandler whether the dating tab may appear.
 * onResume repeats that query, requests the balance under request id 120 for successHC, and
 * refreshes the week list when it is showing. The dating fragment drives the loading dialog
 * through sentNotification, and the back key closes the app only on a second press within three
 * seconds.
 */
package cn.pelderix.meetoftuhao.module.calling.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.view.BottomMainView;
import cn.pelderix.meetoftuhao.module.calling.model.VideoDatingModeImpl;
import cn.pelderix.meetoftuhao.module.calling.view.VideoListLayout;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.boblive.host.utils.UserInfoData;
import com.boblive.host.utils.common.CheckUtils;
import com.boblive.host.utils.common.DpSpPxSwitch;
import com.boblive.host.utils.common.OtherUtilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频首页
 */
public class VideoMainActivity extends BaseWithRedActivity implements
        View.OnClickListener, VideoDatingFragment.notification {

    public static final int WIDTH = 1080;// 初始化屏幕宽
    public static final int HEIGHT = 2632;// 初始化屏幕高

    private FrameLayout mHotVideoLayout;
    private RelativeLayout mWeekListLayout;
    private FrameLayout mVideoDatingLayout;

    private VideoListLayout mVideoListLayout;

    private RelativeLayout mTitleLayout;

    private VideoDatingFragment videoDatingFragment;
    private Dialog mLoadingDialog;
    private TextView tvVideoDating;

    /**
     * Views are bound before the login check, so they exist even on the path that finishes at
     * once. Without a user, the login screen opens and the activity finishes before any model is
     * created.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_video_main_layout);
        initViewAndSetClickListener();
        if (MyApplication.user == null) {
            Jump.jumpForLogin(VideoMainActivity.this, HomeActivity.class);
            finish();
            return;
        }
        // A stored user record that parses and carries the logged-in user's id makes onCreate
        // return early, leaving videoDatingMode null so onResume never asks about the dating tab.
        // A different id or a JSONException falls through to creating the model.
        String video_dating_user = BaseManager.getInstance().getSpConfig()
                .getString("user_info_json", "");
        if (!CheckUtils.stringIsEmpty(video_dating_user)) {
            try {
                UserInfoData info = new UserInfoData(new JSONObject(
                        video_dating_user));
                if (info.getUserId().equals(MyApplication.user.getUserId() + "")) {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The model posts its results to mHandler, whose cases decide whether the dating tab is
        // shown.
        videoDatingMode = new VideoDatingModeImpl(mHandler);
    }

    private VideoDatingModeImpl videoDatingMode;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VideoDatingModeImpl.MSG_WHAT_SHOW_VIDEODATING_SUCCESS:
                    // msg.obj is cast to a String: "0" reveals the dating tab and "1" hides it,
                    // while any other value changes nothing.
                    String isShowDating = (String) msg.obj;
                    if (isShowDating.equals("0")) {
                        tvVideoDating.setVisibility(View.VISIBLE);
                    } else if (isShowDating.equals("1")) {
                        // Before hiding the tab while its page is open, the screen falls back to
                        // the hot video page with the same colors as tapping the video tab, so no
                        // hidden tab stays selected.
                        if (mVideoDatingLayout.getVisibility() == View.VISIBLE) {
                            mTitleLayout
                                    .setBackgroundColor(Color
                                            .parseColor("#291725"));
                            mHotVideoLayout.setVisibility(View.VISIBLE);
                            mWeekListLayout.setVisibility(View.GONE);
                            mVideoDatingLayout.setVisibility(View.GONE);
                            ((TextView) findViewById(R.id.video_call_tag))
                                    .setTextColor(Color.parseColor("#ffffff"));
                            ((TextView) findViewById(R.id.week_list_tag)).setTextColor(Color.parseColor("#87ffffff"));
                            ((TextView) findViewById(R.id.tv_video_dating)).setTextColor(Color.parseColor("#87ffffff"));
                        }
                        tvVideoDating.setVisibility(View.GONE);
                    }
                    break;
                case VideoDatingModeImpl.MSG_WHAT_SHOW_VIDEODATING_ERROR:
                    // The server's text is toasted only when it is a non-empty String; otherwise
                    // the error passes silently.
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        String text = (String) msg.obj;
                        OtherUtilities.showToastText(VideoMainActivity.this,
                                text);
                    }
                    break;
                case VideoDatingModeImpl.JSON_ERROR:
                case VideoDatingModeImpl.SYSTEM_ERROR:
                    OtherUtilities.showToastText(VideoMainActivity.this,
                            "网络异常，请稍后再试!");
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * 初始化
     */
    private void initViewAndSetClickListener() {
        mHotVideoLayout = findViewById(R.id.hot_video_layout);
        mVideoDatingLayout = findViewById(R.id.videodating_video_layout);
        mWeekListLayout = findViewById(R.id.week_list_layout);
        mTitleLayout = findViewById(R.id.video_title_layout);
        // The cast relies on R.id.video_dating_fgt holding a VideoDatingFragment, which onClick
        // later asks to refresh.
        videoDatingFragment = (VideoDatingFragment) getSupportFragmentManager()
                .findFragmentById(R.id.video_dating_fgt);

        mVideoListLayout = new VideoListLayout(this,
                mWeekListLayout, getSupportFragmentManager());

        DpSpPxSwitch.dp2px(this, 48);
        int w = MyApplication.phoneInfo.screenW;
        int hh = MyApplication.phoneInfo.screenH;
        int sh = getStatusBarHeight();
        bottomMainView = new BottomMainView(this, findViewById(R.id.yh_bottom));

        findViewById(R.id.video_call_tag).setOnClickListener(this);
        findViewById(R.id.week_list_tag).setOnClickListener(this);
        tvVideoDating = findViewById(R.id.tv_video_dating);
        tvVideoDating.setOnClickListener(this);
    }

    /**
     * Reads the platform's internal status_bar_height dimension id by reflection and converts it
     * to pixels. Any failure along the way is printed and leaves the result at 0.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    public boolean doback(int keyCode, KeyEvent event) {
        closeApp();
        return true;
    }

    /**
     * Time of the last back press that showed the hint; starting at 0 makes the first press always
     * show it.
     */
    private long lastBackTime = 0;

    @Override
    public void closeApp() {
        long now = System.currentTimeMillis();
        // Example: a press at 10000 ms stores 10000 and toasts. A second press at 12500 ms is 2500
        // apart, not over 3000, so the app closes. At 13001 ms the gap of 3001 would toast again
        // and restart the window.
        if (now - lastBackTime > 3000) {
            lastBackTime = now;
            showToast("再按一次退出程序");
        } else {
            MyApplication.doClose(getThis());
        }
    }

    @Override
    protected void refreshDataConfig() {

    }

    @Override
    public void reNews() {

    }

    /**
     * Each tab returns early if its page is already visible, so a repeated tap neither recolors
     * nor refreshes. Otherwise it shows its page, hides the other two, turns its own label white
     * and sets the others to partly transparent white.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_call_tag:// 视频首页
                if (mHotVideoLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                mTitleLayout.setBackgroundColor(Color
                        .parseColor("#291725"));
                mHotVideoLayout.setVisibility(View.VISIBLE);
                mWeekListLayout.setVisibility(View.GONE);
                mVideoDatingLayout.setVisibility(View.GONE);
                ((TextView) findViewById(R.id.video_call_tag))
                        .setTextColor(Color.parseColor("#ffffff"));
                ((TextView) findViewById(R.id.week_list_tag)).setTextColor(Color.parseColor("#87ffffff"));
                ((TextView) findViewById(R.id.tv_video_dating)).setTextColor(Color.parseColor("#87ffffff"));
                break;
            case R.id.week_list_tag:// 视频周推
                if (mWeekListLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Only the week list tab makes the title bar fully transparent, and it reloads the
                // list every time it is opened.
                mTitleLayout.setBackgroundColor(Color
                        .parseColor("#00000000"));
                mVideoDatingLayout.setVisibility(View.GONE);
                mHotVideoLayout.setVisibility(View.GONE);
                mWeekListLayout.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.week_list_tag)).setTextColor(Color.parseColor("#ffffff"));
                ((TextView) findViewById(R.id.video_call_tag)).setTextColor(Color.parseColor("#87ffffff"));
                ((TextView) findViewById(R.id.tv_video_dating)).setTextColor(Color.parseColor("#87ffffff"));
                mVideoListLayout.refresh();
                break;
            case R.id.tv_video_dating:
                if (mVideoDatingLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                mTitleLayout.setBackgroundColor(Color.parseColor("#291725"));
                mHotVideoLayout.setVisibility(View.GONE);
                mWeekListLayout.setVisibility(View.GONE);
                mVideoDatingLayout.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.week_list_tag)).setTextColor(Color.parseColor("#87ffffff"));
                ((TextView) findViewById(R.id.video_call_tag)).setTextColor(Color.parseColor("#87ffffff"));
                ((TextView) findViewById(R.id.tv_video_dating)).setTextColor(Color.parseColor("#ffffff"));
                videoDatingFragment.refreshPage();
                break;
            default:
                break;
        }
    }

    /**
     * Retries every 50 ms through a new Handler on the calling thread until bottomMainView is set,
     * then selects its dynamicBtn. It keeps retrying as long as the field stays null.
     */
    private void checkBtn() {
        if (bottomMainView != null) {
            bottomMainView.checkBtn(bottomMainView.dynamicBtn);
        } else {
            new Handler().postDelayed(this::checkBtn, 50);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen. It reselects the bottom button, re-asks about the
        // dating tab only when the model exists, and reloads the week list only when it is the
        // visible page.
        super.onResume();
        checkBtn();
        if (videoDatingMode != null) {
            videoDatingMode.isShowVideoDating();
        }
        YhHttpInterface.refreshBalanceReqBean().send(this,
                120, "refresh_balance");
        if (mWeekListLayout.getVisibility() == View.VISIBLE) {
            mVideoListLayout.refresh();
        }
    }

    @Override
    public void successHC(JSONObject response, int what, int id) {
        switch (id) {
            case 120:
                // Only what == 0 updates the balance. optDouble yields NaN for a missing coin or
                // fcoin key, and that NaN is passed on as is.
                if (what == 0) {
                    MyApplication.refreshCurrentBalance(
                            response.optDouble("coin"),
                            response.optDouble("fcoin"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void sentNotification(int notifi) {
        // 1 shows the loading dialog at once and 2 hides it 2000 ms later through mHandler; other
        // codes are ignored.
        if (notifi == 1) {
            showMyProgressDialog();
        } else if (notifi == 2) {
            mHandler.postDelayed(this::dismissDialog, 2000);
        }

    }

    /**
     * Builds the dialog once and reuses it on later calls; the spinner animation starts only while
     * building. Back presses and outside taps cannot cancel it, so it stays until dismissDialog or
     * onDestroy closes it.
     */
    public synchronized void showMyProgressDialog() {
        if (mLoadingDialog == null) {
            View mLoadingview = LayoutInflater.from(this).inflate(
                    R.layout.frame_dialog_progress, null);
            LinearLayout mLoadingLayout = (LinearLayout) mLoadingview
                    .findViewById(R.id.dialog_view);
            ImageView loadingImag = (ImageView) mLoadingview
                    .findViewById(R.id.img);
            Animation mAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.rotate);
            loadingImag.startAnimation(mAnimation);
            mLoadingDialog = new Dialog(this, R.style.myProgressDialog);
            mLoadingDialog.setContentView(mLoadingLayout,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.show();
    }

    @Override
    public synchronized void dismissDialog() {
        // Skips dismissal while finishing so a delayed call after close does not touch a dialog
        // whose window is going away; onDestroy dismisses it instead.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()
                && !this.isFinishing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Dismisses a still-showing dialog before the window goes away, covering the case that
     * dismissDialog skips while finishing.
     */
    @Override
    protected void onDestroy() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

}
