/*
 * Runs the launch screen: it checks exit and logout flags, asks for permissions and a location
 * fix, fetches the server date, a suggested nickname and feature switches, then either forwards a
 * registered user or lets a new one register. Users already flagged is_regist_new get a 2-second
 * splash zoom while a location timer counts down; the animation listener and handler message 333
 * each check the other's flags before calling jumpNextActivity. New users see a registration panel
 * slide up and may go through the one-key login SDK, RegistActivity, LoginActivity or an age
 * picker that posts a quick registration. Server replies arrive in successHC and nullResultHC
 * keyed by request codes 111, 121, 122 and 1000, and they set the shared fields calendar, name,
 * sylog_id and the switches that openLoginAuth and the click listener read. Rapid taps on the
 * splash image plus a password dialog unlock a control that cycles the server host.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.RedPointNews;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.commom.Constants;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.view.HostChangeDevDialog;
import cn.pelderix.meetoftuhao.module.calling.model.AppDidBecomeActive;
import cn.pelderix.meetoftuhao.module.calling.model.ChannelStateModel;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.AlarmManagerUtil;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.ConfigUtils;
import cn.pelderix.meetoftuhao.utils.DownLoadVideo;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;
import cn.pelderix.meetoftuhao.view.wheel.WheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.common.OtherUtilities;
import com.boblive.host.utils.common.SharedPreferencesUtils;
import com.chuanglan.shanyan_sdk.callback.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.callback.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.callback.PhoneInfoListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import frame.analytics.service.MyBackService;
import frame.http.model.HttpResponse;
import frame.image.FrescoUtils;
import frame.util.DebugLog;
import frame.util.FileUtils;
import frame.util.PrefsUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TencentLocationListener so the fixes requested in callLocation arrive in
 * onLocationChanged; successHC and nullResultHC override the base activity's HTTP callbacks.
 */
public class LoadingActivity extends BaseActivity implements TencentLocationListener {
    private SimpleDraweeView startimg;
    private ImageView registImg, loginImg;
    private LinearLayout bottomLy;
    private RelativeLayout bottomRl;
    private TextView registLogin, mAgreement, mPrivacy, topHintTv;
    private LinearLayout topHintLl, registAgreementLl;
    private Button registBtnGirl, registBtnBoy;
    private TencentLocationManager mLocationManager;
    /**
     * Set by the timer thread once it stops, either because the count ran out or a fix arrived;
     * read by the 333 handler and the animation listener.
     */
    private Boolean isTime = false;
    /**
     * Created by startTime; null before location starts and after onDestroy.
     */
    private Timer timer = null;
    private AlertDialog alertDialog;
    private WheelView wheelView;
    private Button confirm;
    private Calendar calendar;
    private String name;
    /**
     * True once the splash zoom ends; only the registered-user path starts that animation, so for
     * new users it stays false and message 333 never jumps.
     */
    private boolean isAnimEnd = false;
    /**
     * Written by onLocationChanged; false until a fix with known province, city and district
     * arrives. Passed to the next screen as the isLocationSuccess extra.
     */
    private boolean isLocationSuccess;
    /**
     * Countdown for timer ticks: with the 5000 ms delay and 1000 ms period in startTime, ticks at
     * 5 s, 6 s and 7 s take it 2 → 1 → 0 → -1, so the timer gives up after about 7 s unless a fix
     * arrives first. startTime does not reset it.
     */
    private int count = 2;

    private LinearLayout mHostSwitchLy;             // 切换域名模块
    private ImageView mHostSwitchBtn;               // 域名切换按钮
    private TextView mHostShowTv;                   // 域名显示标签

    /**
     * Fallback nicknames: register picks one at random when the 122 response supplied no name.
     */
    private String[] nameList = {"结实的春天", "开朗的布莱恩", "留胡子的大地", "执着的宝石", "雪白的白子画", "坚强的肖恩",
            "单身的溪流", "开心的斑马", "缓慢的金毛", "开心的魔镜", "怕黑的信封", "快乐的蛋炒饭",
            "义气的乌龟", "高大的网络", "义气的夜猫子", "背后的枕头", "高高的玫瑰", "哭泣的花菜"};
    /**
     * Shared yyyy-MM-dd format: parses the server date in the 121 response and formats the
     * birthday sent in the registration request.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Filled from the 122 response. When openPhoneRegister is true, the boy button and a
     * successful one-key login open RegistActivity instead of the age picker.
     */
    private boolean openPhoneRegister = false;
    private boolean openFemaleRegister = false;

    /**
     * Tap budget for developer mode: taps more than DEV_CLICK_DURATION ms apart restart the count
     * at DEV_CLICK_TIME; devClick shows the full trace.
     */
    private static int DEV_CLICK_TIME = 10;
    private static long DEV_CLICK_DURATION = 1000;
    private int mDevClickTimeRemain = DEV_CLICK_TIME;
    private long mLastClickTime = 0;
    private boolean mIsInDev = false;
    /**
     * Set when the permission step completes; together with isShanYanSW it gates openLoginAuth, so
     * the auth page opens only after both the permission step and the 122 response.
     */
    private boolean isOpenLoginAuth = false;
    private boolean isShanYanSW = false;
    /**
     * Id from a one-key login reply (response 1000); sent as an extra to RegistActivity and in the
     * quick registration request, and stays 0 otherwise.
     */
    private long sylog_id = 0;
    /**
     * Set when the 122 response carries shanyan_sw, so openLoginAuth can show the plain
     * registration panel itself when that switch is off.
     */
    private boolean isShow = false;

