/*
 * Builds the app's bottom tab bar from an already-inflated layout and routes taps on it to the
 * matching activity. The constructor runs init, which looks up the widgets, registers this view as
 * their click listener and hides tabs that the global config switches off. Callers then use
 * checkBtn to mark the current tab and to recompute which tabs and the video button are shown.
 * onClick moves to another tab's activity, or calls the OnMyClick callback when the tapped tab is
 * already current. The global MyApplication.dataConfig holds the switches: a value of 2 hides a
 * tab.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.calling.ui.VideoMainActivity;
import cn.pelderix.meetoftuhao.module.calling.view.HallFragment;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.LogUtil;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.boblive.host.utils.HostCommUtils;

import frame.analytics.MicrospotEvents;
import frame.base.BaseView;
import frame.util.PrefsUtils;

public class BottomMainView extends BaseView {
    public View view;
    public RadioGroup radioGroup;
    public RadioButton newsBtn;
    public RadioButton dateBtn;
    public ImageView videoBtn;
    public RadioButton dynamicBtn;
    public RadioButton cityBtn;
    public RadioButton mineBtn;
    public TextView messageNewsTx;
    public TextView findNewsTx;
    public TextView miniNewsTx;
    /**
     * Id of the current tab. It starts at -1 (View.NO_ID), so the first tap on any tab navigates.
     * A tap on the id stored here goes to myClick instead of opening an activity.
     */
    public int nowcheckedId = -1;
    /**
     * Optional callback for a re-tap on the current tab. While it is null, such taps do nothing.
     */
    OnMyClick myClick;
    /**
     * Containers that are hidden and shown together with the city and date buttons.
     */
    private View cityRl, dateRl;
    private RelativeLayout dynamicRl;
    private RelativeLayout newsRl;
    private RelativeLayout mineRl;

    public BottomMainView(Context context, View view) {
        super(context);
        this.view = view;
        init();
    }

    /**
     * Checks the given tab, records it as current and reapplies visibility from the config. Unlike
     * init, every branch here also sets VISIBLE, so a call after a config change can bring back a
     * tab that was hidden earlier.
     */
    public void checkBtn(RadioButton btn) {
        radioGroup.check(btn.getId());
        int checkId = btn.getId();
        nowcheckedId = checkId;
        // A null config counts as "switch on", so all three tabs are shown until a config arrives.
        if (MyApplication.dataConfig != null && MyApplication.dataConfig.getSame_city_sw() == 2) {
            cityBtn.setVisibility(View.GONE);
            cityRl.setVisibility(View.GONE);
        } else {
            cityBtn.setVisibility(View.VISIBLE);
            cityRl.setVisibility(View.VISIBLE);
        }
        if (MyApplication.dataConfig != null && MyApplication.dataConfig.getSame_date_sw() == 2) {
            dateBtn.setVisibility(View.GONE);
            dateRl.setVisibility(View.GONE);
        } else {
            dateBtn.setVisibility(View.VISIBLE);
            dateRl.setVisibility(View.VISIBLE);
        }
        if (MyApplication.dataConfig != null && MyApplication.dataConfig.getHome_dynamic_sw() == 2) {
            dynamicBtn.setVisibility(View.GONE);
            dynamicRl.setVisibility(View.GONE);
            // This is overwritten by the Agora block below, which always sets the video button's
            // final visibility.
            videoBtn.setVisibility(View.GONE);
        } else {
            dynamicBtn.setVisibility(View.VISIBLE);
            dynamicRl.setVisibility(View.VISIBLE);
        }

        // The video button's selected state mirrors whether the dynamic tab is the current one.
        if (btn.getId() == dynamicBtn.getId()) {
            videoBtn.setSelected(true);
        } else {
            videoBtn.setSelected(false);
        }
        // The video entry requires Agora to be open, the plugin to be installed, a non-null user
        // mode from HostCommUtils and an actual VIP.
        if (AgoraUtil.isOpenAgora() && BaseManager.getInstance().checkPluginInstalled()
                && HostCommUtils.getInstance().getmUserMode() != null &&
                MyApplication.isActualVip()) {
            // Example: city=1, date=1, dynamic=1 gives an INVISIBLE dynamic tab, which keeps its
            // slot while the video button shows. With date=2 instead, the dynamic tab stays
            // VISIBLE and the video button is GONE.
            if (MyApplication.dataConfig != null && (MyApplication.dataConfig.getSame_city_sw() == 2 || MyApplication.dataConfig.getSame_date_sw() == 2)) {
                dynamicBtn.setVisibility(MyApplication.dataConfig != null && MyApplication.dataConfig.getHome_dynamic_sw() == 2 ? View.GONE : View.VISIBLE);
            } else {
                dynamicBtn.setVisibility(MyApplication.dataConfig != null && MyApplication.dataConfig.getHome_dynamic_sw() == 2 ? View.GONE : View.INVISIBLE);
            }
            // The video button appears only when none of the three switches is 2 (or there is no
            // config).
            videoBtn.setVisibility(MyApplication.dataConfig != null && (MyApplication.dataConfig.getSame_city_sw() == 2 || MyApplication.dataConfig.getSame_date_sw() == 2 || MyApplication.dataConfig.getHome_dynamic_sw() == 2) ? View.GONE : View.VISIBLE);
        } else {
            dynamicBtn.setVisibility(MyApplication.dataConfig != null && MyApplication.dataConfig.getHome_dynamic_sw() == 2 ? View.GONE : View.VISIBLE);
            videoBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every widget from the root view, so it must run before checkBtn or onClick touch
     * any field. It only hides tabs whose switch is 2 and never shows them; later changes are left
     * to checkBtn.
     */
    void init() {
        radioGroup = view.findViewById(R.id.main_bottom_radioGroup);
        cityBtn = view.findViewById(R.id.main_bottom_city_btn);
        dateBtn = view.findViewById(R.id.main_bottom_date_btn);
        dynamicBtn = view.findViewById(R.id.main_bottom_dynamic_btn);
        newsBtn = view.findViewById(R.id.main_bottom_news_btn);
        mineBtn = view.findViewById(R.id.main_bottom_mine_btn);
        videoBtn = view.findViewById(R.id.main_bottom_video_btn);
        messageNewsTx = view.findViewById(R.id.main_bottom_message_news_tx);
        findNewsTx = view.findViewById(R.id.main_bottom_dynamic_news_tx);
        miniNewsTx = view.findViewById(R.id.main_bottom_mini_news_tx);
        cityRl = view.findViewById(R.id.main_bottom_city_rl);
        dateRl = view.findViewById(R.id.main_bottom_date_rl);
        dynamicRl = view.findViewById(R.id.main_bottom_dynamic_news_rl);
        newsRl = view.findViewById(R.id.main_bottom_message_news_rl);
        mineRl = view.findViewById(R.id.main_bottom_mine_news_rl);

        // Starts unselected, because no tab is current yet.
        videoBtn.setSelected(false);
        cityBtn.setOnClickListener(this);
        dateBtn.setOnClickListener(this);
        dynamicBtn.setOnClickListener(this);
        newsBtn.setOnClickListener(this);
        mineBtn.setOnClickListener(this);
        videoBtn.setOnClickListener(this);


        if (MyApplication.dataConfig != null && MyApplication.dataConfig.getSame_city_sw() == 2) {
            cityBtn.setVisibility(View.GONE);
            cityRl.setVisibility(View.GONE);
        }
        if (MyApplication.dataConfig != null && MyApplication.dataConfig.getSame_date_sw() == 2) {
            dateBtn.setVisibility(View.GONE);
            dateRl.setVisibility(View.GONE);
        }
        if (MyApplication.dataConfig != null && MyApplication.dataConfig.getHome_dynamic_sw() == 2) {
            dynamicBtn.setVisibility(View.GONE);
            dynamicRl.setVisibility(View.GONE);
            videoBtn.setVisibility(View.GONE);
        }


    }


    @Override
    public void onClick(View v) {
        Class clazz = null;

        // Re-tapping the current tab does not navigate again; it notifies myClick and returns.
        if (nowcheckedId == v.getId()) {
            if (myClick != null) {
                myClick.onMyClick();
            }
            return;
        }

        if (v.getId() == R.id.main_bottom_date_btn) {
            LogUtil.e("main_bottom_btn1", "main_bottom_btn1");
            nowcheckedId = v.getId();
            MicrospotEvents.logEnterDate();
            clazz = DateListActivity.class;
            jumpBefore(clazz);
            videoBtn.setSelected(false);

        } else if (v.getId() == R.id.main_bottom_news_btn) {
            nowcheckedId = v.getId();
            clazz = NewsActivity.class;
            MobclickAgentUtil.onEventNavigationMessageClick();
            MicrospotEvents.logEnterMailBox();
            LogUtil.e("main_bottom_btn2", "main_bottom_btn2");
            // "News_clear" is a one-shot flag: when it is set, it is reset to false and the
            // message screen opens through jumpClear instead of jumpBefore.
            if (PrefsUtils.getBoolean("News_clear")) {
                PrefsUtils.putBoolean("News_clear", false);
                jumpClear(clazz);
            } else {
                jumpBefore(clazz);
            }
            videoBtn.setSelected(false);
        } else if (v.getId() == R.id.main_bottom_video_btn || v.getId() == R.id.main_bottom_dynamic_btn) {
            // The switch must be exactly 1. With a null config or any other value, taps on the
            // video or dynamic tab do nothing and nowcheckedId stays unchanged.
            if (MyApplication.dataConfig != null && MyApplication.dataConfig.getHome_dynamic_sw() == 1) {
                videoBtn.setSelected(true);
                nowcheckedId = v.getId();
                MicrospotEvents.logEnterFind();
                LogUtil.e("main_bottom_btn3", "main_bottom_btn3");
                // The same conditions as checkBtn's video button, and both the city and date
                // switches must also differ from 2. Otherwise the tap opens HomeActivity.
                if (AgoraUtil.isOpenAgora() && BaseManager.getInstance().checkPluginInstalled()
                        && HostCommUtils.getInstance().getmUserMode() != null &&
                        MyApplication.isActualVip() && MyApplication.dataConfig != null && MyApplication.dataConfig.getSame_city_sw() != 2 && MyApplication.dataConfig.getSame_date_sw() != 2) {

                    // HallFragment.REQUEST_TYPE is 2 when entering from another activity and 1
                    // when VideoMainActivity is already running.
                    if (!Tool.getRunningActivityName(MyApplication.getInstance()).equals(VideoMainActivity.class.getName())) {
                        HallFragment.REQUEST_TYPE = 2;
                    } else {
                        HallFragment.REQUEST_TYPE = 1;
                    }
                    clazz = VideoMainActivity.class;
                    // Sets BaseManager's anchor-list flag before the jump.
                    BaseManager.getInstance().setGetAnchorList(true);
                    MicrospotEvents.logClickVideoMain();
                } else {
                    clazz = HomeActivity.class;
                }
                jumpBefore(clazz);
            }
        } else if (v.getId() == R.id.main_bottom_mine_btn) {
            LogUtil.e("main_bottom_btn4", "main_bottom_btn4");
            nowcheckedId = v.getId();
            clazz = MineActivity.class;
            jumpBefore(clazz);
            videoBtn.setSelected(false);
        } else if (v.getId() == R.id.main_bottom_city_btn) {
            LogUtil.e("同城", "main_bottom_city_btn");
            nowcheckedId = v.getId();
            MicrospotEvents.logEnterCity();
            clazz = NearbyActivity.class;
            jumpBefore(clazz);
            videoBtn.setSelected(false);
        }

    }

    /**
     * Replaces any earlier callback; passing null turns re-tap notifications off.
     */
    public void setOnMyClick(OnMyClick myClick) {
        this.myClick = myClick;
    }

    public interface OnMyClick {
        public void onMyClick();
    }
}
