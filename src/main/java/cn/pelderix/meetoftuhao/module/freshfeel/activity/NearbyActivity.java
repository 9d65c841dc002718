/*
 * Shows a one-page ViewPager that holds a NearbyFragment list of users, and sends every row action
 * through a single Handler, keyed by msg.what: chat, say hello, voice call, profile view, date
 * detail and date reply. Network replies come back through successHC, keyed by the same request
 * codes that were passed to send. Several replies fill shared fields (user, am, clickPosition,
 * callAgoraInfo) that later handler cases and dialog callbacks read. onCreate needs a logged-in
 * user; then either the city picker or message 50 builds the list. onResume replays pending row
 * updates stored in preferences, checks the daily sign-in and calls refreshDataConfig, which
 * schedules mini-program launches and checks the plugin.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.agorautil.AgoraUtil;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.base.view.BottomMainView;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.module.find.view.SignDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.adapter.NearbyGirdViewListAdapter;
import cn.pelderix.meetoftuhao.module.freshfeel.fragment.NearbyFragment;
import cn.pelderix.meetoftuhao.module.freshfeel.view.NearbyDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayFcoinPromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.view.LocationCityDialog;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.JmCommonUtils;
import cn.pelderix.meetoftuhao.utils.JsonUtils;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.LogUtil;
import cn.pelderix.meetoftuhao.utils.MessageUtil;
import cn.pelderix.meetoftuhao.utils.MobclickAgentUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.UserMode;
import com.boblive.host.utils.common.FileUtil;
import com.boblive.host.utils.common.OtherUtilities;
import com.qihoo360.replugin.RePlugin;

import frame.util.DebugLog;
import frame.util.MemoryCache;
import frame.util.PrefsUtils;
import frame.analytics.MicrospotEvents;
import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.image.ImageLoader;
import frame.http.model.HttpResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Handler cases and successHC share mutable fields, so a later tap can change the target of a
 * request that is still pending. Every callback here runs on the thread that created the handler.
 */
public class NearbyActivity extends BaseWithRedActivity {
    protected static final int REQUEST_CODE = 0;
    /**
     * The same PageList instance is handed to the adapter in initFrag, so the fragment's list and
     * this field are one object.
     */
    PageList<User> pageList = new PageList<>();
    //======================frag================================
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;
    private ViewPager mViewPager;

    //nearby
    private NearbyFragment fragment;

    /**
     * Filled from the sign-in reply (code 88) and passed to setDialog before the sign dialog is
     * shown.
     */
    private Sign sign;
    private SignDialog signDialog;
    private boolean isLocationSuccess;
    private LocationCityDialog locationDialog;
    /**
     * Index 0 holds longitude and index 1 latitude, as they are written to jm_longitude and
     * jm_latitude in the city picker callback.
     */
    private String[] lngLats;
    /**
     * Set by the date-detail reply (code 222) and read by handler cases 456 and 789,
     * setReplyDatePageParam, dateStatusReminder and the reply result (code 401). It stays null
     * until a detail reply has arrived.
     */
    public AppointmentMessage am;
    /**
     * Last user taken from a handler message. requestCallTalk and sendRongIMMessage read this
     * field, not a parameter, so they act on whichever user was tapped most recently.
     */
    private User user;
    /**
     * 约会
     */
    private NearbyDialog dialog;

    /**
     * One key shared by the adapter, the fragment and the cached city list that case 51 reads.
     */
    private String cityCacheKey = "nearby_city";

    //===============================立即打招呼==================================
    /**
     * 获取用户与该用户的关系map
     */
    private ConcurrentHashMap<String, Object> relationMap;


    private MemoryCache<ConcurrentHashMap<String, Object>> relationCache = new MemoryCache<>();


    /**
     * Row index of the last say-hello or call tap. It is -1 until one happens, and it is stored as
     * a string when a greeting succeeds.
     */
    private int clickPosition = -1;
    /**
     * Read from preferences in setReplyDatePageParam; the value "yes" waives the pay-to-reply
     * redirect and clears that key after a successful reply.
     */
    private String chargeKey;
    private Agora callAgoraInfo;
    /**
     * Timestamp of the last say-hello tap that was accepted, used for the 1500 ms throttle in case
     * 34.
     */
    private long time1 = 0;
    private long startTime;

    private int tag = 1;

    /**
     * Timestamp of the last tap accepted by isFastDoubleClick.
     */
    private long lastClickTime = 0;