    /**
     * Built on the thread that creates the activity, the main thread, so the timer thread's 333
     * message is handled there and the screen change runs on the UI thread.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 333:
                    // Jumps only when the timer has stopped, the splash zoom has ended and the
                    // user is already registered; new users stay here to register.
                    if (isTime && isAnimEnd && PrefsUtils.getBoolean("is_regist_new")) {
                        // Stops further location callbacks before leaving.
                        mLocationManager.removeUpdates(LoadingActivity.this);
                        jumpNextActivity();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When the launcher brings an existing task to the front it can start a fresh instance of
        // this screen; finishing at once leaves the running task as it was.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // doClose closes the app when external storage is missing or the doClose flag is set, and
        // doNext handles a pending logout; both start their own exit or jump, so this screen ends
        // without building its layout.
        if (doClose() || doNext()) {
            finish();
            return;
        }
        setContentView(R.layout.yh_base_loading);
        // Only not-yet-registered users pre-fetch phone info with the one-key login SDK; the
        // result is only logged here.
        if (!PrefsUtils.getBoolean("is_regist_new")) {
            com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().getPhoneInfo(new PhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(int code, String result) {
                    DebugLog.log("OneKeyLoginManager", "预取号code=" + code + "result=" + result);
                }
            });
        }
        // Order matters: initView binds the views that startAnim and the response handlers use,
        // and initTime creates calendar before any registration can read it.
        initView();
        initTime();
        initChannelState();
        getRandomName();
        startAnim();
    }

    private void startAnim() {
        // Registered users get the 2-second splash zoom, whose end may jump onward; new users see
        // the registration panel slide up, and the top hint stays as initView set it.
        if (PrefsUtils.getBoolean("is_regist_new")) {
            Uri uri = Uri.parse("res://cn.pelderix.meetoftuhao/" + R.drawable.splash_bg);
            // The splash image is decoded at half the screen width and height.
            DraweeController controller = FrescoUtils.buildController(startimg, uri, MyApplication.phoneInfo.screenW / 2, MyApplication.phoneInfo.screenH / 2);
            startimg.setController(controller);
            startimg.startAnimation(welcomeAnim());
            topHintLl.setVisibility(View.GONE);
        } else {
            Uri uri = Uri.parse("res://cn.pelderix.meetoftuhao/" + R.drawable.splash_bg);
            DraweeController controller = FrescoUtils.buildController(startimg, uri, MyApplication.phoneInfo.screenW / 2, MyApplication.phoneInfo.screenH / 2);
            startimg.setController(controller);
            bottomRl.startAnimation(aKayRegistAnim());
        }
    }

    /**
     * Fires the channel state query; the model object is not kept.
     */
    private void initChannelState() {
        ChannelStateModel model = new ChannelStateModel();
        model.getStateFromChannel();
    }

    /**
     * Returns true after finishing and closing the app, so callers skip the rest of their work.
     */
    private boolean doClose() {
        // Without external storage the app closes at once with a toast.
        if (!Tool.existSDCard()) {
            showToast("SD卡不可用");
            finish();
            MyApplication.close(getApplicationContext());
            return true;
        }
        DebugLog.log("doClose", "doClose");
        if (PrefsUtils.getBoolean("doClose")) {
            DebugLog.log("退出", "退出");
            // The doClose flag also deletes the downloaded video path before closing.
            FileUtils.delete(DownLoadVideo.path);
            finish();
            MyApplication.close(getApplicationContext());
            return true;
        }
        return false;
    }

    private boolean doNext() {
        // A pending logout is consumed once: the flag is cleared first so the next launch starts
        // normally, red-point state is reset, the user is logged out and control passes to
        // NearbyActivity.
        if (PrefsUtils.getBoolean("loginOut")) {
            DebugLog.log("结束", "结束所有界面");
            PrefsUtils.putBoolean("loginOut", false);
            MyApplication.redPointNews = new RedPointNews();
            MyApplication.loginOut();
            Jump.jumpForLoginBack(getThis(), NearbyActivity.class);
            return true;
        }
        return false;
    }

    private void getRandomName() {
        // The progress dialog is dismissed in the 122 branch of successHC; that reply also carries
        // the feature switches and the one-key login setting.
        showMyProgressDialog(null);
        YhHttpInterface.getRandomName().send(getThis(), 122, "RandomName");
    }

    private void initTime() {
        // Starts from the device clock in the GMT+8 zone; the 121 response replaces it with the
        // server date, so the age picker counts years from server time.
        calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        YhHttpInterface.getTimingTime().send(getThis(), 121);
    }

    private void initView() {
        startimg = (SimpleDraweeView) findViewById(R.id.start_id_img);
        bottomLy = (LinearLayout) findViewById(R.id.loading_bottom_ll);
        registImg = (ImageView) findViewById(R.id.loading_bottom_regist_img);
        loginImg = (ImageView) findViewById(R.id.loading_bottom_login_img);
        // 域名切换模块
        mHostSwitchLy = (LinearLayout) findViewById(R.id.host_switch_ll);
        mHostSwitchBtn = (ImageView) findViewById(R.id.btn_host_switch);
        mHostShowTv = (TextView) findViewById(R.id.tv_host_switch);

        registImg.setOnClickListener(listener);
        loginImg.setOnClickListener(listener);
        bottomRl = (RelativeLayout) findViewById(R.id.loading_bottom_rl);
        registBtnGirl = (Button) findViewById(R.id.yh_user_regist_btn_girl);
        registBtnBoy = (Button) findViewById(R.id.yh_user_regist_btn_boy);
        registLogin = (TextView) findViewById(R.id.yh_user_regist_login);
        mAgreement = (TextView) findViewById(R.id.yh_user_regist_agreement);
        mPrivacy = (TextView) findViewById(R.id.yh_user_regist_privacy_agreement);
        topHintLl = (LinearLayout) findViewById(R.id.loading_top_hint_ll);
        topHintTv = (TextView) findViewById(R.id.loading_top_hint_tv);
        registAgreementLl = (LinearLayout) findViewById(R.id.yh_user_agreement_ll);
        // The hotline hint is filled only when rp_tel_sw is 1; registered users do not see it
        // because their splash path hides it.
        if (MyApplication.dataConfig.getRp_tel_sw() == 1) {
            String text = getString(R.string.loading_top_hint, MyApplication.dataConfig.getRp_tel());
            topHintTv.setText(text);
            if (PrefsUtils.getBoolean("is_regist_new")) {
                topHintLl.setVisibility(View.GONE);
            } else {
                topHintLl.setVisibility(View.VISIBLE);
            }
        }

        // 点击文字下划线
        registLogin.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        registLogin.getPaint().setAntiAlias(true);
        registBtnGirl.setOnClickListener(listener);
        registBtnBoy.setOnClickListener(listener);
        registLogin.setOnClickListener(listener);
        mHostSwitchBtn.setOnClickListener(listener);
        startimg.setOnClickListener(listener);
        mAgreement.setOnClickListener(listener);
        mPrivacy.setOnClickListener(listener);

        // Labels the current host for the developer panel; showHost reads
        // MyApplication.dataConfig, so initView expects that config to be present.
        showHost();
    }

