/*
 * Hosts the main screen. After a login check it lays out the top bar and bottom navigation, asks
 * the server for the latest version and initialises the BBLive SDK through BBLiveUtil. On every
 * resume, commitFragment chooses between the BBLive fragment and FindFragment, and isShowBB
 * remembers which one is showing so the fragment is replaced only when the choice changes.
 * successHC compares the server version with the app's version code and, when the server's is
 * newer, shows UpdateAppViewDialog. A mandatory update blocks dismissing the dialog by key and
 * turns its left button into closing the app.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.frament.FindFragment;
import cn.pelderix.meetoftuhao.module.base.utils.BBLiveUtil;
import cn.pelderix.meetoftuhao.module.base.view.BottomMainView;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppViewDialog;
import cn.pelderix.meetoftuhao.module.calling.ui.VideoMainActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.util.DebugLog;
import frame.util.PrefsUtils;
import frame.http.model.HttpResponse;

import java.util.List;

import org.json.JSONObject;

/***
 * 首页Activity
 */
public class HomeActivity extends BaseWithRedActivity implements
        FindFragment.OnRefreshProgressListener {
    // top
    private RelativeLayout rightPublicBtn;

    private LinearLayout leftSearchLl;


    /**
     * Holds the search and publish buttons; it is hidden while the BBLive fragment is shown.
     */
    private RelativeLayout topLayout;

    private List<Fragment> mFragments;


    private FragmentPagerAdapter mAdapter;

    private ViewPager mViewPager;
    /**
     * The value 0 means nothing has been committed yet, so the first commitFragment call always
     * loads a fragment.
     */
    private int isShowBB = 0; // 1 显示交友内容 2 显示宝贝直播

    @Override
    public void refreshDataConfig() {

    }

    /**
     * Ignores messages by default; setHandler swaps in another handler, which then receives the
     * reNews messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    private UpdateInfo updateInfo;
    /**
     * 升级系统弹窗
     */
    private UpdateAppViewDialog updateAppViewDialog;

    /**
     * Back on this screen closes the app rather than returning to a previous activity.
     */
    @Override
    public boolean doback(int keyCode, KeyEvent event) {
        closeApp();
        return true;
    }

    @Override
    protected void jumpToCallingMain() {
        // Does nothing unless this activity is in the foreground; otherwise it opens
        // VideoMainActivity and finishes this screen.
        if (!BaseManager.getInstance().isForeground(this, this.getClass().getName())) {
            return;
        }
        Intent i = new Intent(this, VideoMainActivity.class);
        this.startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user it redirects to login and returns before setContentView.
        // Because finish() is called within onCreate, Android goes on to onDestroy without running
        // onResume, so the unset views are never touched.
        if (MyApplication.user == null) {// 未登录时跳转登录
            Jump.jumpForLogin(getThis(), HomeActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.yh_base_home_yk);
        initTopAndBottom();

        // The version reply comes back to successHC with case key 112.
        YhHttpInterface.updateVersion("android").send(getThis(), 112, "updateVersions");

        BBLiveUtil.initBBLiveSdk(getThis());
    }

    private void initTopAndBottom() {
        topLayout = (RelativeLayout) findViewById(R.id.yh_dynamic_main_top_rl);

        // top
        leftSearchLl = (LinearLayout) findViewById(R.id.yh_dynamic_main_top_left_search_ly);
        rightPublicBtn = (RelativeLayout) findViewById(R.id.yh_dynamic_main_top_right_public_btn);
        leftSearchLl.setOnClickListener(mOnClick);
        rightPublicBtn.setOnClickListener(mOnClick);
        // bottomMainView must exist before onResume, which highlights its dynamic button.
        bottomMainView = new BottomMainView(getThis(), findViewById(R.id.yh_bottom));
    }


    /**
     * 顶部按钮点击事件
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yh_dynamic_main_top_left_search_ly:
                    jumpClearTop(SearchActivity.class);
                    break;
                case R.id.yh_dynamic_main_top_right_public_btn:
                    jump(PublishDynamicActivity.class, "PublishDynamic", "Dynamic");
                    break;
                default:
                    break;
            }
        }
    };




    /**
     * 初始化ViewPager
     */
    private void initViewPager() {

        // 初始化ViewPager适配器
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };

        mViewPager.setAdapter(mAdapter);

        mViewPager.setOnPageChangeListener(mOnPageChange);
        mViewPager.setCurrentItem(0);
    }




    /**
     * ViewPager滑动监听器
     */
    private ViewPager.OnPageChangeListener mOnPageChange = new ViewPager.OnPageChangeListener() {

        /**
         * 滑动时调用的方法
         * @param position
         * @param positionOffset
         * @param positionOffsetPixels
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * 某个子页面被选中的时候调用的方法
         * @param position
         */
        @Override
        public void onPageSelected(int position) {
        }


        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(getThis(), "faxian_01");
        bottomMainView.checkBtn(bottomMainView.dynamicBtn);
        reNews();
        // Runs on each resume, so a change in whether BBLive is open is picked up when the user
        // returns.
        commitFragment();
    }

    public void commitFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (BBLiveUtil.isOpenBBLive()) {
            // For example, with BBLive open and isShowBB at 1, the top bar is hidden, the BBLive
            // fragment loaded and isShowBB set to 2. A later resume with BBLive still open skips
            // the load and keeps 2.
            if (isShowBB == 0 || isShowBB == 1) {
                topLayout.setVisibility(View.GONE);
                BBLiveUtil.loadBBLiveFragment(transaction);
            }
            isShowBB = 2;
        } else {
            // Mirrors the BBLive branch: FindFragment at index 0 replaces the container only when
            // coming from state 0 or 2.
            if (isShowBB == 0 || isShowBB == 2) {
                topLayout.setVisibility(View.VISIBLE);
                transaction.replace(R.id.yh_base_home_fragment, FindFragment.newInstance(0)).commit();
            }
            isShowBB = 1;
        }
    }

    /**
     * 处理FindFragement发过来的消息
     */
    @Override
    public void onRefresh(int position) {
        // Negative codes record analytics events. Code 1 dismisses the loading dialog and then
        // falls into case 2, which does nothing.
        switch (position) {
            case -3:
                MobclickAgent.onEvent(getThis(), "faxian_huatitupian_01");
                break;
            case -2:
                MobclickAgent.onEvent(getThis(), "faxian_tongchengquan_01");
                break;
            case -1:
                MobclickAgent.onEvent(getThis(), "faxian_xinxiangan_01");
                break;
            case 1:
                dismissDialog();
            case 2:
                break;
            default:
                break;
        }

    }

    @Override
    public void reNews() {
        DebugLog.log("tag", "reNews");
        // Message code 7 goes to whichever handler is currently set.
        mHandler.obtainMessage(7).sendToTarget();
    }

    /**
     * Replacing the handler immediately sends the new one a reNews message.
     */
    public void setHandler(Handler handler) {
        this.mHandler = handler;
        this.reNews();
    }

    @Override
    public void successHC(HttpResponse httpResponse, int caseKey) {
        super.successHC(httpResponse, caseKey);

        JSONObject jobj = httpResponse.toJson();

        switch (caseKey) {
            case 112:
                if (jobj.optInt("ret") == 0) {
                    // 解析版本信息
                    updateInfo = JsonToObj.parseVersionMsg(httpResponse.toJson());
                    // The server version string is parsed with Integer.valueOf, which throws
                    // NumberFormatException if it is not a decimal integer. For example, server 35
                    // against installed version code 34 gives 35 > 34, so the newer-version notice
                    // is stored under versionInfo and the dialog shown. A server value of 34 or
                    // less stores the up-to-date notice instead.
                    if (Integer.valueOf(updateInfo.getVersion()) > MyApplication.getInstance()
                            .getVersionCode()) {
                        PrefsUtils.put("versionInfo", "有最新版本");
                        updateApp();

                    } else {
                        PrefsUtils.put("versionInfo", "已是最新版本");
                    }
                }
                break;
        }
    }

    void updateApp() {
        updateAppViewDialog = new UpdateAppViewDialog(getThis(), R.style.Dialog);
        updateAppViewDialog.contTx.setText(updateInfo.getDescription());
        updateAppViewDialog.promptTx.setText("版本更新");
        updateAppViewDialog.leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For a mandatory update, the left button closes the whole app instead of only the
                // dialog.
                if (updateInfo.getIsMust()) {
                    MyApplication.doClose(getThis());
                    updateAppViewDialog.dismiss();
                } else {
                    updateAppViewDialog.dismiss();
                }
            }
        });
        updateAppViewDialog.rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the download URL with ACTION_VIEW. Any exception, such as no activity able
                // to handle the URI, is swallowed, and the dialog still closes.
                try {
                    Uri uri = Uri.parse(updateInfo.getApp_url());
                    Intent it1 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it1);
                } catch (Exception e) {
                }

                updateAppViewDialog.dismiss();
            }
        });

        updateAppViewDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes every key, back included, while the update is mandatory,
                // so keys cannot dismiss the dialog.
                if (updateInfo.getIsMust()) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        updateAppViewDialog.show();
    }


    protected void refreshTopView(int cmd) {

    }

}