    // 两次点击间隔小于 intervalMillis 视为重复点击
    private boolean isFastDoubleClick(int intervalMillis) {
        // Math.abs also rejects taps when the clock moved backwards by less than the interval.
        // lastClickTime changes only when a tap is accepted, so the window starts at the last
        // accepted tap: accepted at 10000, rejected at 10600, accepted at 11100.
        long time = System.currentTimeMillis();
        if (Math.abs(time - lastClickTime) < intervalMillis)
            return true;
        lastClickTime = time;
        return false;
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so every
     * case below runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The fragment list must exist before the pager adapter is set, because getCount
                // reads mFragments. The coupon check runs after the list is in place.
                case 50:
                    initFrag();
                    initViewPager();
                    checkCoupon();
                    break;
                case 51://启动小程序

                    // Nothing is launched while the host utilities are disabled, even though
                    // refreshDataConfig has already scheduled this message.
                    if(!HostCommUtils.getInstance().getEnable()){
                        return;
                    }

                    // Skipped when LaunchMiniProActivity is already the running activity or the
                    // preference flag is set, so scheduled messages do not stack launches.
                    if(!TextUtils.equals(Tool.getRunningActivityName(MyApplication.getInstance()),LaunchMiniProActivity.class.getCanonicalName())&&!PrefsUtils.getBoolean("is_command_launch_wx_miniprogram")){
                        MemoryCache<PageList<User>> rfSquareCache = new MemoryCache<>();
                        // With a cached list, one random user is passed on: nextInt(3) yields 0, 1
                        // or 2. With no cache the plain launch is used. A cached list that is
                        // empty launches nothing.
                        if(rfSquareCache.get(cityCacheKey)!=null&&rfSquareCache.get(cityCacheKey).getList()!=null){
                            List<User> userList = rfSquareCache.get(cityCacheKey).getList();
                            if(userList!=null&&!userList.isEmpty()){
                                jump(LaunchMiniProActivity.class,"ShowUserInfo",userList.get(new Random().nextInt(userList.size())));
                            }
                        }
                        else{
                            jump(LaunchMiniProActivity.class);
                        }
                    }


                    break;
                case 28:
                    DebugLog.log("xxx", "28");
                    // msg.obj is "agree" or "sayhello". The row index comes from preferences,
                    // written by case 35 or by the greeting reply, because the tap and this update
                    // can be in different activity visits.
                    String state = (String) msg.obj;
                    String position = PrefsUtils.getString("fresh_feel_click_list_position");
                    DebugLog.log("xxx", "");
                    if (!TextUtils.isEmpty(position) && fragment != null && fragment.adapter != null && fragment.adapter.getPageList() != null) {
                        int index = Integer.parseInt(position);
                        Vector<User> users = fragment.adapter.getPageList().getList();
                        // The index is checked against the list size so that a list that was
                        // refreshed and shrank is not indexed past its end.
                        if (users != null && users.size() > index) {
                            User user = users.get(index);
                            if (TextUtils.equals(state, "agree")) {
                                user.setContact_status(2);
                            } else if (TextUtils.equals(state, "sayhello")) {
                                user.setHello_status(1);
                            }
                            users.set(index, user);
                            // The edited user is written back and the adapter is told, so the row
                            // redraws with its new contact or hello state.
                            fragment.adapter.getPageList().setList(users);
                            fragment.adapter.notifyDataSetChanged();
                        }
                    }
                    // Clearing the stored index makes any later replay of message 28 a no-op,
                    // because the empty string fails the isEmpty check above.
                    PrefsUtils.put("fresh_feel_click_list_position", null);
                    break;
                case 456:
                    // The date ID and sponsor ID are passed to DetailTestActivitiy through
                    // preferences, not intent extras, so both must be written before
                    // startActivity.
                    if (am != null) {
                        Intent in = new Intent();
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        in.setClass(NearbyActivity.this, DetailTestActivitiy.class);
                        PrefsUtils.putLong("appointmentID", am.getDateID());
                        PrefsUtils.putLong("issueID", am.getSponsor().getUserId());
                        PrefsUtils.putString("pageTag", "MeetList");
                        startActivity(in);
                    }
                    break;
                case 789:
                    // Posted from the date dialog to reply. It requires login and a loaded date,
                    // then hands the status checks to dateStatusReminder.
                    if (!isLoginUser()) {
                        toLogin();
                        return;
                    }
                    if (am != null) {
                        MobclickAgentUtil.onEventReplyDate(1);//统计应约次数
                        dateStatusReminder();
                    }
                    break;
                case 30:
                    // Posted when the bottom tab is tapped. It stops a running fling, jumps to the
                    // top only if the list is scrolled, and then refreshes.
                    if (fragment != null && fragment.listView!=null){
                        if (fragment.listView.getFirstVisiblePosition() > 0){
                            Tool.stopListFling(fragment.listView);
                            fragment.listView.setSelectionFromTop(0,0);
                        }
                        fragment.listView.refresh();
                    }
                    break;
                case 33:
                    if (!isLoginUser()) {
                        toLogin();
                        return;
                    }
                    user = (User) msg.obj;
                    // A private chat opens only while the IM client reports CONNECTED; otherwise a
                    // network toast is shown.
                    if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                        RongIM.getInstance().startPrivateChat(getThis(), user.getUserId().longValue() + "", user.getName());
                    } else {
                        showToast("请检查网络");
                    }
                    break;
                case 41:
                    // Taps less than one second apart are dropped before any login or balance
                    // check runs.
                    if (isFastDoubleClick(1000)) {
                        return;
                    }