    private ScaleAnimation welcomeAnim() {
        // Hides both registration areas so the splash shows alone while it zooms.
        bottomRl.setVisibility(View.GONE);
        registAgreementLl.setVisibility(View.INVISIBLE);
        //从1.0f逐渐变大到1.2f的X方向的缩放，y方向同X方向
        ScaleAnimation sca = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sca.setDuration(2000);
        //设置动画结束后保留结束状态
        sca.setFillAfter(true);
        /* 给予动画的监听， 以便动画完成时跳转到下一个页面 */
        sca.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag lets the 333 handler jump later if the location wait is still running
                // when the zoom ends.
                isAnimEnd = true;
                // Jumps here only when a fix already arrived; a timer that has not yet stopped is
                // cancelled first so it cannot post a later 333.
                if (isLocationSuccess) {
                    if (!isTime) {
                        timer.cancel();
                        timer = null;
                    }
                    DebugLog.log("动画结束", "动画结束");
                    jumpNextActivity();
                }
            }
        });
        return sca;
    }

    private void callLocation() {
        // Updates report to this activity through onLocationChanged; a fix with error 0 removes
        // the updates again, so each call acts as a single request.
        mLocationManager = TencentLocationManager.getInstance(this);
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setInterval(0L);
        request.setRequestLevel(3);
        // A failure to start updates is only printed; isLocationSuccess then stays false and the
        // timer bounds the wait.
        try {
            DebugLog.log("开始定位", "开始定位");
            mLocationManager.requestLocationUpdates(request, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startTime() {
        // An earlier timer is cancelled so only one counts down at a time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                count--;
                // Stops once count drops below zero or a fix has arrived, marks isTime and posts
                // 333 to the main-thread handler.
                if (count < 0 || isLocationSuccess) {
                    timer.cancel();
                    isTime = true;
                    handler.sendEmptyMessage(333);
                }
            }
        }, 5000, 1000);
    }

    /**
     * One listener serves every clickable view on this screen plus the age picker's confirm
     * button, dispatching on the view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The registration image and the boy button with openPhoneRegister set open
                // RegistActivity with sex 1 and the current sylog_id; the girl button passes sex
                // 0.
                case R.id.loading_bottom_regist_img:
                    jump(RegistActivity.class, "sex", 1, "sylog_id", sylog_id);
                    break;
                case R.id.loading_bottom_login_img:
                    jump(LoginActivity.class);
                    break;
                case R.id.yh_user_regist_btn_girl:
                    jump(RegistActivity.class, "sex", 0, "sylog_id", sylog_id);
                    break;
                case R.id.yh_user_regist_btn_boy:
                    if (openPhoneRegister) {
                        jump(RegistActivity.class, "sex", 1, "sylog_id", sylog_id);
                    } else {
                        // Without phone registration the boy button goes to the age picker, which
                        // registers directly.
                        showAgePicker();
                    }
                    break;
                // 登录
                case R.id.yh_user_regist_login:
                    jump(LoginActivity.class);
                    break;
                // 用户协议
                case R.id.yh_user_regist_agreement:
                    jump(EmbedHtmlActivity.class, "html", "http://dl.policy-host.example/app_privacypolicy/agreement.html", "title", "用户注册协议");
                    break;
                // 用户隐私协议
                case R.id.yh_user_regist_privacy_agreement:
                    jump(EmbedHtmlActivity.class, "html", "http://dl.policy-host.example/app_privacypolicy/privacy.html", "title", "用户隐私协议");
                    break;
                case R.id.yh_user_age_picker_confirm:
                    // Items read from 18岁 to 70岁; dropping the last character leaves the number,
                    // so picking 25岁 gives 25.
                    String age = wheelView.getAdapter().getItem(wheelView.getCurrentItem());
                    String substring = age.substring(0, age.length() - 1);
                    // With the server date in year Y, choosing 25岁 sets calendar to January 1 of
                    // Y-25, which register formats as the birthday.
                    calendar.add(Calendar.YEAR, -Integer.valueOf(substring));
                    calendar.set(Calendar.MONTH, 0);
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    register();
                    // The years go back on, so a retry after a failed registration counts from this year again.
                    calendar.add(Calendar.YEAR, Integer.valueOf(substring));
                    alertDialog.dismiss();
                    break;
                case R.id.btn_host_switch:
                    switchHost();
                    break;
                // Taps on the splash image count toward developer mode.
                case R.id.start_id_img:
                    devClick();
                    break;
            }
        }
    };


    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Error 0 is success; any other value only clears the flag and leaves updates running.
        if (error == 0) {
            DebugLog.log("定位成功", "定位成功");
            // Coordinates are stored as text.
            PrefsUtils.putString("jm_latitude", location.getLatitude() + "");
            PrefsUtils.putString("jm_longitude", location.getLongitude() + "");
            String provice, city, distrit;
            provice = location.getProvince();
            city = location.getCity();
            distrit = location.getDistrict();
            // Without a city name the province and district checks are skipped, yet the fix still
            // counts as a success below.
            if (!TextUtils.isEmpty(city)) {
                // Appends 市 so stored city names share one suffix.
                if (!city.endsWith("市")) {
                    city = city + "市";
                }
                // Unknown markers in province, district and city become 未知, which the next check
                // treats as a failed fix.
                if (provice.equalsIgnoreCase("Unknown")) {
                    provice = "未知";
                }
                if (distrit.equalsIgnoreCase("Unknown")) {
                    distrit = "未知";
                }
                if (city.startsWith("Unknown")) {
                    city = "未知";
                }
                // 省、市、区任一未知时视为定位失败
                if ("未知".equals(provice) || "未知".equals(distrit) || "未知".equals(city)) {
                    isLocationSuccess = false;
                    mLocationManager.removeUpdates(LoadingActivity.this);
                    return;
                }
                // Only fully known results reach the stored province, city, filter city and
                // district; the city also goes into the base manager's config.
                PrefsUtils.putString("jm_province", provice);
                PrefsUtils.putString("jm_city", city);
                BaseManager.getInstance().getSpConfig().put("city", city);
                PrefsUtils.putString("jm_filter_city", city);
                PrefsUtils.putString("jm_district", distrit);
                DebugLog.log("", "province:" + provice + "    city:" + city + "   district:" + distrit + "  " + new Date().toString());
            }
            mLocationManager.removeUpdates(LoadingActivity.this);
            // A positive TestLocationTag overwrites the stored fix with a preset city; see
            // testLocation.
            int testLocationTag = PrefsUtils.getInt("TestLocationTag", 0);
            if (testLocationTag > 0) {
                testLocation(testLocationTag);
            }
            // Uploads the position only when HostCommUtils already holds a user mode.
            if (HostCommUtils.getInstance().getmUserMode() != null) {
                YhHttpInterface.uploadGeo().send(getThis(), 666);
            }
            isLocationSuccess = true;
        } else {
            // 定位失败
            DebugLog.log("定位失败", "定位失败");
            isLocationSuccess = false;
        }
    }

    // 测试省市构造定位
    private void testLocation(int locationCardNumber) {
        // Tags 1 to 14 pick preset coordinates and names; any other value leaves the real fix in
        // place.
        switch (locationCardNumber) {
            case 1:
                setTestLocation("39.92", "116.44", "北京市", "北京市", "朝阳区");
                break;
            case 2:
                setTestLocation("31.18", "121.43", "上海市", "上海市", "徐汇区");
                break;
            case 3:
                setTestLocation("23.12", "113.26", "广东省", "广州市", "越秀区");
                break;
            case 4:
                setTestLocation("22.54", "114.13", "广东省", "深圳市", "罗湖区");
                break;
            case 5:
                setTestLocation("39.11", "117.21", "天津市", "天津市", "和平区");
                break;
            case 6:
                setTestLocation("30.64", "104.04", "四川省", "成都市", "武侯区");
                break;
            case 7:
                setTestLocation("30.27", "120.15", "浙江省", "杭州市", "拱墅区");
                break;
            case 8:
                setTestLocation("36.06", "120.38", "山东省", "青岛市", "市南区");
                break;
            case 9:
                setTestLocation("31.35", "118.43", "安徽省", "芜湖市", "鸠江区");
                break;
            case 10:
                setTestLocation("38.87", "115.46", "河北省", "保定市", "竞秀区");
                break;
            case 11:
                setTestLocation("34.79", "114.30", "河南省", "开封市", "鼓楼区");
                break;
            case 12:
                setTestLocation("40.07", "113.30", "山西省", "大同市", "城区");
                break;
            case 13:
                setTestLocation("34.28", "117.18", "江苏省", "徐州市", "鼓楼区");
                break;
            case 14:
                setTestLocation("32.07", "118.78", "江苏省", "南京市", "南京市");
                break;
        }
    }

    /**
     * Writes the same preference keys as onLocationChanged, so later screens read a preset exactly
     * like a real fix; the last argument goes to jm_district.
     */
    private void setTestLocation(String latitude, String longitude, String province, String city, String street) {
        PrefsUtils.putString("jm_latitude", latitude);
        PrefsUtils.putString("jm_longitude", longitude);
        PrefsUtils.putString("jm_province", province);
        PrefsUtils.putString("jm_city", city);
        BaseManager.getInstance().getSpConfig().put("city", city);
        PrefsUtils.putString("jm_filter_city", city);
        PrefsUtils.putString("jm_district", street);
    }

    /**
     * Status changes from the location SDK are ignored.
     */
    @Override
    public void onStatusUpdate(String arg0, int arg1, String arg2) {

    }

    /**
     * Registered in onResume for the reLocation action, so other code can ask this screen for a
     * fresh fix while it is alive.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.log("接收重新定位广播", "接收重新定位广播");
            if (intent.getAction().equals("reLocation")) {
                // 距上次定位超过10分钟才重新定位
                long currentTimeMillis = System.currentTimeMillis();
                // That is 600000 ms: with the last fix at T, a broadcast at T+5 min is ignored and
                // one at T+11 min stamps a new locationTime and relocates. Math.abs also treats a
                // clock moved back by more than ten minutes as stale.
                if (Math.abs(currentTimeMillis - PrefsUtils.getLong("locationTime", 0L)) > 10 * 60 * 1000) {
                    PrefsUtils.putLong("locationTime", currentTimeMillis);
                    callLocation();
                }
            }
        }
    }

    /**
     * Created once in onResume and unregistered in onDestroy.
     */
    private MyReceiver myReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy also runs after the early finish() calls in onCreate, so the timer, location
        // manager and receiver are each guarded against never having been created.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
        if (myReceiver != null) {
            DebugLog.log("注销重新定位广播", "注销重新定位广播");
            unregisterReceiver(myReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.log("注册广播", "注册广播");
        // The null check keeps repeated resumes from registering a second receiver.
        if (myReceiver == null) {
            myReceiver = new MyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("reLocation");
            registerReceiver(myReceiver, intentFilter);
        }
    }

    private void register() {
        // An empty or missing server name falls back to a random built-in one; once set, the name
        // is kept across retries.
        if (TextUtils.isEmpty(name)) {
            name = nameList[new Random().nextInt(nameList.length)];
        }
        // calendar holds the birthday here because the confirm handler shifted it just before this
        // call.
        String date = sdf.format(calendar.getTime());
        showMyProgressDialog(null);
        YhHttpInterface.akeyRegist(sylog_id, name, 1, date, null).send(getThis(), 111, "akeyRegist");
        // The confirm button stays disabled until the 111 branch of successHC or nullResultHC
        // re-enables it, blocking double submission.
        confirm.setEnabled(false);
        confirm.setBackgroundResource(R.drawable.age_picker_gray_btn);
        confirm.setText("正在注册");
    }

    private void showAgePicker() {
        // The dialog is built once and reused; later calls just show it again with the wheel where
        // it was left.
        if (alertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View content = LayoutInflater.from(this).inflate(R.layout.yh_age_picker_content, null);
            wheelView = (WheelView) content.findViewById(R.id.yh_user_age_picker);
            confirm = (Button) content.findViewById(R.id.yh_user_age_picker_confirm);
            wheelView.setAdapter(new WheelAdapter() {
                // 53 entries: 18岁 at index 0 up to 70岁 at index 52.
                private String Ages[] = new String[53];

                {
                    for (int i = 0; i < Ages.length; i++) {
                        Ages[i] = 18 + i + "岁";
                    }
                }

                @Override
                public int getMaximumLength() {
                    return 194;
                }

                @Override
                public int getItemsCount() {
                    return Ages.length;
                }

                @Override
                public String getItem(int index) {
                    return Ages[index];
                }
            });
            wheelView.setCyclic(false);
            // Index 17 preselects 35岁.
            wheelView.setCurrentItem(17);
            wheelView.setItemColor(Color.parseColor("#4c4c4c"));
            wheelView.setValueColor(Color.parseColor("#4c4c4c"));
            wheelView.setItemSize(Tool.sp2px(this, 12));
            wheelView.setValueSize(Tool.sp2px(this, 15));
            confirm.setOnClickListener(listener);
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setCancelable(true);
            Window window = alertDialog.getWindow();
            // A transparent window background leaves only the inflated layout visible.
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            alertDialog.show();
            // Content is set after show(), since an AlertDialog installs its own layout when first
            // shown and would replace a view set earlier.
            alertDialog.setContentView(content);
            WindowManager.LayoutParams params = window.getAttributes();
            // Width fixed at 198 dp and centred.
            params.width = Tool.dp2px(this, 198);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            alertDialog.show();
        }
    }

    @Override
    public void successHC(HttpResponse hcHttpResponse, int responseCode) {
        // The body is parsed once; each branch keys off the request code passed to send().
        JSONObject jbRet = hcHttpResponse.toJson();
        switch (responseCode) {
            case 111:
                dismissDialog();
                // ret 0 is success; anything else shows the server's msg and lets the user retry.
                if (jbRet.optInt("ret") == 0) {
                    showToast("注册成功");
                    String token = jbRet.optString("token");
                    String rcToken = jbRet.optString("rctoken");
                    // The user built from the response gets both tokens before it is stored
                    // globally and saved.
                    User user = JsonToObj.jsonToUser(jbRet);
                    user.setToken(token);
                    user.setRcToken(rcToken);
                    MyApplication.user = user;
                    MyApplication.save();
                    MyApplication.concet();
                    // Broadcasts to Receiver with the actions startNewsService,
                    // startDataConfigService and startShowDialogTimer start the follow-up work for
                    // the new account.
                    Intent intent = new Intent(this, Receiver.class);
                    intent.setAction("startNewsService");
                    sendBroadcast(intent);
                    Intent intentDataConfig = new Intent(this, Receiver.class);
                    intentDataConfig.setAction("startDataConfigService");
                    DebugLog.log("xxx", "登录成功开始发送请求运营配置数据广播");
                    sendBroadcast(intentDataConfig);

                    Intent alarmIntent = new Intent(this, Receiver.class);
                    alarmIntent.setAction("startShowDialogTimer");
                    sendBroadcast(alarmIntent);

                    PrefsUtils.putLong("userRegisterTime", System.currentTimeMillis());

                    // 接入广告
                    Intent actIntent = new Intent(this, MyBackService.class);
                    actIntent.setAction("frame.analytics.service.MyBackService.OCPAConversion");
                    actIntent.putExtra("conversionType", "MOBILEAPP_REGISTER");
                    startService(actIntent);

                    // 如果Constants.MY_FROMCHENNEL 为oppo的渠道  则开启自定义弹窗客服按钮功能
                    if (Arrays.asList(Constants.OPPO_CHANNELS).contains(Constants.MY_FROMCHENNEL)) {
                        PrefsUtils.putInt("CUSTOMER_SERVICE_OPEN_TAG", 1);
                    }

                    // Same routing as jumpNextActivity but through jumpClearTop; a null config
                    // falls through to NewsActivity. Example: same_city_sw 2 with same_date_sw 1
                    // opens DateListActivity.
                    if (MyApplication.dataConfig != null && MyApplication.dataConfig.getSame_city_sw() == 1) {
                        jumpClearTop(NearbyActivity.class, "isLocationSuccess", isLocationSuccess);
                    } else if (MyApplication.dataConfig != null && MyApplication.dataConfig.getSame_city_sw() == 2 && MyApplication.dataConfig.getSame_date_sw() == 1) {
                        jumpClearTop(DateListActivity.class, "isLocationSuccess", isLocationSuccess);
                    } else if (MyApplication.dataConfig != null && MyApplication.dataConfig.getSame_city_sw() == 2 && MyApplication.dataConfig.getSame_date_sw() == 2 && MyApplication.dataConfig.getHome_dynamic_sw() == 1) {
                        jumpClearTop(HomeActivity.class, "isLocationSuccess", isLocationSuccess);
                    } else {
                        jumpClearTop(NewsActivity.class, "isLocationSuccess", isLocationSuccess);
                    }
                    MyApplication.editUser = null;
                    // From now on launches take the splash path instead of registration.
                    PrefsUtils.putBoolean("is_regist_new", true);
                    // The alarm is scheduled only while the isAlarmReceiver flag is unset, so
                    // later registrations do not schedule it again.
                    if (!PrefsUtils.getBoolean("isAlarmReceiver")) {
                        PrefsUtils.putBoolean("isAlarmReceiver", true);
                        AlarmManagerUtil.setAlarm(getThis(), System.currentTimeMillis());
                    }
                    onEventRegist();
                    finish();
                } else {
                    showToast(jbRet.optString("msg"));
                    // Re-enables the confirm button so the user can pick an age and try again.
                    confirm.setEnabled(true);
                    confirm.setBackgroundResource(R.drawable.age_picker_btn);
                    confirm.setText("确定");
                }
                break;
            case 121:
                // A missing or unparsable time4 leaves calendar at the device's GMT+8 time from
                // initTime.
                if (jbRet.optInt("ret") == 0) {
                    String time4 = jbRet.optString("time4");
                    try {
                        Date date = sdf.parse(time4);
                        calendar.setTime(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 122:
                dismissDialog();
                if (jbRet.optInt("ret") == 0) {
                    LinkedList<String> l = JsonToObj.jsonToRandomNameList(jbRet);
                    // Takes only the first suggested name; an empty list leaves name as it was.
                    if (!l.isEmpty()) {
                        name = l.get(0);
                    }
                    // optBoolean yields false when these keys are absent.
                    openPhoneRegister = jbRet.optBoolean("isOpenPhoneRegister");
                    openFemaleRegister = jbRet.optBoolean("isOpenFemaleRegister");

                    // 记录首页相关配置开关
                    if (MyApplication.dataConfig == null) {
                        MyApplication.dataConfig = new UserDataConfig();
                    }
                    // isNull is true for absent keys as well as JSON null, so missing switches
                    // keep their previous config values.
                    if (!jbRet.isNull("same_date_sw")) {
                        MyApplication.dataConfig.setSame_date_sw(jbRet.optInt("same_date_sw"));
                    }
                    if (!jbRet.isNull("same_city_sw")) {
                        MyApplication.dataConfig.setSame_city_sw(jbRet.optInt("same_city_sw"));
                    }
                    if (!jbRet.isNull("home_dynamic_sw")) {
                        MyApplication.dataConfig.setHome_dynamic_sw(jbRet.optInt("home_dynamic_sw"));
                    }
                    MyApplication.save();

                    // 刷新顶部提示电话
                    if (jbRet.optInt("rp_tel_sw") == 1) {
                        MyApplication.dataConfig.setRp_tel(jbRet.optString("rp_tel"));
                        MyApplication.dataConfig.setRp_tel_sw(jbRet.optInt("rp_tel_sw"));
                        initView();
                    }

                    // 获取闪验开关配置
                    if (!jbRet.isNull("shanyan_sw")) {
                        isShanYanSW = jbRet.optBoolean("shanyan_sw");
                        isShow = true;
                        openLoginAuth();
                    }
                }
                break;
            case 1000:
                // A successful one-key login reply carries sylog_id, which the next registration
                // step sends along.
                if (jbRet.optInt("ret") == 0) {
                    if (!jbRet.isNull("sylog_id")) {
                        sylog_id = jbRet.optLong("sylog_id");
                    }
                    if (openPhoneRegister) {
                        jump(RegistActivity.class, "sex", 1, "sylog_id", sylog_id);
                    } else {
                        showAgePicker();
                    }
                } else {
                    // On failure the registration panel reappears with the agreement links hidden.
                    bottomRl.setVisibility(View.VISIBLE);
                    registAgreementLl.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public void nullResultHC(int responseCode) {
        // Request 111 gets its confirm button back; every other request code shows the
        // registration panel to unregistered users so they can still register or log in.
        super.nullResultHC(responseCode);
        switch (responseCode) {
            case 111:
                confirm.setEnabled(true);
                confirm.setBackgroundResource(R.drawable.age_picker_btn);
                confirm.setText("确定");
                break;
            default:
                if (!PrefsUtils.getBoolean("is_regist_new")) {
                    bottomRl.setVisibility(View.VISIBLE);
                    registAgreementLl.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void onEventRegist() {
        // A local formatter shadows the field; registration and login dates both become today.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDate = sdf.format(new Date());
        PrefsUtils.putString("userRegistDate", currentDate);
        PrefsUtils.putString("userLoginDate", currentDate);
        MyApplication.isNewUser = true;
        MobclickAgentUtil.onEventLoginOrRegist();
        MobclickAgentUtil.onEventRegistMode();
    }

    private TranslateAnimation aKayRegistAnim() {
        // Starts one own height below its place (Y 1.0 RELATIVE_TO_SELF) and slides up to its
        // laid-out position over 800 ms at constant speed.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(0);
        animation.setDuration(800);
        return animation;
    }


    /**
     * 以下代码关于外部开启页面授权
     */
    private List<String> deniedPermissions = new ArrayList<>(); // 保存拒绝的权限列表

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Waits 500 ms after creation, then checks permissions unless the activity is finishing;
        // when all four are granted the flow starts at once, otherwise it resumes in
        // onRequestPermissionsResult.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (checkSelfPermissions()) {
                    startCheckSelfPermissions();
                }
            }
        }, 500);
    }

    private void startCheckSelfPermissions() {
        // Marks the permission step done, reads the IMEI, starts location and tries to open the
        // one-key login page.
        isOpenLoginAuth = true;
        MyApplication.readImei();
        startLocation();
        openLoginAuth();
    }

    /**
     * 请求权限
     */
    protected boolean checkSelfPermissions() {
        // Request code 4 is passed to the request; onRequestPermissionsResult does not check it.
        return checkSelfPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, 4);
    }

    public boolean checkSelfPermission(String[] permissions, int requestCode) {
        // Collects denied permissions afresh; if any is missing the whole array is requested
        // again, not just the denied ones, and false means wait for the callback.
        deniedPermissions.clear();
        for (String permission : permissions) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        if (deniedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
            return false;
        }
        // 已授权
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The loop stops at the first denied result. An empty grantResults leaves isAllGranted
        // true and starts the flow; any denial closes this screen.
        boolean isAllGranted = true;
        for (int res : grantResults) {
            isAllGranted = res == PackageManager.PERMISSION_GRANTED;
            if (!isAllGranted) break;
        }
        if (isAllGranted) {
            startCheckSelfPermissions();
        } else {
            finish();
        }
    }

    private void startLocation() {
        // Posting with 0 delay runs the block on the main thread after the current message;
        // stamping locationTime makes MyReceiver's ten-minute throttle count from this fix.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PrefsUtils.putLong("locationTime", System.currentTimeMillis());
                callLocation();
                startTime();
            }
        }, 0);
    }

    private void openLoginAuth() {
        // Registered users never see the one-key login flow.
        if (PrefsUtils.getBoolean("is_regist_new")) return;
        if (isShanYanSW && isOpenLoginAuth) {
            // Applies the dialog theme before opening the auth page.
            com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getDialogUiConfig(getApplicationContext()));
            com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
                @Override
                public void getOpenLoginAuthStatus(int code, String result) {
                    DebugLog.log("OneKeyLoginManager", "getAuthCode=" + code + "result=" + result);
                    if (null != dialog) {
                        dialog.cancel();
                    }
                    // Code 1000 means the auth page opened, so the panel under it is hidden; any
                    // other code closes the auth activity and shows the panel with agreement
                    // links.
                    if (code == 1000) {
                        bottomRl.setVisibility(View.GONE);
                    } else {
                        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().finishAuthActivity();
                        bottomRl.setVisibility(View.VISIBLE);
                        registAgreementLl.setVisibility(View.VISIBLE);
                    }
                }

            }, new OneKeyLoginListener() {
                @Override
                public void getOneKeyLoginStatus(int code, String result) {
                    DebugLog.log("OneKeyLoginManager", "一键登录监听=" + code + "result=" + result);
                    if (null != dialog) {
                        dialog.cancel();
                    }
                    // Code 1000 carries JSON whose token is sent as request 1000; 1011 closes the
                    // app; other codes fall back to the age picker. In every case the auth
                    // activity is then closed and the panel shown with agreement links hidden.
                    if (code == 1000) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (!jsonObject.isNull("token")) {
                                YhHttpInterface.requestOneKeyLogin(jsonObject.optString("token")).send(getThis(), 1000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (code == 1011) {
                        // 返回，关闭应用
                        MyApplication.doClose(getThis());
                    } else {
                        showAgePicker();
                    }
                    com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().finishAuthActivity();
                    bottomRl.setVisibility(View.VISIBLE);
                    registAgreementLl.setVisibility(View.INVISIBLE);
                }
            });
        } else if (isShow && isOpenLoginAuth) {
            bottomRl.setVisibility(View.VISIBLE);
            registAgreementLl.setVisibility(View.VISIBLE);
        }

    }

    private void jumpNextActivity() {
        // Copies the current city into the filter preference when a fix succeeded or a city was
        // stored before.
        if (isLocationSuccess || !TextUtils.isEmpty(MyApplication.getCity())) {
            PrefsUtils.putString("jm_filter_city", MyApplication.getCity());
        }
        // Route by config: same_city_sw 1 → NearbyActivity; 2 with same_date_sw 1 →
        // DateListActivity; 2, 2 and home_dynamic_sw 1 → HomeActivity; anything else, including a
        // null config, → NewsActivity.
        if (MyApplication.dataConfig != null && MyApplication.dataConfig.getSame_city_sw() == 1) {
            jump(NearbyActivity.class, "isLocationSuccess", isLocationSuccess);
        } else if (MyApplication.dataConfig != null && MyApplication.dataConfig.getSame_city_sw() == 2 && MyApplication.dataConfig.getSame_date_sw() == 1) {
            jump(DateListActivity.class, "isLocationSuccess", isLocationSuccess);
        } else if (MyApplication.dataConfig != null && MyApplication.dataConfig.getSame_city_sw() == 2 && MyApplication.dataConfig.getSame_date_sw() == 2 && MyApplication.dataConfig.getHome_dynamic_sw() == 1) {
            jump(HomeActivity.class, "isLocationSuccess", isLocationSuccess);
        } else {
            jump(NewsActivity.class, "isLocationSuccess", isLocationSuccess);
        }
        // Reports app activation only when HostCommUtils holds a user mode.
        if (HostCommUtils.getInstance().getmUserMode() != null) {
            new AppDidBecomeActive().appDidBecomeActive(1);
        }
        // The slide-left transition is set right after the jump and before finish so it applies to
        // this switch.
        overridePendingTransition(R.anim.push_left_in_no_alpha, R.anim.push_left_out_no_alpha);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent while running rechecks the close and logout flags; both methods act on
        // their own, so the result only ends this method.
        if (doClose() || doNext()) {
            return;
        }
    }

    @Override
    public boolean doback(int flags, KeyEvent event) {
        closeApp();
        return true;
    }

    // 切换域名
    private void switchHost() {
        // Cycles production → test → pre-release → production: from the production host with
        // mIsPublish set it moves to the test host; from the test host it moves to production
        // under yuehui/pre and clears mIsPublish; otherwise it returns to production yuehui and
        // sets mIsPublish.
        String currentHost = HostCommUtils.getInstance().getmServerHost();
        String newHost = "";
        String fileName = "";

        if (currentHost.equals(MyApplication.dataConfig.getBob_live_host()) && mIsPublish) {
            newHost = "rel.test-host.example";
            fileName = "yuehui";
            mHostShowTv.setText("rel.test-host.example" + "/" + "yuehui" + "（测试）");
        } else if (currentHost.equals("rel.test-host.example") && mIsPublish) {// 测试
            newHost = MyApplication.dataConfig.getBob_live_host();
            fileName = "yuehui/pre";
            mHostShowTv.setText(MyApplication.dataConfig.getBob_live_host() + "/" + "yuehui/pre" + "（预发布）");
            mIsPublish = false;
        } else {
            newHost = MyApplication.dataConfig.getBob_live_host();  // 正式
            fileName = "yuehui";
            mHostShowTv.setText(MyApplication.dataConfig.getBob_live_host() + "/" + "yuehui" + "（正式）");
            mIsPublish = true;
        }

        // IS_SWITCH_HOST is false only for the production host with the yuehui path; the test host
        // and pre-release both set it.
        if (newHost.equals(MyApplication.dataConfig.getBob_live_host())) {  // 正式环境
            if (!fileName.equals("yuehui")) {
                BaseManager.IS_SWITCH_HOST = true;
            } else {
                BaseManager.IS_SWITCH_HOST = false;
            }
        } else {
            BaseManager.IS_SWITCH_HOST = true;
        }
        // Blanks the stored srv_ip preference before initServerInfo receives the new host, the
        // version string 1.2 and the path.
        SharedPreferencesUtils.putString("netconfig", "srv_ip", "");
        HostCommUtils.getInstance().initServerInfo(newHost, "1.2", fileName);
    }

    // 显示开发着密码窗口
    private void showPasswordDialog() {
        // Outside taps do not cancel; confirming enables dev mode, and any dismissal resets the
        // tap count.
        HostChangeDevDialog devDialog = new HostChangeDevDialog(this);
        devDialog.setCanceledOnTouchOutside(false);
        devDialog.setConfirmListener(() -> enableDevMode());
        devDialog.setOnDismissListener(dialogInterface -> resetDevClickCount(dialogInterface));
        devDialog.show();
    }

    // 显示点击剩余次数
    private void showToast() {
        // Counts 5 down to 1 show how many taps remain, 0 opens the password dialog, and negative
        // counts do nothing.
        if (mDevClickTimeRemain > 0) {
            OtherUtilities
                    .showToastText(this, "还需点击" + mDevClickTimeRemain + "次，进入开发者模式");
        } else if (mDevClickTimeRemain == 0) {
            showPasswordDialog();
        }
    }

    // 开发者模式开放点击
    private void enableDevMode() {
        // Shows the host switch panel; mIsInDev then lets one quick second tap reopen the password
        // dialog.
        mHostSwitchLy.setVisibility(View.VISIBLE);
        OtherUtilities.showToastText(this, "您已处于开发者模式");
        mIsInDev = true;
    }

    private void devClick() {
        long currentTime = System.currentTimeMillis();
        // A tap more than 1000 ms after the previous one restarts at 10 without counting itself.
        // Quick taps then decrement: taps 2 to 5 reach 9 to 6 silently, tap 6 reaches 5 and starts
        // the toasts, and tap 11 reaches 0 and opens the password dialog.
        if (currentTime - mLastClickTime > DEV_CLICK_DURATION) {
            mDevClickTimeRemain = DEV_CLICK_TIME;
        } else {
            if (mIsInDev) {
                mDevClickTimeRemain = 1; // 已进入开发者模式，再次点击直接进入开发者模式
            }
            mDevClickTimeRemain--;
            if (mDevClickTimeRemain < 6) {
                showToast();
            }
        }
        // Every tap, counted or not, becomes the reference for the next interval.
        mLastClickTime = currentTime;
    }

    // 显示当前域名
    private void showHost() {
        // Falls back to the default host when srv_ip is unset; the production host with file
        // yuehui is labelled 正式, another file 预发布, and any other host 测试.
        String realHostIp = SharedPreferencesUtils.getString("netconfig", "srv_ip", "www.primary-host.example"); // 获取真实域名
        if (realHostIp.equals(MyApplication.dataConfig.getBob_live_host())) { // 如果和正式版域名一致
            String fileName = SharedPreferencesUtils.getString("netconfig", "srv_file", "yuehui"); // 获取文件名
            if ("yuehui".equals(fileName)) { // 如果文件名称是yuehui
                mHostShowTv.setText(realHostIp + "/" + fileName + "（正式）");
            } else {
                mHostShowTv.setText(realHostIp + "/" + fileName + "（预发布）");
            }
        } else {
            mHostShowTv.setText(realHostIp + "/" + "yuehui" + "（测试）");
        }
    }

    /**
     * Any dismissal of the password dialog restarts the tap count at 10.
     */
    private void resetDevClickCount(DialogInterface dialog) {
        mDevClickTimeRemain = DEV_CLICK_TIME;
    }

    /**
     * Starts true, so the first switch away from production goes to the test host; switchHost
     * flips it as the cycle moves on.
     */
    private boolean mIsPublish = true;             // 是否正式包
}