                    if (!isLoginUser()) {
                        toLogin();
                        return;
                    }
                    user = (User) msg.obj;
                    clickPosition = msg.arg1;
                    if (!AgoraUtil.isOpenAgora()) {
                        showToast("抱歉，语音功能正在维护");
                        return;
                    }
                    // The call goes ahead if fcoin covers the per-call price, or if the copper
                    // switch is on and copper_coin covers it. With price 10, fcoin 5 and copper
                    // 20, the call is allowed with the switch on, and the recharge prompt (type 2)
                    // appears with it off.
                    if (!(MyApplication.user.getFcoin() >= MyApplication.dataConfig.getAudio_talk_pay_fcoin())
                            && !(AgoraUtil.isOpenCopper_coin_sw()
                            && MyApplication.user.getCopper_coin() >= MyApplication.dataConfig.getAudio_talk_pay_fcoin())
                            ) {
                        MicrospotEvents.logAudioTalkEnterCoinBlock();
                        showCallTalkDialog(2, 1);
                        return;
                    }
                    showCallTalkDialog(1, 1);
                    break;
                case 34:
                    if (!isLoginUser()) {
                        toLogin();
                        return;
                    }
                    long time2 = System.currentTimeMillis();
                    // Taps within 1500 ms of the last accepted one are ignored, and time1 advances
                    // only on accepted taps.
                    if (time2 - time1 > 1500) {
                        time1 = time2;
                        user = (User) msg.obj;
                        clickPosition = msg.arg1;
                        relationMap = MessageUtil.getRelationMap(user.getUserId().longValue() + "");
                        String contact_state = "0";
                        // A missing relation map or an empty contact_state counts as "0", meaning
                        // no contact yet.
                        if (relationMap != null) {
                            contact_state = (String) relationMap.get("contact_state");
                            if (TextUtils.isEmpty(contact_state)) {
                                contact_state = "0";
                            }
                        }

                        // A greeting is requested only when there is no contact and the user has
                        // not been greeted; otherwise the existing conversation is opened.
                        if (TextUtils.equals(contact_state, "0") && TextUtils.equals(user.getHello_status() + "", "0")) {
                            MobclickAgentUtil.onEventSayHello();//打招呼次数统计
                            requestSayHelloInfo(user);
                        } else {
                            if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                                RongIM.getInstance().startPrivateChat(getThis(), user.getUserId().longValue() + "", user.getName());
                            } else {
                                showToast("请检查网络");
                            }
                        }
                    }
                    break;
                case 35:
                    if (!isLoginUser()) {
                        toLogin();
                        return;
                    }
                    user = (User) msg.obj;
                    int position1 = msg.arg1;
                    // Both operation flags are reset so that onResume replays nothing stale; the
                    // stored index is the row that case 28 will update afterwards.
                    PrefsUtils.putBoolean("fresh_feel_is_say_hello_op", false);
                    PrefsUtils.putBoolean("fresh_feel_click_agree_date_op", false);
                    PrefsUtils.putString("fresh_feel_click_list_position", "" + position1);
                    Intent intent = new Intent(NearbyActivity.this, HeadImageDetailActivity.class);
                    intent.putExtra("showUser", user);
                    startActivity(intent);
                    break;
                case 32:
                    MobclickAgentUtil.onEventSeeDate();//查看约会次数统计
                    user = (User) msg.obj;
                    // The dialog is created before the request so that the detail reply (code 222)
                    // can fill it through setDate. The date ID goes through preferences and is
                    // read back as the request argument.
                    dialog = new NearbyDialog(NearbyActivity.this, R.style.Dialog, handler);
                    PrefsUtils.putLong("appointmentID", user.getDate_id());
                    YhHttpInterface.detaiData(PrefsUtils.getLong("appointmentID"), MyApplication.getLatitude(),
                            MyApplication.getLongitude(), 5, true).send(getThis(), 222, "detail");
                    dialog.show();
                    showMyProgressDialog("detail");
                    break;
            }
        }

        ;
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getId();
        }
    };


    /**
     * A single fragment is created. Its adapter gets this handler, so list row taps post the
     * messages handled above.
     */
    private void initFrag() {
        mFragments = new ArrayList<Fragment>();
        // The adapter and fragment share pageList and cityCacheKey with this activity.
        fragment = new NearbyFragment(getAdapter(pageList, cityCacheKey), cityCacheKey);
        mFragments.add(fragment);
    }

    private PageListAdapter<User> getAdapter(PageList<User> list, String cacheKey) {
        return new NearbyGirdViewListAdapter(getThis(), list, cacheKey, handler);
    }

    private void checkCoupon(){
        // When GainCouponActivity reports a coupon, that screen opens over this one right after
        // the list is set up.
        if (GainCouponActivity.existCoupon()){
            jump(GainCouponActivity.class);
        }

    }

    private boolean isLoginUser() {
        return MyApplication.user != null;
    }

    private void toLogin() {
        Jump.jumpForLoginClear(getThis(), LoginEnterActivity.class);
    }


    /**
     * Without a user it redirects to login and finishes before setContentView, so no view or
     * request is touched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.user == null) {
            Jump.jumpForLogin(getThis(), NearbyActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.yh_nearby_main);
        /** 如果满足条件，弹出群通话窗 */
        if (1 == BaseManager.getInstance().getSpConfig().getInt("sp_group_call", 0) && MyApplication.isActualVip() && BaseManager.getInstance().checkPluginInstalled()
                && (null != HostCommUtils.getInstance().getmUserMode() && TextUtils.equals(BaseManager.getInstance().getSpConfig().getString("host_token", ""), MyApplication.getToken()))) {
            BaseManager.getInstance().startGroupCallDialog(System.currentTimeMillis());
        }
        setView();
        initHomeMessage();
        MicrospotEvents.logEnterCity();
        checkLocalPlugin();
    }

    @Override
    protected void onDestroy() {
        // Clears the first-launch flag the first time the activity is destroyed.
        if (PrefsUtils.getBoolean("fresh_isFirstLaunch", true)) {
            PrefsUtils.putBoolean("fresh_isFirstLaunch", false);
        }
        // Removes every pending message, including delayed case-51 launches, so none run against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    void setView() {
        mViewPager = (ViewPager) findViewById(R.id.nearby_viewpager);
        // bottomMainView must be set here because onResume uses it to highlight the city tab.
        bottomMainView = new BottomMainView(this, findViewById(R.id.yh_bottom));
        bottomMainView.setOnMyClick(new BottomMainView.OnMyClick() {

            @Override
            public void onMyClick() {
                handler.obtainMessage(30).sendToTarget();
            }
        });
    }

    /**
     * Asks for the bound phone (code 111), prepares the sign dialog, and then either shows the
     * city picker or builds the list.
     */
    private void initHomeMessage() {
        YhHttpInterface.myMobile().send(getThis(), 111);
        signDialog = new SignDialog(R.style.Dialog, NearbyActivity.this);
        isLocationSuccess = getIntent().getBooleanExtra("isLocationSuccess", false);
        // && binds tighter than ||, so the picker appears when location failed and either both
        // coordinates or the city are empty. For example, with isLocationSuccess false,
        // coordinates set and city empty, the picker is shown.
        if (!isLocationSuccess && (TextUtils.isEmpty(MyApplication.getLatitude()) && TextUtils.isEmpty(MyApplication.getLongitude()) || TextUtils.isEmpty(MyApplication.getCity()))) {

            handToLocation();
        } else {
            handler.obtainMessage(50).sendToTarget();
        }
    }

    private void initViewPager() {
        // The adapter reads mFragments on every call, so it must be created after initFrag.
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
        mViewPager.setCurrentItem(0);
    }

    private void handToLocation() {
        // Loads the city-to-coordinates map that the pick callback reads from
        // MyApplication.lngAndLatMap.
        tag = 0;
        MyApplication.getLngAndLatOfCityMap();
        locationDialog = new LocationCityDialog(this, R.style.Dialog, "直辖市");

        locationDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes the app instead of dismissing the picker, so the list cannot open
                // without a city. Only ACTION_UP reacts, so one press fires once.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    closeApp();
                    return true;
                }
                return false;
            }
        });
        locationDialog.setCityClickListener(new LocationCityDialog.CityClickListener() {
            @Override
            public void onHometown(String province, String city) {
                // For these two province groups the coordinates and stored province come from the
                // city entry; for other provinces they come from the province entry.
                if (province.equals("直辖市") || province.equals("特别行政区")) {
                    lngLats = MyApplication.lngAndLatMap.get(city);
                    PrefsUtils.putString("jm_province", city);
                } else {
                    lngLats = MyApplication.lngAndLatMap.get(province);
                    PrefsUtils.putString("jm_province", province);
                }

                PrefsUtils.putString("jm_latitude", lngLats[1]);
                PrefsUtils.putString("jm_longitude", lngLats[0]);
                // The city suffix is appended when absent, so the saved city and filter city
                // always end with it.
                if (!city.endsWith("市")) {
                    city = city + "市";
                }
                PrefsUtils.putString("jm_city", city);
                BaseManager.getInstance().getSpConfig().put("city", city);
                PrefsUtils.putString("jm_district", "");
                PrefsUtils.putString("jm_filter_city", city);
                // Location is uploaded (code 666) only when a user ID exists. Message 50 then
                // builds the list either way.
                if (MyApplication.getCurrentUserId() != null) {
                    YhHttpInterface.uploadGeo().send(getThis(), 666);
                }
                handler.obtainMessage(50).sendToTarget();
            }


        });
        locationDialog.show();
    }


    /**
     * type 1 confirms a paid call and requests it; type 2 sends the user to recharge. Exit only
     * closes the prompt.
     */
    private void showCallTalkDialog(final int type, final int callType) {
        final PayFcoinPromptDialog dialog = new PayFcoinPromptDialog(getThis(), type);
        dialog.setOnDialogClickListener(new PayFcoinPromptDialog.OnDialogClickListener() {

            @Override
            public void onExit() {
                dialog.dismiss();
            }

            @Override
            public void onStay() {
                switch (type) {
                    case 1:
                        requestCallTalk(callType, 0);
                        dialog.dismiss();
                        break;
                    case 2:
                        jump(RechargeVoiceActivity.class, "int_jump_class_after_buy_coin_success", 1);
                        dialog.dismiss();
                        break;
                }
                dialog.dismiss();
            }

        });
        dialog.show();
    }

    private void requestCallTalk(int callType, int type) {
        // Returns silently when AgoraUtil.AgoraOnline() is false, so no progress dialog is left
        // open.
        if (!AgoraUtil.AgoraOnline()) {
            return;
        }
        showMyProgressDialog("requestCallTalk");
        // The callee is the user field set by case 41; the reply arrives as code 331.
        YhHttpInterface.requestCallTalk(user.getUserId(), callType, type).send(getThis(), 331, "requestCallTalk");
    }

    @Override
    public void successHC(HttpResponse rp, int where) {
        JSONObject json = rp.toJson();
        switch (where) {
            case 111:
                if (rp.toJson().optInt("ret") == 0) {
                    String bound_phone_number = rp.toJson().optString("bind_phone_number");
                    int bind_guide = rp.toJson().optInt("bind_guide");
                    String bind_phone_content = rp.toJson().optString("bind_phone_content");
                    if (TextUtils.isEmpty(bind_phone_content)) {
                        bind_phone_content = "为响应国家实名制政策，未绑定手机号的用户需进行绑定手机号操作";
                    }
                    // A bound number is cached. Otherwise a broadcast asks for the phone-binding
                    // guide, with a default text when the server sends none.
                    if (!TextUtils.isEmpty(bound_phone_number)) {
                        PrefsUtils.putString("bound_phone_number", bound_phone_number);
                    } else {
                        Intent intent1 = new Intent("showPhoneBoundGuideDialog");
                        intent1.putExtra("bind_phone_content", bind_phone_content);
                        intent1.putExtra("bind_guide", bind_guide);
                        sendBroadcast(intent1);
                    }
                }
                break;
            case 88:
                dismissDialog();
                if (rp.toJson().optInt("ret") == 0) {
                    sign = JsonToObj.jsonToSign(rp.toJson());
                    setDialog(sign);
                    // On ret 0 the dialog is filled before show. The stored sign_day is today's
                    // yyyy-MM-dd string followed by the user ID, which canSignToday compares
                    // against.
                    signDialog.show();
                    if (!MyApplication.redPointNews.getIsSignup()) {
                        MyApplication.redPointNews.setIsSignup(true);
                    }
                    PrefsUtils.putString("sign_day", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + MyApplication.user.getUserId());

                } else if (rp.toJson().optInt("ret") == 2) {
                    // ret 2 also stores sign_day, so the check does not repeat that day, but no
                    // dialog is shown.
                    PrefsUtils.putString("sign_day", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + MyApplication.user.getUserId());
                } else {
                    showToast(rp.toJson().optString("msg"));
                }
                break;
            case 118:
                dismissDialog();
                if (json.optInt("ret") == 0) {
                    showToast("打招呼成功");
                    // The flag stays true after this, but case 28 clears the stored index, so the
                    // replay in onResume then finds nothing to update.
                    PrefsUtils.putBoolean("fresh_feel_is_say_hello_op", true);
                    PrefsUtils.putString("fresh_feel_click_list_position", "" + clickPosition);
                    handler.obtainMessage(28, "sayhello").sendToTarget();

                    Greet greet = JsonToObj.jsonToSayHelloInfo(rp.toJson());
                    // The greeting text from the reply is sent through IM to the user field.
                    sendRongIMMessage(greet);
                    MicrospotEvents.logInitiateQA();
                } else {
                    showToast(json.optString("msg"));
                }
                break;
            case 331:
                dismissDialog();
                if (json.optInt("ret") == 0) {
                    // agora_operation 1 means the call was matched. A match whose two accounts are
                    // equal is refused before the call screen opens.
                    if (json.optInt("agora_operation") == 1) {
                        MicrospotEvents.logAudioTalkMatchSucceeded();
                        callAgoraInfo = JsonToObj.jsonToAgoraTalk(rp.toJson());
                        if (TextUtils.equals(callAgoraInfo.getAgora_user_account(), callAgoraInfo.getAgora_person_account())) {
                            showToast("不能呼叫自己");
                            return;
                        }
                        user.setVip_call_type(1);
                        jump(ChatSingleCallActivity.class,
                                "showCallUserInfo", user,
                                "showCallAgoraInfo", callAgoraInfo,
                                "bool_audio_talk_delay", false,
                                "key_signaling", 1002
                        );
                    } else {
                        MicrospotEvents.logAudioTalkMatchFailed();
                        String msg = json.optString("msg");
                        showToast(TextUtils.isEmpty(msg) ? "对方正忙，请稍后再拨!" : msg);
                    }
                    // The balance is refreshed for both matched and unmatched replies, but not
                    // when ret is nonzero.
                    MyApplication.refreshCurrentBalance(null, json.optDouble("fcoin"), json.optDouble("ccoin"));
                } else {
                    showToast("当前通话出现异常,请稍后重试");
                    // On failure the call state is reported and the configuration is fetched
                    // again; that reply arrives as code 110.
                    YhHttpInterface.requestAgoraState(2, 4, System.currentTimeMillis(), 0, 0).send(getThis(), 110, "requestAgoraState");

                }
                break;
            case 110://请求通话配置
                if (json.optInt("ret") == 0) {
                    callAgoraInfo = JsonToObj.jsonToAgoraState(rp.toJson());
                    DebugLog.log("add", "Service_state=" + callAgoraInfo.getAgora_state().intValue());
                    // Updates the balance from the user_fcoin and user_ccoin fields of the state
                    // reply.
                    MyApplication.refreshCurrentBalance(null, json.optDouble("user_fcoin"), json.optDouble("user_ccoin"));
                }
                break;
            case 401:
                dismissDialog();
                if (json.optInt("ret") == 0) {
                    // Only users who are not privilege VIPs count toward the daily reply total.
                    if (!MyApplication.isPrivilegeVip()) {
                        MyApplication.dataConfig.setReplyNumToday(MyApplication.dataConfig.getReplyNumToday() + 1);//更新应约次数
                        DebugLog.log("xxx", "今天已应约次数             " + MyApplication.dataConfig.getReplyNumToday());
                    }
                    MyApplication.refreshCurrentBalance(json.optDouble("coin"), json.optDouble("fcoin"));
                    MobclickAgentUtil.onEventReplyDateSuccess(0);//应约成功次数统计
                    // reply_id is parsed with Long.parseLong, so a missing or non-numeric value
                    // throws here.
                    String msg = JsonUtils.createAddReplyJson("addreply", am.getDateID()
                            , Long.parseLong(json.optString("reply_id"))
                            ,MyApplication.user.getUserId(), "查看约会");
                    // After a successful reply the sponsor gets a message, and the relation is
                    // marked established on this side.
                    MessageUtil.sendCommonMessage("我很有兴趣赴约，怎么联系你。", am.getSponsor().getUserId().longValue() + "", msg, null, 0);
                    MessageUtil.updateRelationMap(am.getSponsor().getUserId().longValue() + "", 1);
                    MessageUtil.setRelationEstablish(am.getSponsor().getUserId().longValue() + "");
                    MicrospotEvents.logDateDetailReply();
                    // A one-time pay waiver is cleared once it has been used.
                    if (TextUtils.equals(chargeKey, "yes")) {
                        PrefsUtils.putString("charge_reply_date_success" + am.getDateID().longValue(), null);
                    }
                    showToast("应约成功，请耐心等待回复！");
                } else {
                    showToast(json.optString("msg"));
                }
                break;
            case 222:
                dismissDialog();
                if (json.optInt("ret") == 0) {
                    am = JsonToObj.jsonToDateDetail(rp.toJson());
                    long user_coin = am.getCoin();
                    // When the sponsor is the current user, the dialog opened in case 32 stays
                    // unfilled.
                    if (isLoginUser() && am.getSponsor().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                        return;
                    }
                    setDate(am);
                } else {
                    showToast(rp.getString("msg"));
                }
                break;
            case 666:
                dismissDialog();
                rp.toJson().optInt("ret");
                break;
        }
    }

    protected void requestSayHelloInfo(User user) {
        // The reply arrives as code 118, where the greeting is sent and the row is updated.
        showMyProgressDialog(null);
        YhHttpInterface.getSayHelloInfo(user.getUserId().longValue() + "",
                user.getSex().intValue() + "", 1).send(getThis(), 118,
                "obtain_sayHello_info");
    }

    protected void sendRongIMMessage(final Greet greet) {
        // nextStep is captured as final because the send callback runs later and reads it.
        final Integer nextStep = greet.getNextStep();
        final TextMessage textMessage = TextMessage.obtain(greet.getMessageContent());
        textMessage.setExtra(greet.getMessageExtra());

        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, user.getUserId().longValue() + "", textMessage,
                    null, null, new RongIMClient.SendMessageCallback() {

                        @Override
                        public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                        }

                        @Override
                        public void onSuccess(Integer integer) {
                            // Only after a successful send does it create or update the relation
                            // cache. Missing values default to "3" for online type, "2" for next
                            // step and "2" for sex.
                            relationMap = MessageUtil.getRelationMap(user.getUserId().longValue() + "");
                            if (relationMap == null) {
                                relationMap = new ConcurrentHashMap<String, Object>();
                                relationMap.put("other_user_online", user.getOnlineType() == null ? "3" : user.getOnlineType() + "");
                                relationMap.put("contact_state", "0");
                                relationMap.put("next_step", nextStep == null ? "2" : nextStep + "");
                                relationMap.put("is_active", true);
                                relationMap.put("other_user_sex", user.getSex()==null?"2":user.getSex().intValue()+"");
                                MessageUtil.putCache(user.getUserId().longValue() + "", relationMap);
                            } else {
                                MessageUtil.updateRelationMap(user.getUserId().longValue() + "", null, nextStep == null ? "2" : nextStep + "", true, user.getOnlineType() == null ? "3" : user.getOnlineType() + "", user.getSex()==null?"2":user.getSex().intValue()+"", null,null,null);
                            }
                            MessageUtil.updateRelationMap(user.getUserId().longValue() + "", 1);
                            // Fetches the last two messages. If at most one exists, the greeting
                            // alone would leave a new conversation, so it is removed from the list
                            // on the UI thread.
                            RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, user.getUserId().longValue() + "", 2, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                                @Override
                                public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                                    if (messages != null && messages.size() > 1) {

                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, user.getUserId().longValue() + "", null);
                                            }
                                        });

                                    }
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }
                            });

                        }
                    }, null);
        } else {
            showToast("请检查网络");
        }
    }

    /**
     * Gift kind -1 shows the coin amount and the gift name, 0 shows only the coin amount, and any
     * other kind shows the gift name and image.
     */
    protected void setDialog(Sign sign) {
        if (sign.getGiftkind() == -1) {
            signDialog.added_ll.setVisibility(View.VISIBLE);
            signDialog.nameTx.setVisibility(View.VISIBLE);
            signDialog.addedTx.setText((int) sign.getGiftnum() + "赠品银币");
            signDialog.nameTx.setText(sign.getGiftname() + "");
            signDialog.cionImg.setVisibility(View.VISIBLE);
            signDialog.goodsImg.setVisibility(View.GONE);
        } else if (sign.getGiftkind() == 0) {
            signDialog.added_ll.setVisibility(View.VISIBLE);
            signDialog.nameTx.setVisibility(View.GONE);
            signDialog.addedTx.setText((int) sign.getGiftnum() + "赠品银币");
            signDialog.cionImg.setVisibility(View.VISIBLE);
            signDialog.goodsImg.setVisibility(View.GONE);
        } else {
            signDialog.added_ll.setVisibility(View.GONE);
            signDialog.nameTx.setVisibility(View.VISIBLE);
            signDialog.nameTx.setText(sign.getGiftname() + "");
            signDialog.cionImg.setVisibility(View.GONE);
            signDialog.goodsImg.setVisibility(View.VISIBLE);
            ImageLoader loader = new ImageLoader(sign.getGift_img(), null);
            loader.display(signDialog.goodsImg, 300);
        }
    }

    @Override
    public boolean doback(int keyCode, KeyEvent event) {
        closeApp();
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Flags set during other screens say which row update to replay through message 28.
        boolean isHaveSessionSayHello = PrefsUtils.getBoolean("fresh_feel_is_say_hello_op", false);
        boolean isHaveClickAgree = PrefsUtils.getBoolean("fresh_feel_click_agree_date_op", false);
        // The agree flag wins. It is cleared and the method returns, so tab highlight, sign-in and
        // config refresh are skipped on that resume.
        if (isHaveClickAgree) {
            PrefsUtils.putBoolean("fresh_feel_click_agree_date_op", false);
            handler.obtainMessage(28, "agree").sendToTarget();
            return;
        } else {
            if (isHaveSessionSayHello) {
                handler.obtainMessage(28, "sayhello").sendToTarget();
            }
        }
        bottomMainView.checkBtn(bottomMainView.cityBtn);
        // At most one sign-in request per day while the stored key matches; see canSignToday.
        if (canSignToday()) {
            vipSignin();
        }
        refreshDataConfig();
    }

    private void vipSignin() {
        if (MyApplication.user != null) {
            YhHttpInterface.Sign().send(getThis(), 88);

        }
    }

    /**
     * True only for a logged-in user whose sex is 1 and whose sign_day is not today's yyyy-MM-dd
     * string followed by that user's ID.
     */
    private Boolean canSignToday() {
        boolean bs = false;
        if (MyApplication.user != null) {
            if (MyApplication.user.getSex() == 1) {
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                String signTime = PrefsUtils.getString("sign_day");
                if (!(today + MyApplication.user.getUserId()).equals(signTime)) {
                    bs = true;
                }
            }
        }
        return bs;
    }


    /**
     * Fills the dialog made in case 32. The button tag "1" is set on every fill.
     */
    private void setDate(AppointmentMessage am) {
        dialog.appointment_btn.setTag("1");
        dialog.head_img.setImageURI(Uri.parse(Tool.checkUrl(am.getSponsor().getHeadUrl())));
        dialog.name_tx.setText(am.getSponsor().getName());
        if (am.getSponsor().getVipLevel()>0){
            dialog.vip_img.setVisibility(View.VISIBLE);
        }else{
            dialog.vip_img.setVisibility(View.GONE);
        }
        if (am.getSponsor().getSex() == 0) {
            dialog.sex_ll.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
            dialog.sex_img.setImageResource(R.drawable.icon_sex_woman);
        } else {
            dialog.sex_ll.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
            dialog.sex_img.setImageResource(R.drawable.icon_sex_man);
        }
        dialog.age_tx.setText(am.getSponsor().getAge() + "");
        // Meters become kilometres with one decimal: 2345 gives 2.345, which formats as "2.3km".
        double dis = am.getSponsor().getDistance() / 1000d;
        DecimalFormat decimalFormat = new DecimalFormat("#0.0");
        String distance = decimalFormat.format(dis);
        dialog.distance_tx.setText(distance + "km");
        dialog.theme_tx.setText(am.getDateType() + "");
        dialog.content_tx.setText(am.getTheme() + "");
        String str_time = JmCommonUtils.formatTime(am.getDateTime(), "MM月dd日", null);
        // isLimit values 1 to 5 append a fixed label to the date; 0 shows date and time; any other
        // value leaves the time text unchanged.
        int datetype = am.getIsLimit();
        if (datetype == 1) {
            dialog.time_tx.setText(str_time + " 时间随意");
        } else if (datetype == 2) {
            dialog.time_tx.setText(str_time + "前有效");
        } else if (datetype == 3) {
            dialog.time_tx.setText(str_time + " 上午");
        } else if (datetype == 4) {
            dialog.time_tx.setText(str_time + " 下午");
        } else if (datetype == 5) {
            dialog.time_tx.setText(str_time + " 晚上");
        } else if (datetype == 0) {
            dialog.time_tx.setText(JmCommonUtils.formatTime(am.getDateTime(), "MM月dd日", "HH:mm"));
        }
        dialog.adress_tx.setText(am.getAddress() + "");
        // An already-replied date disables the button so it cannot post message 789 again.
        if (am.getIsReply().intValue() == 1) {
            dialog.appointment_btn.setBackgroundResource(R.drawable.nearby_btn_is_bg);
            dialog.appointment_btn.setClickable(false);
            dialog.appointment_btn.setText("已应约");
        } else {
            dialog.appointment_btn.setBackgroundResource(R.drawable.nearby_btn_bg);
            dialog.appointment_btn.setClickable(true);
            dialog.appointment_btn.setText("应约约会");
        }

    }

    private void requestAddReply() {
        showMyProgressDialog("addReply");
        // The reply arrives as code 401, which reads the am field, so am must not change before it
        // returns.
        YhHttpInterface.confirmDate(am.getDateID(), null,null, null, 0L, 0)
                .send(getThis(), 401, "addReply");
    }

    protected void setReplyDatePageParam() {
        // freeNumLimit is only logged; whether to charge depends on VIP status, needPay and
        // chargeKey.
        final int freeNumLimit;
        Double needPay = am.getNeedPay();
        PrefsUtils.putString("ReplyDate_theme", am.getTheme());
        PrefsUtils.putLong("sponsor_user_id", am.getSponsor().getUserId());
        PrefsUtils.putLong("ReplyDate_dateId", am.getDateID());
        freeNumLimit = MyApplication.dataConfig.getReplyLimitToday();
        DebugLog.log("xxx", "应约过次数  " + MyApplication.dataConfig.getReplyNumToday() + "  应约限制" + freeNumLimit);
        chargeKey = PrefsUtils.getString("charge_reply_date_success" + am.getDateID());
        if (MyApplication.isPrivilegeVip()) {// vip用户应约
            requestAddReply();
        } else {
            // A non-privilege user replying to a paid date without a "yes" waiver is sent to
            // VipActivity, which is told to return here after payment.
            if (needPay.doubleValue() != 0 && !TextUtils.equals(chargeKey, "yes")){
                jump(VipActivity.class, "jump_class_after_openvip_success", NearbyActivity.class);
            } else {
                requestAddReply();
            }
        }
    }


    private void dateStatusReminder() {
        // Checks in order: own date, deleted date, then status. Only status 0 with isReply 0 goes
        // on to the reply.
        int dateStatus = am.getDateStatus();
        int isDelete = am.getIsDelete();
        if (am.getSponsor().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
            showToast("不能应约自己");
        } else if (isDelete == 1) {
            showToast("约会已删除,请刷新列表");
        } else {
            switch (dateStatus) {
                case 0:
                    if (am.getIsReply() == 0) {
                        setReplyDatePageParam();
                    } else if (am.getIsReply() == 1) {
                        showToast("已应约过此次约会，不能再次应约");
                    }
                    break;
                case 1:
                    showToast("主人已成功应约");
                    break;
                case 2:
                    showToast("约会已完成");
                    break;
                case 3:
                    showToast("约会已过期");
                    break;
                case 4:
                case 5:
                case 6:
                    showToast("抱歉，约会已取消");
                    break;
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void reNews() {
    }

    private void checkLocalPlugin() {
        RePlugin.getPluginInfo("com.boblive.plugin");
        LogUtil.e("info", "getPluginInfo: $pi");
        // Looks for an apk file at the root of external storage; the dialog appears only when it
        // exists.
        final String path = Environment.getExternalStorageDirectory().toString() + File.separator + "boblive.apk";

        if (FileUtil.isHaveOfFile(path)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("发现新的直播插件");
            builder.setMessage("检测到插件，是否重新安装插件？");
            // The reinstall listener is attached to the negative button, and the version-check
            // listener to the positive one.
            builder.setNegativeButton("确定", new ReinstallPluginClickListener(this, path));
            builder.setPositiveButton("关闭", new CheckPluginVersionClickListener(this));
            builder.show();
        }
    }

    void reinstallLocalPlugin(String path) {
        // 重新安装
        if (null != BaseManager.getInstance().reinstallPlugin(NearbyActivity.this, path, "boblive.apk")) {
            OtherUtilities.showToastText(NearbyActivity.this, "安装直播插件成功");
            if (null != MyApplication.getCurrentUserId()) {
                BaseManager.getInstance().openBobliveWelcome(NearbyActivity.this, true, true);
            }
        } else {
            OtherUtilities.showToastText(NearbyActivity.this, "安装直播插件失败");
        }
    }


    @Override
    public void refreshDataConfig() {
        // The showLaunchMiniProgram flag is set before scheduling, so this block runs only once
        // while the flag stays true.
        if(!PrefsUtils.getBoolean("showLaunchMiniProgram")){
            if(MyApplication.isOpenMiniDiversionConfig()&&(MyApplication.dataConfig.getMini_regist_config()!=0)&&HostCommUtils.getInstance().getEnable()){
                if(MyApplication.dataConfig.getMini_time_interval_list()!=null){
                    PrefsUtils.putBoolean("showLaunchMiniProgram",true);
                    // Only the list size is used: one message 51 is sent per entry, i minutes
                    // apart. Three entries fire at 0, 60000 and 120000 ms.
                    for(int i = 0 ;i < MyApplication.dataConfig.getMini_time_interval_list().size() ; i ++){
                        handler.sendEmptyMessageDelayed(51,i*1000*60);
                    }
                }
            }

        }


        // Every plugin step below is skipped when the live configuration is off.
        if (!AgoraUtil.isOpenBobLiveConfig()){
            return;
        }
        HostCommUtils.getInstance().initServerInfo(MyApplication.dataConfig.getBob_live_host(),"1.2","yuehui");

        // The condition reduces to isOpenAgora and (actual VIP or plugin not installed). Clearing
        // mIsCheckPlugin makes the check run once until that flag is set again.
        if ((AgoraUtil.isOpenAgora() && MyApplication.isActualVip() && BaseManager.getInstance().checkPluginInstalled()) ||
                (!BaseManager.getInstance().checkPluginInstalled() && AgoraUtil.isOpenAgora())) {
            if (MyApplication.mIsCheckPlugin) {
                BaseManager.getInstance().checkLivePlugin(this, false);
                MyApplication.mIsCheckPlugin = false;
            }
        }

        if (BaseManager.getInstance().checkPluginInstalled()) {
            UserMode hostMode = HostCommUtils.getInstance().getmUserMode();
            // A host user mode that belongs to another token is dropped, so the auto-login branch
            // below can run for the current user.
            if (AgoraUtil.isOpenAgora() && (null != hostMode)
                    && !TextUtils.equals(MyApplication.user.getToken(), BaseManager.getInstance().getSpConfig().getString("host_token", ""))) {
                HostCommUtils.getInstance().setmUserMode(null);
            }

            if (AgoraUtil.isOpenAgora() && MyApplication.isActualVip()) {
                // Auto-login starts at most once every 10 seconds: after a start at 50000, resumes
                // before 60001 skip it.
                if (System.currentTimeMillis() - startPluginAutoLoginTime > 10000 && BaseManager.getInstance().checkPluginInstalled()
                        && null == HostCommUtils.getInstance().getmUserMode()) {
                    LogUtil.e("info", "插件已经安装，没有自动登录，启动自动登录");
                    startPluginAutoLoginTime = System.currentTimeMillis();
                    //vip会员，插件安装，没有自动登录，启动拨必直播自动登录
                    BaseManager.getInstance().openBobliveWelcome(this, true, true);
                }

                // If the plugin is installed but not initialised, it is opened with the last
                // argument false, which differs from the auto-login call above.
                if (MyApplication.isActualVip() && BaseManager.getInstance().checkPluginInstalled() && !HostCommUtils.getInstance().isPluginInit()) {
                    //vip会员，插件安装，没有初始化直播，启动拨必直播，实现直播功能
                    BaseManager.getInstance().openBobliveWelcome(this, true, false);
                }
            }
        }
    }
}
